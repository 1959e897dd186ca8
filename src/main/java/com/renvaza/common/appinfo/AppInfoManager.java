package com.renvaza.common.appinfo;

/** The host app's id as the RTC SDK reports it; RTCConfig.configure sets it and starts it. */
public class AppInfoManager {
    private static final AppInfoManager INSTANCE = new AppInfoManager();

    private String appId;
    private long startTimeMs;

    public static AppInfoManager getInstance() {
        return INSTANCE;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** Marks the time the SDK was configured for this app. */
    public void start() {
        startTimeMs = System.currentTimeMillis();
    }
}
