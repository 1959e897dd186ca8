package devicedata;

import android.os.Build;

/**
 * Android version checks.
 */
public final class VersionUtils {
    private VersionUtils() {
    }

    /** True on Android 10 (Q) and above. */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
