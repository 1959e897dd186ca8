/*
 * Draws danmaku on an Android View while a DrawHandler, running on a looper chosen by the
 * drawing-thread type, does the timing and layout work. drawDanmakus posts an invalidate and
 * blocks its caller on mDrawMonitor until onDraw has rendered the handler's output plus any mask
 * and FPS text, then signalled through unlockCanvasAndPost. Playback and content calls such as
 * start, pause, show, hide and the add methods forward to the handler, and mostly do nothing or
 * return 0, false or null while it is absent. The handler is created lazily by prepare and nulled
 * by stopDraw, with mDrawHandlerMonitor guarding those writes.
 */
package com.velreren.danmaku.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.danmaku.render.MaskRenderer;
import app.danmaku.DanmakuController2.DanmakuCounter;

import com.velreren.danmaku.contract.contants.IDanmakuMask;
import com.velreren.danmaku.controller.CanvasUtils;
import com.velreren.danmaku.controller.DanmakuViewHost;
import com.velreren.danmaku.controller.DrawHandler;
import com.velreren.danmaku.controller.IDanmakuView;
import com.velreren.danmaku.controller.PerformanceMonitor;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.android.AndroidDanmakuDisplayer;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.model.android.SystemDanmakus;
import com.velreren.danmaku.danmaku.parser.BaseDanmakuParser;
import com.velreren.danmaku.danmaku.util.BitmapUtil;
import com.velreren.danmaku.danmaku.util.TimeUtils2;

import java.util.Formatter;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 用于绘制弹幕的视图。
 */
public class DanmakuView extends View implements com.velreren.danmaku.controller.IDanmakuView, DanmakuViewHost {

    public static final String TAG = "DanmakuView";
    /**
     * Milliseconds per second, used to turn the span of the frame-time window into frames per
     * second.
     */
    private static final int ONE_SECOND = 1000;
    /**
     * Caps mDrawTimes: once more than 50 timestamps are held, the oldest is dropped after each FPS
     * sample.
     */
    private static final int MAX_RECORD_SIZE = 50;

    /**
     * Displayer that wraps the Canvas passed to onDraw; init turns hardware acceleration off and
     * caching on for it, and its width and height bound the clear.
     */
    private AndroidDanmakuDisplayer mCanvas = new AndroidDanmakuDisplayer();
    private DrawHandler handler;
    private DrawHandler.ICallback mCallback;
    private MaskRenderer mMaskRender;

    /**
     * Only ever set to true, in onLayout; drawDanmakus, toggle and start check it before acting.
     */
    private boolean isSurfaceCreated;
    private boolean mEnableDanmakuDrwaingCache = true;
    /**
     * 是否显示Fps
     */
    private boolean mShowFps;
    /**
     * Handed to each new DrawHandler as its initial visibility; it also gates onDraw, lockCanvas
     * and touch handling.
     */
    private boolean mDanmakuVisible = true;
    /**
     * 执行弹幕绘制任务的线程类型
     */
    protected int mDrawingThreadType = THREAD_TYPE_NORMAL_PRIORITY;
    /**
     * 相当于用Object#wait()/notify()做的CountdownLatch
     */
    private Object mDrawMonitor = new Object();
    /**
     * Flag paired with mDrawMonitor: unlockCanvasAndPost sets it and notifies, and lockCanvas
     * consumes it and resets it to false.
     */
    private boolean mDrawFinished = false;
    /**
     * Lets one requested frame through onDraw even while danmaku are hidden; it is cleared at the
     * end of every full onDraw pass.
     */
    private boolean mRequestRender = false;
    /**
     * Guards writes to handler and the resume retry, so mResumeRunnable does not act on a handler
     * that stopDraw is discarding.
     */
    private Object mDrawHandlerMonitor = new Object();

    /**
     * When true, the next onDraw blanks the canvas instead of drawing danmaku or the mask, then
     * resets it.
     */
    private boolean mClearFlag;
    private long mUiThreadId;
    /**
     * 用于执行绘制弹幕线程
     */
    private HandlerThread mHandlerThread;

