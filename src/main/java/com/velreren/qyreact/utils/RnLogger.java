/*
 * Thin wrappers over log.Logger: debug and error use the fixed QYReact tag, log takes the caller's
 * tag, and logError passes the throwable on to Logger.e.
 */
package com.velreren.qyreact.utils;

import log.Logger;

/**
 * The React Native container's log, under one tag.
 */
public final class RnLogger {
    private static final String TAG = "QYReact";

    private RnLogger() {
    }

    public static void log(String tag, Object... parts) {
        Logger.log(tag, parts);
    }

    public static void debug(Object... parts) {
        Logger.debug(TAG, parts);
    }

    public static void error(Object... parts) {
        Logger.e(TAG, parts);
    }

    public static void logError(String message, Throwable error) {
        Logger.e(TAG, message, error);
    }
}
