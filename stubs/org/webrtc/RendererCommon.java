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

    /** First frame and frame size changes of a renderer. */
    public interface VideoFrameEmitEvents {
        void onFirstFrame(int width, int height);

        void onFrameResolutionChanged(int width, int height, int rotation);
    }

    /** Draws a frame's texture into the view port. */
    public interface GlDrawer {
        void drawOes(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth, int viewportHeight);

        void drawRgb(int textureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth, int viewportHeight);

        void release();
    }
}
