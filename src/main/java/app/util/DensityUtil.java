package app.util;

import android.content.res.Resources;

/**
 * dp to pixel conversion on the system's display metrics.
 */
public class DensityUtil {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPxInt(float dp) {
        return dpToPx(dp);
    }
}
