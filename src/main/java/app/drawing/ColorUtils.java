/*
 * Builds a color from another color's RGB and an alpha fraction clamped to 0..1, so 0.5 gives
 * alpha (int)127.5 = 127.
 */
package app.drawing;

import android.graphics.Color;

public class ColorUtils {

    public static int withAlpha(float f, int i) {
        if (f > 1.0f) {
            f = 1.0f;
        }
        float f2 = f < 0.0f ? 0.0f : f;
        return Color.argb((int) (f2 * 255.0f), Color.red(i), Color.green(i), Color.blue(i));
    }
}
