package com.iqiyi.hcim.utils;

/**
 * Time stamps of the sign-in.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** Milliseconds, as the server counts them. */
    public static long getTimestamp() {
        return ServiceUtils.getCurrentTime();
    }
}
