package request;

/** How pingback requests go out: gzip for the POST pingbacks that allow it, and debug logging. */
public final class RequestConfig {
    private static volatile boolean compressEnabled = true;
    private static volatile boolean debugEnabled;

    private RequestConfig() {
    }

    public static void setCompressEnabled(boolean enabled) {
        compressEnabled = enabled;
    }

    public static boolean isCompressEnabled() {
        return compressEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
