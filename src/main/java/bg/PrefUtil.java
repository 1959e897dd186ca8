/*
 * Reads a boolean or int from the caller-named preferences file, returning the given default when
 * the key is absent.
 */
package bg;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads values from a named SharedPreferences file.
 */
public final class PrefUtil {
    private PrefUtil() {
    }

    private static SharedPreferences prefs(Context context, String spName) {
        // Going through the application context gives the same file from any caller's context.
        return context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue, String spName) {
        return prefs(context, spName).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue, String spName) {
        return prefs(context, spName).getInt(key, defaultValue);
    }
}
