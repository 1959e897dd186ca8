/*
 * Every lookup goes through activeInfo, which gives null for a null context, a missing
 * ConnectivityManager, no active network or a network that is not connected; each public method
 * turns that null into its own "none" value. GetNetType only tells wifi and ethernet apart from
 * everything else, getNetDetailType also splits mobile networks by telephony subtype, and
 * getNetDetail turns that code into a pingback name. savePermanentMobileDataInfo writes the user's
 * choice into PPPrefHelper's file; nothing in this class reads it back.
 */
package com.renvaza.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network type as the RTC managers compare it: GetNetType gives 0 none, 1 wifi, 2 mobile,
 * 3 ethernet; getNetDetailType tells the mobile generations apart.
 */
public class NetTypeUtils {
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    public static final int NET_ETHERNET = 3;

    /**
     * Codes of getNetDetailType; they are a separate range from the NET_ constants, so 2 here
     * means 2G, not mobile.
     */
    public static final int NET_SUB_TYPE_NONE = 0;
    public static final int NET_SUB_TYPE_WIFI = 1;
    public static final int NET_SUB_TYPE_2G = 2;
    public static final int NET_SUB_TYPE_3G = 3;
    public static final int NET_SUB_TYPE_4G = 4;
    public static final int NET_SUB_TYPE_5G = 5;
    public static final int NET_SUB_TYPE_ETHERNET = 6;
    public static final int NET_SUB_TYPE_MOBILE_OTHER = 7;

    /**
     * Key of the mobile data choice in PPPrefHelper's preference file.
     */
    private static final String KEY_MOBILE_DATA = "permanentMobileData";

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as no network.
        return info != null && info.isConnected() ? info : null;
    }

    public static int GetNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null) {
            return NET_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NET_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NET_ETHERNET;
            // Any type other than wifi and ethernet, such as Bluetooth tethering or a VPN, is
            // reported as mobile.
            default:
                return NET_MOBILE;
        }
    }

    public static int getNetDetailType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null) {
            return NET_SUB_TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_SUB_TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NET_SUB_TYPE_ETHERNET;
        }
        // Reached only for types that are neither wifi nor ethernet; for example an HSPAP subtype
        // returns 3 (3G) and LTE returns 4.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_SUB_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NET_SUB_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_SUB_TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NET_SUB_TYPE_5G;
            // Unknown or newer subtypes, and non-telephony types whose subtype matches no case,
            // all count as 7, shown as "mobile".
            default:
                return NET_SUB_TYPE_MOBILE_OTHER;
        }
    }

    /** A short name of the network for pingbacks: none, wifi, ethernet, 2g, 3g, 4g, 5g or mobile. */
    public static String getNetDetail(Context context) {
        switch (getNetDetailType(context)) {
            case NET_SUB_TYPE_WIFI:
                return "wifi";
            case NET_SUB_TYPE_ETHERNET:
                return "ethernet";
            case NET_SUB_TYPE_2G:
                return "2g";
            case NET_SUB_TYPE_3G:
                return "3g";
            case NET_SUB_TYPE_4G:
                return "4g";
            case NET_SUB_TYPE_5G:
                return "5g";
            case NET_SUB_TYPE_MOBILE_OTHER:
                return "mobile";
            // NET_SUB_TYPE_NONE and any unexpected code both give "none".
            default:
                return "none";
        }
    }

    /** The wifi network's name (extra info of the active network), or "" when not on wifi. */
    public static String getWifiExtraName(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI || info.getExtraInfo() == null) {
            // Returns "" rather than null, so callers can put the result straight into a string.
            return "";
        }
        return info.getExtraInfo();
    }

    /** Remembers whether the user allowed calls over mobile data. */
    public static void savePermanentMobileDataInfo(Context context, boolean accept) {
        // Written through apply(), so a read in the same process sees the value at once while the
        // disk write finishes later.
        PPPrefHelper.putBoolean(context, KEY_MOBILE_DATA, accept);
    }
}
