/*
 * Holds only a user id and a device id, both starting as "". getUserId and getPu both return the
 * user id, getDeviceId and getQyid both return the device id, and every other getter returns "".
 */
package config;

/** A ParamSource whose user and device ids are set by the initialiser; the rest are empty. */
public class MutableParamSource implements ParamSource {
    /**
     * volatile, so a value the initialiser sets on one thread is seen by getters on other threads.
     */
    private volatile String userId = "";
    private volatile String deviceId = "";

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override public String getP1() { return ""; }
    @Override public String getUserId() { return userId; }
    @Override public String getPu() { return userId; }
    @Override public String getVersion() { return ""; }
    @Override public String getHu() { return ""; }
    @Override public String getMkey() { return ""; }
    @Override public String getMod() { return ""; }
    @Override public String getDfp() { return ""; }
    @Override public String getDeviceId() { return deviceId; }
    @Override public String getHwt() { return ""; }
    @Override public String getGrayVersion() { return ""; }
    @Override public String getPlatformId() { return ""; }
    @Override public String getQyid() { return deviceId; }
    @Override public String getAppKey() { return ""; }
    @Override public String getAppVersion() { return ""; }
}
