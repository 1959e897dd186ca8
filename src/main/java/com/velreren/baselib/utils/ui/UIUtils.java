package com.velreren.baselib.utils.ui;

import android.content.res.Resources;

/** Sizes in density-independent pixels, turned into the screen's pixels. */
public final class UIUtils {
    private UIUtils() {
    }

    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
