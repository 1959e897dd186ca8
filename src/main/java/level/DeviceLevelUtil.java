package level;

import android.app.ActivityManager;
import android.content.Context;

/**
 * How capable the device is, for the APM reports: 1 low (under 2 GB of memory or under 4 cores),
 * 3 high (6 GB or more and 8 cores or more), else 2.
 */
public final class DeviceLevelUtil {
    private DeviceLevelUtil() {
    }

    public static int getDeviceLevel(Context context) {
        long memory = 0;
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                manager.getMemoryInfo(info);
                memory = info.totalMem;
            }
        }
        int cores = Runtime.getRuntime().availableProcessors();
        long gb = 1024L * 1024 * 1024;
        if (memory < 2 * gb || cores < 4) {
            return 1;
        }
        return memory >= 6 * gb && cores >= 8 ? 3 : 2;
    }
}
