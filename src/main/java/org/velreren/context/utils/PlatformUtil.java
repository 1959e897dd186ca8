/*
 * Keeps process-wide platform facts in static fields: a client type that stays GPHONE until
 * setClientType changes it, an optional custom platform name, and device-type, region-type and HD
 * values worked out on first use. getPlatformName, isGPad and isGPlay read only the stored client
 * type, so they reflect whatever setClientType last stored. Once set, the device and region codes
 * are returned without asking PackageChecks again, so a later context never changes them.
 */
package org.velreren.context.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import app.device2.PackageChecks;
import prefs.PrefUtil;

/**
 * Utilities for platform and client type info.
 */
public class PlatformUtil {
    public enum CLIENT_TYPE {GPHONE, GPAD, GPLAY, PPS, OTHER}

    /**
     * When non-empty, getPlatformName returns it instead of a client-type name.
     */
    private static String customPlatform;
    private static String hdDeviceKey = "ANDROID_HD_DEVICE";
    // -1 until read from preferences, then the stored value
    private static int hdDeviceFlag = -1;
    private static String cachedDeviceType;
    private static String cachedRegionType;
    private static CLIENT_TYPE clientType = CLIENT_TYPE.GPHONE;

    public static String getRegionType(Context context) {
        if (!android.text.TextUtils.isEmpty(cachedRegionType)) {
            return cachedRegionType;
        }
        // PPS is checked before i18n, so an app passing both checks gets "1".
        if (PackageChecks.isPpsApp(context)) {
            cachedRegionType = "1";
        } else if (PackageChecks.isI18nApp(context)) {
            cachedRegionType = "i18nvideo";
        } else {
            cachedRegionType = "0";
        }
        return cachedRegionType;
    }

    public static CLIENT_TYPE getClientType() {
        return clientType;
    }

    /**
     * Get platform name
     */
    public static String getPlatformName(Context context) {
        if (hasCustomPlatform()) {
            return customPlatform;
        }
        // Only GPAD yields "GPad"; GPLAY, PPS and OTHER all give "GPhone".
        if (isGPad()) {
            return "GPad";
        } else {
            return "GPhone";
        }
    }

    /**
     * Get device type code, cached after the first call
     */
    public static String getDeviceType(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceType)) {
            return cachedDeviceType;
        }

        // Order sets priority: a pad app gets "11" even if it also passes the PPS or i18n check.
        if (PackageChecks.isPadApp(context)) {
            cachedDeviceType = "11";
        } else if (PackageChecks.isPpsApp(context)) {
            cachedDeviceType = "5";
        } else if (PackageChecks.isI18nApp(context)) {
            cachedDeviceType = "1070";
        } else {
            cachedDeviceType = "10";
        }
        return cachedDeviceType;
    }

    public static boolean isGPad() {
        return getClientType() == CLIENT_TYPE.GPAD;
    }

    public static boolean isGPlay() {
        return getClientType() == CLIENT_TYPE.GPLAY;
    }

    public static boolean isHdDevice(Context context) {
        // Only a stored 1 means HD; any non-negative stored value ends the lookups, but a negative
        // one keeps the flag below zero, so the preference is read again on the next call.
        if (hdDeviceFlag < 0) {
            hdDeviceFlag = PrefUtil.getInt(context, hdDeviceKey, 0);
        }
        return hdDeviceFlag == 1;
    }

    /**
     * Check whether a custom platform name is set
     */
    public static boolean hasCustomPlatform() {
        return !TextUtils.isEmpty(customPlatform);
    }

    public static void setClientType(CLIENT_TYPE clientType) {
        PlatformUtil.clientType = clientType;
    }

    /** Whether the app runs on a TV (the system's UI mode says so). */
    public static boolean isTvPlatform(Context context) {
        // A null context or a missing UI mode service yields false instead of an exception.
        UiModeManager ui = context == null ? null : (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return ui != null && ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
