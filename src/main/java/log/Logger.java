/*
 * Every public method is an alias that picks a priority and hands its tag and parts to print.
 * print drops verbose and debug messages unless isDebug is true, joins the remaining parts into
 * one message, adds the first throwable's stack trace and writes it under the caller's tag.
 */
package log;

import android.util.Log;

/**
 * Debug log of the app's base libraries. Each call takes a tag and any number of parts, which are
 * joined into one message only when logging for that level is on (adb shell setprop
 * log.tag.QYLog DEBUG turns on the debug levels).
 */
public class Logger {
    private static final String TAG = "QYLog";

    /**
     * The check is on TAG, not on the tag of each call, so one property switches the debug levels
     * for every caller.
     */
    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean isEnabled() {
        return isDebug();
    }

    public static void log(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void d(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void debug(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void debugConcat(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void logMessage(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void logVerbose(String tag, Object... parts) {
        print(Log.VERBOSE, tag, parts);
    }

    public static void trace(String tag, Object... parts) {
        print(Log.VERBOSE, tag, parts);
    }

    public static void verbose(String tag, Object... parts) {
        print(Log.VERBOSE, tag, parts);
    }

    public static void i(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void info(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void warn(String tag, Object... parts) {
        print(Log.WARN, tag, parts);
    }

    public static void error(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }

    public static void e(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }

    private static void print(int priority, String tag, Object... parts) {
        // Only VERBOSE and DEBUG sit below INFO, so info, warn and error messages are written even
        // when isDebug is false.
        if (priority < Log.INFO && !isDebug()) {
            return;
        }
        StringBuilder message = new StringBuilder();
        Throwable error = null;
        if (parts != null) {
            for (Object part : parts) {
                // Only the first Throwable among the parts becomes the stack trace; later ones are
                // appended as text through toString, and a null part appends as "null".
                if (part instanceof Throwable && error == null) {
                    error = (Throwable) part;
                } else {
                    message.append(part);
                }
            }
        }
        if (error != null) {
            message.append('\n').append(Log.getStackTraceString(error));
        }
        // A null tag falls back to TAG; for example, e(null, "failed ", ex) logs at ERROR under
        // TAG the text "failed " followed by a newline and ex's stack trace.
        Log.println(priority, tag == null ? TAG : tag, message.toString());
    }
}
