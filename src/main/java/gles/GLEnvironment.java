package gles;

import android.opengl.GLES20;

/**
 * The GL state that the danmaku views draw in: a transparent surface, blended over the video with
 * premultiplied alpha, and no depth test. Call on the GL thread once the surface exists.
 */
public class GLEnvironment {
    public static void init() {
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
    }
}
