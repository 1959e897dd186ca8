/*
 * Writes Android log lines under the fixed tag "ImageLoader" and drops any level below minLevel.
 * minLevel starts at WARN and is changed with setLogLevel. Each level method checks isLoggable
 * first, so buildMessage runs only for lines that will be written.
 */
package org.velreren.basecore.imageloader;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * ImageLoaderLog is wrapper of logging class, can log different levels
 */
public class ImageLoaderLog {

    private static final String TAG = "ImageLoader";
    private static int minLevel = Log.WARN;

    public static boolean enabled = false;

    /**
     * Appends the arguments after "[tag]:" with no separator. A Throwable adds a newline and its
     * stack trace, and a null prints "null". For example, ("Net", "code=", 404) gives
     * "[Net]:code=404".
     */
    private static String buildMessage(String tag, Object... args) {
        StringBuilder sb = new StringBuilder(10);
        sb.append("[").append(tag).append("]:");
        if (args == null || args.length <= 0) {
            return sb.toString();
        }
        for (Object o : args) {
            if (o instanceof Throwable) {
                sb.append("\n").append(Log.getStackTraceString((Throwable) o));
            } else if (o instanceof String) {
                sb.append((String) o);
            } else if (o != null) {
                sb.append(o.toString());
            } else {
                sb.append("null");
            }
        }
        return sb.toString();
    }

    @SuppressLint("LogTagMismatch")
    public static void debug(String tag, Object... args) {
        if (isLoggable(Log.DEBUG)) {
            Log.println(Log.DEBUG, TAG, buildMessage(tag, args));
        }
    }

    @SuppressLint("LogTagMismatch")
    public static void error(String tag, Object... args) {
        if (isLoggable(Log.ERROR)) {
            Log.println(Log.ERROR, TAG, buildMessage(tag, args));
        }
    }

    public static int getLogLevel() {
        return minLevel;
    }

    @SuppressLint("LogTagMismatch")
    public static void info(String tag, Object... args) {
        if (isLoggable(Log.INFO)) {
            Log.println(Log.INFO, TAG, buildMessage(tag, args));
        }
    }

    /**
     * Depends on Android's ascending level constants. With minLevel set to DEBUG, debug, info,
     * warn and error pass while verbose is dropped; with the default WARN, only warn and error
     * pass.
     */
    private static boolean isLoggable(int logLevel) {
        return logLevel >= minLevel;
    }

    public static void setLogLevel(int logLevel) {
        minLevel = logLevel;
    }

    @SuppressLint("LogTagMismatch")
    public static void verbose(String tag, Object... args) {
        if (isLoggable(Log.VERBOSE)) {
            Log.println(Log.VERBOSE, TAG, buildMessage(tag, args));
        }
    }

    @SuppressLint("LogTagMismatch")
    public static void warn(String tag, Object... args) {
        if (isLoggable(Log.WARN)) {
            Log.println(Log.WARN, TAG, buildMessage(tag, args));
        }
    }
}
