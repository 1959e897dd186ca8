/*
 * Process-wide static holder. setContext stores the context and, for an Application, starts
 * ScreenCompat, which getScreenTime then reads. The config and filter fields are anonymous
 * defaults, so the debug checks report false and the event filter echoes its default.
 */
package app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.velreren.qyui.screen.ScreenCompat;

import config.AppConfig;
import config.DebugConfig;
import config.EventFilter;
import config.Hook;

public class AppHolder {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * Neither this nor debugConfig is reassigned in this class, so isDebug2 and isDebugEnabled
     * both return false as initialised here.
     */
    private static AppConfig appConfig = new AppConfig() {
        @Override
        public boolean isDebug() {
            return false;
        }
    };

    private static DebugConfig debugConfig = new DebugConfig() {
        @Override
        public boolean isDebug() {
            return false;
        }
    };

    /**
     * Passes each decision through unchanged: filter(k, v, true) returns true and filter(k, v,
     * false) returns false.
     */
    private static EventFilter eventFilter = new EventFilter() {
        @Override
        public boolean filter(String key, String value, boolean defaultValue) {
            return defaultValue;
        }
    };

    private static Hook noopHook = new Hook() {
    };

    public static Context getContext() {
        return context;
    }

    public static EventFilter getEventFilter() {
        return eventFilter;
    }

    public static long getScreenTime() {
        return ScreenCompat.getLastConfigChangeTime();
    }

    public static void setContext(Context context) {
        AppHolder.context = context;
        // Only an Application instance triggers ScreenCompat.init; any other context is stored,
        // but ScreenCompat is not initialised here.
        if (context instanceof Application) {
            ScreenCompat.init(((Application)context.getApplicationContext()));
        }
    }

    /**
     * 两项配置均为调试时才返回 true
     */
    public static boolean isDebugEnabled() {
        return debugConfig.isDebug() && isDebug2();
    }

    public static boolean isDebug2() {
        return appConfig.isDebug();
    }

    public static boolean isBeta() {
        return false;
    }
}
