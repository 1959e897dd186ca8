/*
 * Writes info-level logcat lines, but only while the shared LogConfig has logging switched on.
 */
package app.logging;

import android.util.Log;

public class AppLogger {

    public static void log(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }

        Log.i(tag, msg);
    }

    public static boolean isEnabled() {
        // False until LogConfig.init enables it.
        return LogConfig.getInstance().enabled;
    }
}
