/*
 * Draws an image span centred vertically on the middle of the text rather than sitting on the
 * baseline. getSize rewrites the supplied font metrics so the line grows to fit a drawable centred
 * on the text, then returns the parent's width. draw translates the canvas to that same centre
 * before drawing, and restores it afterwards so later drawing is unaffected.
 */
package ui.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CenteredDrawableSpan extends DrawableOffsetSpan
{
    public CenteredDrawableSpan(Context context, Bitmap bitmapFace)
    {
        super(context, bitmapFace);
    }

    public CenteredDrawableSpan(Context context, Bitmap bitmapFace, int left, int size)
    {
        super(context, bitmapFace, left, size);
    }

    public CenteredDrawableSpan(Context context, int drawableId, int left, int size)
    {
        super(context, drawableId, left, size);
    }

    /**
     * Ascent is negative relative to the baseline: with ascent -30, descent 10 and baseline 100,
     * this gives 100 + 10 - 20 = 90.
     */
    int verticalCenter(Paint paint, int originalY)
    {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        return originalY + fm.descent - ((fm.descent - fm.ascent) / 2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end,
                     float x, int top, int y, int bottom, Paint paint)
    {
        Drawable drawable = getDrawable();

        canvas.save();

        // center the drawable on the vertical middle of the text
        int aligned = verticalCenter(paint, y);
        // Subtracting half the bounds height places the drawable's middle on the text centre,
        // while its left bound offsets it horizontally inside the translated canvas.
        canvas.translate(x, aligned - (drawable.getBounds().bottom - drawable.getBounds().top) / 2);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm)
    {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null)
        {
            Paint.FontMetricsInt origin = paint.getFontMetricsInt();
            int textHeight = origin.descent - origin.ascent;
            int centerY = origin.ascent + textHeight / 2;
            int drawableHeight = rect.bottom - rect.top;
            int top = centerY - drawableHeight / 2;
            fm.ascent = top;
            fm.top = top;
            fm.bottom = centerY + drawableHeight / 2;
            fm.descent = centerY + drawableHeight / 2;
        }

        // Passing null stops the parent span from overwriting the metrics set above; the width
        // still includes the extra size offset.
        return super.getSize(paint, text, start, end, null);
    }
}
