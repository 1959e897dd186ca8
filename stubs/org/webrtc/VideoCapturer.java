package org.webrtc;

import android.content.Context;

/**
 * Stand-in for the WebRTC SDK's VideoCapturer (org.webrtc, not served by any registry):
 * the capture source contract that the RTC code's own capturers implement.
 */
public interface VideoCapturer {
    /** Pixel layouts that a byte-buffer frame may come in. */
    enum ColorFormat {
        NV21,
        I420,
        RGBA
    }

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void changeCaptureFormat(int width, int height, int framerate);

    void dispose();

    boolean isScreencast();
}
