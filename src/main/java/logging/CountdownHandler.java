package logging;

/**
 * Level checks for the loggers of this package.
 */
public final class CountdownHandler {
    private CountdownHandler() {
    }

    public static final class CountdownListener {
        private CountdownListener() {
        }

        /** A message passes when its level is at least the logger's level. */
        public static boolean isLoggable(int loggerLevel, int level) {
            return level >= loggerLevel;
        }
    }
}
