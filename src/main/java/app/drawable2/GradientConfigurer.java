/*
 * Setter-style contract for building a gradient drawable: callers set size, corners, stroke,
 * colors, orientation and shape, then call get() for the resulting Drawable.
 */
package app.drawable2;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public interface GradientConfigurer {

    void setSize(int width, int height);

    void setCornerRadii(float[] radii);

    void setStroke(float width, float dashWidth, float dashGap, int color);

    void setColors(int[] colors);

    void setOrientation(GradientDrawable.Orientation orientation);

    void setShape(int shape);

    void setCornerRadius(float radius);

    Drawable get();
}
