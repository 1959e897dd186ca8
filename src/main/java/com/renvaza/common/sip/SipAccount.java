/*
 * Holds the identity and credentials for one SIP login as a mutable bean that the channel's login
 * methods take. valid() decides whether an account is usable. toString prints only uid, deviceId
 * and expireTime, so token, serverToken and nickname never appear in that string.
 */
package com.renvaza.common.sip;

import android.text.TextUtils;

public class SipAccount {
    private String uid;
    private String deviceId;
    private String token;
    private long expireTime;
    private String nickname;
    private String serverToken;

    public String getDeviceId() {
        return deviceId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getServerToken() {
        return serverToken;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "SipAccount{" +
                "uid='" + uid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", expireTime=" + expireTime +
                '}';
    }

    /**
     * True only when uid, token and serverToken are all non-empty. TextUtils.isEmpty treats null
     * and "" alike, so either one fails the check. deviceId, nickname and expireTime are not
     * looked at, so an account whose expireTime has passed still counts as valid here.
     */
    public boolean valid() {
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(serverToken);
    }
}
