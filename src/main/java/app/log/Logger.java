/*
 * A static entry point that forwards fatal and error messages to one shared SynchronizedLogSink,
 * which in turn wraps a DefaultLogSink.
 */
package app.log;

public class Logger {
    private static SynchronizedLogSink delegate = new SynchronizedLogSink();

    public static void logFatal(String message) {
        getLogger().logFatal(message);
    }

    public static SynchronizedLogSink getLogger() {
        return delegate;
    }

    public static void logError(String message) {
        getLogger().logError(message);
    }
}
