package com.iqiyi.iig.shai.detect.bean;

/**
 * The pixel formats that the detection library reads frames in ("formatType" of the detection
 * parameters: 1 is the camera's NV21).
 */
public final class PixFormat {
    public static final int QYAR_PIXEL_RGBA8888 = 0;
    public static final int QYAR_PIXEL_NV21 = 1;

    private PixFormat() {
    }
}
