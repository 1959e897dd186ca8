/*
 * Draws a one-row audio waveform of thin rounded bars whose heights cycle through a fixed pattern.
 * Bars before the progress fraction are drawn in solid teal and the rest in translucent white, and
 * updateProgress sets the fraction and requests a redraw.
 */
package com.velreren.game.live.watchtogether.star;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.DisplayUtils;

public class StarAudioProgressView extends View {
    float curValue = 0;

    Paint mPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF rBg = new RectF();
    RectF rProgress = new RectF();
    /**
     * Six bar heights in dp, applied in turn as the bar index cycles.
     */
    float[] lineHeight = new float[]{
            DisplayUtils.dpToPxExact(10),
            DisplayUtils.dpToPxExact(12),
            DisplayUtils.dpToPxExact(10),
            DisplayUtils.dpToPxExact(14),
            DisplayUtils.dpToPxExact(12),
            DisplayUtils.dpToPxExact(8)};
    float lineWidth = DisplayUtils.dpToPxExact(1f);
    float lineRadius = DisplayUtils.dpToPxExact(0.5f);
    float lineSpace = DisplayUtils.dpToPxExact(2.5f);
    RectF line = new RectF();

    public StarAudioProgressView(Context context) {
        super(context);
    }

    public StarAudioProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarAudioProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rBg.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        rProgress.set(rBg);
        rProgress.right = rBg.right * curValue;
        float xEnd = getMeasuredWidth() * curValue;

        int lineIndex = 0;
        // Bars start lineSpace apart, and a bar is drawn only while it fits inside the width. With
        // width 20px, bar width 1px and spacing 2.5px, the bars start at 0, 2.5, … 17.5, giving 8
        // bars.
        for (float start = 0; start <= getMeasuredWidth() - lineWidth; start += lineSpace, lineIndex++) {
            line.set(
                    start,
                    (getMeasuredHeight() - lineHeight[lineIndex % lineHeight.length]) / 2,
                    start + lineWidth,
                    (getMeasuredHeight() + lineHeight[lineIndex % lineHeight.length]) / 2
            );

            // A bar is colored only if it ends at or before xEnd. With curValue 0.5 and width 20
            // the cut is at 10, so bars at 0 to 7.5 are teal and the bar at 10 is white.
            if (start <= xEnd - lineWidth) {
                mPainter.setColor(Color.parseColor("#00D9BB"));
            } else {
                mPainter.setColor(Color.parseColor("#80ffffff"));
            }
            canvas.drawRoundRect(line, lineRadius, lineRadius, mPainter);
        }
    }

    /**
     * @param curValue 当前进度 0f 到 1f
     */
    public void updateProgress(float curValue) {
        // Expected in the range 0 to 1, and postInvalidate allows the call from a non-UI thread.
        this.curValue = curValue;
        postInvalidate();
    }
}
