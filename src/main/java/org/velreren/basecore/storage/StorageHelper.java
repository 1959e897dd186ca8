package org.velreren.basecore.storage;

import android.content.Context;

import java.io.File;

public class StorageHelper {
    /** The app's folder of that name in its external files (internal files if there is none). */
    public static File getStorageDir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
