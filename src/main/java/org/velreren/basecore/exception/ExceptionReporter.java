package org.velreren.basecore.exception;

import android.util.Log;

/** Reports an error that the app caught and went on from: it goes to the error log. */
public final class ExceptionReporter {
    private static final String TAG = "ExceptionReporter";

    private ExceptionReporter() {
    }

    public static void report(Throwable throwable) {
        report(TAG, throwable);
    }

    /** A caught error that the caller handled: reported like any other. */
    public static void handle(Throwable throwable) {
        report(TAG, throwable);
    }

    public static void report(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
