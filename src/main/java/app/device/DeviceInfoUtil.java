package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.velreren.context.QyContext;

/** What the app reports about the device and this run of the app in its requests. */
public class DeviceInfoUtil {
    /** Made once per process: every request of one run carries the same session id. */
    private static final String SESSION_ID = Long.toHexString(System.currentTimeMillis())
            + Long.toHexString(SystemClock.elapsedRealtime());

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /** Brand, model and ABI, the way the hardware is described in requests. */
    public static String getHardwareString() {
        String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        return Build.BRAND + "|" + Build.MODEL + "|" + abi;
    }

    /**
     * The name of the process this runs in: the app's start compares it with
     * the package name to tell the main process and keys the module registry and the WebView
     * data directory by it.
     */
    public static String getDeviceInfo(Context context) {
        return getCurrentProcessName(context);
    }

    /** Total memory in bytes, 0 when it can't be read. */
    public static long getMemorySize() {
        Context context = QyContext.getAppContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    public static String getSessionId(Context context) {
        return SESSION_ID;
    }

    /** The store that installed the app, "" when unknown. */
    public static String getInstallSource(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            String source = pm.getInstallerPackageName(context.getPackageName());
            return source == null ? "" : source;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String getLocalTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getCurrentProcessName(Context context) {
        return QyContext.getCurrentProcessName(context);
    }
}
