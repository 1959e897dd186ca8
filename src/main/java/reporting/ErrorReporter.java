package reporting;

import android.util.Log;

/**
 * Reports a caught error of a page module with where it happened: the module, the place, the
 * level and any extra detail.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Throwable error, String module, String place, String level, Object extra) {
        Log.w("ErrorReporter", module + "/" + place + " level " + level + (extra != null ? " " + extra : ""), error);
    }
}
