/*
 * Sets up a danmaku presenter for one video view and passes its render and cache events on to a
 * single IDanmakuCallback from the caller. Call createContext before init so that init has a
 * context to hand over. init then hands that context to the presenter, sets text size and cache
 * height from LocalTrackHeight, installs a SystemCacheStuffer and starts parsing with
 * QiyiDanmakuParser before it returns the presenter. Both anonymous adapters read mCallback only
 * when an event arrives, so they send each event to whichever callback init stored last.
 */
package com.renberia.sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.renberia.sdk.displayconfig.LocalTrackHeight;
import com.renberia.sdk.fetch.AbsDanmakuRequest;
import com.renberia.sdk.fetch.parser.QiyiDanmakuParser;
import com.renberia.sdk.libproxy.DanmakuSdkPresenterImpl;
import com.renberia.sdk.libproxy.IDanmakuCallback;
import com.renberia.sdk.libproxy.IDanmakuSdkPresenter;
import com.velreren.danmaku.controller.DrawHandler;
import com.velreren.danmaku.danmaku.custom.SystemCacheStuffer;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuTimer;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.android.BaseCacheStuffer;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuManager {
    private static final String TAG = "DanmakuManager";


    /**
     * Base text size passed both to LocalTrackHeight and to setTextSize; with 19 the track lookup
     * gives 19 + 12 = 31 as the cache height.
     */
    private static final int TEXT_SIZE = 19;
    private IDanmakuCallback mCallback;
    private DanmakuContext mDanmakuContext;
    /**
     * Replaced on every init call; init does not release or stop the previous presenter.
     */
    DanmakuSdkPresenterImpl mDanmakuSdkPresenter;

    public DanmakuManager() {
    }

    public DanmakuContext createContext() {
        // Overwrites any earlier context; init hands this field to the presenter, so createContext
        // must run first.
        mDanmakuContext = DanmakuContext.create();
        return mDanmakuContext;
    }

    /**
     * Same as the seven-argument init with isPortrait set to false.
     */
    public IDanmakuSdkPresenter init(Context videoViewContext, int bossId, ViewGroup danmakuContainerView, AbsDanmakuRequest danmakuRequest, IVideoInfo videoInfo, IDanmakuCallback callback) {
        return init(videoViewContext, bossId, danmakuContainerView, danmakuRequest, videoInfo, callback, false);
    }


    public IDanmakuSdkPresenter init(Context videoViewContext, int bossId, ViewGroup danmakuContainerView, AbsDanmakuRequest danmakuRequest, IVideoInfo videoInfo, IDanmakuCallback callback, boolean isPortrait) {
        this.mCallback= callback;
        mDanmakuSdkPresenter = new DanmakuSdkPresenterImpl(videoViewContext, bossId, danmakuContainerView, danmakuRequest, videoInfo, isPortrait);

        // Render setup runs first. Text size and cache stuffer are then applied to the presenter's
        // own context. prepare runs last so parsing starts with these settings in place.
        mDanmakuSdkPresenter.initDanmakuRender(mDanmakuContext, mDrawHandlerCallback);
        // LocalTrackHeight ignores the Context; only the text size selects the height bucket.
        float mCacheHeight = LocalTrackHeight.getCacheHeight(danmakuContainerView.getContext(), (int) TEXT_SIZE);
        mDanmakuSdkPresenter.getDanmakuContext().setTextSize(TEXT_SIZE, mCacheHeight);
        mDanmakuSdkPresenter.getDanmakuContext().setCacheStuffer(new SystemCacheStuffer(mCacheHeight), mCacheStufferAdapter);
        mDanmakuSdkPresenter.prepare(new QiyiDanmakuParser(), mDanmakuSdkPresenter.getDanmakuContext());

        return mDanmakuSdkPresenter;
    }


    /**
     * Passes every DrawHandler event unchanged to mCallback, with no filtering and no thread
     * switch.
     */
    private DrawHandler.ICallback mDrawHandlerCallback = new DrawHandler.ICallback() {

        @Override
        public void danmakuShown(BaseDanmaku danmaku) {
            mCallback.danmakuShown(danmaku);
        }

        @Override
        public void updateTimer(DanmakuTimer timer) {

            mCallback.updateTimer(timer);
        }

        @Override
        public void requestDanmakuResult(boolean hasContent, IDanmakus danmakus) {
            mCallback.requestDanmakuResult(hasContent, danmakus);
        }

        @Override
        public void prepared() {
            mCallback.prepared();
        }

        @Override
        public void parseDanmakus(IDanmakus danmakus) {
            mCallback.parseDanmakus(danmakus);
        }

        @Override
        public void danmakuAdded(BaseDanmaku danmaku) {
            mCallback.danmakuAdded(danmaku);
        }

        @Override
        public void drawingFinished() {
            mCallback.drawingFinished();
        }
    };

    /**
     * Passes per-item cache preparation and release to mCallback, so the caller can draw items and
     * free their resources.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {
        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
            mCallback.prepareDrawing(danmaku,fromWorkerThread);

        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            mCallback.releaseResource(danmaku);
        }
    };

}
