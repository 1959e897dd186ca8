package privacy;

import android.content.Context;

import app.request.AppContextHolder;
import prefs.PrefUtil;

/**
 * Tells whether the user has agreed to the privacy policy: the privacy dialog stores the time of
 * the agreement under "prefer_privacy_update_time", which stays 0 until then.
 */
public class PrivacyChecker {

    public static boolean isPrivacyAccepted() {
        Context context = AppContextHolder.getContext();
        return context != null && PrefUtil.getLong(context, "prefer_privacy_update_time", 0L) != 0L;
    }
}
