/*
 * A static logging facade. debug and error always offer the joined message to mainBuffer, which
 * keeps it only while recording is on. They echo it to the Android log only after enableDebug.
 * info and logInfo skip the buffer and write only to the Android log when debug is enabled.
 * setBufferCapacity and setRecording act on mainBuffer alone.
 */
package app.trace;

import android.text.TextUtils;
import android.util.Log;

public class TraceLog {

    public static final TraceBuffer mainBuffer = new TraceBuffer();
    public static final TraceBuffer smallBuffer = new TraceBuffer(64);

    private static boolean enabled = false;

    /**
     * Concatenates the arguments without separators and skips nulls, so ("a", null, 3) gives "a3".
     */
    private static String join(Object... args) {
        StringBuilder s = new StringBuilder(100);
        for (Object arg : args) {
            if (arg != null) {
                s.append(String.valueOf(arg));
            }
        }
        return s.toString();
    }

    public static void setBufferCapacity(int n) {
        // Only mainBuffer is changed, and the new capacity applies from its next append.
        mainBuffer.capacity = n;
    }

    public static void enableDebug() {
        // Nothing here sets this back to false.
        enabled = true;
    }

    public static void setRecording(boolean v) {
        mainBuffer.enabled = v;
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static void debug(String tag, Object... msg) {
        // A null argument array or an empty tag drops the message before it is buffered or logged.
        if (null == msg || TextUtils.isEmpty(tag)) {
            return;
        }

        String content = join(msg);
        // The message is buffered under the fixed tag "Xcrash" rather than the caller's tag.
        mainBuffer.append("Xcrash", "D", content);

        if (enabled) {
            Log.d(tag, content);
        }
    }

    public static void error(String tag, Object... msg) {
        if (null == msg || TextUtils.isEmpty(tag)) {
            return;
        }

        String content = join(msg);
        mainBuffer.append("Xcrash", "E", content);

        if (enabled) {
            Log.e(tag, content);
        }
    }

    /**
     * Same as logInfo: the message is never buffered and is written only when debug is enabled.
     */
    public static void info(String tag, Object... msg) {
        if (null == msg || TextUtils.isEmpty(tag)) {
            return;
        }
        if (enabled) {
            Log.i(tag, join(msg));
        }
    }

    public static void logInfo(String tag, Object... args) {
        if (null == args || TextUtils.isEmpty(tag)) {
            return;
        }
        if (enabled) {
            Log.i(tag, join(args));
        }
    }
}
