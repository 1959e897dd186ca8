/*
 * Caches screen metrics and status-bar and navigation-bar heights in static fields filled by
 * init(Context), and offers dp-to-pixel conversions and a night-mode check. init must run first,
 * because the screen size getters and dpToPxRounded read the cached metrics. init loads those
 * metrics before initStatusBarHeight, which uses dpToPxRounded for its fallback.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class DisplayUtils {
	private static int statusBarHeight;
	private static int navigationBarHeight;
	private static DisplayMetrics displayMetrics;
	private static Configuration configuration;

    @SuppressLint("NewApi")
    public static boolean hasNavigationBar(Context context) {
        // A navigation bar is assumed only when the device has neither a permanent menu key nor a
        // hardware back key.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return (!hasMenuKey) && (!hasBackKey);
    }

	public static int dpToPx(float dp) {
		// Uses the system density rather than the cached metrics; adding 0.5 rounds positive
		// values, so 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPxRounded(int dps) {
		// Rounds away from zero: at density 1.5, 3 dp gives 4.5 + 0.5, which is 5, and -3 dp gives
		// -5.
		return (int) (dps * displayMetrics.density + (dps > 0 ? 0.5f : -0.5f));
	}

	public static float dpToPxExact(float dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}

	public static int getScreenHeight() {
		return displayMetrics.heightPixels;
	}

	private static int getSystemDimen(Resources res, String key) {
		int result = 0;
		// getIdentifier returns 0 when the platform has no dimen by that name, which leaves the
		// result 0.
		int resourceId = res.getIdentifier(key, "dimen", "android");
		if (resourceId > 0) {
			result = res.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static int getNavigationBarHeight() {
		return navigationBarHeight;
	}

	public static int getStatusBarHeight() {
		return statusBarHeight;
	}

	public static int getScreenWidth() {
		return displayMetrics.widthPixels;
	}

	public static void init(Context context) {
		displayMetrics = getRealDisplayMetrics(context);
		configuration = context.getResources().getConfiguration();
		initStatusBarHeight(context);
		initNavigationBarHeight(context);
		
	}

	public static void initNavigationBarHeight(Context context) {
		// Without a navigation bar the field keeps its previous value, which is 0 the first time.
		if (hasNavigationBar(context)) {
			navigationBarHeight = getSystemDimen(context.getResources(), "navigation_bar_height");
		}
	}

	public static DisplayMetrics getRealDisplayMetrics(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		try {
			// If the reflective getRealMetrics call fails, the metrics stay zeroed and the check
			// below falls back to the resource metrics.
			Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, metrics);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (metrics.widthPixels == 0 || metrics.heightPixels == 0) {
			return context.getResources().getDisplayMetrics();
		}
		return metrics;
	}

	public static void initStatusBarHeight(Context context) {
		// Starts from a 25 dp fallback and replaces it with the platform's internal
		// status_bar_height dimen when reflection finds it; only the four reflection exceptions
		// below are caught.
		statusBarHeight = dpToPxRounded(25);
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isNightMode(Context context) {
		int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		// Any mode other than night-yes, such as undefined, gives false.
		switch (currentNightMode) {
			case Configuration.UI_MODE_NIGHT_NO:
				return false;
			case Configuration.UI_MODE_NIGHT_YES:
				return true;
		}
		return false;
	}

}
