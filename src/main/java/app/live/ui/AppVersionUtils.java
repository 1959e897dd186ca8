/*
 * Caches this app's version name in the package-visible static versionName, which stays "0" until
 * initVersionName succeeds.
 */
package app.live.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersionUtils {
    static String versionName = "0";

    private static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        if (context == null) {
            // A null context yields the same "0" as the default.
            return "0";
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        String version = packageInfo.versionName;
        return version;
    }

    public static void initVersionName(Context context) {
        try {
            versionName = getVersionName(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
