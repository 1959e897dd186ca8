package com.iqiyi.hcim.utils;

import android.content.Context;
import android.os.SystemClock;

/**
 * The IM service's clock and what it does once the socket connects.
 */
public final class ServiceUtils {
    /** Server time less device time, in milliseconds, as last synced. */
    private static long serverOffset;

    private ServiceUtils() {
    }

    /** The time in milliseconds, as the server counts it. */
    public static long getCurrentTime() {
        return System.currentTimeMillis() + serverOffset;
    }

    public static void setServerTime(long serverTime) {
        serverOffset = serverTime - System.currentTimeMillis();
    }

    /**
     * Syncing asks the server's time; without a time service here the last known offset is
     * kept.
     */
    public static void syncServerTime(Context context) {
        Logger.debug("ServiceUtils syncServerTime, offset: " + serverOffset);
    }

    /** Notes when the socket connected, for the daily reconnect. */
    public static void afterConnect(Context context) {
        DeviceUtils.setLastConnectTime(context, SystemClock.elapsedRealtime());
    }
}
