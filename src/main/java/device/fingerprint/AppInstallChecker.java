/*
 * Checks each package name in RISK_APPS through PrivacyApi and reports the installed ones as one
 * comma-joined string, in list order.
 */
package device.fingerprint;

import android.content.Context;

import encoding.EnvEncoder;

import config.PrivacyApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Which apps that hook or root a device are installed.
 */
public class AppInstallChecker {
    public static final List<String> RISK_APPS = Arrays.asList(
            "de.robv.android.xposed.installer",
            "org.meowcat.edxposed.manager",
            "org.lsposed.manager",
            "com.topjohnwu.magisk",
            "eu.chainfire.supersu",
            "com.saurik.substrate");

    /** The installed ones of RISK_APPS, joined with ","; "" for none. */
    public static String check(Context context) {
        // Order follows RISK_APPS; with only Magisk and SuperSU installed the result is
        // "com.topjohnwu.magisk,eu.chainfire.supersu".
        List<String> found = new ArrayList<>();
        for (String app : RISK_APPS) {
            if (isInstalled(context, app)) {
                found.add(app);
            }
        }
        return EnvEncoder.join(",", found);
    }

    public static boolean isInstalled(Context context, String packageName) {
        // Installed means PrivacyApi returned package info for the name (flags 0); a null from it
        // counts as not installed.
        return PrivacyApi.getInstalledPackageInfo(context, packageName, 0) != null;
    }
}
