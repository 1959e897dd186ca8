package com.iqiyi.passportsdk.mdevice.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the account's devices (online, or trusted by the device lock) from the passport
 * server.
 */
public class OnlineDeviceInfoNew implements java.io.Serializable {
    public String code;
    public String msg;
    public List<Device> devices = new ArrayList<>();

    public static class Device implements java.io.Serializable {
        public String deviceId;
        public String deviceName;
        public int deviceType;
        public String deviceModel;
        public String platformName;
        public String iconUrl;
        /**
         * 0 for a trusted device that can be removed; any other value marks the primary device.
         */
        public int status;
    }
}
