package com.velreren.zt.live.player.masklayer.info;

/**
 * The stream is being waited for: shown again once after 15 s (retried), and replaced by the
 * loading error 15 s after that.
 */
public class TimedMaskInfo extends MaskInfo {
    private boolean retried;
    private int retryCount;

    public TimedMaskInfo() {
        super(TYPE_TIMED);
    }

    public boolean isRetried() {
        return retried;
    }

    public void setRetried(boolean retried) {
        this.retried = retried;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
