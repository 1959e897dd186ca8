/*
 * Gathers device identifiers and system traits. Most identifiers come straight from PrivacyApi.
 * The Bluetooth MAC, serial number and model are read here and come back as empty strings rather
 * than null when nothing is found. Bluetooth and network MAC lookups try a second source when the
 * first value is empty or appears in PrivacyApi.invalidMacs. The model is resolved once and cached
 * in static fields, and system properties are read through reflection on
 * android.os.SystemProperties.
 */
package devicedata;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import config.PrivacyApi;
import log.android.LogFacade;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfo2 {
    private static final List<String> invalidIds = new ArrayList<>();

    static {
        invalidIds.add("unknown");
        invalidIds.add("0x00000000");
        invalidIds.add("0x80f28490");
        invalidIds.add("android-box");
        invalidIds.add("dummy_phone_device");
        // This assignment precedes the field's declaration, which is legal; the declaration below
        // has no initializer, so true is kept.
        initialized = true;
    }

    private static volatile boolean initialized;

    public static String getImei(Context context) {
        // Returns whatever PrivacyApi.getAndroidId gives, not a value read from telephony
        // services.
        return PrivacyApi.getAndroidId(context);
    }

    public static String getLegacyId(Context context) {
        return "";
    }

    @SuppressLint("MissingPermission")
    public static String getBluetoothMac(Context context) {
        // 检查蓝牙权限
        boolean hasPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
        String mac = "";
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is null on devices without Bluetooth; in that case, or without the
        // permission, mac stays empty and the reflective lookup is tried.
        if (hasPermission && bluetoothAdapter != null) {
            try {
                // Any exception here is printed and leaves mac empty.
                mac = bluetoothAdapter.getAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty or listed value triggers the reflective lookup; a null result from either path
        // becomes an empty string on return.
        if (TextUtils.isEmpty(mac) || PrivacyApi.invalidMacs.contains(mac)) {
            mac = getBluetoothMacFromService(context);
        }
        return TextUtils.isEmpty(mac) ? "" : mac;
    }

    private static String getBluetoothMacFromService(Context context) {
        // No null check here: a null adapter makes getClass throw, and the catch turns that into
        // an empty result.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String mac = "";
        try {
            // Reads the adapter's private mService field and calls its declared getAddress; a
            // missing member or an access failure is caught and leaves mac empty.
            Field mService = bluetoothAdapter.getClass().getDeclaredField("mService");
            mService.setAccessible(true);
            Object service = mService.get(bluetoothAdapter);
            if (service != null) {
                Method getAddress = service.getClass().getDeclaredMethod("getAddress");
                // invoke can return null, and the caller maps that to an empty string.
                mac = (String) getAddress.invoke(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    @SuppressLint("MissingPermission")
    public static String getSerialNumber(Context context) {
        String serialNumber = "";
        try {
            // With READ_PHONE_STATE granted, Build.getSerial is tried first and Build.SERIAL is
            // used if it is empty; without the permission only Build.SERIAL is read.
            boolean canGetSerial = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            if (canGetSerial) {
                serialNumber = Build.getSerial();
                if (TextUtils.isEmpty(serialNumber)) {
                    serialNumber = Build.SERIAL;
                }
            } else {
                serialNumber = Build.SERIAL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(serialNumber) ? "" : serialNumber;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceIdOrFallback(Context context) {
        String deviceId = PrivacyApi.getDeviceId(context);
        // Empty or null from getDeviceId falls back to PrivacyApi.getImei, whose result is
        // returned as is, null included.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PrivacyApi.getImei(context);
        }
        return deviceId;
    }

    @SuppressLint("MissingPermission")
    public static String getUniqueId(Context context) {
        return PrivacyApi.getSubscriberId(context);
    }

    private static String getMacByInterface(Context context, String netName) throws SocketException {
        return PrivacyApi.getInterfaceMac(context, netName);
    }

    private static String getWifiOrEthMac(Context context) {
        String macAddress = "";
        try {
            // eth0 is asked only when wlan0 gives an empty or null value; a SocketException from
            // either stops the search and returns an empty string.
            macAddress = getMacByInterface(context, "wlan0");
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getMacByInterface(context, "eth0");
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    @SuppressLint("MissingPermission")
    public static String getMacAddress(Context context) {
        // When PrivacyApi.shouldBlock is true, no lookup happens at all.
        if (PrivacyApi.shouldBlock(context)) {
            return "";
        }
        String macAddress = getWifiOrEthMac(context);
        if (LogFacade.isEnabled()) {
            LogFacade.debug("Qsdk_DeviceUtil", "Qsdk_getMacAddress_first#getMacByConfig:", macAddress);
        }
        // An empty or listed interface MAC falls back to PrivacyApi.getWifiMac.
        if (TextUtils.isEmpty(macAddress) || PrivacyApi.invalidMacs.contains(macAddress)) {
            macAddress = PrivacyApi.getWifiMac(context);
        }
        return macAddress == null ? "" : macAddress;
    }

    private static String cachedModel = "";
    /**
     * Once true, getDeviceModel returns cachedModel without any further lookup.
     */
    private static boolean modelResolved = false;

    public static String getDeviceModel() {
        if (modelResolved) {
            return cachedModel;
        } else {
            // On MIUI the marketing name property is preferred and ro.product.model is the
            // fallback; on other systems Build.MODEL is used.
            if (isMiui()) {
                String model = "";
                try {
                    @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getDeclaredMethod("get", String.class, String.class);
                    // The Class object is passed as the receiver, which reflection ignores for a
                    // static method.
                    model = (String) get.invoke(c, "ro.product.marketname", "");
                    if (TextUtils.isEmpty(model)) {
                        model = (String) get.invoke(c, "ro.product.model", "");
                    }
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // A reflection failure leaves model empty, and that empty value is cached like any
                // other.
                cachedModel = model;
            } else {
                cachedModel = Build.MODEL;
            }
            if (cachedModel == null) {
                cachedModel = "";
            }
        }
        // Set on every path, so the lookup runs at most once per process unless concurrent first
        // calls overlap.
        modelResolved = true;
        return cachedModel;
    }

    public static String getSystemProperty(String name, String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            // Returns defaultValue when the class or method cannot be reached or the call throws.
            return (String) get.invoke(clz, name, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static boolean isEmui() {
        boolean ret = false;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            // Uses the one-argument get; true when the emui version property is non-empty, false
            // when it is empty or reflection fails.
            Method get = clz.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            String hongmengVersion = (String) get.invoke(null, "ro.build.version.emui");
            ret = !TextUtils.isEmpty(hongmengVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean isMiui() {
        // MIUI is detected by a non-empty ro.miui.ui.version.name property.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", ""));
    }

}
