/*
 * Resolves one MAC address and caches it for the life of the process. It tries the wlan0 and then
 * the eth0 lookups in PrivacyApi, and falls back to the Wi-Fi MAC when the result is empty or a
 * known placeholder.
 */
package config;

import android.content.Context;
import android.text.TextUtils;

import java.net.SocketException;

import log.android.LogFacade;

public class PrivacyHelper {

    private static boolean cacheReady;
    private static String cachedMacAddress = "";

    /**
     * Synchronized so that concurrent first calls compute only once. Any cached value, even "", is
     * then returned forever; while shouldBlock returns true, every lookup gives "", so "" is what
     * gets cached.
     */
    public static synchronized String getWhiteMacAddress(Context context) {
        String macAddress;

        if (cacheReady) {
            LogFacade.verbose("PrivacyApi", "PrivacyHelper_getWhiteMacAddress#cache:", cachedMacAddress);
            return cachedMacAddress;
        }

        // 先从wlan0、eth0接口获取
        macAddress = getMacFromInterfaces(context);

        LogFacade.verbose("PrivacyApi",
                "PrivacyHelper_getWhiteMacAddress#getMacByConfig:" , macAddress);

        // 接口获取为空或无效时，改用WiFi mac
        if (TextUtils.isEmpty(macAddress) || PrivacyApi.invalidMacs.contains(macAddress)) {
            macAddress = PrivacyApi.getWifiMacAddress(context);
        }

        if (macAddress == null) {
            macAddress = "";
        }

        cachedMacAddress = macAddress;
        cacheReady = true;
        return macAddress;
    }

    private static String getMacFromInterfaces(Context context) {
        String mac = "";
        try {
            mac = PrivacyApi.getWhiteMacByInterface(context, "wlan0");
            // eth0 is tried only when wlan0 gives an empty value. A SocketException from either
            // leaves mac at its last value.
            if (TextUtils.isEmpty(mac)) {
                mac = PrivacyApi.getWhiteMacByInterface(context, "eth0");
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return mac;
    }

}
