package com.iqiyi.webcontainer.utils;

/** Where the last page opened by a link came from (the launching app or referrer). */
public class LaunchTracker {
    private static final LaunchTracker INSTANCE = new LaunchTracker();
    private String launchSource = "";

    public static LaunchTracker getInstance() {
        return INSTANCE;
    }

    public void setLaunchSource(String launchSource) {
        this.launchSource = launchSource == null ? "" : launchSource;
    }
}
