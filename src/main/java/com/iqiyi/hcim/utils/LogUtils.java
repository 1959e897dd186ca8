/*
 * Thin wrappers that pass messages to Logger at info or error level, so they appear under its tag.
 */
package com.iqiyi.hcim.utils;

/**
 * The sign-in's log lines, on the IM SDK's log.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void log(String message) {
        Logger.info(message);
    }

    /**
     * String.format throws when the format does not match its arguments.
     */
    public static void logf(String format, Object... args) {
        Logger.info(String.format(format, args));
    }

    public static void logError(String message) {
        Logger.error(message);
    }

    public static void logException(String message, Throwable error) {
        Logger.error(message, error);
    }
}
