/*
 * Static entry points that gather device identifiers and environment checks, each wrapping a
 * provider or detector and turning failures into a default value. Most identifier getters call
 * init first, which picks a TV or phone DeviceInfoSource once and keeps it in a shared static
 * field for reuse. Several network getters return "no_tv" on phones without asking the provider.
 * Most methods catch Throwable and return "" or false, some after logging.
 */
package com.velreren.security.fingerprint.utils;

import annotation.KeepAnnotation;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.BatteryManager;

import com.velreren.security.fingerprint.FingerPrintManager;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import device.fingerprint.AppInstallChecker;
import device.fingerprint.CloneDetector;
import device.fingerprint.DeviceInfo2;
import device.fingerprint.DeviceInfoSource;
import device.fingerprint.HookDetector;
import device.fingerprint.LocalDfpProvider;
import device.fingerprint.ScanInfoProvider;
import device.fingerprint.WifiInfoProvider;

import encoding.EnvEncoder;

import config.CloudConfigHolder;

import root.RootChecker;

import env.EnvironmentHolder;

import java.net.NetworkInterface;

@KeepAnnotation
public class SensitiveApi {
    
    /**
     * Null until init runs. Once set it stays, so a later change in TV status does not switch the
     * implementation.
     */
    public static DeviceInfoSource sensitiveInterface = null;

    public SensitiveApi() {
    }

    /**
     * lazily picks the TV or the phone implementation
     */
    public static void init() {
        if (SensitiveApi.sensitiveInterface == null) {
            SensitiveApi.sensitiveInterface = EnvironmentHolder.AccountSession.isTv() ? new ScanInfoProvider() : new WifiInfoProvider();
        }
    }

    public static String getAndroidID(Context context) {
        try {
            init();
            return SensitiveApi.sensitiveInterface.getAndroidIdInfo(context);
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return "";
    }

    public static boolean getApplicationInfoDebuggable(Context context) {
        try {
            int applicationInfoFlags = context.getApplicationInfo().flags;
            // True only when the debuggable flag is set in the application info. Any exception
            // yields false.
            if ((applicationInfoFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * On phones, both conditions must hold: the capacity string equals "1000.0" and the voltage
     * equals 10000. A null receiver just reads the sticky battery intent, and a missing intent
     * gives voltage -1. TV sessions always return false.
     */
    public static boolean getBatteryInfoForEmu(Context context) {
        try {
            if (!EnvironmentHolder.AccountSession.isTv()) {
                String batteryCapacity = DeviceInfo2.getBatteryCapacity(context);
                if (batteryCapacity.equals("1000.0")) {
                    Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    int voltage = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1) : -1;
                    if (voltage == 10000) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return false;
    }

    public static String getBssidAndSsid(Context context) {
        init();
        // Unlike the try-wrapped getters, a provider exception propagates from here, as it also
        // does in getDhcpDns, getIpAddress and isLicensed.
        String result = EnvironmentHolder.AccountSession.isTv() ? sensitiveInterface.getSsidInfo() : "no_tv";
        return result;
    }

    public static boolean getBuildConfigDebug() {
        // Constant false, whatever the build.
        return false;
    }

    public static String getDeviceId(Context context) {
        try {
            init();
            return SensitiveApi.sensitiveInterface.getDeviceId(context);
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return "";
    }

    public static String getDfp(Context context) {
        try {
            return FingerPrintManager.getInstance().realGetCache(context, null);
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return "";
    }

    public static String getDhcpDns(Context context) {
        init();
        String result = EnvironmentHolder.AccountSession.isTv() ? sensitiveInterface.getDhcpInfo() : "no_tv";
        return result;
    }

    /**
     * Prefers the wlan0 MAC, then eth0, lower-cased with a trailing newline. For example,
     * "AA:BB:CC:DD:EE:FF" returns "aa:bb:cc:dd:ee:ff\n". The fallback "02:00:00:00:00:00" has no
     * newline and is used both when neither is found and on failure.
     */
    public static String getEth0Wlan0MacAddress(Context context) {
        init();
        try {
            String wifiMac = sensitiveInterface.getMacAddressInfo(context, "wlan0");
            String ethMac;
            if ((wifiMac != null && !wifiMac.isEmpty())) {
                return wifiMac.toLowerCase() + "\n";
            } else {
                ethMac = sensitiveInterface.getMacAddressInfo(context, "eth0");
                if (ethMac != null && !ethMac.isEmpty()) {
                    return ethMac.toLowerCase() + "\n";
                }
                return "02:00:00:00:00:00";
            }
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Looks up the MAC by interface name. A null networkInterface throws and yields "" after
     * logging.
     */
    public static String getHardwareAddress(Context context, NetworkInterface networkInterface) {
        try {
            init();
            return SensitiveApi.sensitiveInterface.getMacAddressInfo(context, networkInterface.getName());
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return "";
    }

    public static String getHookResult(Context context) {
        try {
            return HookDetector.detect(context);
        } catch (Throwable e) {
        }
        return "";
    }

    public static String getIpAddress(Context context) {
        init();
        String result = EnvironmentHolder.AccountSession.isTv() ? sensitiveInterface.getIpAddressInfo() : "no_tv";
        return result;
    }

    public static String getJavaSdkVersion(Context context) {
        // Ignores the context and returns the same version string that send reports as
        // diy_sdk_version.
        return "2.2.9";
    }

    public static String getLocalDfp(Context context) {
        try {
            return LocalDfpProvider.provide(context);
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return "";
    }

    public static String getMultiResult(Context context) {
        try {
            return CloneDetector.getInstance().detect(context);
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * The key "thisFeatureCanRun" is answered by EnvEncoder as "success" or "". Any other key is
     * read from the cloud config entries, and a lookup that throws, such as with no config loaded
     * or a null key, gives "".
     */
    public static String getOfsValue(String key) {
        try {
            if(key.equals("thisFeatureCanRun")) {
                return EnvEncoder.canRun() ? "success" : "";
            }
            return CloudConfigHolder.cloudConfig.entries.get(key).value;
        } catch (Throwable e) {
        }
        return "";
    }

    public static String getRiskAppV2(Context context) {
        try {
            String apps = AppInstallChecker.check(context);
            return apps;
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return "";
    }

    public static String getRootResult(Context context) {
        try {
            return RootChecker.check(context);
        } catch (Throwable e) {
        }
        return "";
    }

    public static String getSimSerialNumber(Context context) {
        try {
            init();
            return SensitiveApi.sensitiveInterface.getSimInfo(context);
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return "";
    }

    public static String getSubscriberId(Context context) {
        try {
            init();
            return SensitiveApi.sensitiveInterface.getSubscriberIdInfo(context);
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return "";
    }

    public static String getWifiListString(Context context) {
        try {
            init();
            return SensitiveApi.sensitiveInterface.getWifiScanInfo(context);
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return "";
    }

    public static boolean isLicensed() {
        init();
        // No catch here: the result is the provider's checkEnvironment answer.
        return sensitiveInterface.checkEnvironment();
    }

    public static String isTv(Context context) {
        // Returns a string flag, "is_tv" or "no_tv", rather than a boolean. The context is not
        // used.
        String result = EnvironmentHolder.AccountSession.isTv() ? "is_tv" : "no_tv";
        return result;
    }

    public static boolean hasCloudConfig() {
        try {
            // True once a cloud config object is held, whether or not it has any entries.
            return CloudConfigHolder.cloudConfig != null;
        } catch (Throwable e) {

        }
        return false;
    }
}
