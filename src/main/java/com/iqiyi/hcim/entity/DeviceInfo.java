/*
 * Extends LoginCredential, so one object carries the token and the server host and port along with
 * the device's client version, unique id, model and platform. Every field starts as null, is set
 * through a void setter and is stored without any check.
 */
package com.iqiyi.hcim.entity;

/**
 * The device that signs in: client version, unique id, model and platform, beside the credential.
 */
public class DeviceInfo extends LoginCredential {
    private String clientVersion;
    private String uniqueId;
    private String deviceModel;
    private String platform;

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
