/*
 * Draws one source into the current frame with a shader that samples the source texture on unit 0
 * and the external video texture on unit 1. draw builds frame, fit and rotate matrices from the
 * render config, the FrameInfo rects and the source size. It binds them, the text mode and the
 * colour as uniforms, then draws a blended four-vertex strip. The constructor and draw issue GL
 * calls, so both need a current GL context.
 */
package com.iqiyi.animplayer.mix;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import animutil.GlHelper;
import animutil.MatrixBuffer;
import animutil.MatrixUtil;
import animutil.Rect;

import com.iqiyi.animplayer.RenderConfig;
import com.iqiyi.animplayer.RenderHost;
import com.iqiyi.animplayer.VideoTexture;

class SrcRenderer {

    private AnimSession player;
    private ShaderProgram program;

    private MatrixBuffer frameMatrix = new MatrixBuffer();
    private MatrixBuffer fitMatrix = new MatrixBuffer();
    private MatrixBuffer rotateMatrix = new MatrixBuffer();

    SrcRenderer(AnimSession player) {
        this.player = player;

        program = new ShaderProgram();
        GLES20.glDisable(GLES20.GL_DEPTH_TEST); // disable depth test default

        if (player.registry == null) {
            return;
        }
    }

    /**
     * In CENTER_FULL mode this builds a centred rect inside dst: the rect keeps the src size when
     * src fits, and otherwise is scaled down until it touches dst on the side with the wider
     * ratio. Example: src 100x50 in dst 200x200 gives rect (50, 75, 100, 50); src 400x200 in dst
     * 200x200 has ratios 2 > 1, so width 200, height 100, y 50.
     */
    private float[] computeMatrix(float[] matrix, int srcWidth, int srcHeight, int dstWidth, int dstHeight, Src.FitType fitType) {
        if (fitType == Src.FitType.CENTER_FULL) {
            if (srcWidth <= dstWidth && srcHeight <= dstHeight) {
                int x = (dstWidth - srcWidth) / 2;
                int y = (dstHeight - srcHeight) / 2;
                return MatrixUtil.computeFit(dstWidth, dstHeight, new Rect(x, y, srcWidth, srcHeight), matrix);
            } else {
                float srcRatio = srcWidth * 1f / srcHeight;
                float dstRatio = dstWidth * 1f / dstHeight;
                // Fit width
                if (srcRatio > dstRatio) {
                    int width = dstWidth;
                    int height = (int) (width / srcRatio);
                    int y = (dstHeight - height) / 2;
                    return MatrixUtil.computeFit(dstWidth, dstHeight, new Rect(0, y, dstWidth, height), matrix);
                } else { // Fit height
                    int height = dstHeight;
                    int width = (int) (height * srcRatio);
                    int x = (dstWidth - width) / 2;
                    return MatrixUtil.computeFit(dstWidth, dstHeight, new Rect(x, 0, width, dstHeight), matrix);
                }
            }
        }
        // FIT_XY, or any fitType other than CENTER_FULL, uses the whole src size as both the frame
        // and the rect.
        return MatrixUtil.computeFit(srcWidth, srcHeight, new Rect(0, 0, srcWidth, srcHeight), matrix);
    }

    /**
     * Splits a packed ARGB int into channels in 0..1, returned as {a, r, g, b}; 0x80FF0000 gives
     * a≈0.502, r=1, g=0, b=0.
     */
    private float[] colorToFloats(int color) {
        float a = ((color >>> 24) & 0xff) / 255f;
        float r = ((color >>> 16) & 0xff) / 255f;
        float g = ((color >>> 8) & 0xff) / 255f;
        float b = (color & 0xff) / 255f;
        return new float[] {a, r, g, b};
    }

    /**
     * Texture name 0 is skipped, so callers can pass the id of a source that never got a texture.
     */
    void deleteTexture(int textureId) {
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    /**
     * Returns without drawing when there is no host, no video texture, a non-positive video
     * texture id or no program.
     */
    void draw(RenderConfig renderConfig, FrameInfo frameInfo, Src src) {
        RenderHost renderHost = player.hostRef.host;
        if (renderHost == null) {
            return;
        }

        VideoTexture texture = renderHost.video;
        if (texture == null) {
            return;
        }

        int videoTextureId = texture.getTextureId();
        if (videoTextureId <= 0) {
            return;
        }

        if (program == null) {
            return;
        }

        program.use();

        frameMatrix.put(GlHelper.computeFrame(renderConfig.width, renderConfig.height, frameInfo.srcRect, frameMatrix.values));
        frameMatrix.bindTo(program.frameMatrixLocation);

        // The frame region's size is passed as src and the source's own size as dst.
        fitMatrix.put(computeMatrix(fitMatrix.values, frameInfo.srcRect.width, frameInfo.srcRect.height, src.width, src.height, src.fitType));
        fitMatrix.bindTo(program.fitMatrixLocation);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, src.textureId);
        GLES20.glUniform1i(program.srcSamplerLocation, 0);

        rotateMatrix.put(MatrixUtil.computeFit(renderConfig.viewWidth, renderConfig.viewHeight, frameInfo.dstRect, rotateMatrix.values));
        // Only a rotation of 90 adds a turn; any other value draws unrotated.
        if (frameInfo.rotation == 90) {
            rotateMatrix.put(MatrixUtil.rotate90(rotateMatrix.values));
        }
        rotateMatrix.bindTo(program.rotateMatrixLocation);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, videoTextureId);
        GLES20.glUniform1i(program.videoSamplerLocation, 1);

        // Text mode needs both a TXT source and txtEnabled; otherwise the colour is zeroed. The
        // uniform takes r, g, b, a, so the a-first array is reordered.
        if (src.srcType == Src.SrcType.TXT && player.txtEnabled) {
            GLES20.glUniform1i(program.isTxtLocation, 1);
            float[] color = colorToFloats(src.color);
            GLES20.glUniform4f(program.colorLocation, color[1], color[2], color[3], color[0]);
        } else {
            GLES20.glUniform1i(program.isTxtLocation, 0);
            GLES20.glUniform4f(program.colorLocation, 0.0f, 0.0f, 0.0f ,0.0f);
        }

        // Colour uses source-alpha blending while alpha accumulates with ONE; blending is switched
        // off after the draw so later GL drawing is unaffected.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

}
