/*
 * Every call goes through prefs, which opens the same private file through the application
 * context, so any Context gives the same data. Writes use apply(): the value is visible at once
 * and stored to disk later.
 */
package com.renvaza.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The RTC SDK's own preference file (turn server address, mobile data choice). */
public class PPPrefHelper {
    private static final String PREF_NAME = "renvaza_rtc_pref";

    private static SharedPreferences prefs(Context context) {
        // Going through the application context keeps the file shared and holds no Activity.
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
