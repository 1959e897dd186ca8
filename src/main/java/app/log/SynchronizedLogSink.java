/*
 * Wraps a DefaultLogSink and takes this instance's lock around each call, so concurrent fatal and
 * error messages reach the delegate one at a time.
 */
package app.log;

public class SynchronizedLogSink implements LogSink {
    private LogSink delegate = new DefaultLogSink();

    public SynchronizedLogSink() {
    }

    @Override
    public void logFatal(String message) {
        synchronized(this) {
            this.delegate.logFatal(message);
        }

    }

    @Override
    public void logError(String message) {
        synchronized(this) {
            this.delegate.logError(message);
        }

    }
}
