package baseutils;

import android.content.Context;

/** The preferences file of the device ids (QyIdUtils' "qyid_v1" and "pre_u"), apart from the app's default one. */
public final class SpUtils {
    private static final String NAME = "qy_device_ids";

    private SpUtils() {
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
