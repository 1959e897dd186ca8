package org.webrtc;

/** Stand-in for the WebRTC SDK's RendererCommon (org.webrtc, not served): scaling modes and render events. */
public class RendererCommon {
    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    /** Told about the first frame and each change of frame size. */
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
