package com.velreren.danmaku.controller;

/**
 * Frame timings of one danmaku view: when each draw started and how long frames take on average.
 */
public class PerformanceMonitor {
    private long mLastDrawStartNanos;
    private long mFrameCount;
    private long mTotalIntervalNanos;

    public synchronized void recordDrawStart(long nanoTime) {
        if (mLastDrawStartNanos != 0) {
            mTotalIntervalNanos += nanoTime - mLastDrawStartNanos;
            mFrameCount++;
        }
        mLastDrawStartNanos = nanoTime;
    }

    /**
     * A frame rendered at nanoTime (the GL view records its frames here).
     */
    public synchronized void recordFrame(long nanoTime) {
        recordDrawStart(nanoTime);
    }

    /**
     * Average time between two draws in ms; 0 before two draws.
     */
    public synchronized float getAverageFrameIntervalMs() {
        return mFrameCount == 0 ? 0 : mTotalIntervalNanos / (mFrameCount * 1_000_000f);
    }

    public synchronized void reset() {
        mLastDrawStartNanos = 0;
        mFrameCount = 0;
        mTotalIntervalNanos = 0;
    }
}
