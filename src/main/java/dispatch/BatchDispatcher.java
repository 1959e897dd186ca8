package dispatch;

/** Whether POST pingbacks to one url may go out together in one request. */
public final class BatchDispatcher {
    private static final BatchDispatcher INSTANCE = new BatchDispatcher();
    private volatile boolean batchEnabled = true;

    public static BatchDispatcher getInstance() {
        return INSTANCE;
    }

    public void setBatchEnabled(boolean enabled) {
        batchEnabled = enabled;
    }

    public boolean isBatchEnabled() {
        return batchEnabled;
    }
}
