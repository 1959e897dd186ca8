package session;

/**
 * The session rules that the cloud control gives: seconds without a session update, and seconds
 * of one stretch in the foreground, after which a new session begins.
 */
public final class SessionConfig {
    private static volatile int hotIntervalSeconds = 30 * 60;
    private static volatile int totalSeconds = 6 * 3600;

    private SessionConfig() {
    }

    public static void setHotInterval(int seconds) {
        hotIntervalSeconds = seconds;
    }

    public static int getHotInterval() {
        return hotIntervalSeconds;
    }

    public static void setTotal(int seconds) {
        totalSeconds = seconds;
    }

    public static int getTotal() {
        return totalSeconds;
    }
}
