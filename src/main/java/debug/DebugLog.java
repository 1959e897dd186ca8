package debug;

import android.util.Log;

/** Debug log of the base widgets, on when "adb shell setprop log.tag.BaseCore DEBUG" is set. */
public final class DebugLog {
    private static final String TAG = "BaseCore";

    private DebugLog() {
    }

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String tag, String message) {
        if (isDebug()) {
            Log.d(tag, message);
        }
    }
}
