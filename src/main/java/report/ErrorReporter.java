package report;

import android.util.Log;

import java.util.Map;

/** Reports an error that a view caught and got over: logged as a warning with its stack. */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        Log.w("ErrorReporter", String.valueOf(error), error);
    }

    /** An error of the device-id module under its event name, with the values that tell its case. */
    public static void report(Throwable error, String event, Map<String, String> params) {
        Log.w("ErrorReporter", event + " " + (params == null ? "{}" : params), error);
    }
}
