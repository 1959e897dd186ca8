/*
 * A two-method contract for sending fatal and error messages to some log destination.
 */
package app.log;

public interface LogSink {
    void logFatal(String message);

    void logError(String message);
}
