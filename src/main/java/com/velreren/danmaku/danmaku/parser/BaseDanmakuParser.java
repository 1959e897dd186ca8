package com.velreren.danmaku.danmaku.parser;

import com.velreren.danmaku.danmaku.model.DanmakuTimer;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.IDisplayer;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;

/**
 * Turns a source into the danmaku a screen starts with; parse runs once and its result is kept.
 */
public abstract class BaseDanmakuParser {
    protected DanmakuTimer mTimer;
    protected IDisplayer mDisplayer;
    protected DanmakuContext mContext;
    protected int mDispWidth;
    protected int mDispHeight;
    private IDanmakus mDanmakus;

    protected abstract IDanmakus parse();

    public BaseDanmakuParser setConfig(DanmakuContext config) {
        mContext = config;
        return this;
    }

    public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
        mDisplayer = displayer;
        mDispWidth = displayer.getWidth();
        mDispHeight = displayer.getHeight();
        return this;
    }

    public IDisplayer getDisplayer() {
        return mDisplayer;
    }

    public BaseDanmakuParser setTimer(DanmakuTimer timer) {
        mTimer = timer;
        return this;
    }

    public DanmakuTimer getTimer() {
        return mTimer;
    }

    public IDanmakus getDanmakus() {
        if (mDanmakus != null) {
            return mDanmakus;
        }
        mDanmakus = parse();
        return mDanmakus;
    }

    public void release() {
        mDanmakus = null;
    }
}
