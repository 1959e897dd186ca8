package org.velreren.video.router.utils;

/** Writes router messages through LogConfig's logger while the debug switch is on. */
public class RouterLog {

    private static final String TAG = "QYRouter";

    public static void log(String format, Object... args) {
        if (LogConfig.isDebug()) {
            LogConfig.getLogger().log(TAG, args == null || args.length == 0 ? format : String.format(format, args));
        }
    }
}
