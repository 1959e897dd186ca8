/*
 * Every read and write goes to the private preferences file "hcim_sdk", looked up from the given
 * context on each call.
 */
package com.iqiyi.hcim.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IM SDK's own preferences (file "hcim_sdk").
 */
public final class PrefUtils {
    private PrefUtils() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("hcim_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
