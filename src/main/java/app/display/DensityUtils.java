/*
 * Converts dp values to whole pixels using the display density. The first valid density and
 * densityDpi pair read from resources is cached for the whole process. Both dpToPx overloads read
 * that cache first. Only when it is empty do they fetch display metrics, and that fetch also tries
 * to fill the cache. A separate helper inflates a layout and reports any runtime failure instead
 * of throwing.
 */
package app.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import bg.ErrorReporter2;

public class DensityUtils {

    /**
     * Written at most once, by cacheDisplayMetrics. Volatile makes a snapshot built on one thread
     * visible to readers on other threads.
     */
    private static volatile CachedDisplay cachedDisplay;

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param dipValue
     *            dp值
     * @return px值
     */
    public static int dpToPx(float dipValue) {
        float val;

        // Once cached, this density wins over any later context, even one whose metrics differ.
        if (cachedDisplay != null) {
            val = cachedDisplay.density;
        } else {
            final DisplayMetrics displayMetrics = getDisplayMetrics(appContext);
            // With no metrics the density is 0, so every input converts to 0 pixels.
            val = displayMetrics != null ? displayMetrics.density : 0f;
        }

        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5. Negative results truncate toward zero: -3dp
        // gives -4.5 + 0.5 = -4.
        return (int)(dipValue * val + 0.5f);
    }

    public static int dpToPx(Context context, float dipValue) {
        // A null context falls back to the one-argument form and its shared context.
        if (context == null) {
            return dpToPx(dipValue);
        }

        float val;

        if (cachedDisplay != null) {
            val = cachedDisplay.density;

        } else {
            final DisplayMetrics displayMetrics = getDisplayMetrics(context);
            val = displayMetrics != null ? displayMetrics.density : 0f;
        }

        return (int)(dipValue * val + 0.5f);
    }

    /**
     * Converts with the system's own density, which needs no context and no cache.
     */
    public static int dpToPxBySystem(float dipValue) {
        // Uses the system Resources, so it neither reads nor fills the cache.
        return (int)(dipValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns null for a null context. As a side effect it fills the cache on the first successful
     * read.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        if (context == null) {
            return null;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            resources = Resources.getSystem();
        }
        if (resources == null) {
            return null;
        }

        DisplayMetrics metrics = resources.getDisplayMetrics();
        cacheDisplayMetrics(metrics);
        return metrics;
    }

    private static void cacheDisplayMetrics(DisplayMetrics metrics) {
        if (metrics == null) {
            return;
        }

        // The first valid snapshot wins and is never refreshed.
        if (cachedDisplay != null) {
            return;
        }

        CachedDisplay cache = new CachedDisplay();
        cache.densityDpi = metrics.densityDpi;
        cache.density = metrics.density;

        // Only positive density and dpi are stored. A metrics object with zeros leaves the cache
        // empty, so the next call reads resources again.
        if (cache.isValid()) {
            cachedDisplay = cache;
        }
    }

    /**
     * Returns null when inflation throws a RuntimeException, so callers must check for null.
     */
    public static View inflateView(final Context context, final int resId, final ViewGroup contentView) {
        try {
            return View.inflate(context, resId, contentView);
        } catch (RuntimeException exp) {
            ErrorReporter2.report(exp);
            return null;
        }
    }

    private static class CachedDisplay {

        public int densityDpi;
        public float density;

        public boolean isValid() {
            return densityDpi > 0 && density > 0;
        }
    }
}
