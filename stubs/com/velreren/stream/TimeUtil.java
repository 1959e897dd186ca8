package com.velreren.stream;

import android.os.SystemClock;

/**
 * Stand-in for the push SDK's report clock (com.velreren.stream, served by no registry): the
 * milliseconds between two reports of the RTMP client's buffer state, used as the tolerance when
 * two reports are compared. The first call returns 0.
 */
public class TimeUtil {
    private static long lastMs;

    public static synchronized int getTime() {
        long now = SystemClock.elapsedRealtime();
        int elapsed = lastMs == 0 ? 0 : (int) (now - lastMs);
        lastMs = now;
        return elapsed;
    }
}
