package com.velreren.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuCanvas;

/**
 * Measures and draws one danmaku; the proxy gets to prepare a danmaku before it is drawn and to
 * release what it made once the danmaku is gone.
 */
public abstract class BaseCacheStuffer {

    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    protected Proxy mProxy;

    public void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    public void prepare(BaseDanmaku danmaku, boolean fromWorkerThread) {
        if (mProxy != null) {
            mProxy.prepareDrawing(danmaku, fromWorkerThread);
        }
    }

    public void releaseResource(BaseDanmaku danmaku) {
        if (mProxy != null) {
            mProxy.releaseResource(danmaku);
        }
    }

    /**
     * Sets danmaku.paintWidth and paintHeight for the text in the given paint.
     */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    public abstract void drawDanmaku(BaseDanmaku danmaku, DanmakuCanvas<Canvas> canvas, float left,
                                     float top, boolean fromWorkerThread,
                                     AndroidDanmakuRenderer.DrawingContext drawingContext);

    /**
     * Draws the danmaku's cached picture; false when there is none to draw.
     */
    public abstract boolean drawCache(BaseDanmaku danmaku, DanmakuCanvas<Canvas> canvas, float left,
                                      float top, Paint alphaPaint, TextPaint backupTextPaint);

    public void clearCaches() {
    }
}
