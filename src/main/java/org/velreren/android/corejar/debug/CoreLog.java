/*
 * Every public method maps to one of five priorities and calls write. write drops a line below
 * WARN unless debug logging is on, chooses the tag, and prints the joined parts. The many method
 * names are aliases that differ only in that priority. The constructor is protected so that a
 * subclass in another package can share these methods under its own name.
 */
package org.velreren.android.corejar.debug;

import android.util.Log;

/**
 * The core library's log: each call joins its parts into one line under the tag. Lines below
 * warning are written only while debug logging is on (adb shell setprop log.tag.CoreLog DEBUG).
 */
public class CoreLog {
    private static final String TAG = "CoreLog";

    protected CoreLog() {
    }

    public static boolean isDebug() {
        // The switch is always the CoreLog tag, even when the lines go out under other tags, and
        // it is checked again on each call.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    /**
     * Parts are joined with no separator, a Throwable adds its whole stack trace and null prints
     * as "null"; join("id=", 5, null) gives "id=5null", and a null array gives "".
     */
    static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (part instanceof Throwable) {
                    sb.append(Log.getStackTraceString((Throwable) part));
                } else {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    private static String tag(String tag) {
        // A null or empty tag falls back to CoreLog.
        return tag == null || tag.isEmpty() ? TAG : tag;
    }

    private static void write(int priority, String tag, Object... parts) {
        // VERBOSE, DEBUG and INFO all rank below WARN, so info lines also need debug logging on;
        // WARN and ERROR are always written.
        if (priority < Log.WARN && !isDebug()) {
            return;
        }
        // The parts are joined only after the check, so no string is built for a dropped line.
        Log.println(priority, tag(tag), join(parts));
    }

    public static void v(String tag, Object... parts) {
        write(Log.VERBOSE, tag, parts);
    }

    public static void verbose(String tag, Object... parts) {
        write(Log.VERBOSE, tag, parts);
    }

    public static void logVerbose(String tag, Object... parts) {
        write(Log.VERBOSE, tag, parts);
    }

    public static void d(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void debug(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void logDebug(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void log(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void logMessage(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void logParts(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void trace(String tag, Object... parts) {
        write(Log.VERBOSE, tag, parts);
    }

    public static void info(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void logInfo(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void warn(String tag, Object... parts) {
        write(Log.WARN, tag, parts);
    }

    public static void e(String tag, Object... parts) {
        write(Log.ERROR, tag, parts);
    }

    public static void error(String tag, Object... parts) {
        write(Log.ERROR, tag, parts);
    }
}
