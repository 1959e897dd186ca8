package com.iqiyi.animplayer.mix;

import android.opengl.GLES20;

/**
 * Stand-in for the mixing renderer's shader program (com.iqiyi.animplayer, not served): a GL
 * program and the locations of the uniforms that SrcRenderer sets. The renderer itself is not
 * rebuilt, so no shader source is attached.
 */
class ShaderProgram {
    final int programId;
    final int frameMatrixLocation;
    final int fitMatrixLocation;
    final int rotateMatrixLocation;
    final int srcSamplerLocation;
    final int videoSamplerLocation;
    final int isTxtLocation;
    final int colorLocation;

    ShaderProgram() {
        programId = GLES20.glCreateProgram();
        frameMatrixLocation = GLES20.glGetUniformLocation(programId, "uFrameMatrix");
        fitMatrixLocation = GLES20.glGetUniformLocation(programId, "uFitMatrix");
        rotateMatrixLocation = GLES20.glGetUniformLocation(programId, "uRotateMatrix");
        srcSamplerLocation = GLES20.glGetUniformLocation(programId, "uSrcTexture");
        videoSamplerLocation = GLES20.glGetUniformLocation(programId, "uVideoTexture");
        isTxtLocation = GLES20.glGetUniformLocation(programId, "uIsTxt");
        colorLocation = GLES20.glGetUniformLocation(programId, "uColor");
    }

    void use() {
        GLES20.glUseProgram(programId);
    }
}
