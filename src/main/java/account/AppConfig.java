package account;

import java.util.Locale;

import colors.ColorScheme;
import login.AppInfo;

/**
 * What the passport pages and pingbacks read about the host app: region and language (from the
 * host's AppInfo when it gave one, else the device's), the pingback platform (p1), product type
 * (ptid) and the passport agent type of this app, and the colour schemes it gives the pages.
 */
public class AppConfig {

    /** The passport agent type of this live app (as the partner-app list gives it, 240). */
    static final String AGENT_TYPE = "240";
    static final String P1 = "2_22_222";
    static final String PTID = "";

    private final UiConfig uiConfig = new UiConfig();

    private static AppInfo host() {
        app.login.LoginConfig config = UserInfoManager.getLoginConfig();
        return config == null ? null : config.actions;
    }

    public String getRegion() {
        AppInfo info = host();
        String region = info == null ? null : info.getRegion();
        return region == null || region.isEmpty() ? Locale.getDefault().getCountry().toLowerCase(Locale.ROOT) : region;
    }

    public String getLanguage() {
        AppInfo info = host();
        String language = info == null ? null : info.getLanguage();
        return language == null || language.isEmpty() ? Locale.getDefault().toString() : language;
    }

    public String getP1() {
        return P1;
    }

    public String getPtid() {
        return PTID;
    }

    public String getAgentType() {
        return AGENT_TYPE;
    }

    public UiConfig getUiConfig() {
        return uiConfig;
    }

    /**
     * Colour schemes the host gives the passport pages; this app gives none, so each is null and
     * the pages take their own default, dark, light or transparent scheme.
     */
    public static class UiConfig {
        private ColorScheme defaultColorScheme;
        private ColorScheme transColorScheme;
        private ColorScheme lightColorScheme;
        private ColorScheme darkColorScheme;

        public ColorScheme getDefaultColorScheme() {
            return defaultColorScheme;
        }

        public ColorScheme getTransColorScheme() {
            return transColorScheme;
        }

        public ColorScheme getLightColorScheme() {
            return lightColorScheme;
        }

        public ColorScheme getDarkColorScheme() {
            return darkColorScheme;
        }
    }
}
