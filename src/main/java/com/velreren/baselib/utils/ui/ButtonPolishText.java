package com.velreren.baselib.utils.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

import com.velreren.baselib.immersion.ImmersionBar;

/**
 * Gives an activity's status bar one of the app's styles: 1 is light (a white bar with dark
 * icons, for white pages), anything else dark (a black bar with light icons).
 */
public final class ButtonPolishText {
    public static final int STYLE_LIGHT = 1;

    private ButtonPolishText() {
    }

    public static void applyStyle(Activity activity, int style) {
        if (activity == null) {
            return;
        }
        boolean light = style == STYLE_LIGHT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(light ? Color.WHITE : Color.BLACK);
        }
        ImmersionBar.with(activity).statusBarDarkFont(light);
    }
}
