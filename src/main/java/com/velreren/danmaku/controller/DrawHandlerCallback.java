/*
 * Implements every DrawHandler.ICallback method with an empty body, so a subclass overrides only
 * the events it needs and every other callback does nothing.
 */
package com.velreren.danmaku.controller;

import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuTimer;
import com.velreren.danmaku.danmaku.model.IDanmakus;

public class DrawHandlerCallback implements DrawHandler.ICallback {
    public void danmakuAdded(BaseDanmaku danmaku) {
    }

    public void danmakuShown(BaseDanmaku danmaku) {
    }

    public void drawingFinished() {
    }

    public void parseDanmakus(IDanmakus danmakus) {
    }

    public void prepared() {
    }

    public void requestDanmakuResult(boolean add, IDanmakus danmakus) {
    }

    public void updateTimer(DanmakuTimer timer) {
    }
}
