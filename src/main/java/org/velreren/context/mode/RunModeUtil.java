package org.velreren.context.mode;

import java.util.Locale;

/**
 * The app's run mode: the region and script that it shows, from the device's locale. The name is
 * what pingbacks report as "mod": cn_s (mainland, simplified), tw_t (Taiwan, traditional), hk_t
 * (Hong Kong, traditional).
 */
public final class RunModeUtil {
    private RunModeUtil() {
    }

    public static String getModeName() {
        if (isTaiwanMode()) {
            return "tw_t";
        }
        return isTraditionalChinese() ? "hk_t" : "cn_s";
    }

    public static boolean isTaiwanMode() {
        return "TW".equals(Locale.getDefault().getCountry());
    }

    public static boolean isTraditionalChinese() {
        Locale locale = Locale.getDefault();
        return "Hant".equals(locale.getScript()) || "TW".equals(locale.getCountry())
                || "HK".equals(locale.getCountry()) || "MO".equals(locale.getCountry());
    }

    /** A restricted (youth or basic) mode; this app has none. */
    public static boolean isRestrictedMode() {
        return false;
    }
}
