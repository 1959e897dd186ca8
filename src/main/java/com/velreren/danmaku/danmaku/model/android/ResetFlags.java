/*
 * A danmaku is measured as its text width plus side padding, and its height is at least one track.
 * Drawing centres the text's line in that height, with the stroke first and the fill over it.
 * Spanned text goes through a StaticLayout so its spans are kept, while plain text uses
 * Canvas.drawText. drawCache instead puts a danmaku's cached bitmap down whole.
 */
package com.velreren.danmaku.danmaku.model.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuCanvas;
import com.velreren.danmaku.danmaku.model.DrawingCache;

/**
 * The text stuffer the danmaku renderers build on (its users name it so): plain or spanned text in
 * one line of the track, with the danmaku's padding, stroke and background, drawn directly or into
 * a picture that later frames reuse.
 */
public class ResetFlags extends BaseCacheStuffer {
    /**
     * Smallest height any measured danmaku gets; a change reaches only danmaku measured
     * afterwards.
     */
    protected float mTrackHeightPx;

    public ResetFlags(float trackHeightPx) {
        mTrackHeightPx = trackHeightPx;
    }

    public void setTrackHeightPx(float trackHeightPx) {
        mTrackHeightPx = trackHeightPx;
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        float width;
        // getDesiredWidth counts the spans' effect on width, which measureText over the plain
        // characters would not.
        if (text instanceof Spanned) {
            width = Layout.getDesiredWidth(text, paint);
        } else {
            width = paint.measureText(text, 0, text.length());
        }
        // With a 40 px track, ascent -30 and descent 8, the font needs 38, so the height is 40.
        // Padding of 4 on each side of 100 px of text gives a width of 108.
        float height = Math.max(mTrackHeightPx, paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
        danmaku.paintWidth = width + danmaku.getLeftPadding() + danmaku.getRightPadding();
        danmaku.paintHeight = height;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, DanmakuCanvas<Canvas> canvas, float left, float top,
                            boolean fromWorkerThread, AndroidDanmakuRenderer.DrawingContext drawingContext) {
        prepare(danmaku, fromWorkerThread);
        TextPaint paint = drawingContext.getPaint(danmaku, fromWorkerThread);
        drawingContext.drawBackground(danmaku, canvas, left, top);
        // Centres the font's line box in paintHeight: with top 0, height 40, ascent -30 and
        // descent 8, the gap (40 - 38) / 2 = 1 plus 30 puts the baseline at 31.
        float baseline = top + (danmaku.paintHeight - (paint.descent() - paint.ascent())) / 2f - paint.ascent();
        // The stroke goes down before the fill so the fill lies on top of it.
        if (danmaku.getTextStyle() != null && danmaku.getTextStyle().hasStroke()) {
            TextPaint stroke = drawingContext.getStrokePaint(danmaku);
            drawText(danmaku, canvas, left + danmaku.getLeftPadding(), baseline, stroke, fromWorkerThread, true,
                    drawingContext);
        }
        drawingContext.applyPaintConfig(danmaku, paint, left, top, false);
        drawText(danmaku, canvas, left + danmaku.getLeftPadding(), baseline, paint, fromWorkerThread, false,
                drawingContext);
    }

    /**
     * Draws the text with its baseline at lineTop.
     */
    public void drawText(BaseDanmaku danmaku, DanmakuCanvas<Canvas> canvas, float lineLeft, float lineTop,
                         TextPaint paint, boolean fromWorkerThread, boolean hasStroke,
                         AndroidDanmakuRenderer.DrawingContext drawingContext) {
        Canvas target = canvas.getCanvas();
        if (target == null || danmaku.text == null) {
            return;
        }
        CharSequence text = danmaku.text;
        if (text instanceof Spanned) {
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint,
                    (int) Math.ceil(Layout.getDesiredWidth(text, paint)) + 1).build();
            target.save();
            // A layout draws from its top, so moving up by the ascent brings its first baseline to
            // about lineTop. Save and restore keep this shift off later draws.
            target.translate(lineLeft, lineTop + paint.ascent());
            layout.draw(target);
            target.restore();
        } else {
            target.drawText(text, 0, text.length(), lineLeft, lineTop, paint);
        }
    }

    @Override
    public boolean drawCache(BaseDanmaku danmaku, DanmakuCanvas<Canvas> canvas, float left, float top,
                             Paint alphaPaint, TextPaint backupTextPaint) {
        DrawingCache<?> cache = danmaku.cache;
        // Returns false, with nothing drawn, when there is no bitmap cache or the bitmap was
        // recycled.
        if (cache == null || !(cache.get() instanceof Bitmap)) {
            return false;
        }
        Bitmap bitmap = (Bitmap) cache.get();
        if (bitmap.isRecycled()) {
            return false;
        }
        canvas.drawBitmap(bitmap, left, top, alphaPaint);
        return true;
    }
}
