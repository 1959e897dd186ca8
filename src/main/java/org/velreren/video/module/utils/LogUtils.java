package org.velreren.video.module.utils;

import android.util.Log;

import org.velreren.video.module.v2.PluginLogger;

/**
 * The module layer's log: each call joins its pieces into one line; debug and verbose lines are
 * written only in a debug build (PluginLogger.debug), warnings and errors always.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static boolean isDebug() {
        return PluginLogger.debug;
    }

    public static void v(String tag, Object... msgs) {
        if (isDebug()) {
            Log.v(tag, join(msgs));
        }
    }

    public static void d(String tag, Object... msgs) {
        if (isDebug()) {
            Log.d(tag, join(msgs));
        }
    }

    public static void i(String tag, Object... msgs) {
        Log.i(tag, join(msgs));
    }

    public static void e(String tag, Object... msgs) {
        Log.e(tag, join(msgs));
    }

    private static String join(Object... msgs) {
        StringBuilder builder = new StringBuilder();
        if (msgs != null) {
            for (Object msg : msgs) {
                builder.append(msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg));
            }
        }
        return builder.toString();
    }
}
