package com.velreren.zt.live.player.util;

import android.app.Activity;

import com.velreren.zt.live.player.api.LivePlayer;

/** Whether the player can play now: a live activity, a player, and a network. */
public final class PlayCheckUtils {
    private PlayCheckUtils() {
    }

    public static boolean isPlayable(Activity activity, LivePlayer player) {
        return activity != null && !activity.isFinishing() && player != null
                && FlowUtil.isNetworkAvailable(activity);
    }
}
