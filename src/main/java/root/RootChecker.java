package root;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import encoding.EnvEncoder;

/**
 * Signs that the device is rooted: "su" (an su binary on a system path), "test_keys" (a build
 * signed with test keys), joined with ",".
 */
public class RootChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};

    public static String check(Context context) {
        List<String> tags = new ArrayList<>();
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                tags.add("su");
                break;
            }
        }
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            tags.add("test_keys");
        }
        return EnvEncoder.join(",", tags);
    }
}
