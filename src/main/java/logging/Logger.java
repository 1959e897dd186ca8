/*
 * Base for loggers that filter each call by an enabled flag and a level threshold before handing
 * it to the subclass's output method.
 */
package logging;

public abstract class Logger {
    /**
     * The field is volatile, so a level or enabled change made on one thread is seen by log on
     * others.
     */
    private volatile int level = LoggerManager.DEFAULT_LEVEL;
    private volatile boolean enabled = true;
    private RoundColorDrawable filter = RoundColorDrawable.DEFAULT_FILTER;

    public Logger() {
        // The no-argument form fills in the LoggerManager default level, enabled set to true, and
        // the default filter.
        this(LoggerManager.DEFAULT_LEVEL, true, RoundColorDrawable.DEFAULT_FILTER);
    }

    public Logger(int level, boolean enabled, RoundColorDrawable filter) {
        this.setLevel(level);
        this.setEnabled(enabled);
        this.setFilter(filter);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public RoundColorDrawable getFilter() {
        return filter;
    }

    public void setFilter(RoundColorDrawable filter) {
        this.filter = filter;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected abstract void output(int level, Thread thread, long time,
            String tag, String message, Throwable exception);

    public void log(int level, Thread thread, long time,
            String tag, String message, Throwable exception) {
        if (!isEnabled()) {
            return;
        }

        // isLoggable gets this logger's threshold first and the message level second, and output
        // runs only when it returns true.
        if (!CountdownHandler.CountdownListener.isLoggable(this.level, level)) {
            return;
        }

        output(level, thread, time, tag, message, exception);
    }
}
