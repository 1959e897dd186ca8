/*
 * Static wrappers over Android's Log. logInfo always writes at info level under one tag, while the
 * HTTP, business-trace and delivery methods write only when the static enabled flag is true.
 * logSilent and logDisabled accept a message and do nothing.
 */
package app.pelretec;

import android.util.Log;

public class PelreTec {

    /**
     * Read by the five gated log methods and by isEnabled; as a static boolean it starts out
     * false.
     */
    private static boolean enabled;

    public static void logInfo(String msg) {
        Log.i("wapm", msg);
    }

    public static void logHttpDebug(String msg) {
        if (enabled) {
            Log.d("apm-httpapm", msg);
        }
    }

    public static void logHttpError(String msg) {
        if (enabled) {
            Log.e("apm-httpapm", msg);
        }
    }

    public static void logBizDebug(String msg) {
        if (enabled) {
            Log.d("apm-biztrace", msg);
        }
    }

    public static void logBizError(String msg) {
        if (enabled) {
            Log.e("apm-biztrace", msg);
        }
    }

    public static void logDeliverError(String msg) {
        if (enabled) {
            Log.e("apm-common-deliver", msg);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logSilent(String msg) {
    }

    public static void logDisabled(String msg) {
    }
}
