/*
 * Passes debug messages and their format arguments on to DanmakuLogger.
 */
package com.velreren.danmaku.danmaku.util;

public class DanmakuLog {

    public static void d(String tag, String msg, Object... args) {
        DanmakuLogger.d(tag, msg, args);
    }
}
