/*
 * Draws text with a black outline by running TextView's drawing twice on each frame: first as
 * thick, fake-bold, black stroked glyphs, then as plain white glyphs on top. Paint settings are
 * set before each pass, so any text color set from outside is replaced on every draw, and the text
 * finishes each frame white.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends TextView {

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Posts a redraw on every measure; it runs later on the UI thread.
        postInvalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setFillColor(Color.BLACK);
        // A 3 px stroke with FILL_AND_STROKE widens each glyph by 1.5 px per side, forming a
        // border the white pass does not cover.
        getPaint().setStrokeWidth(3.0f);
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        getPaint().setFakeBoldText(true);
        getPaint().setShadowLayer(1f, 0f, 0f, Color.TRANSPARENT);

        super.onDraw(canvas);

        setFillColor(Color.WHITE);
        // Zero stroke width draws a hairline, so the white glyphs keep their normal shape inside
        // the black outline.
        getPaint().setStrokeWidth(0.0f);
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        getPaint().setFakeBoldText(false);
        getPaint().setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);

        super.onDraw(canvas);
    }

    private void setFillColor(int color) {
        this.setTextColor(color);
        // Sets both the view's text color and the paint color directly before each pass.
        this.getPaint().setColor(color);

    }

}
