package org.velreren.context;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;

import app.device2.QyIdUtils;
import deviceid.DeviceIdProxy;
import prefs.PrefUtil;

/**
 * The app's context and the ids that describe this install: the app context bound at start, the
 * install id (qiyiId), the device's own ids, the client version and the process. Single-letter
 * names are the ones the callers use: i platform id, j app context, k/r the two install-id forms,
 * l unique id, o client version, y device id, A whether the privacy terms are accepted.
 */
public class QyContext {
    private static final String KEY_PRIVACY_TIME = "prefer_privacy_update_time";
    private static final String PLATFORM_ID = "22";
    private static final String APP_KEY = "2_22_240";

    private static Context appContext;

    public static void bindAppContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    public static void initAppContext(Application application) {
        bindAppContext(application);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context j() {
        return appContext;
    }

    private static Context orApp(Context context) {
        return context != null ? context : appContext;
    }

    /** The install id (qyid): QyIdUtils keeps it, made from the device ids by DeviceIdManager. */
    public static String getQiyiId(Context context) {
        Context ctx = orApp(context);
        return ctx == null ? "" : QyIdUtils.getQiyiId(ctx);
    }

    public static String r(Context context) {
        return getQiyiId(context);
    }

    public static String k(Context context) {
        String id = getQiyiId(context);
        return TextUtils.isEmpty(id) ? "" : "b" + id;
    }

    public static String l(Context context) {
        return getQiyiId(context);
    }

    public static String y(Context context) {
        String androidId = getAndroidId(context);
        return TextUtils.isEmpty(androidId) ? getQiyiId(context) : androidId;
    }

    public static String getAndroidId(Context context) {
        Context ctx = orApp(context);
        if (ctx == null) {
            return "";
        }
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Since Android 10 apps can't read the IMEI: empty. */
    public static String getImei(Context context) {
        return "";
    }

    /** Since Android 6 apps see only the fixed placeholder MAC. */
    public static String getMacAddress(Context context) {
        return "02:00:00:00:00:00";
    }

    /** The OAID read by the OAID SDK ("" before the privacy terms are accepted or while none is known). */
    public static String getOaid(Context context) {
        Context ctx = orApp(context);
        return ctx == null ? "" : DeviceIdProxy.getOaid(ctx);
    }

    public static String getSsid() {
        Context ctx = appContext;
        if (ctx == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            return ssid == null ? "" : ssid.replace("\"", "");
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getClientVersion(Context context) {
        Context ctx = orApp(context);
        if (ctx == null) {
            return "";
        }
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String o() {
        return getClientVersion(appContext);
    }

    public static String getGlobalVersion() {
        return getClientVersion(appContext);
    }

    public static String i() {
        return PLATFORM_ID;
    }

    public static String getPlatformCode(Context context) {
        return PLATFORM_ID;
    }

    public static String getAppKey() {
        return APP_KEY;
    }

    public static String getMkey() {
        return APP_KEY;
    }

    public static boolean isCombinedPackage(Context context) {
        return false;
    }

    /** Whether the user has accepted the privacy terms (the time of acceptance is kept). */
    public static boolean A(Context context) {
        Context ctx = orApp(context);
        if (ctx == null) {
            return false;
        }
        return PrefUtil.getLong(ctx, KEY_PRIVACY_TIME, 0L) != 0L;
    }

    public static String getCurrentProcessName(Context context) {
        Context ctx = orApp(context);
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        if (ctx != null) {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
            return ctx.getPackageName();
        }
        return "";
    }

    public static String getProcessName(Context context) {
        return getCurrentProcessName(context);
    }

    public static boolean isMainProcess(Context context) {
        Context ctx = orApp(context);
        if (ctx == null) {
            return true;
        }
        String name = getCurrentProcessName(ctx);
        return TextUtils.isEmpty(name) || name.equals(ctx.getPackageName());
    }
}
