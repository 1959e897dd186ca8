/*
 * Backs SecureStore with a private SharedPreferences file named spName plus "_provider", which
 * prefs opens on every call. A null context makes each read return its default and each write do
 * nothing. Writes use apply, so the in-memory values change at once and the file is written later.
 * A read that follows a write in the same process therefore already sees the new value.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The identity values in a preferences file of their own ("<spName>_provider"), apart from the
 * file that PrefsStore writes, so that a value cleared from one is still found in the other.
 */
public class ProviderStore implements SecureStore {

    /**
     * For example, spName "ids" opens "ids_provider", and a key there is a separate entry from the
     * same key in PrefsStore's file.
     */
    private static SharedPreferences prefs(Context context, String spName) {
        return context.getSharedPreferences(spName + "_provider", Context.MODE_PRIVATE);
    }

    @Override
    public String getString(Context context, String spName, String key, String defValue) {
        return context == null ? defValue : prefs(context, spName).getString(key, defValue);
    }

    @Override
    public void putString(Context context, String spName, String key, String value) {
        if (context != null) {
            prefs(context, spName).edit().putString(key, value).apply();
        }
    }

    @Override
    public int getInt(Context context, String spName, String key, int defValue) {
        return context == null ? defValue : prefs(context, spName).getInt(key, defValue);
    }

    @Override
    public void putInt(Context context, String spName, String key, int value) {
        if (context != null) {
            prefs(context, spName).edit().putInt(key, value).apply();
        }
    }

    @Override
    public long getLong(Context context, String spName, String key, long defValue) {
        return context == null ? defValue : prefs(context, spName).getLong(key, defValue);
    }

    @Override
    public void putLong(Context context, String spName, String key, long value) {
        if (context != null) {
            prefs(context, spName).edit().putLong(key, value).apply();
        }
    }
}
