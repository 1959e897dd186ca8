/*
 * Keeps one shared, eagerly built descriptor per kind of private device data, each exposed through
 * a static getter that returns the same instance on every call. Each descriptor is built from a
 * name, a permission string (empty for some), a boolean, a level from 1 to 4 and a default value.
 * The specialised types carry typed defaults: null, a new empty list or 0.
 */
package config;

import android.Manifest;
import android.os.Build;

import java.util.ArrayList;

import v5.ClipDescriptionItem;
import v5.ClipItem;
import v5.InstalledApplicationsItem;
import v5.InstalledPackagesItem;
import v5.NetworkTypeItem;
import v5.PackageInfoItem;
import v5.PrivacyItem;

/**
 * 各种隐私数据Item的管理.
 */
public class PrivacyFields {

    /**
     * Level 1 group: device ID and subscriber ID require READ_PHONE_STATE. Each has an Index twin
     * that differs only by passing true as the third argument.
     */
    private static volatile PrivacyItem deviceIdItem = new PrivacyItem("deviceId", Manifest.permission.READ_PHONE_STATE, false, 1, "");
    private static volatile PrivacyItem deviceIdIndexItem = new PrivacyItem("deviceIdIndex", Manifest.permission.READ_PHONE_STATE, true, 1, "");
    private static volatile PrivacyItem subscriberIdItem = new PrivacyItem("subscriberId", Manifest.permission.READ_PHONE_STATE, false, 1, "");
    private static volatile PrivacyItem subscriberIdIndexItem = new PrivacyItem("subscriberIdIndex", Manifest.permission.READ_PHONE_STATE, true, 1, "");
    /**
     * Hardware address is level 1 but uses an empty permission string and passes true, unlike its
     * neighbours.
     */
    private static volatile PrivacyItem hardwareAddressItem = new PrivacyItem("hardwareAddress", "", true, 1, "");
    /**
     * The default is the same string as the first entry in PrivacyApi.invalidMacs, so
     * PrivacyHelper's invalid check would reject it.
     */
    private static volatile PrivacyItem wifiMacAddressItem = new PrivacyItem("wifiMacAddress", Manifest.permission.ACCESS_WIFI_STATE, false, 2, "02:00:00:00:00:00");
    /**
     * Level 2 group: telephony identifiers gated by READ_PHONE_STATE. IMEI and MEID also have
     * Index twins that pass true.
     */
    private static volatile PrivacyItem imeiItem = new PrivacyItem("imei", Manifest.permission.READ_PHONE_STATE, false, 2, "");
    private static volatile PrivacyItem imeiIndexItem = new PrivacyItem("imeiIndex", Manifest.permission.READ_PHONE_STATE, true, 2, "");
    private static volatile PrivacyItem deviceSoftwareVersionItem = new PrivacyItem("deviceSoftwareVersion", Manifest.permission.READ_PHONE_STATE, false, 2, "");
    private static volatile PrivacyItem line1NumberItem = new PrivacyItem("line1Number", Manifest.permission.READ_PHONE_STATE, false, 2, "");
    private static volatile PrivacyItem meidItem = new PrivacyItem("meid", Manifest.permission.READ_PHONE_STATE, false, 2, "");
    private static volatile PrivacyItem meidIndexItem = new PrivacyItem("meidIndex", Manifest.permission.READ_PHONE_STATE, true, 2, "");
    private static volatile PrivacyItem simSerialNumberItem = new PrivacyItem("simSerialNumber", Manifest.permission.READ_PHONE_STATE, false, 2, "");
    private static volatile PrivacyItem voiceMailNumberItem = new PrivacyItem("voiceMailNumber", Manifest.permission.READ_PHONE_STATE, false, 2, "");
    /**
     * Android ID sits at level 2 with an empty permission string, so no runtime permission is
     * named for it.
     */
    private static volatile PrivacyItem androidIdItem = new PrivacyItem("androidId", "", false, 2, "");
    /**
     * Level 3 group: clipboard, installed-package and package-info descriptors, all with empty
     * permission strings. The clip and package-info defaults are null.
     */
    private static volatile ClipItem primaryClipItem = new ClipItem("primaryClip", "", false, 3, null);
    private static volatile ClipDescriptionItem primaryClipDescriptionItem = new ClipDescriptionItem("primaryClipDescription", "", false, 3, null);
    /**
     * Each list descriptor gets its own new ArrayList, so the two defaults never share a list.
     */
    private static volatile InstalledPackagesItem installedPackagesItem = new InstalledPackagesItem("installedPackages", "", true, 3, new ArrayList<>());
    private static volatile InstalledApplicationsItem installedApplicationsItem = new InstalledApplicationsItem("installedApplications", "", true, 3, new ArrayList<>());
    private static volatile PackageInfoItem packageInfoItem = new PackageInfoItem("packageInfo", "", true, 3, null);
    /**
     * Level 4 group: SSID and BSSID name ACCESS_FINE_LOCATION.
     */
    private static volatile PrivacyItem ssidItem = new PrivacyItem("ssid", Manifest.permission.ACCESS_FINE_LOCATION, false, 4, "");
    private static volatile PrivacyItem bssidItem = new PrivacyItem("bssid", Manifest.permission.ACCESS_FINE_LOCATION, false, 4, "");
    /**
     * The permission is chosen once, at class initialisation, from the running SDK. API 33
     * (TIRAMISU) and above uses READ_BASIC_PHONE_STATE, and older releases use READ_PHONE_STATE.
     * The default value is 0.
     */
    private static volatile NetworkTypeItem networkTypeItem = new NetworkTypeItem("networkType", Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
            Manifest.permission.READ_BASIC_PHONE_STATE : Manifest.permission.READ_PHONE_STATE, false, 4, 0);

