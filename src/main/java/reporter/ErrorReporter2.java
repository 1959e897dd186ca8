package reporter;

import android.util.Log;

/**
 * Reports a caught error that the app goes on after: it is written to the log with its stack.
 */
public final class ErrorReporter2 {

    private static final String TAG = "ErrorReporter";

    private ErrorReporter2() {
    }

    public static void report(Throwable e) {
        if (e != null) {
            Log.e(TAG, e.toString(), e);
        }
    }
}
