/*
 * Each int dp conversion multiplies by the density and rounds through round, while dpToPxFloat
 * returns the product unrounded. The forms that take a context follow that context's configuration
 * rather than the system resources. The other short names only forward to dpToPx.
 */
package util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts dp to pixels and reads the screen's size, with the system's display metrics (the
 * context-taking forms use that context's metrics).
 */
public class DensityUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static int round(float px) {
        // Adds 0.5 and then truncates. At density 2.75, 3 dp is 8.25 px and becomes 8, and 2 dp is
        // 5.5 px and becomes 6. Negative input rounds toward zero after the shift, so -1.2 px
        // becomes 0.
        return (int) (px + 0.5f);
    }

    public static int dpToPx(float dp) {
        return round(dp * metrics().density);
    }

    /** For Kotlin callers that pass whole dp. */
    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPx(Context context, float dp) {
        return round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPxInt(float dp) {
        return dpToPx(dp);
    }

    public static float dpToPxFloat(float dp) {
        return dp * metrics().density;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        // Looks up the platform's status_bar_height dimen by name. When no such id exists,
        // getIdentifier returns 0 and the height is given as 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
