package org.webrtc;

/** Stand-in for the WebRTC SDK's CameraVideoCapturer (org.webrtc, not served): a camera capture source. */
public interface CameraVideoCapturer extends VideoCapturer {
    /** Camera state changes reported by a capturer. */
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    /** The outcome of switchCamera: true when the front camera is now in use. */
    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
