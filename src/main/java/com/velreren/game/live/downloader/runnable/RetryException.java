package com.velreren.game.live.downloader.runnable;

/**
 * A failure worth another attempt; the cause says what to widen (1 connect timeout, 2 read
 * timeout, 3 range resume).
 */
public class RetryException extends Exception {
    private final int retryCause;

    public RetryException(String message, int retryCause) {
        super(message);
        this.retryCause = retryCause;
    }

    public int getRetryCause() {
        return retryCause;
    }
}
