/*
 * Holds the screen size, densities, track height and flags that measuring and layout read. It
 * forwards draw and measure to one AndroidDanmakuRenderer together with the current cache stuffer
 * and transparency. The view sets a Canvas before each frame; each drawing call checks for it and
 * does nothing while none is set, and draw then reports 0. recycle destroys a danmaku's drawing
 * cache and lets the stuffer's proxy free what it made.
 */
package com.velreren.danmaku.danmaku.model.android;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.velreren.danmaku.danmaku.model.AbsDisplayer;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;

/**
 * The screen area danmaku are laid out in, drawing on the android Canvas that the view hands it
 * for each frame.
 */
public class AndroidDanmakuDisplayer extends AbsDisplayer<Canvas> {
    /**
     * Null between frames, and every draw call is skipped while it is.
     */
    private Canvas mCanvas;
    private int mWidth;
    private int mHeight;
    private float mDensity;
    private int mDensityDpi;
    private float mScaledDensity;
    private float mTrackHeight;
    private boolean mHardwareAccelerated;
    private boolean mCacheEnabled = true;
    private float mTransparency = 1.0f;
    private BaseCacheStuffer mCacheStuffer = new ResetFlags(0);
    private final AndroidDanmakuRenderer mRenderer = new AndroidDanmakuRenderer();

    public AndroidDanmakuDisplayer() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        setDensities(metrics.density, metrics.densityDpi, metrics.scaledDensity);
        // The track height defaults to 31 dp in pixels, e.g. 93 px at density 3. Later
        // setDensities calls do not recompute it.
        mTrackHeight = 31 * mDensity;
    }

    public void setCacheStuffer(BaseCacheStuffer cacheStuffer) {
        // A null stuffer is ignored and the current one is kept.
        if (cacheStuffer != null) {
            mCacheStuffer = cacheStuffer;
        }
    }

    public BaseCacheStuffer getCacheStuffer() {
        return mCacheStuffer;
    }

    /**
     * The renderer multiplies this into each danmaku's alpha, so 1.0 draws at full alpha.
     */
    public void setTransparency(float transparency) {
        mTransparency = transparency;
    }

    @Override
    public Canvas getCanvas() {
        return mCanvas;
    }

    @Override
    public void setCanvas(Canvas canvas) {
        mCanvas = canvas;
        // The size comes from the canvas only while width or height is still 0. Once both are set,
        // a canvas of another size does not change them; only setSize does.
        if (canvas != null && (mWidth == 0 || mHeight == 0)) {
            setSize(canvas.getWidth(), canvas.getHeight());
        }
    }

    @Override
    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void setDensities(float density, int densityDpi, float scaledDensity) {
        mDensity = density;
        mDensityDpi = densityDpi;
        mScaledDensity = scaledDensity;
    }

    @Override
    public void setTrackHeight(float trackHeight) {
        mTrackHeight = trackHeight;
    }

    @Override
    public void setHardwareAccelerated(boolean enable) {
        mHardwareAccelerated = enable;
    }

    @Override
    public boolean isHardwareAccelerated() {
        return mHardwareAccelerated;
    }

    @Override
    public void setCacheEnabled(boolean enable) {
        mCacheEnabled = enable;
    }

    @Override
    public boolean isCacheEnabled() {
        return mCacheEnabled;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public float getDensity() {
        return mDensity;
    }

    @Override
    public int getDensityDpi() {
        return mDensityDpi;
    }

    @Override
    public float getScaledDensity() {
        return mScaledDensity;
    }

    @Override
    public float getTrackHeight() {
        return mTrackHeight;
    }

    /**
     * Draws the danmaku on the current canvas; 1 when it was drawn, 0 when there is no canvas.
     */
    @Override
    public int draw(BaseDanmaku danmaku) {
        if (mCanvas == null) {
            return 0;
        }
        // Transparency is handed over on each draw, so a change takes effect on the next frame.
        mRenderer.draw(danmaku, this, mCacheStuffer, mTransparency);
        return 1;
    }

    @Override
    public void measure(BaseDanmaku danmaku, boolean fromWorkerThread) {
        mRenderer.measure(danmaku, mCacheStuffer, fromWorkerThread);
    }

    @Override
    public void recycle(BaseDanmaku danmaku) {
        // The reference is cleared after destroy, so a second recycle does not destroy the same
        // cache again.
        if (danmaku.cache != null) {
            danmaku.cache.destroy();
            danmaku.cache = null;
        }
        // Runs even when there was no cache, so the proxy sees every recycled danmaku.
        mCacheStuffer.releaseResource(danmaku);
    }

    @Override
    public int save() {
        // Without a canvas the count is 0 and nothing is saved.
        return mCanvas == null ? 0 : mCanvas.save();
    }

    @Override
    public void restore() {
        if (mCanvas != null) {
            mCanvas.restore();
        }
    }

    @Override
    public void restoreToCount(int count) {
        if (mCanvas != null) {
            mCanvas.restoreToCount(count);
        }
    }

    @Override
    public int saveLayer(RectF bounds, Paint paint) {
        // As with save, 0 means no layer was made because there is no canvas.
        return mCanvas == null ? 0 : mCanvas.saveLayer(bounds, paint);
    }

    @Override
    public void translate(float dx, float dy) {
        if (mCanvas != null) {
            mCanvas.translate(dx, dy);
        }
    }

    @Override
    public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        if (mCanvas != null) {
            mCanvas.drawBitmap(bitmap, left, top, paint);
        }
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        if (mCanvas != null) {
            mCanvas.drawBitmap(bitmap, src, dst, paint);
        }
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
        if (mCanvas != null) {
            mCanvas.drawBitmap(bitmap, src, dst, paint);
        }
    }

    @Override
    public void drawRect(RectF rect, Paint paint) {
        if (mCanvas != null) {
            mCanvas.drawRect(rect, paint);
        }
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        if (mCanvas != null) {
            mCanvas.drawRect(left, top, right, bottom, paint);
        }
    }

    @Override
    public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
        if (mCanvas != null) {
            mCanvas.drawRoundRect(rect, rx, ry, paint);
        }
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        if (mCanvas != null) {
            mCanvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        if (mCanvas != null) {
            mCanvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
