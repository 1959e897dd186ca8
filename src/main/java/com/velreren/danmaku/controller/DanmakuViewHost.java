package com.velreren.danmaku.controller;

/**
 * What the draw handler asks of the view it draws for.
 */
public interface DanmakuViewHost {

    boolean isViewReady();

    /**
     * Draws one frame; the time it took in ms, or -1 while the view is hidden.
     */
    long drawDanmakus();

    void clear();

    int getWidth();

    int getHeight();

    boolean isHardwareAccelerated();

    boolean isDanmakuDrawingCacheEnabled();
}
