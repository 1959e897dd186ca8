package logging;

/**
 * Defaults shared by the loggers of this package.
 */
public final class LoggerManager {
    /** Levels are 1 verbose, 2 debug, 4 info, 8 warn, 16 error, 32 assert; all pass by default. */
    public static final int DEFAULT_LEVEL = 1;

    private LoggerManager() {
    }
}
