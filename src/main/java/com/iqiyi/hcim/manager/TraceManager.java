/*
 * Both methods pass the text straight to TraceLog.traceImportant, so actions and results alike are
 * logged at info level.
 */
package com.iqiyi.hcim.manager;

/**
 * Traces sign-in actions and results.
 */
public final class TraceManager {
    private TraceManager() {
    }

    public static void traceAction(String action) {
        TraceLog.traceImportant(action);
    }

    public static void traceResult(String result) {
        TraceLog.traceImportant(result);
    }
}
