package org.webrtc;

/** Stand-in for the WebRTC SDK's CameraEnumerator (org.webrtc, not served): lists cameras and makes capturers. */
public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    boolean isBackFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
