package com.velreren.zt.live.player.util;

import android.content.res.Resources;

/** Sizes of the player's views. */
public class DimenUtils {
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
