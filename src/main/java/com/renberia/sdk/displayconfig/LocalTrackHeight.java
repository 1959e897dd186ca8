/*
 * Maps a danmaku text size to a track height by rounding it to one of four font buckets and adding
 * a shared track spacing.
 */
package com.renberia.sdk.displayconfig;

import android.content.Context;

/**
 * 弹幕轨道高度计算
 */
public class LocalTrackHeight {

    //弹幕字体默认尺寸
    public static final int FONT_MIN = 16;
    public static final int FONT_NORMAL = FONT_MIN + 3;
    public static final int FONT_BIG = FONT_NORMAL + 4;
    public static final int FONT_BIGGER = FONT_BIG + 3;

    /**
     * Public and mutable; changing it shifts every height findHeight returns.
     */
    public static int sTrackSpace = 12;

    /**
     * Each bucket accepts sizes up to one above its font. Size 17 gives 16 + 12 = 28, size 20
     * gives 31, size 24 gives 35, and anything larger gives 26 + 12 = 38.
     */
    public static int findHeight(int size) {

        int h = 0;
        if (size <= FONT_MIN + 1) {

            h = FONT_MIN + sTrackSpace;

        } else if (size <= FONT_NORMAL + 1) {

            h = FONT_NORMAL + sTrackSpace;

        } else if (size <= FONT_BIG + 1) {

            h = FONT_BIG + sTrackSpace;

        } else {

            h = FONT_BIGGER + sTrackSpace;

        }

        return h;
    }


    /**
     * The Context is unused, and the int argument is used as the text size.
     */
    public static float getCacheHeight(Context ctx, int density) {
        return findHeight((int) density);
    }

}
