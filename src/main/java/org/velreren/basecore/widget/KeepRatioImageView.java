/*
 * Image view whose height follows its width: a positive ratio sets height to width times ratio,
 * and zero or less keeps normal measurement.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.velreren.widget.R;

/**
 * 图片等比例形式显示，图片宽高比 height = width * heightRatio
 */
public class KeepRatioImageView extends QiyiDraweeView {
    private float ratio;

    /**
     * No attributes are read here, so ratio stays 0 until setHeightRatio is called.
     */
    public KeepRatioImageView(Context context) {
        super(context);
    }

    public KeepRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.KeepRatioImageView, 0, 0);
        try {
            ratio = a.getFloat(R.styleable.KeepRatioImageView_ratio, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Width 300 with ratio 0.5 gives height 150; the height spec is ignored.
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (width * ratio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置图片高度与宽度之比
     */
    public void setHeightRatio(float ratio) {
        // Changes within 1e-6 are treated as equal and cause no relayout.
        if (Math.abs(this.ratio - ratio) > 1.0E-6F) {
            this.ratio = ratio;
            requestLayout();
        }
    }
}
