package org.velreren.context.mode;

import java.util.Locale;

/**
 * The language the app shows and the app's language mode, as the request parameters "lang" and
 * "app_lm" carry them: the device's locale (such as zh_CN) and the mainland-or-Taiwan mode of the
 * app ("cn", or "tw" for a Traditional Chinese locale).
 */
public class LangMode {

    public static String getLang() {
        return Locale.getDefault().toString();
    }

    public static String getAppLm() {
        Locale locale = Locale.getDefault();
        boolean traditional = "TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry())
                || "Hant".equals(locale.getScript());
        return traditional ? "tw" : "cn";
    }
}
