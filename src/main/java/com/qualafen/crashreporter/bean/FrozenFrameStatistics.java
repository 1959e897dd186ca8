package com.qualafen.crashreporter.bean;

/** Who a frozen-frame report comes from: the app, its version, the plug-in version and process. */
public class FrozenFrameStatistics {
    public String appKey;
    public String appVersion;
    public String pchv;
    public String processName;

    public FrozenFrameStatistics(String appKey, String appVersion, String pchv, String processName) {
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.pchv = pchv;
        this.processName = processName;
    }
}
