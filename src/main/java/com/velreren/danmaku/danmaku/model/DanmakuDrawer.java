/*
 * Base for danmaku drawers: it keeps the displayer and timer passed at construction for
 * subclasses, and gives a default paint setup.
 */
package com.velreren.danmaku.danmaku.model;

import android.graphics.Paint;

import com.velreren.danmaku.danmaku.model.android.AndroidDanmakuRenderer.DrawingContext;

public abstract class DanmakuDrawer {

    protected DanmakuTimer timer;
    protected IDisplayer displayer;

    public DanmakuDrawer(IDisplayer disp, DanmakuTimer timer) {
        this.displayer = disp;
        this.timer = timer;
    }

    /**
     * Sets the paint's text size from the danmaku's pixel text size and turns on anti-aliasing.
     */
    protected void applyPaintStyle(BaseDanmaku danmaku, DanmakuCanvas<?> canvas, Paint paint, final boolean isBold,
            DrawingContext drawingContext) {
        paint.setTextSize(danmaku.getTextSizePX());
        paint.setAntiAlias(true);
    }
}
