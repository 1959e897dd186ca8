/*
 * Static helpers that report device and app attributes as strings, mostly falling back to an empty
 * string or "0" when a context is null or a lookup fails. Some values come from QyContext,
 * PrivacyApi and SessionManager; the rest come from Build fields, the default display, system
 * properties read by reflection, and the package manager. Screen resolution and version name are
 * kept in static fields after the first non-empty result, so later calls skip the lookups.
 */
package device.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import config.AppContext;

import config.PrivacyApi;

import org.velreren.context.QyContext;

import log.android.LogFacade;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 当前类为utils类
 */
public class DeviceInfo2 {


    private static final String TAG = "a";

    private static final ArrayList<String> INVALID_MACS = new ArrayList<String>(2);

    static {
        INVALID_MACS.add("02:00:00:00:00:00");
        INVALID_MACS.add("0");
    }

    private static volatile String cachedDeviceId = null;
    private static volatile String cachedSerial = null;
    /**
     * Plain volatile assignment makes a value written by one thread visible to others, but two
     * first callers may both compute and store it.
     */
    private static volatile String cachedVersionName = null;
    private static volatile String cachedModel = null;
    private static volatile String cachedResolution = null;

    private DeviceInfo2() {
    }

    /**
     * A null result from QyContext.k, or a null context, becomes "".
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = QyContext.k(context);
        return id != null ? id : "";
    }

    /**
     * 取时间戳+随机数
     */
    public static String generateRandomId() {
        // num lies between 1e11 and just under 1e12, and every value in that range takes exactly
        // eight base-36 digits, since 36^7 is about 7.8e10 and 36^8 about 2.8e12. The id is the
        // base-36 sum of the clock and num, followed by those eight digits.
        long num = (long) (Math.random() * 8.99999999999E11 + 1E11);

        long time = System.currentTimeMillis();
        String idRandom = Long.toString(num, 36);
        return (Long.toString(time + num, 36) + idRandom).toLowerCase();
    }

    public static long getSystemUptime() {
        return SessionManager.getCreateTime() ;
    }

    public static String getSystemUptimeText() {
        return SessionManager.getDeviceId();
    }

    /**
     * Fills displaymetrics with the default display's real size. A null context or a missing
     * window manager does nothing, and a failing call is logged; in each case the metrics stay as
     * they were.
     */
    private static void fillRealMetrics(Context paramContext, DisplayMetrics displaymetrics) {
        if (paramContext != null) {
            android.view.Display localDisplay = null;
            try {
                WindowManager mWindowManager = (WindowManager) paramContext.getSystemService(Context.WINDOW_SERVICE);
                if (mWindowManager != null) {
                    localDisplay = mWindowManager.getDefaultDisplay();
                }
            } catch (Exception localException) {
                LogFacade.logThrowable("getMetricsCompat", localException);
            }
            if (localDisplay != null) {
                try {
                    localDisplay.getRealMetrics(displaymetrics);
                } catch (RuntimeException localRuntimeException) {
                    LogFacade.logThrowable("getMetricsCompat", localRuntimeException);
                }
            }
        }
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            return getXiaomiMarketName();
        }
        return model;
    }

    /**
     * Reads system properties by reflection on SystemProperties.get(key, default), trying the
     * market name first and the model second. Any of the four caught reflective errors is logged,
     * and the value read so far is returned, or "" if none was read.
     */
    @SuppressLint("PrivateApi")
    public static String getXiaomiMarketName() {
        String marketName = "";
        try {
            final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            final Method method = systemProperties.getDeclaredMethod("get", String.class, String.class);
            // The target argument is ignored because get is static.
            marketName = (String) method.invoke(systemProperties, "ro.product.marketname", "");
            if (TextUtils.isEmpty(marketName))
                marketName = (String) method.invoke(systemProperties, "ro.product.model", "");
        } catch (InvocationTargetException e) {
            LogFacade.logThrowable("getXiaoMiDeviceName", e);
        } catch (NoSuchMethodException e) {
            LogFacade.logThrowable("getXiaoMiDeviceName", e);
        } catch (IllegalAccessException e) {
            LogFacade.logThrowable("getXiaoMiDeviceName", e);
        } catch (ClassNotFoundException e) {
            LogFacade.logThrowable("getXiaoMiDeviceName", e);
        }


        return marketName;
    }

    public static String getSerialNumber(Context context) {
        if (context == null)
            return "";
        String serialNo = QyContext.r(context);
        return serialNo != null ? serialNo : "";
    }

    /**
     * Gives "1" only when PrivacyApi.isMiniMode is true, and "0" otherwise or for a null context.
     */
    public static String getRootStatus(Context context) {
        if (context == null)
            return "0";
        boolean isMiniMode = PrivacyApi.isMiniMode(context);
        if (isMiniMode) {
            return "1";
        } else {
            return "0";
        }
    }

    public static String getModel() {
        return getDeviceModel();
    }

    public static String getImsi(Context context) {
        if (context == null)
            return "";
        String oaid = QyContext.getOaid(context);
        return oaid != null ? oaid : "";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The larger side comes first, so 1080x2340 gives "2340*1080" in either orientation. If no
     * display was read, the metrics stay 0 and "0*0" is cached, since only an empty value is
     * recomputed; a null app context returns "" without caching.
     */
    public static String getScreenResolution() {
        if (!TextUtils.isEmpty(cachedResolution))
            return cachedResolution;
        Context context = AppContext.get();
        if (context == null) {
            return "";
        }
        DisplayMetrics metrics = new DisplayMetrics();
        fillRealMetrics(context, metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        cachedResolution = Math.max(width, height) + "*" + Math.min(width, height);
        return cachedResolution;
    }

    public static String hashString(String source) {
        return SessionManager.suffixWithSeq(source);
    }

    /**
     * When versionName is null, null is returned and the cache stays empty, so the next call asks
     * the package manager again; an unknown package is logged and gives "".
     */
    public static String getAppVersionName() {
        if (!TextUtils.isEmpty(cachedVersionName))
            return cachedVersionName;
        Context context = AppContext.get();
        if (context == null)
            return "";
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                if (pi != null) {
                    cachedVersionName = pi.versionName;
                    return cachedVersionName;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogFacade.logThrowable(TAG, e);
        }
        return "";
    }



}
