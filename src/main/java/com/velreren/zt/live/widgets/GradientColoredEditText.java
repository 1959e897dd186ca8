/*
 * Draws EditText text, or the hint when the field is empty, in a horizontal color gradient.
 * setGradientColor stores the colors. Each onDraw clears the paint shader and, while colors are
 * stored, lays a LinearGradient across the measured text before normal drawing.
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

import androidx.appcompat.widget.AppCompatEditText;

public class GradientColoredEditText extends AppCompatEditText {

    private Rect textBounds = new Rect();
    private int[] gradientColors;

    private Paint paint;

    public GradientColoredEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    protected boolean shouldApplyGradient() {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText() == null ? "" : getText().toString();
        String hint = getHint() == null ? "" : getHint().toString();
        paint = getPaint();
        // The paint is reused across frames, so the previous gradient is cleared before deciding
        // again.
        paint.setShader(null);
        // Dims the whole view to 40% opacity while there is no text, so the hint shows faded.
        setAlpha(TextUtils.isEmpty(text) ? 0.4f : 1f);
        if (gradientColors != null && shouldApplyGradient()) {
            if (TextUtils.isEmpty(text)) {
                text = hint;
            }
            if (!TextUtils.isEmpty(text)) {
                float textWidth = paint.measureText(text);
                paint.getTextBounds(text, 0, text.length(), textBounds);
                // The gradient spans x 0 to the measured width, with the colors spread evenly
                // because positions are null. Past the end of the text, CLAMP holds the last
                // color.
                LinearGradient linearGradient = new LinearGradient(0, 0, textWidth , 0, gradientColors, null, Shader.TileMode.CLAMP);
                paint.setShader(linearGradient);
            }
        }
        super.onDraw(canvas);
    }


    public void setGradientColor(int[] colors) {
        if (colors != null && colors.length > 0) {
            // Calls super.setTextColor to skip this class's override, which would clear
            // gradientColors. The first color serves as the solid fallback.
            super.setTextColor(colors[0]);
            super.setHintTextColor(colors[0]);
        } else {
            super.setTextColor(0xFFFFFFFF);
            super.setHintTextColor(0xFF333333);
        }
        this.gradientColors = colors;

    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        super.setHintTextColor(color);
        // Setting any single color drops the gradient, and the hint takes the same color.
        this.gradientColors = null;
    }
}
