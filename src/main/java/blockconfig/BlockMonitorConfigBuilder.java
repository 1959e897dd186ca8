/*
 * Fills one BlockMonitorConfig through chained setters and hands it out from build; each setter
 * writes the config's package-private field directly, and nothing here sets the threshold, so it
 * keeps the 1000 ms default.
 */
package blockconfig;

/**
 * Builds a BlockMonitorConfig; null values become empty strings.
 */
public class BlockMonitorConfigBuilder {

    /**
     * build returns this same object rather than a copy, so a setter called after build still
     * changes the config already handed out.
     */
    private final BlockMonitorConfig config = new BlockMonitorConfig();

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public BlockMonitorConfigBuilder setPackageName(String packageName) {
        config.packageName = orEmpty(packageName);
        return this;
    }

    public BlockMonitorConfigBuilder setType(String type) {
        config.type = orEmpty(type);
        return this;
    }

    public BlockMonitorConfigBuilder setSubType(String subType) {
        config.subType = orEmpty(subType);
        return this;
    }

    public BlockMonitorConfigBuilder setSource(String source) {
        config.source = orEmpty(source);
        return this;
    }

    public BlockMonitorConfigBuilder setUserId(String userId) {
        config.userId = orEmpty(userId);
        return this;
    }

    public BlockMonitorConfigBuilder setVersion(String version) {
        config.version = orEmpty(version);
        return this;
    }

    public BlockMonitorConfig build() {
        return config;
    }
}
