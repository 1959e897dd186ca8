package bg;

import android.util.Log;

/**
 * Reports a caught throwable to the log instead of letting it escape.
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
}
