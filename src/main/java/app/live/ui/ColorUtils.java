/*
 * Turns color strings into ints: a hyphen separates several colors, and empty or unparsable input
 * falls back to the given defaults.
 */
package app.live.ui;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils {
    public static int parseColor(String string) {
        // The default 0 is fully transparent black.
        return parseColorOrDefault(string, 0);
    }

    public static int parseColorOrDefault(String string, int defaultColor) {
        return parseColorsOrDefault(string, new int[]{defaultColor})[0];
    }

    public static int[] parseColorsOrDefault(String string, int[] defaultColors) {
        if (!TextUtils.isEmpty(string)) {
            // For example, "#FF0000-#0000FF" gives two colors. One bad part discards the whole
            // result.
            String[] strColors = string.split("-");
            if (strColors != null && strColors.length > 0) {
                try {
                    int[] ints = new int[strColors.length];
                    for (int i = 0; i < ints.length; i++) {
                        ints[i] = Color.parseColor(strColors[i]);
                    }
                    return ints;
                } catch (Exception ignore) {
                }
            }
        }
        return defaultColors;
    }
}
