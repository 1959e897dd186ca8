/*
 * Millisecond clocks: SystemClock uptime, which pauses in deep sleep, and wall-clock time.
 */
package com.velreren.danmaku.danmaku.util;

import android.os.SystemClock;

public class TimeUtils2 {

    public static long uptimeMillis() {
        return SystemClock.uptimeMillis();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
