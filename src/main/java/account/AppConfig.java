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

    /** The logo on the passport's login pages: the host app's own icon (null before init). */
    public android.graphics.drawable.Drawable getLogoDrawable() {
        android.content.Context context = UserInfoManager.getAppContext();
        return context == null ? null : context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    /** The login pages offer help when a host is set: it opens its online help (LoginHost.initPage). */
    public boolean isHelpShown() {
        return UserInfoManager.getLoginHost() != null;
    }

    /** The profile page lets this app's users change their avatar. */
    public boolean isAvatarEditable() {
        return true;
    }

    /** The profile page lets this app's users change their nickname. */
    public boolean isNicknameEditable() {
        return true;
    }

    /** The profile page lets this app's users set their gender. */
    public boolean isGenderEditable() {
        return true;
    }

    /** The profile page lets this app's users set their birthday. */
    public boolean isBirthdayEditable() {
        return true;
    }

    /** The profile page lets this app's users write their signature (self introduction). */
    public boolean isSignEditable() {
        return true;
    }

    /**
     * The switch of the avatar pendant entrance on the profile page ("1" on): this app offers no
     * avatar pendants, so it is off.
     */
    public String getPendantSwitch() {
        return "0";
    }

    /** The password login pages link to the passport's own password reset pages, which this app has. */
    public boolean isForgetPwdShown() {
        return true;
    }

    /** Whether the host runs the passport for outside mainland China (its LoginActions say). */
    public boolean isOverseas() {
        app.login.LoginHost host = UserInfoManager.getLoginHost();
        return host != null && host.getLoginActions() != null && host.getLoginActions().isOverseas();
    }

    /**
     * Whether the host is the tablet edition of the app; this live app has one edition for phones
     * and tablets, so a tablet reports the phone app's platform.
     */
    public boolean isTabletMode() {
        return false;
    }

    /** Where the passport tells the host app about logouts and account events (LoginConfig's callbacks). */
    public app.login.LoginCallbackHandler getNotifier() {
        app.login.LoginConfig config = UserInfoManager.getLoginConfig();
        return config == null || config.callbacks == null ? new client.PassportCallbacks() : config.callbacks;
    }

    /** The device fingerprint that the host app gives (its AppInfo), or "" before it is set up. */
    public String getFingerPrint() {
        AppInfo info = host();
        String fingerprint = info == null ? null : info.getFingerprint();
        return fingerprint == null ? "" : fingerprint;
    }

    /** The passport server's RSA public key (decimal modulus) that the host app gives, or null. */
    public String getPublicKey() {
        AppInfo info = host();
        return info == null ? null : info.getPublicKey();
    }

    /**
     * Colour schemes the host gives the passport pages; this app gives none, so each is null and
     * the pages take their own default, dark, light or transparent scheme.
     */
    public static class UiConfig {
        /** The account settings page offers logging out. */
        public boolean isLogoutEnabled() {
            return true;
        }

        /**
         * The account settings page may show the account's email; it does where the region also
         * allows it (UserInfoManager.isTaiwanRegion).
         */
        public boolean isEmailEnabled() {
            return true;
        }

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
