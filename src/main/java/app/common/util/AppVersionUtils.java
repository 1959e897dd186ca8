/*
 * Reads a package's version name through the package manager and returns an empty string if the
 * package is not installed or the lookup throws. The version of the app's own package is cached in
 * a static field after the first non-empty result and reused after that. Any other package is
 * looked up again on every call, and its result is never cached.
 */
package app.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class AppVersionUtils {
    private static VersionCache versionCache = new VersionCache();
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Ignores null or empty values, so once a version is cached it is never cleared or blanked.
     */
    private static class VersionCache {
        private String version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            if (!TextUtils.isEmpty(version)) {
                this.version = version;
            }
        }
    }

    public static String getAppVersion(Context context, String packageName) {
        // The cache is read only for the app's own package. If the cache is still empty, the code
        // falls through to a fresh package-manager lookup.
        if (isCurrentPackage(context, packageName)) {
            String version = versionCache.getVersion();
            if (!TextUtils.isEmpty(version)) {
                return version;
            }
        }
        try {
            PackageInfo p = context.getPackageManager().getPackageInfo(packageName, 0);
            if (p != null) {
                // 有可能传入其他包名，无法强行赋值缓存
                if (isCurrentPackage(context, packageName)) {
                    versionCache.setVersion(p.versionName);
                }
                return p.versionName;
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // NameNotFoundException：本地未安装情形
        }
        // 1、假如传递的参数为空字符串 ""
        // 2、或者系统未安装此包
        // 3、或者其他意外情形
        return "";
    }

    public static String getCurrentAppVersion(Context context) {
        return getAppVersion(context, context.getPackageName());
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo p = pm.getPackageInfo(packageName, 0);
            return p != null;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
        }
        return false;
    }

    /**
     * If the context is null, the package name is taken from the global Application held by
     * ApplicationHolder.
     */
    public static boolean isCurrentPackage(Context context, String packageName) {
        if (context == null) {
            context = ApplicationHolder.getApplication();
        }
        return TextUtils.equals(context.getPackageName(), packageName);
    }

}
