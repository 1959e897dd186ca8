package com.velreren.danmaku.danmaku.model.android;

import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuTimer;

/**
 * Drops the danmaku that would pass the on-screen limit: past the maximum number visible at
 * once, a danmaku is marked filtered for the current pass.
 */
public class DanmakuFilters {
    public static final int FILTER_TYPE_QUANTITY = 0x01;
    public static final int FILTER_TYPE_SETTINGS = 0x04;

    /**
     * index is the danmaku's place among the totalSize danmaku of this pass.
     */
    public void filter(BaseDanmaku danmaku, int index, int totalSize, DanmakuTimer timer,
                       boolean fromCachingTask, DanmakuContext config) {
        int filterParam = 0;
        int maxSize = config.mMaximumVisibleSizeInScreen;
        if (maxSize > 0 && index >= maxSize && danmaku.getType() == BaseDanmaku.TYPE_SCROLL_RL) {
            filterParam |= FILTER_TYPE_QUANTITY;
        }
        if (config.isBlocked(danmaku)) {
            filterParam |= FILTER_TYPE_SETTINGS;
        }
        danmaku.mFilterParam = filterParam;
        danmaku.filterResetFlag = config.mGlobalFlagValues.filterResetFlag;
    }
}
