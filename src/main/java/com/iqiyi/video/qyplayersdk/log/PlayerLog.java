/*
 * Writes player messages to Android's log, joining the given parts into one string. A shared flag
 * gates d and verbose, which debug and logDebug forward to, while log and info always write at
 * info level.
 */
package com.iqiyi.video.qyplayersdk.log;

import android.util.Log;

/**
 * The player's log: each message is its parts joined, written under the tag given. Debug and
 * verbose messages are written only while debug is on.
 */
public final class PlayerLog {

    /**
     * Volatile, so a change made on one thread is seen by loggers on every other thread.
     */
    private static volatile boolean sDebug = false;

    private PlayerLog() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * Each part goes through StringBuilder.append with no separator, so a null part prints "null":
     * ("rate=", 4) gives "rate=4", and a null array gives an empty message.
     */
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static void d(String tag, Object... parts) {
        if (sDebug) {
            Log.d(tag, join(parts));
        }
    }

    public static void debug(String tag, Object... parts) {
        d(tag, parts);
    }

    public static void logDebug(String tag, Object... parts) {
        d(tag, parts);
    }

    public static void verbose(String tag, Object... parts) {
        if (sDebug) {
            Log.v(tag, join(parts));
        }
    }

    public static void log(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void info(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }
}
