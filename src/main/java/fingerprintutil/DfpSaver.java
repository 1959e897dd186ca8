package fingerprintutil;

import android.content.Context;
import android.text.TextUtils;

/**
 * Keeps the last dfp that the fingerprint module handed out in the app's own preferences.
 */
public class DfpSaver {
    public static final String PREFS = "fingerprint_module";

    public static void save(Context context, String dfp) {
        if (context != null && !TextUtils.isEmpty(dfp)) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("dfp", dfp).apply();
        }
    }
}
