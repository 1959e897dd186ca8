package config;

/** The limits and intervals of the pingback delivery. */
public final class PingbackConfig {
    private PingbackConfig() {
    }

    /** How often the stores are swept for pingbacks that are due. */
    public static long getSweepIntervalMillis() {
        return 60 * 1000L;
    }

    /** How many stored pingbacks go out in one batch. */
    public static int getBatchLimit() {
        return 30;
    }

    /** How many pingbacks of one timing policy wait before they go out together. */
    public static int getRetryLimit() {
        return 10;
    }

    /** A session renews after this long in one stretch in the foreground. */
    public static long getActiveTimeout() {
        return session.SessionConfig.getTotal() * 1000L;
    }

    /** A session renews when it was last renewed longer ago than this. */
    public static long getSidUpdateInterval() {
        return session.SessionConfig.getHotInterval() * 1000L;
    }

    /** Stored pingbacks older than this are dropped. */
    public static long getMaxAgeMillis() {
        return 7 * 24 * 3600 * 1000L;
    }

    /** How many rows of the old form (without a creation time) one cleaning pass reads. */
    public static int getMaxCleanCount() {
        return 200;
    }
}
