package org.velreren.context.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/** Whether the app shows its dark theme: it follows the system's night mode. */
public class DarkThemeChecker {
    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Gives the activity's window the dark or light background of the current mode. */
    public static void applyTheme(Activity activity) {
        if (activity != null) {
            activity.getWindow().getDecorView().setBackgroundColor(isDarkMode(activity) ? 0xFF191919 : 0xFFFFFFFF);
        }
    }

    /** The same, for a screen that checks the mode when it starts. */
    public static void check(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.getWindow().getDecorView().setForceDarkAllowed(isDarkMode(activity));
        }
    }

    /**
     * Called before a view resolves its day or night colours. The mode is read from the
     * configuration on each call of isDarkMode, so there is no cached state to bring up to date.
     */
    public static void updateTheme(Context context) {
    }

    /** The same as updateTheme, for views that redraw their background. */
    public static void resetTheme(Context context) {
        updateTheme(context);
    }
}
