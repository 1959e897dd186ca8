package app.config;

/**
 * The settings of the block and frozen-frame monitors (app.belvaren): the app and version that
 * their reports name, whether block sampling is on (non-zero) and at what rate ("1/10000"), and
 * how long a frame may take before it counts as frozen.
 */
public class BelvaRenConfig {
    private final String appKey;
    private final String appVersion;
    private final int enabledFlag;
    private final String sampleConfig;
    private final long thresholdMillis;

    public BelvaRenConfig(String appKey, String appVersion, int enabledFlag, String sampleConfig,
            long thresholdMillis) {
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.enabledFlag = enabledFlag;
        this.sampleConfig = sampleConfig;
        this.thresholdMillis = thresholdMillis;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public String getSampleConfig() {
        return sampleConfig;
    }

    public long getThresholdMillis() {
        return thresholdMillis;
    }
}