    /**
     * Recent frame timestamps in uptime milliseconds for the FPS overlay, created on first use
     * while showFps is on.
     */
    private LinkedList<Long> mDrawTimes;
    private OnDanmakuClickListener mOnDanmakuClickListener;
    private IDanmakuTouchHelper mTouchHelper;
    /**
     * When false, onTouchEvent ignores touches even if danmaku are visible.
     */
    private boolean mTouchFlag = true;

    /**
     * 若尚未创建，则创建绘制用的DrawHandler
     */
    private void prepare() {
        // The looper and thread type are read only at creation, so a later setDrawingThreadType
        // takes effect only after stopDraw has cleared handler.
        if (handler == null) {
            synchronized (mDrawHandlerMonitor) {
                handler = new DrawHandler(getLooper(mDrawingThreadType), this, mDanmakuVisible);
            }
        }
    }

    /**
     * 获取绘制弹幕使用的线程的Looper对象。
     *
     * @param drawingThreadType 线程类型
     * @return 相应类型的Looper
     */
    protected Looper getLooper(int drawingThreadType) {
        // Quits the previously stored drawing thread before a new one is made.
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        int priority;
        switch (drawingThreadType) {
            // The main-thread type returns without creating a thread and leaves mHandlerThread
            // null, which makes stopDraw take its direct-quit path.
            case THREAD_TYPE_MAIN_THREAD:
                // UI线程
                return Looper.getMainLooper();
            case THREAD_TYPE_HIGH_PRIORITY:
                priority = Process.THREAD_PRIORITY_URGENT_DISPLAY;
                break;
            case THREAD_TYPE_LOW_PRIORITY:
                priority = Process.THREAD_PRIORITY_LOWEST;
                break;
            case THREAD_TYPE_NORMAL_PRIORITY:
            // Unknown types fall back to default priority.
            default:
                priority = Process.THREAD_PRIORITY_DEFAULT;
                break;
        }
        // The thread name embeds the priority value; getLooper on a started HandlerThread blocks
        // until its looper exists.
        mHandlerThread = new HandlerThread("DFM Handler Thread #" + priority, priority);
        mHandlerThread.start();
        return mHandlerThread.getLooper();
    }

    /**
     * 开始绘制
     */
    @Override
    public void start() {
        start(0);
    }

