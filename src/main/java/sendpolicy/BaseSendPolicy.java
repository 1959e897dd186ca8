/*
 * Base for request send policies: each instance copies connect, read and write timeouts and a
 * backoff factor from a RetryController, optionally grows the timeouts by backoff steps, and can
 * push them into an OkHttpClient.Builder. Policies order by the FailRateStats that
 * SendPolicyManager keeps for the concrete class, so the lowest fail rate sorts first, then the
 * lowest priority number. Subclasses combine isFirstAttempt and hasDefaultTimeouts to decide
 * applicability, which is true only while retries is 0 and the timeouts still equal the defaults.
 */
package sendpolicy;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import app.net.retry.RetryController;

public abstract class BaseSendPolicy implements SendPolicy, Comparable<BaseSendPolicy> {

    private float backoffFactor;
    private int connectTimeout;
    private int readTimeout;
    private int writeTimeout;

    private int retries = 0;

    private FailRateStats stats;

    public BaseSendPolicy(RetryController retryController, int backoffSteps) {
        connectTimeout = retryController.getConnectTimeout();
        readTimeout = retryController.getReadTimeout();
        writeTimeout = retryController.getTotalTimeout();
        backoffFactor = retryController.getBackoffMultiplier();
        retries = retryController.getBackoffDelay();
        // Looked up by runtime class, so every instance of one subclass shares one stats record; a
        // class absent from SendPolicyManager's map gets null.
        stats = SendPolicyManager.getInstance().getStats(this.getClass());
        // Runs after the timeouts are read, since backoff grows those values.
        applyBackoff(backoffSteps);
    }

    @Override
    public int compareTo(BaseSendPolicy other) {
        return stats.compareTo(other.stats);
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getRetries() {
        return retries;
    }

    /**
     * Each step multiplies every timeout by (1 + backoffFactor) and truncates to int: 10000 ms
     * with factor 0.5 over two steps becomes 15000, then 22500. Zero or negative steps leave the
     * timeouts unchanged.
     */
    public void applyBackoff(int steps) {
        for (int i = 1; i < steps + 1; i++) {
            connectTimeout = (int) (connectTimeout + connectTimeout * backoffFactor);
            readTimeout = (int) (readTimeout + readTimeout * backoffFactor);
            writeTimeout = (int) (writeTimeout + writeTimeout * backoffFactor);
        }
    }

    public boolean isFirstAttempt() {
        return this.retries == 0;
    }

    public boolean hasDefaultTimeouts() {
        // 10000 is used when no default timeout is configured
        int cn = RetryController.defaultConnectTimeout > 0 ? RetryController.defaultConnectTimeout
                : 10000;
        int rd = RetryController.defaultReadTimeout > 0 ? RetryController.defaultReadTimeout
                : 10000;
        int ttl = RetryController.defaultTotalTimeout > 0 ? RetryController.defaultTotalTimeout
                : 10000;
        // Exact equality on all three values; one backoff step with a positive factor moves each
        // value off its default and makes this false.
        return getConnectTimeout() == cn && getReadTimeout() == rd && getWriteTimeout() == ttl;
    }

    public void applyTimeouts(OkHttpClient.Builder builder) {
        // The stored timeouts are in milliseconds.
        builder.connectTimeout((long) connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout((long) readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout((long) writeTimeout, TimeUnit.MILLISECONDS);
    }

    /** 1: the policy's requests go out over HTTP/1.1 only; 0: over the client's protocols. */
    public int getProtocolMode() {
        return 0;
    }

    /** Whether a client derived for the policy already has the policy's timeouts. */
    public boolean isClientCustomized() {
        return false;
    }

    /** Gives a client derived for the policy the policy's timeouts. */
    public void customizeClient(OkHttpClient.Builder builder) {
        applyTimeouts(builder);
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }
}
