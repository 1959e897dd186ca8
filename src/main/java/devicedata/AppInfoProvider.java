/*
 * Reads the app's own PackageInfo on every call through packageInfo, which turns a null context or
 * a failed lookup into null; the public getters then answer false or "" in that case.
 * getAppVersion gives the same value as getVersionName.
 */
package devicedata;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/** The app's own version, read from the package manager. */
public final class AppInfoProvider {

    private AppInfoProvider() {
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** True when the app's package info can be read. */
    public static boolean isEnabled(Context context) {
        return packageInfo(context) != null;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return "";
        }
        // API 28 and above read getLongVersionCode, earlier versions the int versionCode field; a
        // code of 1234 gives "1234".
        return String.valueOf(Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }
}
