package com.velreren.baselib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.velreren.net.toolbox.NetworkUtils;

/** The device's network: what it is connected by, and the Wi-Fi MAC address the app may see. */
public final class NetStatusUtil {
    public static final String WIFI = "WIFI";
    public static final String MOBILE = "MOBILE";
    public static final String OFF = "OFF";

    private NetStatusUtil() {
    }

    /** WIFI, MOBILE, or OFF when there is no connection (or no way to tell). */
    @SuppressWarnings("deprecation")
    public static String getNetStatus(Context context) {
        if (context == null) {
            return OFF;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return OFF;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
        } catch (SecurityException e) {
            return OFF;
        }
    }

    /** The kind of network the device is on, OFF without one. */
    public static NetworkUtils.NetworkStatus getNetworkStatus(Context context) {
        return NetworkUtils.getNetworkStatus(context);
    }

    /** The Wi-Fi MAC address as the system hands it to apps; "" when it can't be read. */
    @SuppressWarnings("deprecation")
    public static String getWifiMac(Context context) {
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (SecurityException e) {
            return "";
        }
    }
}
