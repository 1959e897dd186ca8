package com.velreren.live.push.ui.utils;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import app.util.FloatWindowUtils;

/**
 * The screen live's overlay windows: whether the app may draw over other apps, and the window
 * type to draw them with.
 */
public final class FloatWindowUtil {

    private FloatWindowUtil() {
    }

    public static boolean hasFloatWindowPermission(Context context) {
        return context != null && FloatWindowUtils.canDrawFloatWindow(context);
    }

    /** TYPE_APPLICATION_OVERLAY from Android 8, where the older overlay types are refused. */
    @SuppressWarnings("deprecation")
    public static int getFloatWindowType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }
}
