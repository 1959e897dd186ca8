package com.iqiyi.iig.shai.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The host app's identity for detection reports: its package name as the app id and its version
 * name.
 */
public final class ContextPathUtil {

    private ContextPathUtil() {
    }

    /** The package name, or "" without a context. */
    public static String getAppId(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /** The version name, or "" when it can't be read. */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
