package com.iqiyi.passportsdk.mdevice.model;

/**
 * The account's device settings from the passport server: this device's relation to the
 * primary device (type 1 this device is primary, 2 the account is primary elsewhere, 3 and 4
 * another device is primary), the online limit and the device lock (trust list).
 */
public class MdeviceInfoNew {
    public String code;
    public String msg;
    public OnlineBean online;
    public TrustBean trust;
    private int deviceType;
    private String occupyAccount;
    private String primaryDeviceName;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getOccupyAccount() {
        return occupyAccount;
    }

    public void setOccupyAccount(String occupyAccount) {
        this.occupyAccount = occupyAccount;
    }

    public String getPrimaryDeviceName() {
        return primaryDeviceName;
    }

    public void setPrimaryDeviceName(String primaryDeviceName) {
        this.primaryDeviceName = primaryDeviceName;
    }

    /**
     * Marks this device as the primary one (type 1) or as one of an account without a primary
     * device here (type 2).
     */
    public void setPrimaryDevice(boolean primary) {
        deviceType = primary ? 1 : 2;
    }

    /**
     * Turns the device lock on (trust status 1) or off (0).
     */
    public void setTrustEnabled(boolean enabled) {
        if (trust == null) {
            trust = new TrustBean();
        }
        trust.status = enabled ? 1 : 0;
    }

    public static class OnlineBean {
        /**
         * 1 when more devices are online than the account allows.
         */
        public int overLimit;
    }

    public static class TrustBean {
        /**
         * 1 when the device lock is on.
         */
        public int status;
    }
}
