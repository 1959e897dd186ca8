/*
 * Static logging front end over android.util.Log. Each public method passes a level to
 * logInternal, which drops the message while enabled is false and uses LIVE_QY for an empty or
 * null tag.
 */
package log;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils2 {

    private static boolean enabled = false;

    private static void logInternal(int level, String tag, String msg) {
        if (!enabled) {
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            tag = "LIVE_QY";
        }

        switch (level) {
            case Log.VERBOSE: {
                Log.v(tag, msg);
                break;
            }
            case Log.INFO: {
                Log.i(tag, msg);
                break;
            }
            case Log.WARN: {
                Log.w(tag, msg);
                break;
            }
            case Log.ERROR: {
                Log.e(tag, msg);
                break;
            }
            // DEBUG and any level without its own case fall through to Log.d.
            case Log.DEBUG:
            default: {
                Log.d(tag, msg);
                break;
            }
        }
    }

    /**
     * Passes a null tag, so the message is logged under LIVE_QY.
     */
    public static void info(String msg) {

        info(null, msg);

    }

    public static void error(String tag, String msg) {

        logInternal(Log.ERROR, tag, msg);

    }


    public static void debug(String tag, String msg) {

        logInternal(Log.DEBUG, tag, msg);

    }

    public static void info(String tag, String msg) {

        logInternal(Log.INFO, tag, msg);

    }

}
