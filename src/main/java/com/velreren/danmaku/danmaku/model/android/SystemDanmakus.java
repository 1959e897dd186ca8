package com.velreren.danmaku.danmaku.model.android;

/**
 * The system danmaku (notices, buttons) of a screen, kept apart from the users' danmaku.
 */
public class SystemDanmakus extends Danmakus {

    public SystemDanmakus() {
        super(ST_BY_TIME, false);
    }
}
