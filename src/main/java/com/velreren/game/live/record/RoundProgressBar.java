/*
 * Draws a circular progress indicator: a full ring in one colour, with a progress arc or filled
 * wedge on top that starts at twelve o'clock and runs clockwise. The colours, stroke widths,
 * starting maximum and progress, and the drawing style come from styleable attributes.
 * setMaxProgress and setProgress change the values later, and only setProgress asks for a redraw.
 */
package com.velreren.game.live.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.game.live.R;

public class RoundProgressBar extends View {

    private int maxProgress;
    private int curProgress = 0;
    private int roundColor;
    private int progressColor;
    private Paint paint;
    private float roundWidth;
    private float progressWidth;
    private int style;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Reads the RecorderView styleable. The defaults are a red ring, green progress, 1.5 px
     * strokes, a maximum of 100, progress 0 and style 0.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecorderView);
        roundColor = typedArray.getColor(R.styleable.RecorderView_roundColor, Color.RED);
        progressColor = typedArray.getColor(R.styleable.RecorderView_roundProgressColor, Color.GREEN);
        roundWidth = typedArray.getDimension(R.styleable.RecorderView_roundWidth, 1.5f);
        progressWidth = typedArray.getDimension(R.styleable.RecorderView_roundProgressWidth, 1.5f);
        maxProgress = typedArray.getInteger(R.styleable.RecorderView_maxProgress, 100);
        curProgress = typedArray.getInteger(R.styleable.RecorderView_curProgress, 0);
        style = typedArray.getInt(R.styleable.RecorderView_style, 0);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreX = getWidth() / 2.0f; // 获取圆心的x坐标
        // The view's width sets both centre coordinates, so the circle fills the view vertically
        // only when the view is square.
        float centreY = centreX; // 圆心的y坐标
        // Half the stroke width is subtracted so the outer edge of the ring touches the view's
        // edge; a width of 100 and a stroke of 4 give a radius of 48.
        float radius = (centreX - roundWidth / 2); // 半径

        /**
         * 画圆圈
         */
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);

        canvas.drawCircle(centreX, centreY, radius, paint);

        /**
         * 画圆圈进度
         */
        //设置进度的颜色
        paint.setStrokeWidth(progressWidth);
        paint.setColor(progressColor);

        RectF oval = new RectF(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // The sweep is proportional and starts at -90 degrees, the top; for example, 15 of
                // 60 sweeps 90 degrees.
                float angle = curProgress * 360.0f / maxProgress;
                canvas.drawArc(oval, -90, angle, false, paint);  //根据进度画圆弧
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Style 1 draws a filled wedge joined to the centre, and it draws nothing while
                // progress is 0.
                if (curProgress != 0) {
                    float angleFill = curProgress * 360.0f / maxProgress;
                    canvas.drawArc(oval, -90, angleFill, true, paint);  //根据进度画圆弧
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置进度的最大值
     */
    public void setMaxProgress(int maxProgress) {
        // Values of zero or less become 1, so the sweep division in onDraw has a positive divisor.
        // Current progress is not clamped again here and no redraw is requested.
        this.maxProgress = maxProgress > 0 ? maxProgress : 1;
    }

    public void setProgress(int progress) {
        if (progress < 0) {
            this.curProgress = 0;
        } else {
            // Clamps progress to the range 0 to maxProgress, so 75 with a maximum of 60 becomes
            // 60. postInvalidate then schedules the redraw and can be called off the UI thread.
            this.curProgress = progress > maxProgress ? maxProgress : progress;
        }

        postInvalidate();
    }
}
