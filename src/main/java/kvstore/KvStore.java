/*
 * Opens one private preferences file once per process and wraps string reads, writes and removals
 * on it.
 */
package kvstore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default key-value store, a preferences file of its own ("kv_store") apart from the
 * named preference files.
 */
public class KvStore {
    private static volatile KvStore instance;
    private final SharedPreferences prefs;

    private KvStore(Context context) {
        // Only the first caller's context is used, and holding the application context keeps a
        // passed activity from being retained.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = app.getSharedPreferences("kv_store", Context.MODE_PRIVATE);
    }

    public static KvStore getInstance(Context context) {
        // Double-checked locking; the volatile field makes the built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (KvStore.class) {
                if (instance == null) {
                    instance = new KvStore(context);
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply changes memory at once and writes to disk later, so a following read sees the
        // value.
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
