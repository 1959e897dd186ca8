/*
 * Static helpers that pass device identifier lookups straight through to PrivacyApi, adding no
 * logic of their own.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;

import config.PrivacyApi;

/**
 * 记录 Android 设备信息的类
 */
@SuppressWarnings("all")
public final class DeviceInfo2 {

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        return PrivacyApi.getDeviceId(context);
    }

    /**
     * Returns PrivacyApi.getSubscriberId, not a hardware serial number.
     */
    public static String getDeviceSerial(Context context) {
        return PrivacyApi.getSubscriberId(context);
    }

}
