package org.velreren.basecore.storage;

import android.os.Environment;
import android.os.StatFs;

/** Storage helpers of the base library. */
public class StorageUtils {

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
