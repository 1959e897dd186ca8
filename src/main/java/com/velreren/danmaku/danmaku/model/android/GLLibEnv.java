package com.velreren.danmaku.danmaku.model.android;

/**
 * Where the GL renderer's native library and its font file lie; null paths use the defaults.
 */
public class GLLibEnv {
    private final String mSoPath;
    private final String mFontPath;

    public GLLibEnv(String soPath, String fontPath) {
        mSoPath = soPath;
        mFontPath = fontPath;
    }

    public String getSoPath() {
        return mSoPath;
    }

    public String getFontPath() {
        return mFontPath;
    }
}
