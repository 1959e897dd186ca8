package org.webrtc;

/**
 * Stand-in for the WebRTC SDK's CapturerObserver (org.webrtc, not served): receives the frames
 * that a VideoCapturer produces.
 */
public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onByteBufferFrameCaptured(byte[] data, int width, int height, int rotation, long timeStampNs, VideoCapturer.ColorFormat colorFormat);
}
