package device;

import android.os.Build;
import android.os.Process;

/**
 * Facts about the device that plugins depend on.
 */
public class DeviceInfo {

    /** Whether this process runs 64-bit code, which picks the plugin build to use. */
    public static boolean is64Bit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Process.is64Bit();
        }
        return false;
    }
}
