/*
 * Gathers device and platform facts and hands them to the native layer, and also offers small
 * string helpers. initSdkStatus is the entry point: it decides the OS type via isHarmonyOs, then
 * stores that type, the HarmonyOS version and the pure-mode setting in static fields. It then
 * serialises them, with the user agent and an app-installed check, into a JSON string for
 * CupidJni. Each probe catches its own failures and falls back to a default, so initialisation
 * does not throw. The JSON is built from getters, so the setters must run first.
 */
package com.norvabex.cupid.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.norvabex.cupid.CupidJni;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Cupid util, includes some uiltity methods.
 */
public class CupidUtils {
    private final static String TAG = "[CUPID]";

    private static final String BAIDU_BOX = "com.baidu.searchbox";
    /**
     * Holds "2" for plain Android or "5" once initSdkStatus detects HarmonyOS. For other values
     * harmonyOSVersion becomes "-1" and harmonyPureMode stays -1.
     */
    private static String osType = "2";
    private static String harmonyOSVersion = "";
    private static int harmonyPureMode = -1;

    /**
     * Base64 encode
     * 
     * @param str raw input
     * @return encoded str
     */
    public static String base64Encode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            // getBytes uses the platform default charset, and NO_WRAP keeps the output on one line
            // with no trailing newline.
            return new String(Base64.encode(str.getBytes(), Base64.NO_WRAP));
        }
    }

    /**
     * Base64 encode with safe mode
     * 
     * @param input raw input
     * @return encoded input
     */
    public static String base64EncodeUrlSafe(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        String base64 = base64Encode(input);
        // Turns standard Base64 into the URL-safe alphabet and drops padding; for example, "ab"
        // encodes to "YWI=" and becomes "YWI".
        String urlSafe = base64.replace("+", "-").replace("/", "_").replace("=", "");
        return urlSafe;
    }

    /**
     * Convert byte[] to string
     * 
     * @param bytes bytes to convert to string
     * @return formatted string
     */
    public static String convertCStringToJniSafeString(byte[] bytes) {
        String param = "";
        try {
            // Null input or a decoding error is caught and yields an empty string rather than an
            // exception.
            param = new String(bytes, "UTF-8");
        } catch (Throwable t) {
            Log.e(TAG, "convertCStringToJniSafeString Couldn't convert the jbyteArray to jstring.", t);
        }
        return param;
    }

    public static String getOsType() {
        return osType;
    }

    public static void setOsType(String osType) {
        CupidUtils.osType = osType;
    }

    public static String getHarmonyOSVersion() {
        return harmonyOSVersion;
    }

    public static int getHarmonyPureMode() {
        return harmonyPureMode;
    }

    public static void setHarmonyOSVersion(String osType) {
        if (!"5".equals(osType)) {
            CupidUtils.harmonyOSVersion = "-1";
            return;
        }

        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed here is ignored. On failure
            // the field keeps its previous value.
            Object invokeRet = method.invoke(systemProperties,"hw_sc.build.platform.version");
            CupidUtils.harmonyOSVersion = (String) invokeRet;
        } catch (Exception e) {
            Log.w(TAG, "Set harmony os version occured exception: " + e.toString());
        }
    }

    public static void setHarmonyPureMode(Context context, String osType) {
        try{
            if (context != null && "5".equals(osType)) {
                // Reads the secure setting with -1 as the default. When the OS type is not "5" or
                // the context is null, the field is left untouched.
                CupidUtils.harmonyPureMode = android.provider.Settings.Secure.getInt(
                        context.getContentResolver(), "pure_mode_state", -1);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "Set harmony pure mode occured exception: " + e.toString());
        }
    }

    public static void initSdkStatus(Context context) {
        String osType = "2";
        if (CupidUtils.isHarmonyOs(context)) {
            osType = "5";
        }
        // These three setters must run before the getters below, which read the fields they fill
        // in.
        CupidUtils.setOsType(osType);
        CupidUtils.setHarmonyOSVersion(osType);
        CupidUtils.setHarmonyPureMode(context, osType);
        try {
            JSONObject itemJson = new JSONObject();
            itemJson.put("os_type", osType);
            itemJson.put("harmony_version", CupidUtils.getHarmonyOSVersion());
            itemJson.put("harmony_pure_mode", CupidUtils.getHarmonyPureMode());
            itemJson.put("android_ua", System.getProperty("http.agent", ""));
            // An installed app is sent as "1" and a missing one as an empty string.
            itemJson.put("baidu_box_installed",
                    DeviceInfo.isAppInstalled(context, BAIDU_BOX) ? "1" : "");
            CupidJni.jniSetSdkStatus(itemJson.toString());
        } catch (Throwable e) {
            Log.w(TAG, "Set cupid sdkstatus occured exception: " + e.toString());
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        if (context != null && isValidStr(packageName)) {
            try {
                PackageManager pm = context.getPackageManager();
                // getPackageInfo throws when the package is absent, and the catch turns that into
                // false.
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                if (info != null) {
                    installed = true;
                }
            } catch (Exception e) {
                //do nothing
            }
        }

        return installed;
    }

    public static boolean isHarmonyOsBySystemCapability(){
        try{
            // Succeeds only when the HarmonyOS SystemCapability class can be loaded in this
            // runtime.
            Class.forName("ohos.utils.system.SystemCapability");
            return true;
        } catch (Throwable e) {
            Log.w(TAG, "isHarmonyOsBySystemCapability throwable:" + e);
        }

        return false;
    }

    public static boolean isHarmonyOSByFaManager(Context context) {
        try {
            return isAppInstalled(context, "com.huawei.ohos.famanager");
        } catch (Throwable throwable) {
            Log.w(TAG, "isHarmonyOSByFaManager:" + throwable);
        }

        return false;
    }

    public static boolean isHarmonyOSByOsBrand() {
        try {
            @SuppressLint("PrivateApi") Class<?> buildExClz =  Class.forName("com.huawei.system.BuildEx");
            @SuppressLint("PrivateApi") Method m = buildExClz.getMethod("getOsBrand");
            // getOsBrand is invoked statically, and comparing from the literal also copes with a
            // null result.
            Object rt = m.invoke(buildExClz);
            return "harmony".equals(rt);
        } catch (ClassNotFoundException e){
            Log.w(TAG, "isHarmonyOSByOsBrand ClassNotFoundException:" + e);
        } catch (NoSuchMethodException e){
            Log.w(TAG, "isHarmonyOSByOsBrand NoSuchMethodException:" + e);
        } catch (Exception e) {
            Log.w(TAG, "isHarmonyOSByOsBrand Exception:" + e);
        }

        return false;
    }

    public static boolean isHarmonyOs(Context context) {
        // The checks run in order and stop at the first true. Each one catches its own errors and
        // answers false.
        return isHarmonyOSByOsBrand() || isHarmonyOSByFaManager(context) || isHarmonyOsBySystemCapability();
    }

    public static boolean isValidStr(String str){
        // Whitespace-only strings count as valid; only null and the empty string are rejected.
        if(str == null || str.equals("")){
            return false;
        }
        return true;
    }
}
