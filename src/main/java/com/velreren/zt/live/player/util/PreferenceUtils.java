package com.velreren.zt.live.player.util;

import android.content.Context;

/**
 * The live player's own preferences (file "zt_live_player").
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences("zt_live_player", Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
