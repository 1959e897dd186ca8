package com.velreren.stream.config;

import android.os.SystemClock;

/**
 * Stand-in for the push SDK's publish settings (com.velreren.stream, the vendor's RTMP/RTC
 * publisher, served by no registry): the transport in use, the configured frame rate, the bitrate
 * adaptation switches, the publish clock and the downgrade request that the RTMP client raises
 * when the uplink cannot keep up. A mode or frame-rate argument of -1 means the current setting.
 */
public class PublishConfig {
    public static final int MODE_RTMP = 0;
    public static final int MODE_RTC = 1;

    /** Video frames dropped by the sender since publishing started. */
    public static volatile long discardedFrames;

    private static volatile int publishMode = MODE_RTMP;
    private static volatile float frameRate = 15f;
    private static volatile int adaptLevel;
    private static volatile boolean adaptEnabled;
    private static volatile boolean needDowngrade;
    private static volatile long sessionStartMs;
    private static volatile long connectionStartMs;

    /** Whether the given mode (or, for -1, the current one) publishes over RTMP. */
    public static boolean isRtmpMode(int mode) {
        return (mode == -1 ? publishMode : mode) == MODE_RTMP;
    }

    /** Whether the RTMP buffer checks apply to the given mode (-1: the current one). */
    public static boolean isEnabled(int mode) {
        return isRtmpMode(mode);
    }

    public static void addDiscardedFrames(int frames) {
        discardedFrames += frames;
    }

    /**
     * Milliseconds since publishing started: of the whole session, or of the current connection
     * when current is true; 0 while nothing is published.
     */
    public static long getPublishTime(boolean current) {
        long start = current ? connectionStartMs : sessionStartMs;
        return start == 0 ? 0 : SystemClock.elapsedRealtime() - start;
    }

    /** The configured video frame rate (-1: the current configuration). */
    public static float getConfigFrameRate(int index) {
        return frameRate;
    }

    public static int getAdaptLevel() {
        return adaptLevel;
    }

    public static boolean isAdaptEnabled() {
        return adaptEnabled;
    }

    /** Asks the encoder for a lower resolution and bitrate (true) or withdraws the request. */
    public static void setNeedDowngrade(boolean downgrade) {
        needDowngrade = downgrade;
    }
}
