package com.iqiyi.hcim.entity;

/**
 * Who signs in to the IM server: the account (the user id) and its auth token, how the sign-in
 * started, and the business and extra that go with it.
 */
public class ImLoginInfo {

    public enum LoginType {
        manual, auto
    }

    /** The app the sign-in comes from: anonymous flag, app name and terminal type. */
    public static class AppInfo {
        public int anon;
        public String app;
        public int mt;
    }

    private String account;
    private String authToken;
    private LoginType loginType;
    private String business;
    private String extra;
    private String clientId;
    private String sessionKey;
    private AppInfo appInfo;

    public ImLoginInfo(String account, String authToken, LoginType loginType) {
        this.account = account;
        this.authToken = authToken;
        this.loginType = loginType;
    }

    public String getAccount() {
        return account;
    }

    public String getUserId() {
        return account;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getToken() {
        return authToken;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
