package store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the deny times in a preferences file of their own ("<spName>_deny_time"), apart from the
 * shared preferences that PrefUtil writes, so that either can stand in for the other.
 */
public class DefaultDenyTimeStore implements DenyTimeStore {

    private static SharedPreferences prefs(Context context, String spName) {
        return context.getSharedPreferences(spName + "_deny_time", Context.MODE_PRIVATE);
    }

    @Override
    public long getLong(Context context, String spName, String key, long defValue) {
        if (context == null) {
            return defValue;
        }
        return prefs(context, spName).getLong(key, defValue);
    }

    @Override
    public void putLong(Context context, String spName, String key, long value) {
        if (context == null) {
            return;
        }
        prefs(context, spName).edit().putLong(key, value).apply();
    }
}
