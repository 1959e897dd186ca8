package org.velreren.context.mode;

import java.util.Locale;

/** The language that the app shows and the area it runs for, as requests report them. */
public final class LangMode {
    private LangMode() {
    }

    /** The device's language and country, such as zh_CN. */
    public static String getLang() {
        Locale locale = Locale.getDefault();
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    /** The area mode: tw in Taiwan mode, else cn. */
    public static String getAppLm() {
        return RunModeUtil.isTaiwanMode() ? "tw" : "cn";
    }
}
