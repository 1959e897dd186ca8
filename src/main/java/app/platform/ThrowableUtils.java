package app.platform;

/**
 * What the platform offers for throwables: Java 7's suppressed exceptions, reached through one
 * shared implementation.
 */
public final class ThrowableUtils {

    public static final ThrowableUtils impl = new ThrowableUtils();

    private ThrowableUtils() {
    }

    public void addSuppressed(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
