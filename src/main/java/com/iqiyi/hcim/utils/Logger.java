/*
 * Wraps android.util.Log, writing every message under one fixed tag at the level the method name
 * gives.
 */
package com.iqiyi.hcim.utils;

import android.util.Log;

/**
 * The IM SDK's log, under the tag "HCIM".
 */
public final class Logger {
    private static final String TAG = "HCIM";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /**
     * Uses the fixed message "exception" together with the stack trace.
     */
    public static void logException(Throwable error) {
        Log.e(TAG, "exception", error);
    }

    public static void logException(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /**
     * Only the throwable's toString is logged, at warn level and without a stack trace; a null
     * prints "null".
     */
    public static void logThrowable(Throwable error) {
        Log.w(TAG, String.valueOf(error));
    }

    /** Logs a packet that goes out. */
    public static void logPacket(Object packet) {
        // The packet's toString decides what appears, at debug level.
        Log.d(TAG, "send packet: " + packet);
    }
}
