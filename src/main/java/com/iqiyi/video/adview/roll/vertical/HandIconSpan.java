/*
 * Draws an inline image vertically centred on its line and reserves extra width after it.
 */
package com.iqiyi.video.adview.roll.vertical;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An icon in a line of text, centred on the line, with a gap after it. */
public class HandIconSpan extends ImageSpan {
    private int iconMargin;

    public HandIconSpan(Drawable drawable) {
        super(drawable);
    }

    public void setIconMargin(int margin) {
        iconMargin = margin;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The margin widens only the advance; draw ignores it, leaving that space empty after the
        // icon.
        return super.getSize(paint, text, start, end, fm) + iconMargin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centres within top..bottom: top 10, bottom 50 and a 20-pixel drawable give 10 + (40 -
        // 20) / 2 = 20.
        int transY = top + (bottom - top - drawable.getBounds().height()) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
