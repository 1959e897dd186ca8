/*
 * Draws a rounded outline and a centered label on top of the normal TextView drawing. The outline
 * and text colors are fixed in readAttributes, and the radius comes from the
 * DownloadButtonView_dbv_radius attribute. onDraw runs super, then drawBorder, then drawLabel, so
 * both custom layers sit above the inherited content. The label comes from setmCurrentText, and
 * the border color and radius can be changed through setters.
 */
package com.iqiyi.webcontainer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.iqiyi.qywebcontainer.R;

/**
 * 带圆角描边的文本View
 */
public class WebTextView extends AppCompatTextView {
    private Paint borderPaint;
    // 文本
    private Paint textPaint;
    private CharSequence currentText;

    private int textBackgroundColor;
    private int textColor;

    private int buttonRadius;

    public WebTextView(Context context) {
        this(context, null);
    }

    public WebTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DownloadButtonView);

        try {
            // Both colors are constants here, not read from attributes; only the radius comes from
            // the styled attributes.
            textBackgroundColor = Color.parseColor("#00CC36");

            buttonRadius = ta.getDimensionPixelSize(R.styleable.DownloadButtonView_dbv_radius, 0);

            textColor = Color.parseColor("#00CC36");
        } finally {
            ta.recycle();
        }
    }

    private void initPaints() {
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is centered on the path, so with width 4 half of it lies outside the path;
        // drawBorder insets the rectangle by 2 so the stroke stays within the view bounds.
        borderPaint.setStrokeWidth(4);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getTextSize());
        setLayerType(View.LAYER_TYPE_SOFTWARE, textPaint);

        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBorder(canvas);
        drawLabel(canvas);
    }

    private void drawLabel(Canvas g) {
        // Same vertical centering as the download button: (height - descent - ascent) / 2 with a
        // negative ascent.
        float height = (g.getHeight() - textPaint.descent() - (textPaint.ascent()));
        height = height / 2;
        if (currentText == null) {
            currentText = "";
        }
        float textWidth = textPaint.measureText(currentText.toString());

        float labelLeft;

        textPaint.setShader(null);
        textPaint.setColor(textColor);
        labelLeft = (getMeasuredWidth() - textWidth) / 2.0f;
        g.drawText(currentText.toString(), labelLeft, height, textPaint);
    }

    private void drawBorder(Canvas canvas) {
        borderPaint.setColor(textBackgroundColor);
        Path mPath = new Path();
        // Inset by half the stroke width on every side, from (2, 2) to (width - 2, height - 2).
        RectF rect = new RectF(2.0f, 2.0f, getMeasuredWidth() - 2, getMeasuredHeight() - 2);
        mPath.addRoundRect(rect, buttonRadius, buttonRadius, Path.Direction.CCW);
        canvas.drawPath(mPath, borderPaint);
    }

    /**
     * A null value is ignored and the previous label is kept; no redraw is requested here.
     */
    public void setmCurrentText(String currentText) {
        if (currentText != null) {
            this.currentText = currentText;
        }
    }

    public void setButtonRadius(int radius) {
        this.buttonRadius = radius;
    }

    public void setTextBackgroundColor(int color) {
        this.textBackgroundColor = color;
    }
}
