package pluginutils;

import android.text.TextUtils;

/**
 * Version and package rules of the plugin center.
 */
public class PluginCompatUtils {

    /**
     * The maker's own plugins ("com.velreren.", "org.velreren.") may be downloaded over a mobile
     * network under the throttled policy.
     */
    public static boolean isAllowedPackage(String packageName) {
        return !TextUtils.isEmpty(packageName)
                && (packageName.startsWith("com.velreren.") || packageName.startsWith("org.velreren."));
    }

    /**
     * A plugin version fits when no minimum is set or it is at least the minimum.
     */
    public static boolean isVersionCompatible(String packageName, String pluginVersion, String minVersion) {
        if (TextUtils.isEmpty(minVersion)) {
            return true;
        }
        return compareVersion(pluginVersion, minVersion) >= 0;
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is above "1.9"); a missing part
     * counts as 0.
     */
    public static int compareVersion(String a, String b) {
        String[] left = TextUtils.isEmpty(a) ? new String[0] : a.split("\\.");
        String[] right = TextUtils.isEmpty(b) ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            long l = i < left.length ? number(left[i]) : 0;
            long r = i < right.length ? number(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
