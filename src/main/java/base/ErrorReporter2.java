package base;

import android.util.Log;

/**
 * Reports a caught throwable to the log instead of letting it escape; one place that all the
 * app's catch blocks hand their errors to.
 */
public final class ErrorReporter2 {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter2() {
    }

    public static void report(Throwable throwable) {
        if (throwable != null) {
            Log.w(TAG, throwable);
        }
    }

    public static void reportThrowable(Throwable throwable) {
        report(throwable);
    }

    public static void reportWithMessage(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }

    public static void handleThrowable(Throwable throwable) {
        report(throwable);
    }

    public static void printStackTrace(Throwable throwable) {
        report(throwable);
    }
}
