/*
 * Gathers device and build facts for the SDK: a device identifier, the host app's version name,
 * the SDK's fixed version strings and the camera facing. getSdkOptions combines the device id, app
 * version, SDK version and URL-encoded device model into one SdkOptions with platform "android".
 * The failures each method catches fall back to fixed text ("null", "-1", "Unknow").
 */
package com.renvaza.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class SdkUtils {

    /**
     * Builds a UUID from hashes instead of returning a raw id; any exception, such as a refused
     * permission or no telephony service, is caught and yields the literal text "null".
     */
    public static String getDeviceId(Context context) {
        try {
            String did = null;
            String ch = null;
            String aid = null;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
            did = tm.getDeviceId();
            // String concatenation turns a null id into the text "null", so hashCode is never
            // called on null.
            did = "" + did;
            ch = tm.getSimSerialNumber(); 
            ch = "" + ch;
            aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);  
            aid = "" + aid;
     
            // The device-id hash is shifted into the upper 32 bits and ORed with the SIM-serial
            // hash to form the UUID's low half, while the Android ID hash forms the high half;
            // equal inputs always give the same UUID string.
            long m_did = (long)did.hashCode() << 32;
            long m_ch = ch.hashCode();
            long m_aid = aid.hashCode();
            UUID deviceUuid = new UUID(m_aid, m_did | m_ch);
            String  str = deviceUuid.toString();
             
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return "null";
    }

    /**
     * Returns the host app's versionName, or "-1" when the package manager cannot find the app's
     * own package.
     */
    public static String getAppVersion(Context context) {
        String app_version = "-1";
        try {
            app_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app_version;
    }

    /**
     * The facing of the camera that a call opens (Camera.CameraInfo.CAMERA_FACING_FRONT, 1, or
     * BACK, 0): the front camera when the device has one.
     */
    public static int GetCamera() {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        // Checks cameras in index order and stops at the first front-facing one; with no cameras,
        // or only back ones, the loop ends and the back constant is returned.
        for (int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++) {
            android.hardware.Camera.getCameraInfo(i, info);
            if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
        }
        return android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public static String getSdkVersion() {
        return "3.2.55";
    }

    public static String getSdkBuildType() {
        return "release";
    }

    public static String getSdkBuildTime() {
        return "2019-12-30 13:52";
    }

    public static String getSdkBuildCommit() {
        return "6a75b38";
    }

    /**
     * Joins the fixed parts as version-type-time(commit), so version 3.2.55 and type release give
     * a string beginning "3.2.55-release-".
     */
    public static String getSdkInfo() {
        return getSdkVersion() + "-" + getSdkBuildType() + "-" + getSdkBuildTime() + "(" + getSdkBuildCommit() + ")";
    }

    /**
     * Plain value holder returned by getSdkOptions; its fields are public and mutable, and the
     * constructor takes platform first rather than in field order.
     */
    public static class SdkOptions {
        public String deviceId;
        public String clientVersion;
        public String sdkVersion;
        public String platform;
        public String devModel;
        public SdkOptions(String platform, String deviceId, String clientVersion, String sdkVersion, String devModel) {
            this.platform = platform;
            this.deviceId = deviceId;          //设备id
            this.clientVersion = clientVersion;//业务版本号
            this.sdkVersion = sdkVersion;      //sdk版本号
            this.devModel = devModel;          //设备型号
        }
    }

    public static SdkOptions getSdkOptions(Context context) {
        String deviceId = getDeviceId(context);
        String clientVersion = getAppVersion(context);
        String sdkVersion = getSdkVersion();
        String model = Build.MODEL;
        try {
            // URL-encoding in UTF-8 rewrites characters such as spaces, e.g. "A B" becomes "A+B";
            // if UTF-8 were unsupported, the model is replaced with "Unknow".
            model = URLEncoder.encode(model, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            model = "Unknow";
        }
        return new SdkOptions("android", deviceId, clientVersion, sdkVersion, model);
    }

}
