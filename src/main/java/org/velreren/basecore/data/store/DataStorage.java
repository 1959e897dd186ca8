/*
 * Creates one instance per process on first use, with double-checked locking on a volatile field,
 * and binds it to the application context. Reads and writes go to one private preferences file.
 * Writes use apply, so they reach memory at once and disk later in the background.
 */
package org.velreren.basecore.data.store;

import android.content.Context;
import android.content.SharedPreferences;

/** A key-value store of the app's cached data, kept in its own preferences file. */
public final class DataStorage {

    private static volatile DataStorage sInstance;

    private final SharedPreferences mPrefs;

    private DataStorage(Context context) {
        mPrefs = context.getSharedPreferences("qy_data_storage", Context.MODE_PRIVATE);
    }

    public static DataStorage getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DataStorage.class) {
                if (sInstance == null) {
                    // Only the first caller's context is used; contexts passed in later calls are
                    // ignored.
                    sInstance = new DataStorage(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}
