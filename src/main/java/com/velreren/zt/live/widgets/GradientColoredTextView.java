/*
 * TextView counterpart of the gradient EditText, without hint handling or dimming. onDraw rebuilds
 * a LinearGradient across the measured text while colors are stored, and setTextColor drops it.
 */
package com.velreren.zt.live.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientColoredTextView extends AppCompatTextView {

    private Rect textBounds = new Rect();
    private int[] gradientColors;

    private Paint paint;

    public GradientColoredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    private boolean shouldApplyGradient(){
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        paint = getPaint();
        // Clears the last frame's gradient so that empty text or cleared colors draw plain.
        paint.setShader(null);
        if(gradientColors != null){
            if(!TextUtils.isEmpty(text) && shouldApplyGradient()){
                float textWidth = paint.measureText(text);
                paint.getTextBounds(text, 0, text.length(), textBounds);
                // Text measuring 50 px gets its colors spread evenly over x 0 to 50; anything past
                // that takes the last color via CLAMP.
                LinearGradient linearGradient = new LinearGradient(0, 0, textWidth , 0, gradientColors, null, Shader.TileMode.CLAMP);
                paint.setShader(linearGradient);
            }
        }
        super.onDraw(canvas);
    }


    public void setGradientColor(int[] colors) {
        if (colors != null && colors.length > 0 && shouldApplyGradient()) {
            // Calls super.setTextColor to avoid the override below, which would null
            // gradientColors. The first color is the solid fallback, and a fixed white is used
            // when no colors are given.
            super.setTextColor(colors[0]);
        } else {
            super.setTextColor(0xFFFFFFFF);
        }
        this.gradientColors = colors;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        this.gradientColors = null;
    }
}
