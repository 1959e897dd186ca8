package com.velreren.zt.live.base.log;

/**
 * The live player's log: a tag and a message, at debug, info, warn or error level.
 */
public final class Log {
    private Log() {
    }

    public static void debug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void debugFormat(String tag, String format, Object... args) {
        android.util.Log.d(tag, String.format(format, args));
    }

    public static void error(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
