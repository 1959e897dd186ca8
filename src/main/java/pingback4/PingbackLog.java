/*
 * Logs under the tag "PingbackV2"; debug messages appear only after setDebug(true), while info and
 * error messages are always written.
 */
package pingback4;

import android.util.Log;

class PingbackLog {

    private static boolean debugEnabled;

    static void logDebug(String message) {
        if (debugEnabled) {
            Log.d("PingbackV2", message);
        }
    }

    static void logError(String message) {
        Log.e("PingbackV2", message);
    }

    static void logInfo(String message) {
        Log.i("PingbackV2", message);
    }

    static void setDebug(boolean isDebug) {
        debugEnabled = isDebug;
    }
}
