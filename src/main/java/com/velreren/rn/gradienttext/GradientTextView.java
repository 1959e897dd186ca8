/*
 * Draws React Native text filled with a linear gradient between two colors. The setters store the
 * start and stop coordinates and colors and post a redraw. onDraw builds a LinearGradient from the
 * current text layout, caches it and installs it as the paint's shader. The cached gradient is
 * reused until clearGradient drops it, which the manager does after each prop update, so new
 * coordinates or colors take effect only after that.
 */
package com.velreren.rn.gradienttext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextPaint;

import com.facebook.react.views.text.ReactTextView;

/**
 * @description gradient text
 */
public class GradientTextView extends ReactTextView {
    /**
     * Coordinates are fractions of the text's laid-out width or height. Any negative value,
     * including this -1 default, selects the edge of the text instead.
     */
    protected float gradientStartX = -1.0f;
    protected float gradientStartY = -1.0f;
    protected float gradientStopX = -1.0f;
    protected float gradientStopY = -1.0f;
    /**
     * A color of 0 on either end turns the gradient off in onDraw.
     */
    protected int gradientStartColor;
    protected int gradientStopColor;
    protected boolean allowFontScaling = true;
    /**
     * Built lazily in onDraw and kept across draws until clearGradient sets it to null.
     */
    private LinearGradient gradient;
    
    public GradientTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Both colors must be nonzero; otherwise the paint's shader is not touched here.
        if (gradientStartColor != 0 && gradientStopColor != 0) {

            TextPaint textPaint = getPaint();

            // Without a layout, the width and height stay 0 and the fallbacks use fixed values,
            // for example -1 for the start x.
            if (gradient == null) {
                Layout layout = getLayout();

                float layoutWidth = 0;
                float layoutHeight = 0;
                if (layout != null) {
                    // Measures from the horizontal offset of the first character to the offset
                    // after the last character, so the width follows the drawn text rather than
                    // the view.
                    layoutWidth = layout.getPrimaryHorizontal(getText().length()) - layout.getPrimaryHorizontal(0);
                    layoutHeight = layout.getHeight();
                }

                float gradientStartXLayout;
                if (gradientStartX >= 0) {
                    // A fraction of 0.5 with a 200-pixel text width puts the start at x = 100. The
                    // fraction is measured from 0, not from the first character's offset.
                    gradientStartXLayout = gradientStartX * layoutWidth;
                } else {
                    gradientStartXLayout = layout != null ? layout.getPrimaryHorizontal(0) : -1.0f;
                }

                float gradientStartYLayout;
                if (gradientStartY >= 0) {
                    gradientStartYLayout = gradientStartY * layoutHeight;
                } else {
                    // Without a fraction, the gradient starts at the top of the text layout.
                    gradientStartYLayout = 0;
                }

                float gradientStopXLayout;
                if (gradientStopX >= 0) {
                    gradientStopXLayout = gradientStopX * layoutWidth;
                } else {
                    // The default stop is the offset just past the last character, the trailing
                    // edge of the text.
                    gradientStopXLayout = layout != null ? layout.getPrimaryHorizontal(getText().length()) : 0;
                }

                float gradientStopYLayout;
                if (gradientStopY >= 0) {
                    gradientStopYLayout = gradientStopY * layoutHeight;
                } else {
                    gradientStopYLayout = layout != null ? layout.getHeight() : 0;
                }

                // CLAMP repeats the end colors beyond the two points, so text outside the span
                // keeps the start or stop color.
                gradient = new LinearGradient(gradientStartXLayout, gradientStartYLayout, gradientStopXLayout, gradientStopYLayout, gradientStartColor, gradientStopColor, Shader.TileMode.CLAMP);
            }

            // super.onDraw has already drawn this frame with the old paint, so a redraw is posted
            // to show the gradient. On that redraw the shader already matches, so no further
            // redraw is posted.
            if (gradient != textPaint.getShader()) {
                textPaint.setShader(gradient);
                postInvalidate();
            }
        }
    }

    /**
     * Forces the next draw to rebuild the gradient from the current layout, coordinates and
     * colors; the manager calls this after every prop batch.
     */
    void clearGradient() {
        gradient = null;
    }

    public void setGradientStartX(float gradientStartX) {
        this.gradientStartX = gradientStartX;
        postInvalidate();
    }

    public void setGradientStartY(float gradientStartY) {
        this.gradientStartY = gradientStartY;
        postInvalidate();
    }

    public void setGradientStopX(float gradientStopX) {
        this.gradientStopX = gradientStopX;
        postInvalidate();
    }

    public void setGradientStopY(float gradientStopY) {
        this.gradientStopY = gradientStopY;
        postInvalidate();
    }

    public void setGradientStartColor(int gradientStartColor) {
        this.gradientStartColor = gradientStartColor;
        postInvalidate();
    }

    public void setGradientStopColor(int gradientStopColor) {
        this.gradientStopColor = gradientStopColor;
        postInvalidate();
    }
}
