package anim;

import android.graphics.Paint;

/**
 * The paint a pull-to-refresh layout or header draws its children through while a colour effect
 * is on. The effect is on while the paint holds a colour filter, which a caller sets through
 * getPaint().
 */
public class AnimColorHelper {

    private final Paint paint = new Paint();

    public boolean isActive() {
        return paint.getColorFilter() != null;
    }

    public Paint getPaint() {
        return paint;
    }
}
