package device.fingerprint;

import android.content.Context;

import com.velreren.security.fingerprint.pingback.FingerPrintPingBackManagerWrapper;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import app.fingerprint3.FingerPrintSpHolder;
import fingerprint.internal.core.common.AppContextHolder;

public class FingerprintUtils {

    /** Whether the SDK has no context to work with: the given one, else the one it holds. */
    public static boolean isAbsent(Context context) {
        return (context != null ? context : AppContextHolder.appContext) == null;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Whether a fingerprint got at lastTime (ms) is expired, or will be within margin ms: past its
     * ttl (seconds after lastTime) or its expiry time (ms since the epoch). Values that don't
     * parse count as expired.
     */
    public static boolean isExpired(String ttl, String expTime, long lastTime, long margin) {
        long now = System.currentTimeMillis() + margin;
        try {
            if (isNotEmpty(ttl) && now >= lastTime + Long.parseLong(ttl.trim()) * 1000L) {
                return true;
            }
            return isNotEmpty(expTime) && now >= Long.parseLong(expTime.trim());
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** Writes content to dir/name (creating dir); a failure is logged and reported. */
    public static void writeToFile(Context context, String dir, String name, String content, boolean append) {
        File folder = new File(dir);
        FileWriter writer = null;
        try {
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            writer = new FileWriter(new File(folder, name), append);
            writer.write(content);
        } catch (IOException e) {
            FpDebugLog.log("fpa", e.getMessage());
            saveError(context, name, 2, e.getMessage());
            FingerPrintPingBackManagerWrapper.sendWithSaveDfpError(name, dir, "file save error " + e.getMessage());
        } finally {
            JsonFileUtil.closeQuietly(writer);
        }
    }

    /** Keeps the last failure to store a fingerprint (what, which kind of store, why). */
    public static void saveError(Context context, String value, int type, String reason) {
        if (context != null) {
            FingerPrintSpHolder.store.set(context, "DFP_SAVE_ERROR", type + ";" + reason + ";" + value);
        }
    }
}
