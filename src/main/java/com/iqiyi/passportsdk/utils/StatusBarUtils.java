package com.iqiyi.passportsdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The passport pages draw under a translucent status bar; a mask view at the top of the layout
 * takes the status bar's height so that the content starts below it.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void applyStatusBarMask(Activity activity, int maskViewId) {
        Window window = activity.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        View mask = activity.findViewById(maskViewId);
        if (mask != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            ViewGroup.LayoutParams params = mask.getLayoutParams();
            params.height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            mask.setLayoutParams(params);
        }
    }

    /** The page closes: the status bar is no longer translucent for it. */
    public static void release(Activity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
