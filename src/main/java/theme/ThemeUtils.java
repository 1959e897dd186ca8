/*
 * Decides whether the app uses night mode: true only when the night setting is on and skin mode is
 * off. Both checks log a debug note that the class is not initialized and return false, so
 * isNightMode always returns false.
 */
package theme;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

import log.Logger;

public final class ThemeUtils {
    private static CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList();

    private static final void logNotInit() {
        if (Logger.isDebug()) {
            Logger.d("ThemeUtils", "ThemeUtils is NOT init!");
        }
    }

    public static boolean isNightMode(Context context) {
        boolean isSkinMode = isSkinMode();
        boolean isSettingNight = isSettingNight();
        if (Logger.isDebug()) {
            Logger.log("ThemeUtils", "skinMode:" + isSkinMode + "; isSettingNight:" + isSettingNight + "; isAppNightMode:" + (false || isSettingNight && !isSkinMode));
        }

        return false || isSettingNight && !isSkinMode;
    }

    public static boolean isSettingNight() {
        logNotInit();
        return false;
    }

    public static boolean isSkinMode() {
        logNotInit();
        return false;
    }
}
