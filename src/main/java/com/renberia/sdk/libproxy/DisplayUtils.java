package com.renberia.sdk.libproxy;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

/**
 * Screen measures for placing the danmaku layer below the status bar.
 */
class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * The status bar's height in display pixels: the top of the window's visible frame, or the
     * system's status bar dimension before the window is laid out.
     */
    static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        if (frame.top > 0) {
            return frame.top;
        }
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? system.getDimensionPixelSize(id) : 0;
    }

    /**
     * A height in display pixels converted to the pixels of the context's resources, which differ
     * when the app scales its display density.
     */
    static int convertHeight(Context context, int displayHeight) {
        int systemDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        int contextDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (systemDpi <= 0 || contextDpi == systemDpi) {
            return displayHeight;
        }
        return Math.round(displayHeight * (float) contextDpi / systemDpi);
    }
}
