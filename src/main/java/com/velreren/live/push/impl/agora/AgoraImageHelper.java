package com.velreren.live.push.impl.agora;

import android.opengl.GLES20;

import io.agora.base.VideoFrame;
import io.agora.base.internal.video.GlRectDrawer;
import io.agora.base.internal.video.GlTextureFrameBuffer;

/**
 * Draws a camera texture (OES or RGB) through its transform matrix into a plain 2D texture of
 * the given size, on the calling GL thread, so the beauty filter gets an upright RGB texture.
 */
public class AgoraImageHelper {

    private GlRectDrawer drawer;
    private GlTextureFrameBuffer frameBuffer;

    /** Returns the id of the 2D texture that now holds the frame; valid until the next call. */
    public int transformTexture(int textureId, VideoFrame.TextureBuffer.Type type, int width, int height,
                                float[] texMatrix) {
        if (drawer == null) {
            drawer = new GlRectDrawer();
        }
        if (frameBuffer == null) {
            frameBuffer = new GlTextureFrameBuffer(GLES20.GL_RGBA);
        }
        frameBuffer.setSize(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.getFrameBufferId());
        if (type == VideoFrame.TextureBuffer.Type.OES) {
            drawer.drawOes(textureId, texMatrix, width, height, 0, 0, width, height);
        } else {
            drawer.drawRgb(textureId, texMatrix, width, height, 0, 0, width, height);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return frameBuffer.getTextureId();
    }

    public void release() {
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
        if (frameBuffer != null) {
            frameBuffer.release();
            frameBuffer = null;
        }
    }
}
