/*
 * Forwards each SecureStore read and write to PrefUtil. The preferences name is spName, and the
 * key and value go through unchanged. Reads pass the context on unchecked, so what a null context
 * gives back depends on PrefUtil. Writes check the context first and drop the value when it is
 * null.
 */
package store;

import android.content.Context;

import prefs.PrefUtil;

/** The identity values in the app's shared preferences of the given name, through PrefUtil. */
public class PrefsStore implements SecureStore {

    @Override
    public String getString(Context context, String spName, String key, String defValue) {
        return PrefUtil.getString(context, key, defValue, spName);
    }

    @Override
    public void putString(Context context, String spName, String key, String value) {
        // For a null context nothing is written and nothing is reported, so the caller cannot tell
        // that the value was dropped.
        if (context != null) {
            PrefUtil.putString(context, key, value, spName, false);
        }
    }

    @Override
    public int getInt(Context context, String spName, String key, int defValue) {
        return PrefUtil.getInt(context, key, defValue, spName);
    }

    @Override
    public void putInt(Context context, String spName, String key, int value) {
        if (context != null) {
            PrefUtil.putInt(context, key, value, spName, false);
        }
    }

    @Override
    public long getLong(Context context, String spName, String key, long defValue) {
        return PrefUtil.getLong(context, key, defValue, spName);
    }

    @Override
    public void putLong(Context context, String spName, String key, long value) {
        if (context != null) {
            PrefUtil.putLong(context, key, value, spName, false);
        }
    }
}
