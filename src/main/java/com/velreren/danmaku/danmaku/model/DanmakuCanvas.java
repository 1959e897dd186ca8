/*
 * Declares the drawing calls that the renderer and cache stuffer use, so one drawing path can
 * target whatever canvas type T stands for. getCanvas and setCanvas swap the underlying target
 * between frames.
 */
package com.velreren.danmaku.danmaku.model;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The surface a danmaku is drawn on: an android.graphics.Canvas or a GL canvas behind the same
 * calls.
 */
public interface DanmakuCanvas<T> {

    T getCanvas();

    void setCanvas(T canvas);

    int getWidth();

    int getHeight();

    /**
     * The returned count is what restoreToCount takes to unwind everything saved after it.
     */
    int save();

    void restore();

    void restoreToCount(int count);

    int saveLayer(RectF bounds, Paint paint);

    void translate(float dx, float dy);

    void drawBitmap(Bitmap bitmap, float left, float top, Paint paint);

    void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint);

    void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint);

    void drawRect(RectF rect, Paint paint);

    void drawRect(float left, float top, float right, float bottom, Paint paint);

    void drawRoundRect(RectF rect, float rx, float ry, Paint paint);

    void drawText(String text, float x, float y, Paint paint);

    void drawCircle(float cx, float cy, float radius, Paint paint);
}
