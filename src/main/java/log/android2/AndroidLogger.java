package log.android2;

import android.util.Log;

import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

/**
 * {@link Logger} that logs messages to the Android system log via {@link Log} under a fixed tag.
 */
public class AndroidLogger implements Logger {

    private final String tag;

    /**
     * Decided once when the class loads; outside Android the class lookup fails and this stays
     * false.
     */
    private static final boolean androidLogAvailable;

    static {
        boolean isAndroidLogLoaded = false;
        try {
            // checks whether android.util.Log can be loaded
            Class.forName("android.util.Log");
            isAndroidLogLoaded = true;
        } catch (ClassNotFoundException etc) {
        }
        androidLogAvailable = isAndroidLogLoaded;
    }

    /**
     * Creates a new {@code AndroidLogger} instance that logs all its messages under the
     * specified {@code tag}.
     *
     * @param tag tag used for every log entry output via this {@code AndroidLogger}
     */
    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    /**
     * Returns whether {@code android.util.Log} is loaded in the current runtime.
     *
     * @return {@code true} if Java could load the {@code android.util.Log} class; {@code false}
     * otherwise
     */
    public static boolean isAndroidLogAvailable() {
        return androidLogAvailable;
    }

    /**
     * Translates the specified {@code level} to a corresponding Android log priority constant
     * by comparing its numeric value against fixed thresholds.
     *
     * @param level Java logging level to get as an Android log priority
     * @return an Android log priority corresponding to the specified {@code level}
     */
    private int toAndroidPriority(Level level) {
        int intValue = level.intValue();

        // Thresholds follow java.util.logging values: below 500 (FINER, FINEST) is VERBOSE,
        // 500-799 (FINE, CONFIG) DEBUG, INFO 800, WARNING 900, and 1000 or more (SEVERE, ALL
        // aside) ERROR. Level.ALL is Integer.MIN_VALUE and maps to VERBOSE.
        if (intValue < 800) {
            if (intValue < 500) {
                return Log.VERBOSE;
            }
            return Log.DEBUG;
        }
        if (intValue < 900) {
            return Log.INFO;
        }
        if (intValue < 1000) {
            return Log.WARN;
        }
        return Log.ERROR;
    }

    /**
     * Writes the message and the stack trace of {@code throwable} via
     * {@link Log#println(int, String, String)}. No logging takes
     * place if {@code level} is {@link Level#OFF}.
     *
     * @param msg       message to be logged
     * @param throwable exception related to the log entry to be logged
     */
    @Override
    public void log(Level level, String msg, Throwable throwable) {
        // Level.OFF is compared by identity, so a custom level with the same value still logs, as
        // ERROR.
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level),
                    tag,
                    msg + '\n' + Log.getStackTraceString(throwable));
        }
    }

    /**
     * Writes the message via {@link Log#println(int, String, String)}. No logging takes
     * place if {@code level} is {@link Level#OFF}.
     *
     * @param msg message to be logged
     */
    @Override
    public void log(Level level, String msg) {
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), tag, msg);
        }
    }
}
