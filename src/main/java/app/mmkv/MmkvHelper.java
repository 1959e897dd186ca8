/*
 * init starts MMKV once, with the application context when there is one; get then opens a store by
 * id in multi-process mode, wrapped anew on each call.
 */
package app.mmkv;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Opens the app's MMKV key-value stores by id; init must run once before get.
 */
public class MmkvHelper {
    /**
     * Volatile so get on any thread sees init's write.
     */
    private static volatile boolean initialized;

    public static synchronized void init(Context context) {
        if (!initialized && context != null) {
            MMKV.initialize(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            initialized = true;
        }
    }

    public static MmkvPreferences get(String id) {
        if (!initialized) {
            throw new IllegalStateException("MmkvHelper.init must be called before get");
        }
        return new MmkvPreferences(MMKV.mmkvWithID(id, MMKV.MULTI_PROCESS_MODE));
    }
}
