/*
 * Compares the running app's package name, as cached by DeviceInfoCache, against a fixed set of
 * package-name constants. Each constant is written with '|' separators that are turned into dots
 * when the class loads.
 */
package app.device2;

import android.content.Context;

public class PackageChecks {
    public static final String videoPackage = "com|qiyi|video".replace('|', '.');
    public static final String ppsPackage = "tv|pps|mobile".replace('|', '.');
    public static final String padPackage = "com|qiyi|video|pad".replace('|', '.');
    public static final String childPackage = "com|qiyi|video|child".replace('|', '.');
    public static final String paopaoPackage = "com|iqiyi|paopao".replace('|', '.');
    public static final String i18nPackage = "com|iqiyi|i18n".replace('|', '.');
    public static final String speakerPackage = "com|qiyi|video|speaker".replace('|', '.');

    /**
     * Each check is an exact string match, and an empty package name matches none of the
     * constants.
     */
    public static boolean isI18nApp(Context context) {
        return i18nPackage.equals(DeviceInfoCache.getPackageNameOrEmpty(context));
    }

    public static boolean isVideoApp(Context context) {
        return videoPackage.equals(DeviceInfoCache.getPackageNameOrEmpty(context));
    }

    public static boolean isPpsApp(Context context) {
        return ppsPackage.equals(DeviceInfoCache.getPackageNameOrEmpty(context));
    }

    public static boolean isPadApp(Context context) {
        return padPackage.equals(DeviceInfoCache.getPackageNameOrEmpty(context));
    }

    /**
     * isNotPpsApp is the plain negation of isPpsApp and is true for any other package, including
     * an empty name.
     */
    public static boolean isNotPpsApp(Context context) {
        return !ppsPackage.equals(DeviceInfoCache.getPackageNameOrEmpty(context));
    }
}
