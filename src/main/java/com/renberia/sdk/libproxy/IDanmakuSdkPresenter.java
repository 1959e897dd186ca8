/*
 * Declares the operations a danmaku presenter exposes: lifecycle and display control, syncing with
 * video progress, adding, removing and filtering danmakus, and styling, masks and effects. Through
 * it, parsers, a DanmakuContext, a DrawHandler callback, click and capture callbacks and a
 * PerformanceMonitor are handed to or taken from an implementation. The interface holds no state
 * and imposes no call order; both are left to whatever class implements it.
 */
package com.renberia.sdk.libproxy;

import android.view.MotionEvent;

import com.renberia.sdk.SendDanmuConfig;
import com.renberia.sdk.displayconfig.DanmakuShowSetting;
import com.renberia.sdk.displayconfig.ITextStyleStrategy;
import com.velreren.danmaku.contract.contants.IDanmakuMask;
import app.danmaku.DanmakuController2;
import com.velreren.danmaku.controller.DrawHandler;
import com.velreren.danmaku.controller.IDanmakuView;
import com.velreren.danmaku.controller.PerformanceMonitor;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.parser.BaseDanmakuParser;
import com.velreren.danmaku.ui.widget.ICaptureCallback;

public interface IDanmakuSdkPresenter {

    void setTouchFlag(boolean touchFlag);

    void updateSize(int sizeProgress);

    void enableHardwareAccelerated(boolean enable);

    void release();

    void onShowSettingChanged(DanmakuShowSetting showSetting);

    /**
     * Several position methods take a boxed Long, so null compiles; how null is treated depends on
     * the implementation, while isNeedFetchCurrentPartDanmakus and getCurrentTime use a primitive
     * long.
     */
    void onVideoProgressChange(Long positionInMills);

    void onSpeedTypeChanged(int speed);

    boolean onTouchEvent(MotionEvent event);

    void changeFont(boolean textStyleBold, boolean shadowLayerStyle);

    void showFPS(boolean showFPS);

    void setTextStyleStrategy(ITextStyleStrategy strategy);

    void setShowNoticeDanmaku(boolean showNoticeDanmaku);

    boolean getShowNoticeDanmaku();

    void setDismissTexture();

    void doReverseAnimation(int viewWidth);

    boolean isShowing();

    void enableDanmakuDrawingCache(boolean enable);

    void enableNativeBitmap(boolean hasExtraData);

    void setDanmakuMask(IDanmakuMask danmakuMask);

    void reloadDanmaku(Long lastProgress);

    void show(Long lastPosition);

    void hide();

    void hideWithOutClear();

    void pause();

    void enableFire(boolean isFire, int total);

    void enableSpecialPath(boolean enable, String path);

    void startColorMask(int color, float alpha, String type);

    void stopColorMask();

    boolean isPaused();

    void resume(Long lastProgress);

    void start();

    /**
     * A call such as start(null) resolves to this overload rather than to the no-argument start.
     */
    void start(Long lastProgress);

    /**
     * Receives the parser together with the context it should be configured against.
     */
    void prepare(BaseDanmakuParser parser, DanmakuContext danmakuContext);

    void setCallback(DrawHandler.ICallback callback);

    void stop();

    void seekTo(Long lastProgress);

    void blockDanmakuInSubtitleArea(boolean isBlock);

    void addDanmakuImmediately(BaseDanmaku baseDanmaku);

    /**
     * Overloaded with addDanmaku(SendDanmuConfig), so addDanmaku(null) does not compile without a
     * cast.
     */
    void addDanmaku(BaseDanmaku baseDanmaku);

    void addDanmakus(IDanmakus danmakus);

    /**
     * Takes a parser and returns IDanmakus; whether this also displays them is left to the
     * implementation.
     */
    IDanmakus parseDanmakus(BaseDanmakuParser parser);

    void clearWaitingBullets();

    void startHole(int x, int y, int width, float radiusRatio);

    void stopHole();

    /**
     * Filters are registered under a String tag, and removeDanmakuFilter takes that same tag.
     */
    void addDanmakuFilter(String tag, DanmakuController2.DanmakuFilter filter);

    void removeDanmakuFilter(String tag);

    void stopDrawThread();

    void setPlayerSize(int width, int height);

    BaseDanmaku createDanmaku(int type);

    void enableBackground(boolean isPlayingBackground);

    void clear();

    void invalidateDanmaku(BaseDanmaku danmaku, boolean remeasure);

    int getRenderViewType();

    long getCurrentTime();

    Thread getDrawThread();

    PerformanceMonitor getPerformanceMonitor();

    void refreshDanmaku(BaseDanmaku baseDanmaku);

    boolean isNeedFetchCurrentPartDanmakus(long positionInMills);

    void requestDanmakus(boolean isToastFailed);

    /**
     * isFirst lets the implementation tell the first result apart from later ones; danmakus may be
     * of any size.
     */
    void requestDanmakuResult(boolean isFirst, IDanmakus danmakus);

    void addDanmaku(SendDanmuConfig sendDanmuConfig);

    void setRealSpeed(float real_speed);

    void capture(ICaptureCallback captureCallback);

    DanmakuContext getDanmakuContext();

    void removeDanmaku(BaseDanmaku currentDanmaKu);

    /**
     * Varargs, so it can be called with no arguments, which passes an empty array.
     */
    void setDanmakuSupportedType(int... supportedDanmakuTypes);

    void removeDanmakuClickListener();

    /**
     * Paired with removeDanmakuClickListener, which takes no argument.
     */
    void setOnDanmakuClickListener(IDanmakuView.OnDanmakuClickListener onDanmakuClickListener);

    /**
     * Takes a float alpha; the valid range is not fixed by this interface.
     */
    void setDisplayerAlpha(float alpha);
}
