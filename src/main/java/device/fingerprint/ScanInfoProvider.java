/*
 * Implements DeviceInfoSource for the TV build, reading each value from the PrivacyTVApi singleton
 * instead of querying system services. Wi-Fi scan results go through EnvEncoder as in the other
 * implementation, and DNS addresses are turned from packed ints into dotted strings. SIM and
 * subscriber values are always empty, and checkEnvironment always reports true.
 */
package device.fingerprint;

import android.annotation.SuppressLint;
import android.content.Context;

import encoding.EnvEncoder;

import com.gala.video.lib.framework.core.privacy.PrivacyTVApi;

/**
 * TV 端实现，数据取自 PrivacyTVApi
 */
public class ScanInfoProvider implements DeviceInfoSource {
    @Override
    public String getWifiScanInfo(Context mContext) {
        return EnvEncoder.encodeScanResults(PrivacyTVApi.Companion.getInstance().getWifiScanList());
    }

    @Override
    public String getDhcpInfo() {
        // Without DHCP info the result is an empty string; otherwise it is "dns1,dns2" in dotted
        // form.
        if (PrivacyTVApi.Companion.getInstance().getDhcp() != null) {//捕捉tvapi 返回DhcpInfo null 的情况
            int d1 = PrivacyTVApi.Companion.getInstance().getDhcp().dns1;
            int d2 = PrivacyTVApi.Companion.getInstance().getDhcp().dns2;
            return intToIpString(d1) + "," + intToIpString(d2);
        }
        return "";
    }

    @Override
    public String getSsidInfo() {
        // The result has the form "[bssid,ssid]", with the BSSID first.
        return String.format("[%s,%s]", PrivacyTVApi.Companion.getInstance().getBSSID(),
                PrivacyTVApi.Companion.getInstance().getSSID());
    }

    @Override
    public String getIpAddressInfo() {
        return PrivacyTVApi.Companion.getInstance().getIpAddress();
    }

    @Override
    public String getSimInfo(Context mContext) {
        return "";
    }

    @Override
    public String getAndroidIdInfo(Context context) {
        return PrivacyTVApi.Companion.getInstance().getAndroidId();
    }

    @SuppressLint({"DefaultLocale"})
    public final String intToIpString(int i) {
        return String.format("%d.%d.%d.%d", new Object[]{Integer.valueOf(i & 255), Integer.valueOf((i >> 8) & 255), Integer.valueOf((i >> 16) & 255), Integer.valueOf((i >> 24) & 255)});
    }

    @Override
    public String getDeviceId(Context mContext) {
        return PrivacyTVApi.Companion.getInstance().getImei();
    }

    @Override
    public String getMacAddressInfo(Context mContext, String ip) {
        return PrivacyTVApi.Companion.getInstance().getMacAddress();
    }

    @Override
    public String getSubscriberIdInfo(Context mContext) {
        return "";
    }

    @Override
    public boolean checkEnvironment() {
        return true;
    }
}
