/*
 * A sink takes messages at five levels as a tag plus variadic parts, throwables through two calls
 * of their own, and a debug flag read by isDebug and set by setDebug.
 */
package log2;

/**
 * Where LogFacade sends its messages.
 */
public interface LogSink {
    void logThrowable(String tag, Throwable throwable);

    void warnThrowable(String tag, Throwable throwable);

    void debug(String tag, Object... args);

    void error(String tag, Object... args);

    void info(String tag, Object... args);

    boolean isDebug();

    void setDebug(boolean debug);

    void verbose(String tag, Object... args);

    void warn(String tag, Object... args);
}
