/*
 * Holds the values handed to the SDK at start-up: client codes, user ids, a storage path, app and
 * OS versions, screen metrics, a user agent and device identifiers. Callers fill it through the
 * fourteen-argument constructor or field by field through the setters, and read values back
 * through the getters. The class does no checks and no copying, so it stores exactly what it is
 * given. The two constructors start from different defaults for the fields they do not set.
 */
package com.norvabex.cupid.model;

import com.norvabex.cupid.constant.CupidAppId;

/**
 * Class for initing Cupid SDK with required parameters.
 */
public class CupidInitParam {

    /**
     * Integer client code stored as given; nothing in this class limits its range.
     */
    private int client;

    private int clientType;

    private String cupidUserId;

    private String uaaUserId;

    private String dbPath;

    private String appVersion;

    private int screenWidth;

    private int screenHeight;

    private int dpi;

    private String osVersion;

    private String mobileKey;

    private String userAgent;

    private String tvDomainSuffix;

    private String adCasterPath;

    private String macAddress;

    private String imei;

    private String idfa;

    private String openudid;

    private String androidId;

    private int appId;


    /**
     * Leaves every field at the Java default, so strings are null and ints are 0. This includes
     * appId, which stays 0 until setAppId is called, while the full constructor takes it from
     * CupidAppId.APP_ID_UNKNOWN.
     */
    public CupidInitParam() {
    }


    public String getAdCasterPath() {
        return adCasterPath;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getClient() {
        return client;
    }

    public int getClientType() {
        return clientType;
    }

    public String getCupidUserId() {
        return cupidUserId;
    }

    public String getDbPath() {
        return dbPath;
    }

    public int getDpi() {
        return dpi;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getMobileKey() {
        return mobileKey;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public String getTvDomainSuffix() {
        return tvDomainSuffix;
    }

    public String getUaaUserId() {
        return uaaUserId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getImei() {
        return imei;
    }

    /**
     * @deprecated Has no effect.
     */
    @Deprecated
    public void setAdn(boolean adn) {

    }

    /**
     * Like every setter here, this stores the argument unchanged, including null or empty values.
     */
    public void setAdCasterPath(String adCasterPath) {
        this.adCasterPath = adCasterPath;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setCupidUserId(String cupidUserId) {
        this.cupidUserId = cupidUserId;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMobileKey(String mobileKey) {
        this.mobileKey = mobileKey;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setTvDomainSuffix(String tvDomainSuffix) {
        this.tvDomainSuffix = tvDomainSuffix;
    }

    public void setUaaUserId(String uaaUserId) {
        this.uaaUserId = uaaUserId;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /**
     * Covers fourteen fields only, so macAddress, imei and androidId stay null here until their
     * setters are called.
     */
    public CupidInitParam(int client, int clientType, String cupidUserId, String uaaUserId, String dbPath, String appVersion,
                          int screenWidth, int screenHeight, int dpi, String osVersion, String mobileKey, String userAgent,
                          String tvDomainSuffix, String adCasterPath) {
        this.client = client;
        this.clientType = clientType;
        this.cupidUserId = cupidUserId;
        this.uaaUserId = uaaUserId;
        this.dbPath = dbPath;
        this.appVersion = appVersion;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.dpi = dpi;
        this.osVersion = osVersion;
        this.mobileKey = mobileKey;
        this.userAgent = userAgent;
        this.tvDomainSuffix = tvDomainSuffix;
        this.adCasterPath = adCasterPath;

        // idfa and openudid start as empty strings rather than null, unlike the other fields this
        // constructor does not receive.
        this.idfa = "";
        this.openudid = "";
        // With this constructor the app id starts as the unknown marker, and a caller that knows
        // its app must call setAppId afterwards.
        this.appId = CupidAppId.APP_ID_UNKNOWN.value();
    }

}
