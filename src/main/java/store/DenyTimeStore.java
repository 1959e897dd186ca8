package store;

import android.content.Context;

/**
 * Second store for the times at which the user denied a permission, read when the preferences
 * hold none.
 */
public interface DenyTimeStore {

    long getLong(Context context, String spName, String key, long defValue);

    void putLong(Context context, String spName, String key, long value);
}
