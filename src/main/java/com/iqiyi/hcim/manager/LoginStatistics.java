/*
 * Singleton that tallies sign-in outcomes in two int counters that are never reset. onLoginResult
 * is synchronized, so concurrent reports neither lose increments nor log counts from another call.
 */
package com.iqiyi.hcim.manager;

/**
 * Counts sign-in attempts and how they went, and traces each.
 */
public final class LoginStatistics {
    private static final LoginStatistics INSTANCE = new LoginStatistics();
    private int successes;
    private int failures;

    private LoginStatistics() {
    }

    public static LoginStatistics getInstance() {
        return INSTANCE;
    }

    public synchronized void onLoginResult(boolean success, long duration, String code,
                                           String postscript, String contextId) {
        if (success) {
            successes++;
        } else {
            failures++;
        }
        // The logged totals already include this attempt, so a first failure logs "(0 ok, 1
        // failed)".
        TraceLog.traceImportant(String.format("Login %s in %d ms, code %s, %s, app %s (%d ok, %d failed)",
                success ? "ok" : "failed", duration, code, postscript, contextId, successes, failures));
    }
}
