package com.velreren.danmaku.danmaku.model;

/**
 * How long a danmaku stays on screen, in milliseconds; the scroll speed factor divides it.
 */
public class DanmakuParams {
    private long mInitialDuration;
    private float mFactor = 1.0f;
    public long value;

    public DanmakuParams(long initialDuration) {
        mInitialDuration = initialDuration;
        value = initialDuration;
    }

    public void setValue(long initialDuration) {
        mInitialDuration = initialDuration;
        value = (long) (mInitialDuration * mFactor);
    }

    public void setFactor(float factor) {
        if (mFactor != factor) {
            mFactor = factor;
            value = (long) (mInitialDuration * factor);
        }
    }
}
