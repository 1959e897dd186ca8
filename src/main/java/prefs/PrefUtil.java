/*
 * Static wrappers over SharedPreferences. Every getter and setter goes through prefs, which turns
 * a null file name into DEFAULT_NAME, and every setter ends in apply, which chooses a synchronous
 * or a background write. The shorter overloads only fill in a null name and, for setters, commit
 * false, so each call ends in the longest form of its type. A null context makes any getter return
 * its default and any setter do nothing, so callers may use these before a context exists.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes SharedPreferences. Calls without a file name use the app's default file;
 * the ones with a name use that file (for example "qy_private_policy"). A put with commit true
 * writes at once, otherwise in the background.
 */
public final class PrefUtil {

    /**
     * The file that a null name maps to; SharedPrefs opens the same file, so both classes read and
     * write the same values.
     */
    public static final String DEFAULT_NAME = "default_sharePreference";

    private PrefUtil() {
    }

    private static SharedPreferences prefs(Context context, String name) {
        // Only null selects the default file; an empty name is passed through as it is.
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(name == null ? DEFAULT_NAME : name, Context.MODE_PRIVATE);
    }

    private static void apply(SharedPreferences.Editor editor, boolean commit) {
        // commit writes to disk before it returns and reports success as a boolean, which is
        // dropped here; apply changes the in-memory copy at once and writes later, so a reader in
        // this process sees the new value either way.
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static String getString(Context context, String key, String defValue) {
        return getString(context, key, defValue, null);
    }

    public static String getString(Context context, String key, String defValue, String name) {
        // Without a context there is no file to read, so the caller's default comes back.
        if (context == null) {
            return defValue;
        }
        // The platform returns defValue when the key is absent; a key stored with another type
        // makes it throw ClassCastException.
        return prefs(context, name).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getInt(context, key, defValue, null);
    }

    public static int getInt(Context context, String key, int defValue, String name) {
        if (context == null) {
            return defValue;
        }
        return prefs(context, name).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getLong(context, key, defValue, null);
    }

    public static long getLong(Context context, String key, long defValue, String name) {
        if (context == null) {
            return defValue;
        }
        return prefs(context, name).getLong(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getFloat(context, key, defValue, null);
    }

    public static float getFloat(Context context, String key, float defValue, String name) {
        if (context == null) {
            return defValue;
        }
        return prefs(context, name).getFloat(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue, null);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue, String name) {
        if (context == null) {
            return defValue;
        }
        return prefs(context, name).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // The plain put writes to the default file in the background (commit false).
        putString(context, key, value, null, false);
    }

    public static void putString(Context context, String key, String value, boolean commit) {
        putString(context, key, value, null, commit);
    }

    public static void putString(Context context, String key, String value, String name, boolean commit) {
        // A null context drops the write silently; the caller is not told that it was lost.
        if (context == null) {
            return;
        }
        // Each put opens its own editor, so every value is saved on its own and is never batched
        // with other keys.
        apply(prefs(context, name).edit().putString(key, value), commit);
    }

    /** Same as putString with a file name. */
    public static void save(Context context, String key, String value, String name, boolean commit) {
        putString(context, key, value, name, commit);
    }

    public static void putInt(Context context, String key, int value) {
        putInt(context, key, value, null, false);
    }

    public static void putInt(Context context, String key, int value, boolean commit) {
        putInt(context, key, value, null, commit);
    }

    public static void putInt(Context context, String key, int value, String name, boolean commit) {
        if (context == null) {
            return;
        }
        apply(prefs(context, name).edit().putInt(key, value), commit);
    }

    public static void putLong(Context context, String key, long value) {
        putLong(context, key, value, null, false);
    }

    public static void putLong(Context context, String key, long value, boolean commit) {
        putLong(context, key, value, null, commit);
    }

    public static void putLong(Context context, String key, long value, String name, boolean commit) {
        if (context == null) {
            return;
        }
        apply(prefs(context, name).edit().putLong(key, value), commit);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value, null, false);
    }

    public static void putBoolean(Context context, String key, boolean value, boolean commit) {
        putBoolean(context, key, value, null, commit);
    }

    public static void putBoolean(Context context, String key, boolean value, String name, boolean commit) {
        if (context == null) {
            return;
        }
        apply(prefs(context, name).edit().putBoolean(key, value), commit);
    }
}
