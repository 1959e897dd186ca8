/*
 * Draws a bitmap inside danmaku text, sized by a pixel height with its aspect ratio kept, below a
 * top padding read from resources. If the room worked out from the text line is at least the image
 * height, the bitmap keeps its own size and is centred vertically. Otherwise it is scaled down to
 * fill that room.
 */
package com.velreren.danmaku.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ImageSpan;

import com.velreren.danmaku.R;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuImageSpan extends ImageSpan {

    private Bitmap mBitmap;

    private float mImageHeightPX;

    /**
     * Read when each span is built, so DanmakuContext.sAppContext must already be set.
     */
    private int mTopAndBottomPaddingPx = DanmakuContext.sAppContext.getResources().getInteger(R.integer.fake_border_width);

    private Rect mSpanDst;

    public DanmakuImageSpan(Context context, Bitmap bitmap, float imageHeightPx) {
        super(context, bitmap, ALIGN_BASELINE);
        mBitmap = bitmap;
        mImageHeightPX = imageHeightPx;
        mSpanDst = new Rect();
    }

    public void draw(Canvas canvas, float x, int top, Paint paint) {
        float absTextHeight = paint.descent() - paint.ascent();
        // Example: top 40, ascent -20, descent 5 and padding 2 give 20*2 + 25 - 4 = 61 pixels of
        // room.
        int heightPlusPadding = (int) ((top + paint.ascent()) * 2 + absTextHeight - mTopAndBottomPaddingPx * 2);
        float imageHeight = getHeight();
        float imageWidth = getWidth();

        int imageTop = mTopAndBottomPaddingPx;
        int imageBottom = heightPlusPadding + imageTop;
        int imageLeft = (int) x;
        int imageRight = (int) (x + heightPlusPadding * (imageWidth / imageHeight));
        if (heightPlusPadding >= imageHeight) {
            // With 61 pixels of room and a 30 pixel image, the top is (61-30)/2 + 2 = 17.5, cast
            // to 17.
            imageTop = (int) ((heightPlusPadding - imageHeight) / 2 + mTopAndBottomPaddingPx);
            imageRight = (int) (imageWidth + x);
            imageBottom = (int) (imageHeight + imageTop);

        }
        // These flags stay set on the caller's paint after drawing.
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        mSpanDst.set(imageLeft, imageTop,imageRight, imageBottom);
        canvas.drawBitmap(mBitmap, null, mSpanDst, paint);
    }

    public float getHeight() {
        return (int) mImageHeightPX;
    }

    public float getWidth() {
        if (mBitmap == null || mBitmap.getHeight() == 0) {
            return 0;
        }
        return mImageHeightPX * ((float) mBitmap.getWidth() / (float) mBitmap.getHeight());
    }
}
