package com.velreren.danmaku.danmaku.model.android;

import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.CommonDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuParams;
import com.velreren.danmaku.danmaku.model.SystemDanmaku;

/**
 * Builds the danmaku of one context: scrolling ones share one duration, which the speed factor
 * scales, so a speed change reaches all of them at once.
 */
public class DanmakuFactory {
    public static final long MIN_DANMAKU_DURATION = 4000;
    public long mMaxDanmakuDuration = MIN_DANMAKU_DURATION;

    private final DanmakuContext mContext;
    private DanmakuParams mScrollDuration;
    private float mDurationFactor = 1.0f;

    DanmakuFactory(DanmakuContext context) {
        mContext = context;
    }

    /**
     * A danmaku of the given library type (BaseDanmaku.TYPE_*), or null for a type it can't build.
     */
    public BaseDanmaku createDanmaku(int type) {
        return createDanmaku(type, mContext);
    }

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        DanmakuContext owner = context != null ? context : mContext;
        BaseDanmaku danmaku;
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                danmaku = new CommonDanmaku(scrollDuration());
                break;
            case BaseDanmaku.TYPE_SYSTEM:
                danmaku = new SystemDanmaku(scrollDuration());
                break;
            default:
                return null;
        }
        danmaku.flags = owner.mGlobalFlagValues;
        danmaku.textSizePX = owner.getTextSizePx();
        return danmaku;
    }

    private DanmakuParams scrollDuration() {
        if (mScrollDuration == null) {
            mScrollDuration = new DanmakuParams(mMaxDanmakuDuration);
            mScrollDuration.setFactor(1 / mDurationFactor);
        } else if (mScrollDuration.value == 0) {
            mScrollDuration.setValue(mMaxDanmakuDuration);
        }
        return mScrollDuration;
    }

    /**
     * A faster scroll (a larger factor) makes every scrolling danmaku's duration shorter.
     */
    void updateDurationFactor(float factor) {
        mDurationFactor = factor <= 0 ? 1.0f : factor;
        if (mScrollDuration != null) {
            mScrollDuration.setValue(mMaxDanmakuDuration);
            mScrollDuration.setFactor(1 / mDurationFactor);
        }
    }
}
