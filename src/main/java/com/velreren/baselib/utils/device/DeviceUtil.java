package com.velreren.baselib.utils.device;

import android.os.Build;

import app.device.DeviceInfoUtil;

/** The device as the app describes it: model, system version and the HTTP user agent. */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return DeviceInfoUtil.getOsVersion();
    }

    public static String getUserAgent() {
        return DeviceInfoUtil.getUserAgent();
    }
}
