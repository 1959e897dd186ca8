/*
 * Reads device identifiers from Android system services and network interfaces. Most getters go
 * through cached, which keeps the first result per key in a process-wide map until refreshCache
 * clears it. The telephony getters check READ_PHONE_STATE and give "" without it. getNetworkType,
 * getInstalledPackageInfo, getWhiteMacByInterface and getSceneState read anew on every call.
 */
package config;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.common.util.PermissionUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads device identifiers in this process for PrivacyApi, caching each value until refreshCache.
 * Values that need a permission the app does not hold read as "".
 */
public final class DeviceInfoSource {
    /**
     * Shared by all threads; as a ConcurrentHashMap it cannot hold null, so cached stores "" in
     * place of a null read.
     */
    private static final Map<String, String> cache = new ConcurrentHashMap<>();

    private DeviceInfoSource() {
    }

    interface Reader {
        String read();
    }

    private static String cached(String key, Reader reader) {
        String value = cache.get(key);
        // The get and the put are separate steps, so two threads missing the same key at once may
        // both run the reader, and the last put stays.
        if (value == null) {
            try {
                value = reader.read();
            } catch (RuntimeException e) {
                value = null;
            }
            // An empty result is cached as well, so a value that was missing stays "" until
            // refreshCache.
            value = value == null ? "" : value;
            cache.put(key, value);
        }
        return value;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? null : wifi.getConnectionInfo();
    }

    private static boolean canReadPhone(Context context) {
        return PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static String getBssid(Context context) {
        return cached("bssid", () -> {
            WifiInfo info = wifiInfo(context);
            return info == null ? "" : info.getBSSID();
        });
    }

    public static String getMacAddress(Context context) {
        return cached("mac", () -> {
            // Falls back to eth0 only when wlan0 gives no address; for example, a device with only
            // eth0 gets that card's address.
            String mac = getWhiteMacByInterface(context, "wlan0");
            return mac.isEmpty() ? getWhiteMacByInterface(context, "eth0") : mac;
        });
    }

    public static String getAndroidId(Context context) {
        return cached("androidId", () -> Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        return cached("deviceId", () -> {
            TelephonyManager tm = telephony(context);
            // Without the permission, "" is returned and cached, so an id becomes readable after a
            // later grant only once refreshCache has run.
            return tm == null || !canReadPhone(context) ? "" : tm.getDeviceId();
        });
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        return cached("imei", () -> {
            TelephonyManager tm = telephony(context);
            return tm == null || !canReadPhone(context) ? "" : tm.getImei();
        });
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            // Gives 0 when there is no connectivity service or no active network; this getter is
            // never cached.
            return 0;
        }
        @SuppressLint("MissingPermission")
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null ? 0 : info.getType();
    }

    public static PackageInfo getInstalledPackageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            // Gives null when no package of that name is installed.
            return null;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSimSerialNumber(Context context) {
        return cached("simSerial", () -> {
            TelephonyManager tm = telephony(context);
            return tm == null || !canReadPhone(context) ? "" : tm.getSimSerialNumber();
        });
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId(Context context) {
        return cached("subscriberId", () -> {
            TelephonyManager tm = telephony(context);
            return tm == null || !canReadPhone(context) ? "" : tm.getSubscriberId();
        });
    }

    public static String getWhiteMacByInterface(Context context, String interfaceName) {
        try {
            NetworkInterface ni = NetworkInterface.getByName(interfaceName);
            byte[] address = ni == null ? null : ni.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two lower-case hex digits, with colons between; for example, the
            // bytes 0x0A and 0xFF give "0a:ff".
            for (byte b : address) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getWifiMacAddress(Context context) {
        return cached("wifiMac", () -> {
            WifiInfo info = wifiInfo(context);
            return info == null ? "" : info.getMacAddress();
        });
    }

    /** A scene is switched on when the scene pages stored "true" under "scene_type_state_" + "type@key" in qy_private_policy. */
    public static String getSceneState(Context context, String keyWithType) {
        // When nothing is stored, the default is "false"; the value is read from the
        // qy_private_policy file through PrefUtil and is not cached.
        return prefs.PrefUtil.getString(context, "scene_type_state_" + keyWithType, "false", "qy_private_policy");
    }

    public static void refreshCache(Context context) {
        // After this, each cached getter reads its source again on its next call.
        cache.clear();
    }
}
