package com.renvaza.qos;

import android.os.Build;

import com.renvaza.utils.SdkUtils;

/** One line describing the device and the SDK, heading each QoS log. */
public class SessionInfoProvider {

    public static String get() {
        return "device=" + Build.MANUFACTURER + " " + Build.MODEL
                + ";os=" + Build.VERSION.RELEASE
                + ";sdk=" + SdkUtils.getSdkVersion();
    }
}
