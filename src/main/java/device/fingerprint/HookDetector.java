package device.fingerprint;

import android.content.Context;

import encoding.EnvEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs that a hooking framework runs in this process: "xposed_class" (its bridge class loads),
 * "hook_stack" (its frames are on the stack), "hook_maps" (its libraries are mapped), joined
 * with ",".
 */
public class HookDetector {
    private static final String[] HOOK_NAMES = {"de.robv.android.xposed", "com.saurik.substrate", "frida"};

    public static String detect(Context context) {
        List<String> tags = new ArrayList<>();
        try {
            Class.forName("de.robv.android.xposed.XposedBridge", false, ClassLoader.getSystemClassLoader());
            tags.add("xposed_class");
        } catch (Throwable e) {
            // not there
        }
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (isHookName(frame.getClassName())) {
                tags.add("hook_stack");
                break;
            }
        }
        try {
            for (String line : JsonFileUtil.readNonEmptyLines("/proc/self/maps")) {
                if (isHookName(line) || line.contains("XposedBridge")) {
                    tags.add("hook_maps");
                    break;
                }
            }
        } catch (Throwable e) {
            // no maps to read
        }
        return EnvEncoder.join(",", tags);
    }

    private static boolean isHookName(String text) {
        for (String name : HOOK_NAMES) {
            if (text.contains(name)) {
                return true;
            }
        }
        return false;
    }
}
