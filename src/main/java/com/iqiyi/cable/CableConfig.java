package com.iqiyi.cable;

/**
 * Cable's settings, handed to Cable.init by the host; without them Cable is enabled.
 */
public class CableConfig {

    private static volatile CableConfig instance = new CableConfig(true);

    private final boolean enabled;

    public CableConfig(boolean enabled) {
        this.enabled = enabled;
    }

    static void apply(CableConfig config) {
        if (config != null) {
            instance = config;
        }
    }

    static CableConfig getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
