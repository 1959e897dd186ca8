/*
 * Converts dp to pixels, using metrics read from the default display obtained through the window
 * service.
 */
package app.util4;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {

    /**
     * Adding 0.5 before the cast rounds positive values half up. For example, 3dp at density 1.5
     * gives 4.5 + 0.5 = 5.0, so 5 pixels. Negative inputs truncate toward zero instead.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return (int) (dp * metrics.density + 0.5f);
    }

    public static Display getDefaultDisplay2(Context context){
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * A fresh DisplayMetrics object is filled on every call; nothing is cached.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        Display display = getDefaultDisplay2(context);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }
}
