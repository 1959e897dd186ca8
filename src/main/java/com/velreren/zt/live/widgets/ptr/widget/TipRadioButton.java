/*
 * A radio button that can draw a small filled dot beside its label, turned on or off with
 * setTipOn. The dot sits to the right of the centred text with a 3 dp gap, limited to the view's
 * right edge. When a top compound drawable has a width, the dot is placed beside that drawable
 * instead.
 */
package com.velreren.zt.live.widgets.ptr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import util.DensityUtil;

public class TipRadioButton extends AppCompatRadioButton {

    private class TipStyle {
        int radius;
        int color;

        TipStyle() {
            // Three dp in pixels, e.g. density 2 gives a 6 px radius.
            this.radius = (int) (getContext().getResources().getDisplayMetrics().density * 3.0F);
            this.color = Color.parseColor("#FFFF5533");
        }
    }

    private boolean tipOn = false;
    private TipStyle tipStyle;


    public TipRadioButton(Context context) {
        super(context);
        initTipStyle();
    }

    public TipRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTipStyle();
    }

    public TipRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTipStyle();
    }

    private void initTipStyle() {
        tipStyle = new TipStyle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipOn) {
            // Example: width 100, text 40 px wide, dp2px(3) = 6 and radius 6 give 50 + 20 + 6 + 6
            // = 82, within the limit of 94.
            float cx = getMeasuredWidth() / 2F + getPaint().measureText(getText().toString()) / 2F +
                DensityUtil.dp2px(3.0F) + tipStyle.radius;
            float cy = getMeasuredHeight() / 2F;
            float maxCenterX = (float) getMeasuredWidth() - tipStyle.radius;

            cx = Math.min(cx, maxCenterX);

            // Index 1 is the top drawable in the left, top, right, bottom order.
            Drawable img = getCompoundDrawables()[1];
            int imgWidth = (img != null) ? img.getIntrinsicWidth() : 0;
            if (imgWidth > 0) {
                cx = getWidth() / 2F + imgWidth / 2F + tipStyle.radius;
            }

            // store old value.
            Paint paint = getPaint();
            // The text paint is shared, so its colour is restored after the dot is drawn.
            int tempColor = paint.getColor();
            paint.setColor(tipStyle.color);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, tipStyle.radius, paint);
            // recover value
            paint.setColor(tempColor);
        }
    }

    public void setTipOn(boolean on) {
        this.tipOn = on;
        invalidate();

    }
}
