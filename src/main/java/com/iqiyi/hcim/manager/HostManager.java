package com.iqiyi.hcim.manager;

import android.text.TextUtils;

/**
 * The IM hosts: the one in use (NetworkMonitor's) and a backup to try when a sign-in can't
 * reach it (none unless one is set).
 */
public final class HostManager {
    private static final HostManager INSTANCE = new HostManager();
    private volatile String backupHost;

    private HostManager() {
    }

    public static HostManager getInstance() {
        return INSTANCE;
    }

    public String getHost() {
        return NetworkMonitor.getInstance().getHost();
    }

    public boolean hasBackupHost() {
        return !TextUtils.isEmpty(backupHost);
    }

    public void setBackupHost(String backupHost) {
        this.backupHost = backupHost;
    }
}
