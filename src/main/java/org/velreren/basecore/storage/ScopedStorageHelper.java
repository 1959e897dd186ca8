package org.velreren.basecore.storage;

import android.os.Build;
import android.os.Environment;

/**
 * Tells whether the app runs under scoped storage (Android 10 and later without legacy external
 * storage).
 */
public class ScopedStorageHelper {

    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }
}
