package com.velreren.zt.live.base.util;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * What the device offers the live player.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * Whether video may fill the whole screen, cutout included: a device from Android P on, whose
     * screen is longer than 16:9.
     */
    public static boolean isFullScreenSupported(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || context == null) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide * 9 > shortSide * 16;
    }
}
