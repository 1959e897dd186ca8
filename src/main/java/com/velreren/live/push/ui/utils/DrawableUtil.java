package com.velreren.live.push.ui.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Drawables built in code for the live-push screens.
 */
public class DrawableUtil {

    /**
     * A left-to-right gradient through the given colours, with all corners rounded by corner px.
     */
    public static GradientDrawable getGradientDrawable(int[] colors, float corner) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setCornerRadius(corner);
        return drawable;
    }
}
