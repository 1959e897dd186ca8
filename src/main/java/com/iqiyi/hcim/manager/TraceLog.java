package com.iqiyi.hcim.manager;

import com.iqiyi.hcim.utils.Logger;

/**
 * The IM SDK's trace of what the connection and the queues do; important lines go to the info
 * level.
 */
public final class TraceLog {
    private TraceLog() {
    }

    public static void log(String message) {
        Logger.debug(message);
    }

    public static void d(String message) {
        Logger.debug(message);
    }

    public static void trace(String message) {
        Logger.debug(message);
    }

    public static void traceImportant(String message) {
        Logger.info(message);
    }
}
