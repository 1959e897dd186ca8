package com.velreren.baselib.utils.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public class ActivityUiUtils {
    /**
     * Sets up a screen that shows nothing of its own (a hop between pages): style 1 makes it
     * transparent and without a title.
     */
    public static void setup(Activity activity, int style) {
        if (activity == null || style != 1) {
            return;
        }
        Window window = activity.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
