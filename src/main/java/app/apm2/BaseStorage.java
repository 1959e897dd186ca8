/*
 * Base for the MMKV-backed stores: subclasses assign store, and each helper here does nothing, or
 * returns 0 or null, when store is null. Native link failures are caught and printed instead of
 * thrown, so callers get the same empty results then.
 */
package app.apm2;

import com.tencent.mmkv.MMKV;

public abstract class BaseStorage {
    public MMKV store;

    public void clear() {
        if (store != null) {
            try {
                store.clearAll();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    public long count() {
        if (store != null) {
            long count = 0;
            try {
                count = store.count();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            return count;
        }
        return 0;
    }

    public String[] allKeys() {
        if (store != null) {
            // Stays null if the native call fails, so callers must handle a null array as well as
            // an empty one.
            String[] keys = null;
            try {
                keys = store.allKeys();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            return keys;
        }
        return null;
    }

    public void remove(String key) {
        if (store != null) {
            try {
                store.removeValueForKey(key);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }
}
