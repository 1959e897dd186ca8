package env;

import android.content.Context;

/**
 * Stand-in for the QQ open SDK's global context holder, which no Maven registry serves: the
 * application context that the SDK was set up with (TencentApi.createInstance), for its requests.
 */
public final class AppConfig {
    private static Context context;

    private AppConfig() {
    }

    public static void set(Context context) {
        AppConfig.context = context.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
