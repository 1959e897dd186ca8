/*
 * Implements DeviceInfoSource for the non-TV build: the Wi-Fi scan runs locally after permission
 * checks, and the identifiers come from PrivacyApi. When the context is null, a permission is
 * missing or there is no WifiManager, getWifiScanInfo returns a readable reason string instead of
 * scan data. Callers therefore receive text in every case. DHCP, SSID and IP values are always
 * empty here.
 */
package device.fingerprint;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import encoding.EnvEncoder;

import config.PrivacyApi;

import java.net.SocketException;
import java.util.List;

/**
 * Wifi部分对接权限处理
 */
public class WifiInfoProvider implements DeviceInfoSource {
    @Override
    public String getWifiScanInfo(Context mContext) {
        if (mContext == null) {
            return "mContext is null";
        }
        if (!CountdownHandler.checkPermission(mContext, "android.permission.ACCESS_WIFI_STATE")) {
            return "ACCESS_WIFI_STATE permission is not grant";
        }
        if (!CountdownHandler.checkPermission(mContext, "android.permission.CHANGE_WIFI_STATE")) {
            return "CHANGE_WIFI_STATE permission is not grant";
        }
        // Location access is needed in either form; holding only coarse or only fine is enough to
        // pass.
        if (!CountdownHandler.checkPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION") && !CountdownHandler.checkPermission(mContext, "android.permission.ACCESS_FINE_LOCATION")) {
            return "ACCESS_COARSE_LOCATION and ACCESS_FINE_LOCATION permission is not grant";
        }

        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService("wifi");
        List<ScanResult> list = null;
        if (wifiManager == null) {
            return "WifiManager==null";
        }
        try {
            // A new scan is requested, but getScanResults returns the results currently held,
            // which can come from an earlier scan.
            wifiManager.startScan();
            list = wifiManager.getScanResults();
        } catch (Throwable e) {
        }
        // If either call throws, list stays null and is still passed to the encoder.
        String result = EnvEncoder.encodeScanResults(list);
        return result;
    }


    @Override
    public String getDhcpInfo() {
        return "";
    }

    @Override
    public String getSsidInfo() {
        return "";
    }

    @Override
    public String getIpAddressInfo() {
        return "";
    }

    @Override
    public String getSimInfo(Context mContext) {
        return PrivacyApi.getSimSerialNumber(mContext);
    }

    @Override
    public String getAndroidIdInfo(Context mContext) {
        return PrivacyApi.getAndroidId(mContext);
    }

    @Override
    public String getDeviceId(Context mContext) {
        return PrivacyApi.getDeviceId(mContext);
    }

    @Override
    public String getSubscriberIdInfo(Context mContext) {
        return PrivacyApi.getSubscriberId(mContext);
    }

    @Override
    public String getMacAddressInfo(Context mContext, String interfaceName) throws SocketException {
        return PrivacyApi.getWhiteMacByInterface(mContext, interfaceName);
    }

    /**
     * An error thrown inside isLicensed is treated as a passing environment.
     */
    @Override
    public boolean checkEnvironment() {
        try {
            return PrivacyApi.isLicensed();
        } catch (Throwable t) {
            return true;
        }
    }
}
