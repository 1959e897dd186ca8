/*
 * Contract between DrawHandler and the object that stores and renders danmaku. The handler
 * forwards adds, removals, seeks and play-state changes, and the view calls draw each frame, or
 * prepareDraw for the GL pass. TaskListener carries events back to the handler.
 */
package com.velreren.danmaku.controller;

import com.velreren.danmaku.danmaku.model.AbsDisplayer;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.IDanmakus;

import app.danmaku.DanmakuController2;

/**
 * The work behind a danmaku view: holds the danmaku, follows the timer and draws each frame.
 */
public interface DrawTask {

    /**
     * Events the task reports; the handler's listener turns ready into its prepared flag and
     * forwards the rest to its callback.
     */
    interface TaskListener {
        void ready();

        void onDanmakuAdd(BaseDanmaku danmaku);

        void onDanmakuShown(BaseDanmaku danmaku);

        void onDanmakuConfigChanged();

        void onDanmakusDrawingFinished();
    }

    void prepare();

    void start();

    void addDanmaku(BaseDanmaku item);

    void insertImmediately(BaseDanmaku item);

    void addDanmakus(IDanmakus danmakus);

    void invalidateDanmaku(BaseDanmaku item, boolean remeasure);

    void refreshDanmaku(BaseDanmaku item);

    void removeDanmaku(BaseDanmaku item);

    void removeAllDanmakus(boolean isClearDanmakusOnScreen);

    void removeAllLiveDanmakus();

    void clearDanmakusOnScreen(long currMillis);

    IDanmakus getVisibleDanmakusOnTime(long time);

    DanmakuController2.DanmakuCounter draw(AbsDisplayer<?> displayer);

    DanmakuController2.DanmakuCounter prepareDraw(AbsDisplayer displayer);

    void updateTimer(long currentTicks, long timedTicks, long realPlayTicks);

    void updateViewport();

    void seek(long msec);

    void setSeeking(boolean seeking);

    void requestHide();

    void requestClear();

    /**
     * state takes BaseDanmakuController's STATE_RUNNING, STATE_PAUSED or STATE_HIDDEN.
     */
    void onPlayStateChanged(int state);

    void quit();
}
