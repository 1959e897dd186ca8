package app.config;

/** The settings of the block monitor (app.belvaren): the app and version that its reports name. */
public class BelvaRenConfig {
    private final String appKey;
    private final String appVersion;

    public BelvaRenConfig(String appKey, String appVersion) {
        this.appKey = appKey;
        this.appVersion = appVersion;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
