package app.display;

import android.app.Activity;

import base.ErrorReporter2;

import debug.DebugLog;

public class OrientationUtils {

    /**
     * Requests a screen orientation for the activity and prints any runtime exception instead of
     * throwing. In debug builds it also writes a fixed log line after every call.
     */
    public static void setOrientation(Activity activity, int screenOrientation) {
        setOrientationSafely(activity, screenOrientation);
        
        if (DebugLog.isDebug()) {
            DebugLog.log("OrientationCompat", "sListener is NULL");
        }
    }

    /**
     * A null activity throws NullPointerException, which the RuntimeException branch catches, so
     * this method never throws.
     */
    private static void setOrientationSafely(Activity activity, int i) {
        try {
            activity.setRequestedOrientation(i);
        } catch (IllegalStateException e) {
            ErrorReporter2.printStackTrace(e);
        } catch (RuntimeException e) {
            ErrorReporter2.printStackTrace(e);
        }
    }
}
