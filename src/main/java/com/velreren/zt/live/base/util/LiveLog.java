package com.velreren.zt.live.base.util;

import android.util.Log;

/**
 * The live modules' log: a tag and a message, or a tag and values joined by spaces.
 */
public final class LiveLog {
    private LiveLog() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, Object... values) {
        StringBuilder message = new StringBuilder();
        for (Object value : values) {
            if (message.length() > 0) {
                message.append(' ');
            }
            message.append(value);
        }
        Log.d(tag, message.toString());
    }
}
