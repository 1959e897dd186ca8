/*
 * Screen width and height from the resources' display metrics, and the status bar height from the
 * platform dimension resource.
 */
package com.velreren.zt.live.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** The size of the screen that the player's views fill. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is not found, and the result is then 0 px.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
