package throttle;

/**
 * Spreads out the sends at start when many pingbacks are left stored: with a backlog bigger than
 * one batch, each request waits a moment before it goes, until the backlog is sent.
 */
public final class PingbackThrottle {
    private static final PingbackThrottle INSTANCE = new PingbackThrottle();
    private static final int BACKLOG_LIMIT = 30;
    private static final long PAUSE_MILLIS = 200;

    private int backlog;

    public static PingbackThrottle getInstance() {
        return INSTANCE;
    }

    public synchronized void apply(int storedCount) {
        backlog = storedCount;
    }

    /** Called before each request: waits while a big backlog is being sent. */
    public void pause() {
        synchronized (this) {
            if (backlog <= BACKLOG_LIMIT) {
                return;
            }
            backlog--;
        }
        try {
            Thread.sleep(PAUSE_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
