/*
 * Static logging gate over android.util.Log; clearing the public enabled flag or passing a null
 * message silences output.
 */
package livechat;

import android.util.Log;

public class Logger {
    public static boolean enabled = true;

    public static final void debug(String msg) {
        if (enabled && msg != null) {
            // Debug output always uses this one fixed tag.
            Log.d("LiveChatSDK", msg);
        }
    }

    public static final void error(String tag, String msg) {
        if (enabled && msg != null) {
            Log.e(tag, msg);
        }
    }
}
