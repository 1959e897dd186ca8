package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's own version, read from the package manager.
 */
public class AppVersionUtil {

    /** The versionName of this package, or "" when the package manager can't tell it. */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
