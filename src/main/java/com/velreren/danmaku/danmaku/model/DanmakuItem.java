package com.velreren.danmaku.danmaku.model;

/**
 * A danmaku handed to a controller together with the time it is due, in ms.
 */
public class DanmakuItem {
    public final BaseDanmaku danmaku;
    public final long time;

    public DanmakuItem(BaseDanmaku danmaku, long time) {
        this.danmaku = danmaku;
        this.time = time;
    }
}
