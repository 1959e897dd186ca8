package app.task.log;

import android.util.Log;

/**
 * Debug log of the task manager, on when "adb shell setprop log.tag.TaskManager DEBUG" is set.
 */
public final class DebugLog {
    private static final String TAG = "TaskManager";

    private DebugLog() {
    }

    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String tag, String message) {
        if (isEnabled()) {
            Log.d(tag, message);
        }
    }
}
