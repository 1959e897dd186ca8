package report;

import android.util.Log;

/** Reports an error that a view caught and got over: logged as a warning with its stack. */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        Log.w("ErrorReporter", String.valueOf(error), error);
    }
}
