package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default shared preferences (PrefUtil.DEFAULT_NAME) as one object, for the values that
 * all parts of the app read under package-scoped keys.
 */
public class SharedPrefs {

    private static volatile SharedPrefs instance;

    private final SharedPreferences prefs;

    private SharedPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PrefUtil.DEFAULT_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    instance = new SharedPrefs(context);
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
