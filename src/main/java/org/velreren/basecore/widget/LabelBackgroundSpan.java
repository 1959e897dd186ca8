/*
 * Paints a span's text as a label. getSize reserves the width, and draw fills a rounded box
 * centred on the line and writes the text centred in it.
 */
package org.velreren.basecore.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * LabelTextView's trailing label: its text in textColor on a rounded background of the given
 * height, corner radius and color, with margin before it and padding on both sides.
 */
public class LabelBackgroundSpan extends ReplacementSpan {

    private final int height;
    private final int textColor;
    private final int radius;
    private final int margin;
    private final int padding;
    private final int backgroundColor;

    public LabelBackgroundSpan(int height, int textColor, int radius, int margin, int padding, int backgroundColor) {
        this.height = height;
        this.textColor = textColor;
        this.radius = radius;
        this.margin = margin;
        this.padding = padding;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is text width plus margin plus padding on both sides, so 50 px of text with margin
        // 8 and padding 6 gives 70. fm is left alone, so the line height is unchanged.
        return Math.round(paint.measureText(text, start, end)) + margin + 2 * padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        float width = paint.measureText(text, start, end) + 2 * padding;
        float centerY = (top + bottom) / 2f;
        RectF background = new RectF(x + margin, centerY - height / 2f, x + margin + width, centerY + height / 2f);
        // The paint is shared with the rest of the line, so its colour is saved here and put back
        // at the end.
        int color = paint.getColor();
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(background, radius, radius, paint);
        paint.setColor(textColor);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so ascent −30 and descent 8 put the baseline 11 below centerY,
        // centring the glyphs vertically.
        float baseline = centerY - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, start, end, x + margin + padding, baseline, paint);
        paint.setColor(color);
    }
}
