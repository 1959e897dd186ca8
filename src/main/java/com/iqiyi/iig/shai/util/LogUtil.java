package com.iqiyi.iig.shai.util;

import android.util.Log;

/**
 * The detection SDK's log: writes to android.util.Log what is at or above the level set
 * (android.util.Log's levels, VERBOSE 2 to ERROR 6; ERROR by default).
 */
public final class LogUtil {

    private static int logLevel = Log.ERROR;

    private LogUtil() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void LogV(String tag, String msg) {
        if (logLevel <= Log.VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void LogD(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void LogI(String tag, String msg) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public static void LogE(String tag, String msg) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, msg);
        }
    }
}
