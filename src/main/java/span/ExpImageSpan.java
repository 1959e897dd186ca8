/*
 * getSize reserves the margins plus the image width. When given metrics, it sets the line's ascent
 * and descent to the image height centred on the font's middle. draw places the image at the
 * vertical centre of the line box, shifted right by the left margin. setSize changes both the
 * measuring and the drawing.
 */
package span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image inside text, with space left and right of it, drawn at a size the caller sets and
 * centred on the text line.
 */
public class ExpImageSpan extends ImageSpan {
    private final int mLeftMargin;
    private final int mRightMargin;
    private int mWidth;
    private int mHeight;

    public ExpImageSpan(Context context, Bitmap bitmap, int leftMargin, int rightMargin) {
        super(context, bitmap);
        mLeftMargin = leftMargin;
        mRightMargin = rightMargin;
        // The size starts as the bitmap's pixel size until setSize changes it.
        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = super.getDrawable();
        // Bounds are set on every call, so a setSize takes effect at the next draw.
        drawable.setBounds(0, 0, mWidth, mHeight);
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // Example: ascent -20 and descent 6 give centre -7; height 30 then gives ascent/top
            // -22 and descent/bottom 8. Integer division drops a pixel for odd heights.
            int center = (pfm.descent + pfm.ascent) / 2;
            fm.ascent = fm.top = center - mHeight / 2;
            fm.descent = fm.bottom = center + mHeight / 2;
        }
        return mLeftMargin + mWidth + mRightMargin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Example: top 0, bottom 40 and height 30 give a y offset of 5, centring the image in the
        // line box.
        int transY = (top + bottom - mHeight) / 2;
        canvas.translate(x + mLeftMargin, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
