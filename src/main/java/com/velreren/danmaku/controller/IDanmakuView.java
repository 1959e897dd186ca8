/*
 * A common type through which players drive either view. It covers setup with a parser and
 * context, play control, show and hide, adding and removing danmaku, sizing and drawing options.
 * DrawHandler holds a view of this type and checks whether it also implements DanmakuViewHost
 * before asking it to draw or clear.
 */
package com.velreren.danmaku.controller;

import android.view.View;

import com.velreren.danmaku.contract.contants.IDanmakuMask;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.model.android.SystemDanmakus;
import com.velreren.danmaku.danmaku.parser.BaseDanmakuParser;
import com.velreren.danmaku.ui.widget.ICaptureCallback;
import com.velreren.danmaku.ui.widget.IDanmakuTouchHelper;

/**
 * A view that shows danmaku: the Canvas view and the GL view both stand behind it.
 */
public interface IDanmakuView {

    /**
     * Two overloads: one receives a collection of danmaku, the other a single one.
     */
    interface OnDanmakuClickListener {
        void onDanmakuClick(IDanmakus danmakus);

        void onDanmakuClick(BaseDanmaku latest);
    }

    /**
     * The parser and context are handed over together, before start.
     */
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    DanmakuContext getConfig();

    void setCallback(DrawHandler.ICallback callback);

    void start();

    void start(long postTime);

    void stop();

    void pause();

    void resume();

    boolean isPaused();

    void release();

    void toggle();

    void seekTo(Long ms);

    void show();

    void showAndResumeDrawTask(Long position);

    void hide();

    long hideAndPauseDrawTask();

    void hideWithoutClear();

    boolean isShown();

    long getCurrentTime();

    IDanmakus getCurrentVisibleDanmakus();

    void addDanmaku(BaseDanmaku item);

    void addDanmakuImmediately(BaseDanmaku item);

    void addDanmakus(IDanmakus danmakus);

    void addSystemDanmakus(SystemDanmakus danmakus);

    void invalidateDanmaku(BaseDanmaku item, boolean remeasure);

    void refreshDanmaku(BaseDanmaku danmaku);

    void removeDanmaku(BaseDanmaku danmaku);

    IDanmakus parseDanmakus(BaseDanmakuParser parser);

    void removeAllDanmakus(boolean isClearDanmakusOnScreen);

    void removeAllLiveDanmakus();

    void clearDanmakusOnScreen();

    void stopDrawThread();

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    OnDanmakuClickListener getOnDanmakuClickListener();

    void removeDanmakuClickListener();

    void setDanmakuMask(IDanmakuMask mask);

    void setPlayerSize(int videoWidth, int videoHeight);

    void updateSize(int videoMode);

    void enableDanmakuDrawingCache(boolean enable);

    void enableHardwareAccelerated(boolean enable);

    void enableNativeBitmap(boolean enable);

    void showFPS(boolean show);

    void setDrawingThreadType(int type);

    void setDisplayerAlpha(float alpha);

    Thread getDrawThread();

    void setViewId(int viewId);

    void setTouchFlag(boolean openTouchFlag);

    IDanmakuTouchHelper getTouchHelper();

    void capture(ICaptureCallback callback);

    /**
     * Frame timings for this view.
     */
    PerformanceMonitor getPerformanceMonitor();

    View getView();

    void setVisibility(int visibility);

    int getWidth();

    int getHeight();
}
