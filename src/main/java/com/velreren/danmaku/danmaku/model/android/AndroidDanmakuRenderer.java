/*
 * Holds one DrawingContext whose paints are reset for each danmaku, and hands it to the cache
 * stuffer together with the danmaku's layout position. draw first asks the stuffer to draw a
 * cached picture and draws the text only when drawCache reports false. measure lets the stuffer
 * size the text with the same text paint, so the measured and drawn sizes match.
 */
package com.velreren.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;

import com.velreren.danmaku.danmaku.model.AlphaConfig;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuCanvas;
import com.velreren.danmaku.danmaku.model.TextStyle;

/**
 * Draws danmaku on an android Canvas through the context's cache stuffer.
 */
public class AndroidDanmakuRenderer {

    /**
     * Paints of one drawing pass: the text paint (colour, size, alpha and gradient of each
     * danmaku), its stroke, and the background bubble.
     */
    public static class DrawingContext {
        /**
         * One set of paints is shared by every danmaku drawn through this renderer. Each getter
         * and applyPaintConfig therefore resets what it uses instead of relying on earlier state.
         */
        private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final TextPaint mStrokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mRect = new RectF();
        /**
         * A 0 to 1 multiplier that draw sets before each danmaku; alphaOf applies it.
         */
        public float transparency = 1.0f;

        public TextPaint getPaint(BaseDanmaku danmaku, boolean fromWorkerThread) {
            mPaint.setTextSize(danmaku.getTextSizePX());
            // Clears a gradient that a previous danmaku may have left through applyPaintConfig.
            mPaint.setShader(null);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(danmaku.getTextStyle().getTextColor());
            return mPaint;
        }

        public TextPaint getStrokePaint(BaseDanmaku danmaku) {
            TextStyle style = danmaku.getTextStyle();
            mStrokePaint.setTextSize(danmaku.getTextSizePX());
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setStrokeWidth(style.getStrokeWidth());
            mStrokePaint.setColor(style.getStrokeColor());
            mStrokePaint.setAlpha(alphaOf(danmaku));
            return mStrokePaint;
        }

        /**
         * Colour, gradient and alpha of the danmaku on the paint; fromStroke keeps the stroke colour.
         */
        public void applyPaintConfig(BaseDanmaku danmaku, Paint paint, float left, float top, boolean fromStroke) {
            TextStyle style = danmaku.getTextStyle();
            if (!fromStroke) {
                int[] gradient = style.getGradientColor();
                // A gradient needs at least two colours and shader support; otherwise the plain
                // text colour is used.
                if (style.isSupportShader() && gradient != null && gradient.length > 1) {
                    boolean vertical = style.getGradientOrientation() == TextStyle.GradientOrientation.VERTICAL;
                    // A vertical gradient runs from top to top + paintHeight at one x, and a
                    // horizontal one from left to left + paintWidth at one y. For left 10, top 20
                    // and paintHeight 30, the vertical gradient ends at (10, 50).
                    paint.setShader(new LinearGradient(left, top,
                            vertical ? left : left + danmaku.paintWidth,
                            vertical ? top + danmaku.paintHeight : top, gradient, null, Shader.TileMode.CLAMP));
                } else {
                    paint.setShader(null);
                    paint.setColor(style.getTextColor());
                }
            }
            paint.setAlpha(alphaOf(danmaku));
        }

        public void drawBackground(BaseDanmaku danmaku, DanmakuCanvas<Canvas> canvas, float left, float top) {
            // Nothing is drawn when there is neither a background colour nor a border.
            if (danmaku.getBackgroundColor() == 0 && !danmaku.hasBorder()) {
                return;
            }
            mRect.set(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight);
            // A radius of half the height makes the ends fully round, e.g. 15 for a danmaku 30 px
            // tall.
            float radius = danmaku.paintHeight / 2f;
            if (danmaku.getBackgroundColor() != 0) {
                mBackgroundPaint.setColor(danmaku.getBackgroundColor());
                canvas.drawRoundRect(mRect, radius, radius, mBackgroundPaint);
            }
            // A border of width 0 or less is skipped even when hasBorder is true.
            if (danmaku.hasBorder() && danmaku.getBorderWidth() > 0) {
                mBorderPaint.setStyle(Paint.Style.STROKE);
                mBorderPaint.setStrokeWidth(danmaku.getBorderWidth());
                int[] colors = danmaku.getBorderColors();
                // Two or more colours give a horizontal gradient across the bubble. One colour or
                // none uses the single border colour.
                if (colors != null && colors.length > 1) {
                    mBorderPaint.setShader(new LinearGradient(mRect.left, mRect.top, mRect.right, mRect.top,
                            colors, null, Shader.TileMode.CLAMP));
                } else {
                    mBorderPaint.setShader(null);
                    mBorderPaint.setColor(danmaku.getBorderColor());
                }
                canvas.drawRoundRect(mRect, radius, radius, mBorderPaint);
            }
        }

        private int alphaOf(BaseDanmaku danmaku) {
            // The default-alpha marker means opaque. For example, alpha 200 with transparency 0.5
            // gives 100.
            int alpha = danmaku.getAlpha() == AlphaConfig.DEFAULT_ALPHA ? 255 : danmaku.getAlpha();
            return (int) (alpha * transparency);
        }
    }

    private final DrawingContext mDrawingContext = new DrawingContext();

    public DrawingContext getDrawingContext() {
        return mDrawingContext;
    }

    /**
     * Draws the danmaku at its layout position: its cached picture if the stuffer has one, else the
     * text itself.
     */
    public void draw(BaseDanmaku danmaku, AndroidDanmakuDisplayer displayer, BaseCacheStuffer stuffer,
                     float transparency) {
        // Set first, because getStrokePaint and applyPaintConfig read it through alphaOf while the
        // stuffer draws.
        mDrawingContext.transparency = transparency;
        float left = danmaku.getLeft();
        float top = danmaku.getTop();
        TextPaint paint = mDrawingContext.getPaint(danmaku, false);
        // The text path runs only when no cached picture was drawn.
        if (!stuffer.drawCache(danmaku, displayer, left, top, null, paint)) {
            stuffer.drawDanmaku(danmaku, displayer, left, top, false, mDrawingContext);
        }
    }

    public void measure(BaseDanmaku danmaku, BaseCacheStuffer stuffer, boolean fromWorkerThread) {
        stuffer.measure(danmaku, mDrawingContext.getPaint(danmaku, fromWorkerThread), fromWorkerThread);
    }
}
