/*
 * Subclasses supply a sync state and an uptime value; two state constants are defined, and
 * getThresholdTimeMills returns 1500 unless overridden.
 */
package com.velreren.danmaku.danmaku.model;

public abstract class AbsDanmakuSync {
    public static final int SYNC_STATE_HALT = 1;
    public static final int SYNC_STATE_PLAYING = 2;

    public abstract int getSyncState();

    public abstract long getUptimeMillis();

    public long getThresholdTimeMills() {
        return 1500;
    }
}
