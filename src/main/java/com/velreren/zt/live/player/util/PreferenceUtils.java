/*
 * Reads and writes ints and booleans in one private preferences file, looked up again on each
 * call; the writers use apply, so a read sees the new value at once while the disk write happens
 * later.
 */
package com.velreren.zt.live.player.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The live player's own preferences (file "zt_live_player").
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("zt_live_player", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The int writer that pairs with getInt.
     */
    public static void save(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
