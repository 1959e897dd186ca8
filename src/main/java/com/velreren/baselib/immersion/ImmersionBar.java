package com.velreren.baselib.immersion;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/** Sets how an activity's status bar looks; each setting applies at once. */
public final class ImmersionBar {

    private final Activity mActivity;

    private ImmersionBar(Activity activity) {
        this.mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Dark status bar icons and text (for a light bar), or light ones. */
    public ImmersionBar statusBarDarkFont(boolean dark) {
        if (mActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = mActivity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        return this;
    }
}
