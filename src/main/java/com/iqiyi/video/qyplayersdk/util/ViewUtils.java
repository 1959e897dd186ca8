package com.iqiyi.video.qyplayersdk.util;

import android.view.View;

/** Small view helpers of the player's views. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Takes the view out of the layout (GONE); a null view is left alone. */
    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
