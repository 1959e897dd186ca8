package com.velreren.danmaku.danmaku.parser;

import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuExtraInfo;
import com.velreren.danmaku.danmaku.model.DanmakuTimer;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.IDisplayer;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;

/**
 * Turns a source into the danmaku a screen starts with; parse runs once and its result is kept.
 */
public abstract class BaseDanmakuParser {
    protected DanmakuTimer mTimer;
    protected DanmakuContext mContext;
    protected float mDispDensity;
    protected IDanmakus mDanmakus;
    protected DanmakuSource<?> mDataSource;
    /**
     * The outcome of the last parse: 1000 parsed, 11xx a failure that the parser names.
     */
    protected int mParseStateCode;

    protected abstract IDanmakus parse();

    public BaseDanmakuParser setConfig(DanmakuContext config) {
        mContext = config;
        return this;
    }

    public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
        mDispDensity = displayer.getDensity();
        return this;
    }

    public BaseDanmakuParser setTimer(DanmakuTimer timer) {
        mTimer = timer;
        return this;
    }

    public BaseDanmakuParser load(DanmakuSource<?> source) {
        mDataSource = source;
        return this;
    }

    public int getParseStateCode() {
        return mParseStateCode;
    }

    /**
     * The system danmaku that announces a waterfall of danmaku; the caller places it in time.
     */
    protected BaseDanmaku getNoticeDanmaku() {
        BaseDanmaku notice = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SYSTEM, mContext);
        notice.setSubType(BaseDanmaku.SUBTYPE_WATERFALL);
        notice.text = "";
        DanmakuExtraInfo extra = new DanmakuExtraInfo();
        extra.setIsNoticeDanmaku(true);
        notice.setExtraData(extra);
        notice.setTimer(mTimer);
        return notice;
    }

    public IDanmakus getDanmakus() {
        if (mDanmakus != null) {
            return mDanmakus;
        }
        mDanmakus = parse();
        return mDanmakus;
    }
}
