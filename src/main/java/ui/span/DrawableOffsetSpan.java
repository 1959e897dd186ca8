/*
 * Builds an image span from a bitmap or a drawable resource whose bounds start at a left offset,
 * and whose reported width adds a fixed extra amount. Every constructor creates the drawable and
 * then calls layoutAt, so bounds are set before the span is measured or resized.
 */
package ui.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

public class DrawableOffsetSpan extends DynamicDrawableSpan
{
    public DrawableOffsetSpan(Context context, Bitmap bitmapFace)
    {
        this(context, bitmapFace, 0, 0);
    }

    public DrawableOffsetSpan(Context context, Bitmap bitmapFace, int left, int size)
    {
        if (context != null)
            drawable = new BitmapDrawable(context.getResources(), bitmapFace);
        else
            drawable = new BitmapDrawable(bitmapFace);
        layoutAt(left, size);
    }

    public DrawableOffsetSpan(Context context, int drawableId, int left, int size)
    {
        drawable = context.getResources().getDrawable(drawableId);
        layoutAt(left, size);
    }

    private void layoutAt(int left, int size)
    {
        leftOffset = left;
        sizeOffset = size;

        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Negative intrinsic sizes, which a drawable reports when it has none, become zero; left 0
        // and a 40 by 40 image give bounds 0, 0, 40, 40.
        drawable.setBounds(leftOffset, 0, leftOffset + (w > 0 ? w : 0), h > 0 ? h : 0);
    }

    public void resize(int width, int height)
    {
        Rect rect = drawable.getBounds();
        // Keeps the current left and top, so the left offset survives resizing.
        drawable.setBounds(rect.left, rect.top, rect.left + width, rect.top + height);
    }

    @Override
    public Drawable getDrawable()
    {
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm)
    {
        // The parent width is the bounds' right edge, so right 20 with an offset of 5 gives 25.
        return super.getSize(paint, text, start, end, fm) + sizeOffset;
    }

    private Drawable drawable;

    private int leftOffset;
    private int sizeOffset;
}
