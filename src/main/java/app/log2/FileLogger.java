/*
 * Static logging facade that sends each info, debug or flush call to the installed delegate when
 * one is set and reports itself enabled, and otherwise to a built-in DefaultLogger. Because
 * isEnabled is asked on every call, a delegate can turn itself off at runtime and calls then go to
 * the default logger.
 */
package app.log2;

import java.util.concurrent.CopyOnWriteArrayList;

public final class FileLogger {
    /**
     * Volatile so every thread's next call sees the current delegate.
     */
    private static volatile LogDelegate delegate;
    private static volatile CopyOnWriteArrayList<Object> pendingLogs = new CopyOnWriteArrayList<>();

    /**
     * The fallback target. It is created eagerly and never replaced, so the fallback path never
     * finds it null.
     */
    private static DefaultLogger defaultLogger = new DefaultLogger();

    private static volatile boolean enabled = false;

    // Each call falls back to the default logger unless an enabled delegate is set
    public static void logDebug(String tag, String secondTag, String content) {
        if (delegate == null || !delegate.isEnabled()) {
            defaultLogger.logDebug(tag, secondTag, content);
        } else {
            delegate.logDebug(tag, secondTag, content);
        }
    }

    public static void logInfo(String behaviorName, String secondTag, String content) {
        if (delegate == null || !delegate.isEnabled()) {
            defaultLogger.logInfo(behaviorName, secondTag, content);
        } else {
            delegate.logInfo(behaviorName, secondTag, content);
        }
    }

    public static void flush() {
        if (delegate == null || !delegate.isEnabled()) {
            defaultLogger.flush();
        } else {
            delegate.flush();
        }
    }
}
