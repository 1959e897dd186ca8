package com.iqiyi.passportsdk.interflow.core;

/**
 * An app that may ask this one for a login (interflow): its package, the signature its APK must
 * carry, and what the authorization page shows of it.
 */
public class CallerInfo {
    public String pkgName;
    public String appName;
    public String appIcon;
    public String iconUrl;
    public String apkSign;
    public String miniVersion;
    public String agentType;
    public String authKey;
}
