package com.velreren.zt.live.player.util;

import com.velreren.zt.live.player.api.LivePlayer;
import android.app.Activity;
import android.content.res.Resources;

/** Sizes of the player's views. */
public class DimenUtils {
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Right after a turn to landscape the screen size may still be the portrait one, while the
     * window's decor view already spans the landscape width: then its height is the width to use.
     */
    public static boolean shouldUseDecorHeight(Activity activity, LivePlayer player) {
        int decorHeight = activity.getWindow().getDecorView().getHeight();
        return player != null && decorHeight > activity.getResources().getDisplayMetrics().widthPixels;
    }
}
