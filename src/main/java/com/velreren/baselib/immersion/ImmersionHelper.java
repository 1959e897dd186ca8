package com.velreren.baselib.immersion;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Sets an activity's status bar: drawn over (transparent, content below it) or not, and dark or
 * light text; the settings take effect on apply().
 */
public final class ImmersionHelper {
    private final Activity activity;
    private boolean transparent;
    private boolean darkFont;
    private float fontAlpha = 1f;
    private int statusBarViewId;

    private ImmersionHelper(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionHelper with(Activity activity) {
        return new ImmersionHelper(activity);
    }

    /** The status bar's height in pixels, 0 if unknown. */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Whether the bar is transparent over the content; mode is the system-UI flag set with it. */
    public ImmersionHelper statusBarMode(boolean transparent, int mode) {
        this.transparent = transparent;
        return this;
    }

    /**
     * The view with this id stands where the status bar is: it gets the bar's height, and the bar
     * turns transparent over it.
     */
    public ImmersionHelper statusBarView(int viewId) {
        this.statusBarViewId = viewId;
        this.transparent = true;
        return this;
    }

    public ImmersionHelper darkStatusBarFont(boolean dark) {
        this.darkFont = dark;
        this.fontAlpha = 1f;
        return this;
    }

    /** Dark text where the system has it; below API 23 a dark veil of the given alpha instead. */
    public ImmersionHelper darkStatusBarFontWithAlpha(boolean dark, float alpha) {
        this.darkFont = dark;
        this.fontAlpha = alpha;
        return this;
    }

    public void apply() {
        if (activity == null) {
            return;
        }
        android.view.Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (transparent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (darkFont) {
            window.setStatusBarColor(Color.argb((int) (fontAlpha * 255), 0, 0, 0));
        }
        decor.setSystemUiVisibility(flags);
        View barView = statusBarViewId == 0 ? null : activity.findViewById(statusBarViewId);
        if (barView != null && barView.getLayoutParams() != null) {
            barView.getLayoutParams().height = getStatusBarHeight(activity);
            barView.requestLayout();
        }
    }

    /** Gives the window back its own status bar. */
    public void destroy() {
        if (activity != null) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }
    }
}
