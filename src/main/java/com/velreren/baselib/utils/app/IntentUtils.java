/*
 * getExtra is the one guarded read that the typed getters build on. They return the value only
 * when it has the expected type, and otherwise null or the default.
 */
package com.velreren.baselib.utils.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Reads an intent's extras and data without failing on a null intent or a bad parcel. */
public class IntentUtils {
    public static Object getExtra(Intent intent, String key) {
        try {
            Bundle extras = intent == null ? null : intent.getExtras();
            return extras == null ? null : extras.get(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getStringExtra(Intent intent, String key) {
        Object value = getExtra(intent, key);
        return value instanceof String ? (String) value : null;
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        Object value = getExtra(intent, key);
        // instanceof is false for null, so the unboxing never meets a null.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static Uri getData(Intent intent) {
        return intent == null ? null : intent.getData();
    }
}
