/*
 * Joins all parts with no separator and logs them at debug or info level. For example, d(tag, "a",
 * 1) logs "a1", and a null part adds "null".
 */
package com.velreren.zt.live.base.util;

import com.velreren.zt.live.base.log.Log;

/** Log lines made of several parts. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, Object... parts) {
        Log.debug(tag, join(parts));
    }

    public static void i(String tag, Object... parts) {
        Log.info(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
