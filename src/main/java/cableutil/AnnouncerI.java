/*
 * Writes Cable's error and warning lines to the Android log, first filling the format string with
 * its arguments.
 */
package cableutil;

import android.util.Log;

/**
 * Cable's log: messages in String.format form.
 */
public final class AnnouncerI {

    private AnnouncerI() {
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }
}
