package blockconfig;

/**
 * What the block monitor reports with each main-thread block: the app, its pingback type,
 * sub-type and source, the user and the version. Built by BlockMonitorConfigBuilder.
 */
public class BlockMonitorConfig {

    /** A message that keeps the main thread longer than this is a block. */
    public static final long DEFAULT_THRESHOLD_MS = 1000L;

    String packageName = "";
    String type = "";
    String subType = "";
    String source = "";
    String userId = "";
    String version = "";
    long thresholdMs = DEFAULT_THRESHOLD_MS;

    BlockMonitorConfig() {
    }

    public String getPackageName() {
        return packageName;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String getSource() {
        return source;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public long getThresholdMs() {
        return thresholdMs;
    }
}
