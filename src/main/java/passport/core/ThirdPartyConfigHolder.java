package passport.core;

/**
 * The app ids and keys of the carrier one-click login SDKs, as the passport module was set up.
 */
public final class ThirdPartyConfigHolder {
    private static final ThirdPartyConfigHolder INSTANCE = new ThirdPartyConfigHolder();
    private final Config config = new Config();

    private ThirdPartyConfigHolder() {
    }

    public static ThirdPartyConfigHolder getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * The carriers' ids as a token refresh signs them: China Unicom's app id as the merchant id,
     * China Telecom's as the partner id, China Mobile's id and key as the app's.
     */
    public colors.ServiceConfig getServiceConfig() {
        colors.ServiceConfig service = new colors.ServiceConfig();
        service.merchantId = config.cucAppId;
        service.partnerId = config.ctccAppId;
        service.appId = config.cmccAppId;
        service.appKey = config.cmccAppKey;
        return service;
    }

    /**
     * Carrier credentials; empty until set.
     */
    public static final class Config {
        /** China Mobile's app id and key. */
        public String cmccAppId = "";
        public String cmccAppKey = "";
        public String ctccAppId = "";
        public String ctccAppKey = "";
        public String cucAppId = "";
        public String cucAppKey = "";
        /** The QQ and Weibo open platforms' app ids; empty until set. */
        public String qqAppId = "";
        public String weiboAppId = "";
    }
}