    /**
     * Order matters: the handler gets its config, parser and callback before its own prepare runs.
     */
    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        prepare();
        handler.setConfig(config);
        handler.setParser(parser);
        handler.setCallback(mCallback);
        handler.prepare();
    }

    /**
     * 更新绘制范围
     *
     * @param videoWidth 视频宽度
     * @param videoHeight 视频高度
     */
    public void setPlayerSize(int videoWidth, int videoHeight) {
        // Requires setDanmakuMask to have run first, since mMaskRender is only created there.
        mMaskRender.setVideoSize(videoWidth, videoHeight);
    }

    /**
     * 更新绘制范围的大小方案
     *
     * @param videoMode 视频模式
     */
    public void updateSize(int videoMode) {
        if (mMaskRender != null) {
            mMaskRender.setVideoMode(videoMode);
        }
    }

    /**
     * 开始绘制。使用handler的消息队列方式保证执行必须在DrawHandler启动之后。
     *
     * @param postTime 开始绘制时间偏移
     */
    public void start(long postTime) {
        // A missing handler is created here; an existing, prepared handler on a laid-out view
        // first has its pending messages and callbacks dropped, including any queued resume retry.
        if (handler == null) {
            prepare();
        } else if (isSurfaceCreated && handler.isPrepared()) {
            handler.removeCallbacksAndMessages(null);
        }
        // Queues message 1 with postTime as its object, so it runs on the drawing looper after
        // anything queued before it.
        handler.obtainMessage(1, postTime).sendToTarget();
    }

    /**
     * 播放，弹幕从暂停的时间开始
     */
    @Override
    public void resume() {
        // A prepared handler resumes after a 100 ms delay through mResumeRunnable, which retries
        // while the view is not on screen; with no handler, playback restarts from scratch, and a
        // handler that exists but is not prepared is left alone.
        if (handler != null && handler.isPrepared()) {
            mResumeTryCount = 0;
            handler.postDelayed(mResumeRunnable, 100);
        } else if (handler == null) {
            restart();
        }
    }

    /**
     * 停止后重新开始绘制
     */
    public void restart() {
        stop();
        start();
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener onDanmakuClickListener) {
        this.mOnDanmakuClickListener = onDanmakuClickListener;
        // The view is clickable only while a listener is set.
        setClickable(mOnDanmakuClickListener != null);
    }

    public void removeDanmakuClickListener() {
        this.mOnDanmakuClickListener = null;
    }

    /**
     * 如果正在绘制，则暂停
     */
    @Override
    public void pause() {
        if (handler != null) {
            handler.pause();
        }
    }

    public View getView() {
        return this;
    }

    /**
     * 显示弹幕并恢复绘制
     */
    public void show() {
        showAndResumeDrawTask(null);
    }

    public void showAndResumeDrawTask(Long position) {
        // Visibility is recorded and any pending clear cancelled even without a handler, so the
        // next handler created starts visible.
        mDanmakuVisible = true;
        mClearFlag = false;
        if (handler == null) {
            return;
        }
        handler.showDanmakus(position);
    }

    /**
     * 隐藏弹幕
     */
    public void hide() {
        mDanmakuVisible = false;
        if (handler == null) {
            return;
        }
        handler.hideDanmakus(false);
    }

    /**
     * Returns 0 without a handler; otherwise it returns whatever the handler returns when hiding
     * and pausing.
     */
    public long hideAndPauseDrawTask() {
        mDanmakuVisible = false;
        if (handler == null) {
            return 0;
        }
        return handler.hideDanmakus(true);
    }

    @Override
    public void hideWithoutClear() {
        hide();
    }

    public boolean isShown() {
        // Requires both the danmaku visibility flag and the normal View shown state.
        return mDanmakuVisible && super.isShown();
    }

    public long getCurrentTime() {
        if (handler != null) {
            return handler.getCurrentTime();
        }
        return 0;
    }

    public IDanmakus getCurrentVisibleDanmakus() {
        if (handler != null) {
            return handler.getCurrentVisibleDanmakus();
        }
        return null;
    }

    /**
     * 同步执行clear操作
     */
    public void clear() {
        lockCanvasAndClear();
    }

    public void seekTo(Long ms) {
        if (handler != null) {
            handler.seekTo(ms);
        }
    }

    private void lockCanvasAndClear() {
        // The flag must be set before lockCanvas, so that the invalidate it posts ends in a blank
        // frame.
        mClearFlag = true;
        lockCanvas();
    }

    /**
     * 同步绘制
     */
    private void lockCanvas() {
        if (mDanmakuVisible) {
            postInvalidateCompat();// 放到队列中出来执行draw，防止多次刷新
            synchronized (mDrawMonitor) {
                // Waits in 200 ms slices until onDraw signals; a null handler ends the wait, so
                // stopDraw can release a blocked caller.
                while (!mDrawFinished && handler != null) {
                    try {
                        mDrawMonitor.wait(200);
                    } catch (InterruptedException e) {
                        // Interruption ends the wait only if danmaku are hidden or the handler is
                        // stopped; otherwise the interrupt status is restored and waiting
                        // continues.
                        if (!mDanmakuVisible || handler.isStop()) {
                            break;
                        } else {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                // Consumes the signal so that the next lockCanvas waits for a fresh frame.
                mDrawFinished = false;
            }
        }
    }

    /**
     * 请求在下一帧重绘
     */
    @SuppressLint("NewApi")
    private void postInvalidateCompat() {
        mRequestRender = true;
        // Schedules onDraw for the next animation frame; mRequestRender makes that pass draw even
        // when danmaku are hidden.
        postInvalidateOnAnimation();
    }

    /**
     * 请求重绘
     */
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (handler != null)
            handler.invalidateDanmaku(item, remeasure);
    }

    /**
     * 添加一个弹幕,用于实时弹幕
     *
     * @param item {@link BaseDanmaku}
     */
    public void addDanmaku(BaseDanmaku item) {
        if (handler != null) {
            handler.addDanmaku(item, false);
        }
    }

    /**
     * 添加一个弹幕,用于实时弹幕
     *
     * @param item {@link BaseDanmaku}
     */
    @Override
    public void addDanmakuImmediately(BaseDanmaku item) {
        addDanmaku(item);
    }

    /**
     * 添加弹幕列表
     */
    public void addDanmakus(IDanmakus danmakus) {
        if (handler != null)
            handler.addDanmakus(danmakus);
    }

    /**
     * 将直播弹幕按时间顺序添加到当前
     *
     * @param danmakus {@link SystemDanmakus}提供了一个自定义的默认实现
     */
    @Override
    public void addSystemDanmakus(final SystemDanmakus danmakus) {
        if (handler != null) {
            handler.addSystemDanmakus(danmakus);
        }
    }

    public IDanmakus parseDanmakus(BaseDanmakuParser parser) {
        if (handler != null)
            return handler.parseDanmakus(parser);
        return null;
    }

    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        if (handler != null)
            handler.removeAllDanmakus(isClearDanmakusOnScreen);
    }

    public void clearDanmakusOnScreen() {
        if (handler != null)
            handler.clearDanmakusOnScreen();
    }

    /**
     * 移除现场直播刷过来的所有的弹幕
     */
    public void removeAllLiveDanmakus() {
        if (handler != null) {
            handler.removeAllLiveDanmakus();
        }
    }

    /**
     * 空实现
     */
    public void removeDanmaku(BaseDanmaku danmaku) {

    }

    /**
     * 空实现
     */
    public void refreshDanmaku(BaseDanmaku danmaku) {

    }

    /**
     * 停止绘制线程
     */
    @Override
    public void stopDrawThread() {
        // Clearing the thread reference first makes stopDraw quit the draw task directly and clear
        // the canvas, instead of quitting the handler.
        mHandlerThread = null;
        stopDraw();
    }

    /**
     * 停止绘制线程
     */
    @Override
    public void stop() {
        stopDraw();
    }

    /**
     * 切换绘制的开始/恢复与暂停
     */
    public void toggle() {
        // Does nothing before the first layout; otherwise it starts, resumes or pauses depending
        // on the handler's state.
        if (isSurfaceCreated) {
            if (handler == null) {
                start();
            } else if (handler.isStop()) {
                resume();
            } else {
                pause();
            }
        }
    }

    public boolean isPrepared() {
        return handler != null && handler.isPrepared();
    }

    public boolean isPaused() {
        if (handler != null) {
            return handler.isStop();
        }
        return false;
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Stops drawing before discarding the FPS history and the bitmap cache.
        stop();

        if (mDrawTimes != null)
            mDrawTimes.clear();

        BitmapUtil.releaseBitmapCache();
    }

    /**
     * 停止绘制线程
     */
    private void stopDraw() {
        // handler is nulled under the monitor before anything else, so concurrent callers and
        // mResumeRunnable see it gone; the old instance is shut down through tmp.
        DrawHandler tmp = handler;
        synchronized (mDrawHandlerMonitor) {
            handler = null;
        }
        unlockCanvasAndPost();// 防止后续的lockCanvas卡住
        if (tmp != null) {
            // With no stored thread (the main-looper type, or after stopDrawThread), only the draw
            // task is quit and the canvas cleared; otherwise the handler itself is told to quit.
            if(mHandlerThread == null){
                if(tmp.drawTask != null){
                    tmp.drawTask.quit();
                    tmp.drawTask = null;
                }
                // clear does not block here because handler is already null; when danmaku are
                // visible it just flags and posts a blank frame.
                clear();
            } else {
                tmp.quit();
            }
        }
        if (mHandlerThread != null) {
            mHandlerThread = null;
        }
    }

    /**
     * Drawing-thread types accepted by setDrawingThreadType; getLooper maps each one to a looper
     * and priority.
     */
    private static final int THREAD_TYPE_MAIN_THREAD = 1;
    private static final int THREAD_TYPE_NORMAL_PRIORITY = 0;
    private static final int THREAD_TYPE_HIGH_PRIORITY = 2;
    private static final int THREAD_TYPE_LOW_PRIORITY = 3;

    /**
     * Waits for the view to be on screen before resuming: with mResumeTryCount starting at 0, it
     * reposts after 100, 200, 300 and 400 ms, and the fifth run resumes regardless.
     */
    private Runnable mResumeRunnable = new Runnable() {

        @Override
        public void run() {
            synchronized (mDrawHandlerMonitor) {
                if (handler != null) {
                    mResumeTryCount++;
                    // DanmakuView.super.isShown checks only View visibility, not mDanmakuVisible,
                    // so hidden danmaku do not delay the resume.
                    if (mResumeTryCount <= 4 && !DanmakuView.super.isShown()) {
                        handler.postDelayed(this, mResumeTryCount * 100);
                    } else {
                        handler.resume();
                    }
                }
            }
        }
    };

    private int mResumeTryCount = 0;

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        mEnableDanmakuDrwaingCache = enable;
    }

    public DanmakuView(Context context) {
        super(context);
        init();
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mUiThreadId = Thread.currentThread().getId();
        setBackgroundColor(Color.TRANSPARENT);
        setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        mCanvas.setHardwareAccelerated(false);// 硬件加速是否可用
        mCanvas.setCacheEnabled(true);// 是否使用缓存
        // The touch helper is built once per view and reused by onTouchEvent and getTouchHelper.
        mTouchHelper = DanmakuTouchHelper.instance(this);
    }

    /**
     * 获取控制器
     */
    @Override
    public DanmakuContext getConfig() {
        if (handler == null)
            return null;
        return handler.getConfig();
    }

    /**
     * 不支持截图，直接回调失败
     */
    public void capture(ICaptureCallback callback) {
        if (callback != null) {
            callback.onFail("not support");
        }
    }

    /**
     * 设置蒙版
     *
     * @param mask 用于渲染蒙版的图片数据集合(弹幕数据集合)
     */
    @Override
    public void setDanmakuMask(IDanmakuMask mask) {
        // Each call replaces the renderer; its size calculator is set up before any video size or
        // mode is applied.
        mMaskRender = new MaskRenderer(mask, getContext());
        mMaskRender.initSizeCalculator();
    }

    @Override
    public boolean isViewReady() {
        return isSurfaceCreated;
    }

    public long drawDanmakus() {
        // Returns 0 before the first layout and -1 when not shown; otherwise it returns the
        // milliseconds spent waiting for onDraw to finish the frame.
        if (!isSurfaceCreated) {
            return 0;
        }
        if (!isShown()) {
            return -1;
        }
        long stime = TimeUtils2.uptimeMillis();
        lockCanvas();
        long dtime = TimeUtils2.uptimeMillis() - stime;
        return dtime;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reports the new size to the handler before marking the view ready.
        if (handler != null) {
            handler.notifyDispSizeChanged(right - left, bottom - top);
        }
        isSurfaceCreated = true;
    }

    @Override
    public void setViewId(int viewId) {
        setId(viewId);
    }

    @Override
    public void setCallback(DrawHandler.ICallback callback) {
        mCallback = callback;
        if (handler != null) {
            handler.setCallback(callback);
        }
    }

    /**
     * 显示帧率
     */
    @Override
    public void showFPS(boolean show) {
        mShowFps = show;
    }

    /**
     * 保存弹幕绘制得出的cache
     */
    @Override
    public boolean isDanmakuDrawingCacheEnabled() {
        return mEnableDanmakuDrwaingCache;
    }

    /**
     * 选择弹幕使用的绘制线程策略
     */
    @Override
    public void setDrawingThreadType(int type) {
        // Read only when prepare creates a handler, so it affects the next handler only.
        mDrawingThreadType = type;
    }

    /**
     * 更新透明度
     */
    @Override
    public void setDisplayerAlpha(float alpha) {
        // Does nothing when no handler exists, since getConfig then returns null.
        if (getConfig() != null) {
            getConfig().setDisplayerAlpha(alpha);
        }
    }

    @Override
    public Thread getDrawThread() {
        return mHandlerThread;
    }

    public OnDanmakuClickListener getOnDanmakuClickListener() {
        return mOnDanmakuClickListener;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // The frame start is recorded even for frames that end in the hidden early return below.
        if (handler != null) {
            PerformanceMonitor performanceMonitor = handler.getPerformanceMonitor();
            if (performanceMonitor != null) {
                performanceMonitor.recordDrawStart(System.nanoTime());
            }
        }
        // Hidden with no pending request: only the default View drawing runs.
        if (!mDanmakuVisible && !mRequestRender) {
            super.onDraw(canvas);
            return;
        }
        // A clear frame skips danmaku, FPS text and the mask, and resets the flag so that only one
        // frame is blank.
        if (mClearFlag) {
            CanvasUtils.clearCanvas(canvas, mCanvas.getWidth(), mCanvas.getHeight());
            mClearFlag = false;
        } else {
            if (handler != null) {
                mCanvas.setCanvas(canvas);
                // The handler draws into the displayer and returns the cache hit and miss counts
                // shown in the overlay.
                DanmakuCounter danmakuCounter = handler.draw(mCanvas);
                if (mShowFps) {
                    if (mDrawTimes == null) {
                        mDrawTimes = new LinkedList<>();
                    }
                    // Example text: fps 50.00,time:02:05 s,cache:12,miss:3; fps() also records
                    // this frame's timestamp.
                    String fpsText = String.format(Locale.getDefault(), "fps %.2f,time:%s s,cache:%d,miss:%d", fps(), stringForTime(getCurrentTime()), danmakuCounter.cacheHitCount, danmakuCounter.cacheMissCount);
                    CanvasUtils.drawFps(canvas, fpsText);
                }
            }

            if (mMaskRender != null) {
                mMaskRender.drawMask(mCanvas);
            }
        }

        // Every pass that gets this far resets the request and wakes any thread blocked in
        // lockCanvas.
        mRequestRender = false;
        unlockCanvasAndPost();
    }

    /**
     * 同步完成绘制操作
     */
    private void unlockCanvasAndPost() {
        // notifyAll wakes every thread waiting on mDrawMonitor, and the flag keeps the signal if
        // no thread is waiting yet.
        synchronized (mDrawMonitor) {
            mDrawFinished = true;
            mDrawMonitor.notifyAll();
        }
    }

    /**
     * Rate over the stored window: with 51 timestamps spanning 1000 ms, the oldest is then dropped
     * and 50 * 1000 / 1000 gives 50 fps; the first call has a zero span and returns 0.
     */
    private float fps() {
        long lastTime = TimeUtils2.uptimeMillis();
        mDrawTimes.addLast(lastTime);
        float dtime = lastTime - mDrawTimes.getFirst();
        if (mDrawTimes.size() > MAX_RECORD_SIZE) {
            mDrawTimes.removeFirst();
        }
        if (dtime > 0) {
            return mDrawTimes.size() * ONE_SECOND / dtime;
        }
        return 0;
    }

    private static String stringForTime(long timeMs) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        // Example: 3725000 ms gives 3725 s, so 1 h, 2 min and 5 s, shown as 01:02:05; 125000 ms
        // has no hours and gives 02:05.
        int totalSeconds = (int) (timeMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        String result;
        if (hours > 0) {
            result = formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            result = formatter.format("%02d:%02d", minutes, seconds).toString();
        }
        formatter.close();
        return result;
    }

    @Override
    public void enableHardwareAccelerated(boolean enable) {

    }

    @Override
    public void enableNativeBitmap(boolean enable) {

    }

    @SuppressLint("NewApi")
    @Override
    public boolean isHardwareAccelerated() {
        return super.isHardwareAccelerated();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;
        // Touches reach the helper only while danmaku are visible and touch is enabled; otherwise
        // returning false lets the event pass on.
        if (mDanmakuVisible && mTouchFlag) {
            res = mTouchHelper != null && mTouchHelper.onTouchEvent(event);
        }
        return res;
    }

    public IDanmakuTouchHelper getTouchHelper() {
        // No helper is exposed while the danmaku are not shown.
        return isShown() ? mTouchHelper : null;
    }

    @Override
    public void setTouchFlag(boolean openTouchFlag) {
        mTouchFlag = openTouchFlag;
    }

    /**
     * 输出给外部进行实时监控
     */
    public PerformanceMonitor getPerformanceMonitor() {
        if (handler != null) {
            return handler.getPerformanceMonitor();
        }
        return null;
    }
}
