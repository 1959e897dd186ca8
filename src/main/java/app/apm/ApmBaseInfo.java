/*
 * Holds the device and app fields shared by the other report objects in this package. Each field
 * is filled from a QyApm getter when the object is created. Every field has both a getter and a
 * setter, so a caller can read any value or overwrite it afterwards.
 */
package app.apm;

import com.velreren.qyapm.agent.android.QyApm;

/**
 * 描述	  基本信息
 * </p>
 **/
public class ApmBaseInfo {
    /**
     * These initializers run in declaration order, before any subclass constructor body. The QyApm
     * getter behind each field does not match the field's name: runtimeId takes getDeviceId(),
     * userId takes getCarrier(), versionName takes getChannel(), and so on down to model, which
     * takes getNetworkType2(). Go by these calls, not by the names, when working out what a value
     * holds.
     */
    private String runtimeId = QyApm.getDeviceId();
    private String userId = QyApm.getCarrier();
    private String versionName = QyApm.getChannel();
    private String logPath = QyApm.getDeviceModel();
    private String endpoint = QyApm.getAppId();
    private String channelId = QyApm.getAppVersion();
    private String pid = QyApm.getProcessName();
    private String osVersion=QyApm.getOsVersion();
    private String deviceId=QyApm.getUserId();
    private String sessionId=QyApm.getNetworkOperator();
    private String model=QyApm.getNetworkType2();

    public String getRuntimeId() {
        return runtimeId;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRuntimeId(String runtimeId) {
        this.runtimeId = runtimeId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPid() {
        return pid;
    }

}
