package org.teldetix.video.tools;

import android.content.Context;
import android.content.res.Resources;

/** Screen sizes that the player's views lay themselves out by. */
public final class ScreenTool {
    private ScreenTool() {
    }

    /** dp to whole pixels at the screen's density, rounded. */
    public static int dipToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** The system status bar's height in pixels; 0 when the system does not tell it. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
