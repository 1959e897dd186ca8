package com.iqiyi.webcontainer.commonwebview;

/** The share that a page started and that has not come back yet. */
public class ShareStateHolder {
    private static final ShareStateHolder INSTANCE = new ShareStateHolder();
    private String pendingShare;

    public static ShareStateHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setPendingShare(String platform) {
        pendingShare = platform;
    }

    public synchronized void clearPendingShare() {
        pendingShare = null;
    }
}
