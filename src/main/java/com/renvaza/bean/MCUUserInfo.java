/*
 * Holds four strings describing a user: uid, socketId, deviceId and role. The getters and setters
 * only read and assign, with no checks, so any field may be null.
 */
package com.renvaza.bean;

public class MCUUserInfo {
    private String deviceId;
    private String role;
    private String socketId;
    private String uid;

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getRole() {
        return this.role;
    }

    public String getSocketId() {
        return this.socketId;
    }

    public String getUid() {
        return this.uid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSocketId(String socketId) {
        this.socketId = socketId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Each value is wrapped in single quotes and a null field prints as the text null, e.g.
     * MCUUserInfo{uid='7', socketId='null', deviceId='d1', role='host'}.
     */
    public String toString() {
        return "MCUUserInfo{uid='" + this.uid + '\'' + ", socketId='" + this.socketId + '\'' + ", deviceId='"
                + this.deviceId + '\'' + ", role='" + this.role + '\'' + '}';
    }
}
