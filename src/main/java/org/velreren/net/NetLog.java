package org.velreren.net;

import android.util.Log;

import java.util.Locale;

/**
 * The HTTP library's log: printf-style messages under one tag, written only while the library's
 * debug switch is on.
 */
public final class NetLog {
    public static final String TAG = "HttpLib";

    /** The debug switch; the other names are the spellings the callers read. */
    public static boolean DEBUG = false;
    public static boolean isDebug = false;
    public static boolean enabled = false;

    private NetLog() {
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(Locale.US, msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void log(String msg, Object... args) {
        if (DEBUG) {
            Log.d(TAG, format(msg, args));
        }
    }

    public static void logf(String msg, Object... args) {
        log(msg, args);
    }

    public static void d(String msg, Object... args) {
        log(msg, args);
    }

    public static void debug(String msg, Object... args) {
        log(msg, args);
    }

    public static void info(String msg, Object... args) {
        if (DEBUG) {
            Log.i(TAG, format(msg, args));
        }
    }

    public static void e(String msg, Object... args) {
        if (DEBUG) {
            Log.e(TAG, format(msg, args));
        }
    }

    public static void error(String msg, Object... args) {
        e(msg, args);
    }
}
