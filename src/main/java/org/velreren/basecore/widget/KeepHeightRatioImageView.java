/*
 * Image view whose width follows its height: with a positive wh_ratio, width is height times
 * ratio, and otherwise normal measurement applies.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.drawing.FloatUtils;

import org.velreren.widget.R;

public class KeepHeightRatioImageView extends QiyiDraweeView {
    private float ratio;

    /**
     * No attributes are read here, so ratio stays 0 until setRatio is called and measurement falls
     * back to the superclass.
     */
    public KeepHeightRatioImageView(Context context) {
        super(context);
    }

    public KeepHeightRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public KeepHeightRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.KeepHeightRatioImageView, 0, 0);
        try {
            ratio = a.getFloat(R.styleable.KeepHeightRatioImageView_wh_ratio, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Height 120 with ratio 1.5 gives width 180; the width spec is ignored entirely.
        if (ratio > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension((int) (height * ratio), height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * A relayout is requested only when the new ratio differs beyond the tolerance of
     * FloatUtils.nearlyEqual.
     */
    public void setRatio(float ratio) {
        if (!FloatUtils.nearlyEqual(this.ratio, ratio)) {
            this.ratio = ratio;
            requestLayout();
        }
    }
}
