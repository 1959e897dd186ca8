package com.norvabex.cupid.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

public class DeviceInfo {

    private final static String TAG = "[CUPID]";

    /**
     * Get device Android_Id.
     *
     * @param context Context information of mobile.
     * @return Android_Id of mobile.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            // A null context raises an exception that is caught here, giving "". The lookup itself
            // may still return null.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Log.e(TAG, "get android id error",e);
        }
        return androidId;
    }

    /**
     * Don't support get,return empty.
     */
    public static String getImei(Context context) {
        // Always empty, whatever the context.
        return "";
    }

    /**
     *  Get device aaid.
     */
    public static String getAAID(Context context) {
        String info = "";
        try {
            Object adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // If the lookup returns null, toString throws and is caught, so the result is ""
            // rather than null.
            info = adInfo.toString();
        } catch (Exception e) {
            Log.e(TAG,"get AAID error. ",e);
        }

        return info;
    }

    /**
     * Check whether the application with the given package name is installed.
     *
     * @param context Context information of mobile.
     * @param packageName the package name to look up.
     * @return true if the package is installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        // Null or empty input returns false without querying PackageManager.
        if (context == null || packageName == null || packageName.equals("")) {
            return installed;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // An uninstalled package throws NameNotFoundException, which the catch below turns
            // into false.
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            if (info != null) {
                installed = true;
            }
        } catch (Exception e) {
            //do nothing
        }

        return installed;
    }
}
