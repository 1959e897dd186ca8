package com.velreren.game.live.danmaku;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of the room's video player, which the danmaku mask is scaled to: the screen's width, and
 * a 16:9 height below it.
 */
public class CollectionUtils {

    public static int getPlayerWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getPlayerHeight(Context context) {
        return getPlayerWidth(context) * 9 / 16;
    }
}
