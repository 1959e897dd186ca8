/*
 * Read-only record of one device signed in to the account. HttpActions.getOnlineDevices builds one
 * from each item of the answer's data array. The fields are fixed by the constructor and there are
 * no setters.
 */
package com.iqiyi.hcim.entity;

/**
 * A device on which the account is signed in.
 */
public class OnlineDevice {
    private String deviceId;
    private String platform;
    private long loginTime;

    public OnlineDevice(String deviceId, String platform, long loginTime) {
        this.deviceId = deviceId;
        this.platform = platform;
        this.loginTime = loginTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
