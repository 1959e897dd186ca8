/*
 * Forwards each log call, with its level, tag, message and raw args array, to the one Logger the
 * host sets; while none is set, calls return without doing anything.
 */
package com.velreren.danmaku.danmaku.util;

/**
 * Log front of the danmaku engine: messages go to the logger the host sets (nothing is logged
 * until it does).
 */
public class DanmakuLogger {
    /**
     * debug, d and the level-less log use this level, while warn and error both use LEVEL_ERROR,
     * so the host can't tell a warning from an error.
     */
    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_ERROR = 1;

    public interface Logger {
        void log(int level, String tag, String msg, Object[] args);
    }

    private static volatile Logger sLogger;

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void debug(String tag, String msg, Object... args) {
        log(LEVEL_DEBUG, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        log(LEVEL_DEBUG, tag, msg, args);
    }

    public static void log(String tag, String msg, Object... args) {
        log(LEVEL_DEBUG, tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        log(LEVEL_ERROR, tag, msg, args);
    }

    public static void error(String tag, String msg, Object... args) {
        log(LEVEL_ERROR, tag, msg, args);
    }

    public static void log(int level, String tag, String msg, Object... args) {
        // Read the volatile field once so a concurrent setLogger(null) between the check and the
        // call can't cause a NullPointerException.
        Logger logger = sLogger;
        if (logger != null) {
            logger.log(level, tag, msg, args);
        }
    }
}
