package org.velreren.basecore.storage;

import android.os.Environment;
import android.os.StatFs;

/** Storage helpers of the base library. */
public class StorageUtils {

    /** Whether the app runs under scoped storage (Android 10 and later without legacy storage). */
    public static boolean isScopedStorage() {
        return ScopedStorageHelper.isScopedStorage();
    }

    /**
     * The shared public directory of the given type (such as Environment.DIRECTORY_DOWNLOADS),
     * made if it is missing; null when external storage isn't mounted.
     *
     * @throws NoPermissionException when the app may not write external storage
     */
    public static java.io.File getDirectory(android.content.Context context, String type) throws NoPermissionException {
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            throw new NoPermissionException("no permission to write external storage");
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        java.io.File dir = Environment.getExternalStoragePublicDirectory(type);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Free bytes on the internal data partition, or 0 when it can't be read. */
    public static long getInternalAvailableBytes() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
