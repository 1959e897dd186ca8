package com.iqiyi.hcim.manager;

/**
 * How the connection retries: with a growing back-off (the default) or at a fixed short delay.
 */
public final class ReconnectManager {
    private static final ReconnectManager INSTANCE = new ReconnectManager();
    private volatile boolean backoffEnabled = true;

    private ReconnectManager() {
    }

    public static ReconnectManager getInstance() {
        return INSTANCE;
    }

    public boolean isBackoffEnabled() {
        return backoffEnabled;
    }

    public void setBackoffEnabled(boolean backoffEnabled) {
        this.backoffEnabled = backoffEnabled;
    }
}