    /**
     * Getters hand out the stored instance itself, so a change one caller makes to a descriptor is
     * seen by every other caller.
     */
    public static PrivacyItem getDeviceId() {
        return deviceIdItem;
    }

    public static PrivacyItem getDeviceIdIndex() {
        return deviceIdIndexItem;
    }

    public static PrivacyItem getSubscriberId() {
        return subscriberIdItem;
    }

    public static PrivacyItem getSubscriberIdIndex() {
        return subscriberIdIndexItem;
    }

    public static PrivacyItem getHardwareAddress() {
        return hardwareAddressItem;
    }

    /**
     * WIFI Mac地址.
     */
    public static PrivacyItem getWifiMacAddress() {
        return wifiMacAddressItem;
    }

    public static PrivacyItem getImei() {
        return imeiItem;
    }

    public static PrivacyItem getImeiIndex() {
        return imeiIndexItem;
    }

    public static PrivacyItem getDeviceSoftwareVersion() {
        return deviceSoftwareVersionItem;
    }

    public static PrivacyItem getLine1Number() {
        return line1NumberItem;
    }

    public static PrivacyItem getMeid() {
        return meidItem;
    }

    public static PrivacyItem getMeidIndex() {
        return meidIndexItem;
    }

    public static PrivacyItem getSimSerialNumber() {
        return simSerialNumberItem;
    }

    public static PrivacyItem getVoiceMailNumber() {
        return voiceMailNumberItem;
    }

    public static PrivacyItem getAndroidId() {
        return androidIdItem;
    }

    public static ClipItem getPrimaryClip() {
        return primaryClipItem;
    }

    public static ClipDescriptionItem getPrimaryClipDescription() {
        return primaryClipDescriptionItem;
    }

    public static InstalledPackagesItem getInstalledPackages() {
        return installedPackagesItem;
    }

    public static InstalledApplicationsItem getInstalledApplications() {
        return installedApplicationsItem;
    }

    public static PackageInfoItem getPackageInfo() {
        return packageInfoItem;
    }

    public static PrivacyItem getSsid() {
        return ssidItem;
    }

    public static PrivacyItem getBssid() {
        return bssidItem;
    }

    public static NetworkTypeItem getNetworkType() {
        return networkTypeItem;
    }
}
