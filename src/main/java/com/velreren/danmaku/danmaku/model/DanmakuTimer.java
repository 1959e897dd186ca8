/*
 * Holds a current time value and the size of its last change; add and update both store the
 * difference and return it.
 */
package com.velreren.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
    private long lastInterval;

    public long add(long delta) {
        return update(this.currMillisecond + delta);
    }

    public long lastInterval() {
        return this.lastInterval;
    }

    /**
     * The interval is new minus old: from 1000, update(1250) gives 250, and going backwards gives
     * a negative value.
     */
    public long update(long millisecond) {
        this.lastInterval = millisecond - this.currMillisecond;
        this.currMillisecond = millisecond;
        return this.lastInterval;
    }
}
