package com.iqiyi.passportsdk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Draws a passport page under a transparent status bar: attach makes the bar transparent, the
 * mask view of the page takes the bar's height, and detach gives the window its bar back.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    public static void attach(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void detach(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));
    }

    /** Attaches and gives the page's mask view the height of the status bar. */
    public static void setStatusBarMask(Activity activity, int maskViewId) {
        if (activity == null) {
            return;
        }
        attach(activity);
        View mask = activity.findViewById(maskViewId);
        if (mask == null) {
            return;
        }
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        ViewGroup.LayoutParams params = mask.getLayoutParams();
        params.height = height;
        mask.setLayoutParams(params);
    }
}
