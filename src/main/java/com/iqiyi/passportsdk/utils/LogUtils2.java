/*
 * Writes debug-level Android log lines behind one static switch, which every wrapper passes
 * through.
 */
package com.iqiyi.passportsdk.utils;

import android.util.Log;

/**
 * Debug log of the passport SDK; the message may be a format with arguments.
 */
public class LogUtils2 {

    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(String tag, Object msg, Object... args) {
        // A null message is dropped, and nothing at all is logged while the switch is off.
        if (!enabled || msg == null) {
            return;
        }
        String text = String.valueOf(msg);
        // Formatting runs only when arguments are given, so "50%" with no arguments is logged
        // unchanged. The wrappers never pass arguments.
        if (args != null && args.length > 0) {
            try {
                // A pattern that doesn't fit its arguments throws, and the raw message is logged
                // instead.
                text = String.format(text, args);
            } catch (java.util.IllegalFormatException e) {
                // keep the unformatted text
            }
        }
        Log.d(tag, text);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        log(tag, msg);
    }

    public static void logError(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }
}
