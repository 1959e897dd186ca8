package log.android;

/** The key events of the pingback SDK (its business key being set), logged with their time. */
public final class LogKeys {
    private static long startedAt;

    private LogKeys() {
    }

    public static void init() {
        startedAt = System.currentTimeMillis();
    }

    public static void log(String key, String value) {
        LogFacade.info("PingbackManager.Keys", key, "=", value, " +", System.currentTimeMillis() - startedAt, "ms");
    }
}
