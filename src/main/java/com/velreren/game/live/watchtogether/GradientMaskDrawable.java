/*
 * Fades out whatever is already drawn under it, across a strip of fixed height at the top of its
 * bounds. A vertical gradient from transparent to black is drawn with DST_IN, which keeps existing
 * pixels only in proportion to the gradient's alpha. Each bounds change resizes the strip's width,
 * while its height always comes from the constructor.
 */
package com.velreren.game.live.watchtogether;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class GradientMaskDrawable extends Drawable {

    /**
     * 渐变色层
     */

    private final RectF rectF;

    /**
     * 画笔
     */

    private final Paint paint;

    private final LinearGradient gradient;

    private int mGradientHeight;


    public GradientMaskDrawable(int heightPx) {

        mGradientHeight = heightPx;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int[] colors = {Color.TRANSPARENT, Color.TRANSPARENT, Color.BLACK};


        // Alpha is zero over the first 60% of the height and then rises to full; with heightPx
        // 100, rows 0 to 60 are cleared and rows 60 to 100 fade back in.
        float[] positions = {0.0f, 0.6f, 1.0f};


        gradient = new LinearGradient(0.0f, 0.0f, 0.0f, mGradientHeight, colors, positions, Shader.TileMode.CLAMP);


        paint.setShader(gradient);


        // DST_IN paints no colour of its own, so this drawable only shows an effect when it is
        // drawn over existing content.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));


        rectF = new RectF();


    }

    @Override
    public void draw(Canvas canvas) {


        canvas.drawRect(rectF, paint);


    }

    @Override
    public int getOpacity() {

        return PixelFormat.TRANSLUCENT;


    }

    @Override
    public void setAlpha(int alpha) {

        paint.setAlpha(alpha);


    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

        paint.setColorFilter(colorFilter);


    }

    @Override
    protected void onBoundsChange(Rect bounds) {

        super.onBoundsChange(bounds);

        // The rectangle starts at 0,0 and takes bounds.right as its width; the gradient itself was
        // fixed at construction and does not follow this rectangle.
        rectF.set(0, 0, getBounds().right, mGradientHeight);


    }
}
