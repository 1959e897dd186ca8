/*
 * Measures the default display: pixel size, density, dpi and physical diagonal. Width and height
 * are read from the full "real" metrics and cached per orientation in static fields. The cache
 * slot is chosen by the current configuration orientation, and a slot is filled on the first
 * positive reading. Density and dpi have their own lazily filled caches. Lookups that fail are
 * reported and give 0 rather than throwing, except in getRawScreenHeight, where a failing
 * getRealMetrics call still propagates.
 */
package app.display;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import bg.ErrorReporter2;

import java.math.BigDecimal;

public class ScreenUtils {

    /**
     * 0 means not yet measured. Nothing in this class clears these once they are set.
     */
    private static int portraitWidthCache;
    private static int portraitHeightCache;
    private static int landscapeWidthCache;
    private static int landscapeHeightCache;
    private static float densityCache;
    private static int densityDpiCache;

    public static int getScreenHeight(Context context) {
        int cachedHeight;

        // isLandscape is false for a null context, so a null context uses the portrait slots.
        final boolean land = isLandscape(context);
        if (land) {
            cachedHeight = landscapeHeightCache;
        } else {
            cachedHeight = portraitHeightCache;
        }

        // A failed measurement returns 0. It is stored, but since it is not positive the next call
        // measures again.
        if (cachedHeight <= 0) {
            int measuredHeight = getRealHeight(context);

            if (land) {
                landscapeHeightCache = measuredHeight;
            } else {
                portraitHeightCache = measuredHeight;
            }

            return measuredHeight;

        } else {
            return cachedHeight;
        }
    }

    public static int getRealHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // A new DisplayMetrics starts with zero fields, so when loadRealMetrics cannot reach the
        // display the result is 0.
        loadRealMetrics(context, metrics);
        return metrics.heightPixels;
    }

    /**
     * Fills metrics from the default display's real size. A null context, a missing WindowManager
     * or a thrown exception leaves metrics untouched.
     */
    private static void loadRealMetrics(Context context, DisplayMetrics metrics) {
        if (context != null) {
            Display display;

            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    display = wm.getDefaultDisplay();
                } else {
                    display = null;
                }
            } catch (Exception e) {
                ErrorReporter2.report(e);
                display = null;
            }

            if (display != null) {
                try {
                    display.getRealMetrics(metrics);
                } catch (RuntimeException exp) {
                    ErrorReporter2.report(exp);
                }
            }
        }
    }

    /**
     * Returns 0 only when obtaining the display throws. A null WindowManager causes a
     * NullPointerException inside the try, so it also gives 0.
     */
    public static int getRawScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display;
        try {
            display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        } catch (Exception e) {
            return 0;
        }
        // Outside the try, so an exception thrown here reaches the caller.
        display.getRealMetrics(metrics);

        return metrics.heightPixels;
    }

    /**
     * In both orientations the shorter side usually comes first. For example, 1080×2400 in
     * portrait gives "1080x2400", and in landscape the real size is 2400×1080, which again gives
     * "1080x2400".
     */
    public static String getScreenSizeString(Context context, String separator) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return getScreenWidth(context) + separator + getScreenHeight(context);
        } else {
            return getScreenHeight(context) + separator + getScreenWidth(context);
        }
    }

    public static float getDensity(Context context) {
        // Reads through the application context. Returns 0 when the context is null and nothing is
        // cached yet.
        if (densityCache <= 0 && context != null) {
            densityCache = context.getApplicationContext().getResources().getDisplayMetrics().density;
        }
        return densityCache;
    }

    public static int getDensityDpi(Context context) {
        if (densityDpiCache <= 0) {
            if (context != null) {
                densityDpiCache = context.getResources().getDisplayMetrics().densityDpi;
            } else {
                // With a null context this returns 160 without caching it, so a later call with a
                // context can still fill the cache.
                return 160;
            }
        }
        return densityDpiCache;
    }

    /**
     * @return 屏幕物理尺寸对角线长度， 英寸
     */
    public static float getScreenDiagonal(Context context) {
        // If the display read fails, the metrics stay zero and the division below uses a
        // densityDpi of 0.
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            ((WindowManager)context
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        } catch (Exception e) {
            ErrorReporter2.report(e);
        }
        // Calculate real diagonal.
        int pixelWidth = metrics.widthPixels;
        int pixelHeight = metrics.heightPixels;
        final double x = pixelWidth * 1.0;
        final double y = pixelHeight * 1.0;
        final double pixelDiagonal = Math.sqrt(x * x + y * y);
        // Uses densityDpi, not the per-axis xdpi/ydpi. For example, 1080×2400 gives a pixel
        // diagonal of about 2631.81, and at 420 dpi that is 6.266 inches.
        final double physicalDiag = pixelDiagonal / (float) metrics.densityDpi;

        // Rounds half up to two decimals, so 6.266 becomes 6.27.
        return BigDecimal.valueOf(physicalDiag).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static int getDensityRounded(Context context) {
        // Rounds the density to the nearest whole number: 2.625 becomes 3 and 1.5 becomes 2.
        return Math.round(getDensity(context));
    }

    public static int getNavigationBarHeight(Context context) {
        int rawHeight = getRawScreenHeight(context);

        DisplayMetrics metrics = new DisplayMetrics();
        loadRealMetrics(context, metrics);

        return rawHeight - metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        int cachedWidth;

        final boolean land = isLandscape(context);
        if (land) {
            cachedWidth = landscapeWidthCache;
        } else {
            cachedWidth = portraitWidthCache;
        }

        // Same caching as getScreenHeight, with separate portrait and landscape slots for width.
        if (cachedWidth <= 0) {
            int measuredWidth  = getRealWidth(context);
            if (land) {
                landscapeWidthCache = measuredWidth;
            } else {
                portraitWidthCache = measuredWidth;
            }
            return measuredWidth;

        } else {
            return cachedWidth;
        }
    }

    public static int getRealWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        loadRealMetrics(context, metrics);
        return metrics.widthPixels;
    }

    public static boolean isLandscape(Context context) {
        // Null-safe. Any orientation other than landscape, including undefined, counts as not
        // landscape.
        return context != null &&
                context.getResources() != null &&
                (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
}
