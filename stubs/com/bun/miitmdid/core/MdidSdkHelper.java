package com.bun.miitmdid.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no Maven registry serves. The SDK reads
 * the device maker's identifier service; this machine has none, so InitSdk answers 1008611
 * (manufacturer not supported) and never calls the listener, as the SDK does on such a device.
 * InitCert takes any non-empty certificate.
 */
public final class MdidSdkHelper {
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;

    private MdidSdkHelper() {
    }

    public static boolean InitCert(Context context, String cert) {
        return !TextUtils.isEmpty(cert);
    }

    public static int InitSdk(Context context, boolean enableLog, IIdentifierListener listener) {
        return INIT_ERROR_MANUFACTURER_NOSUPPORT;
    }
}
