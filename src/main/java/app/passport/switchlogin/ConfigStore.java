package app.passport.switchlogin;

import android.content.Context;

import org.json.JSONObject;

/**
 * Keeps the passport's login configuration as the server last sent it (the mobile login app
 * keys and switches of getMobileLoginAppKey), whole, in the passport's preferences.
 */
public final class ConfigStore {
    private static final String SP_NAME = "com.iqiyi.passportsdk.SharedPreferences";
    private static final String KEY = "psdk_mobile_login_config";

    private ConfigStore() {
    }

    /** Replaces the stored configuration; a null one is stored as empty. */
    public static void save(Context context, JSONObject config) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY, config == null ? "" : config.toString()).apply();
    }
}
