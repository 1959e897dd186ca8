/*
 * Bridges the IDanmakuView calls to a DrawHandler on a HandlerThread that the view creates lazily.
 * prepare, start and toggle build that thread when needed, while most other calls are forwarded
 * only when a handler exists and are dropped otherwise. Per frame, drawDanmakus locks the
 * subclass's canvas only while mSurfaceCreated is true, clears it, lets the handler draw through
 * the shared displayer, adds the optional mask and FPS text, then posts it. stop tears down the
 * handler and its thread, and a later start makes fresh ones.
 */
package com.velreren.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.danmaku.render.MaskRenderer;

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

/**
 * A danmaku view that draws from its own drawing thread onto a canvas that a child view hands
 * out (a surface or a texture): each frame the DrawHandler asks for locks that canvas, draws the
 * danmaku due and posts it. The subclasses add the child and tell when its canvas is ready.
 */
public abstract class DanmakuCanvasView extends FrameLayout implements IDanmakuView, DanmakuViewHost {

    /**
     * A single displayer is reused for every frame; drawDanmakus points it at the newly locked
     * canvas before the handler draws.
     */
    private final AndroidDanmakuDisplayer mDisplayer = new AndroidDanmakuDisplayer();
    /**
     * Guards creating and clearing mHandler so that handler() and stop() don't interleave.
     */
    private final Object mHandlerLock = new Object();
    private DrawHandler mHandler;
    private HandlerThread mHandlerThread;
    private DrawHandler.ICallback mCallback;
    private MaskRenderer mMaskRender;
    private OnDanmakuClickListener mOnDanmakuClickListener;
    private IDanmakuTouchHelper mTouchHelper;
    /**
     * Volatile because the canvas callbacks set it on the UI thread while drawDanmakus reads it on
     * the drawing thread.
     */
    private volatile boolean mSurfaceCreated;
    /**
     * Passed to each new DrawHandler, so a handler created after hide() starts hidden; isShown
     * also gates drawing and the touch helper on it.
     */
    private boolean mDanmakuVisible = true;
    /**
     * Only reported back through isDanmakuDrawingCacheEnabled; nothing else here reads it.
     */
    private boolean mDrawingCacheEnabled = true;
    private boolean mShowFps;
    /**
     * When false, onTouchEvent ignores every touch even with a listener set.
     */
    private boolean mTouchFlag = true;

    public DanmakuCanvasView(Context context, AttributeSet attrs, View canvasView) {
        super(context, attrs);
        // The canvas child fills this layout, so the getWidth and getHeight used when clearing
        // match its size.
        addView(canvasView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Software displayer with caching on; enableHardwareAccelerated and enableNativeBitmap
        // leave this untouched.
        mDisplayer.setHardwareAccelerated(false);
        mDisplayer.setCacheEnabled(true);
        mTouchHelper = DanmakuTouchHelper.instance(this);
    }

    /** The child's canvas for one frame, or null while it has none. */
    protected abstract Canvas lockDrawCanvas();

    protected abstract void unlockDrawCanvasAndPost(Canvas canvas);

    /**
     * Builds the thread and its handler on first need, under the lock, handing the handler the
     * current visibility and callback. Later calls return the same handler until stop clears it.
     */
    private DrawHandler handler() {
        synchronized (mHandlerLock) {
            if (mHandler == null) {
                mHandlerThread = new HandlerThread(getClass().getSimpleName() + " draw thread");
                mHandlerThread.start();
                mHandler = new DrawHandler(mHandlerThread.getLooper(), this, mDanmakuVisible);
                mHandler.setCallback(mCallback);
            }
            return mHandler;
        }
    }

    protected void onCanvasCreated() {
        mSurfaceCreated = true;
    }

    protected void onCanvasSizeChanged(int width, int height) {
        // A size change that arrives before any handler exists is not passed on.
        if (mHandler != null) {
            mHandler.notifyDispSizeChanged(width, height);
        }
    }

    protected void onCanvasDestroyed() {
        mSurfaceCreated = false;
    }

    @Override
    public boolean isViewReady() {
        return mSurfaceCreated;
    }

    @Override
    public long drawDanmakus() {
        // With no canvas there is nothing to lock, and 0 reports no draw time.
        if (!mSurfaceCreated) {
            return 0;
        }
        if (!isShown()) {
            // -1 marks a hidden view (flag off or view not shown) apart from a zero-cost frame.
            return -1;
        }
        long start = TimeUtils2.uptimeMillis();
        Canvas canvas = lockDrawCanvas();
        // A null canvas means the child has none yet; returning here skips the unlock, since
        // nothing was locked.
        if (canvas == null) {
            return 0;
        }
        // Copy the field once, because stop() can clear it from another thread mid-frame. With no
        // handler, the locked canvas is posted untouched.
        DrawHandler handler = mHandler;
        if (handler != null) {
            // Clearing first keeps an earlier frame from showing through.
            CanvasUtils.clearCanvas(canvas, getWidth(), getHeight());
            mDisplayer.setCanvas(canvas);
            handler.draw(mDisplayer);
            // The mask renderer draws after the danmaku, onto the same displayer.
            if (mMaskRender != null) {
                mMaskRender.drawMask(mDisplayer);
            }
            if (mShowFps) {
                // Shows whole seconds: a current time of 65432 ms prints "time:65 s".
                CanvasUtils.drawFps(canvas, "time:" + getCurrentTime() / 1000 + " s");
            }
        }
        unlockDrawCanvasAndPost(canvas);
        // Elapsed uptime in milliseconds for locking, drawing and posting.
        return TimeUtils2.uptimeMillis() - start;
    }

    @Override
    public void clear() {
        if (!mSurfaceCreated) {
            return;
        }
        Canvas canvas = lockDrawCanvas();
        if (canvas != null) {
            CanvasUtils.clearCanvas(canvas, getWidth(), getHeight());
            unlockDrawCanvasAndPost(canvas);
        }
    }

    @Override
    public boolean isDanmakuDrawingCacheEnabled() {
        return mDrawingCacheEnabled;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        // Creates the thread if needed, then sets config and parser before prepare so the handler
        // prepares with both.
        DrawHandler handler = handler();
        handler.setConfig(config);
        handler.setParser(parser);
        handler.setCallback(mCallback);
        handler.prepare();
    }

    @Override
    public boolean isPrepared() {
        // False until a handler exists and reports itself prepared.
        return mHandler != null && mHandler.isPrepared();
    }

    @Override
    public DanmakuContext getConfig() {
        return mHandler == null ? null : mHandler.getConfig();
    }

    @Override
    public void setCallback(DrawHandler.ICallback callback) {
        mCallback = callback;
        if (mHandler != null) {
            mHandler.setCallback(callback);
        }
    }

    @Override
    public void start() {
        start(0);
    }

    @Override
    public void start(long postTime) {
        DrawHandler handler = handler();
        // Drops any pending messages so none left from an earlier start runs after this one, then
        // sends message 1 with postTime as its object.
        handler.removeCallbacksAndMessages(null);
        handler.obtainMessage(1, postTime).sendToTarget();
    }

    @Override
    public void stop() {
        DrawHandler handler;
        // Detach the handler under the lock so handler() builds a new one next time, then quit it
        // outside the lock.
        synchronized (mHandlerLock) {
            handler = mHandler;
            mHandler = null;
        }
        if (handler != null) {
            handler.quit();
        }
        if (mHandlerThread != null) {
            // quitSafely lets messages already due run before the looper ends.
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
    }

    @Override
    public void pause() {
        if (mHandler != null) {
            mHandler.pause();
        }
    }

    @Override
    public void resume() {
        // A prepared handler just resumes. With no handler, a fresh one is built and started at 0,
        // and an existing but unprepared handler is left as it is.
        if (mHandler != null && mHandler.isPrepared()) {
            mHandler.resume();
        } else if (mHandler == null) {
            stop();
            start();
        }
    }

    @Override
    public boolean isPaused() {
        return mHandler != null && mHandler.isStop();
    }

    @Override
    public void release() {
        stop();
        // Stopping alone leaves the bitmap cache; release also empties it.
        BitmapUtil.releaseBitmapCache();
    }

    @Override
    public void toggle() {
        // With no handler, toggling starts one; otherwise it flips between paused and running,
        // judged by isStop.
        if (mHandler == null) {
            start();
        } else if (mHandler.isStop()) {
            resume();
        } else {
            pause();
        }
    }

    @Override
    public void seekTo(Long ms) {
        if (mHandler != null) {
            mHandler.seekTo(ms);
        }
    }

    @Override
    public void show() {
        showAndResumeDrawTask(null);
    }

    @Override
    public void showAndResumeDrawTask(Long position) {
        // Setting the flag first makes a handler created later start visible too.
        mDanmakuVisible = true;
        if (mHandler != null) {
            mHandler.showDanmakus(position);
        }
    }

    @Override
    public void hide() {
        mDanmakuVisible = false;
        if (mHandler != null) {
            // false hides without pausing the draw task, unlike hideAndPauseDrawTask.
            mHandler.hideDanmakus(false);
        }
    }

    @Override
    public long hideAndPauseDrawTask() {
        mDanmakuVisible = false;
        // Returns the handler's result of hiding with pause, or 0 when there is no handler.
        return mHandler == null ? 0 : mHandler.hideDanmakus(true);
    }

    @Override
    public void hideWithoutClear() {
        hide();
    }

    @Override
    public boolean isShown() {
        // Needs both the danmaku flag and the view hierarchy to be visible; drawDanmakus and
        // getTouchHelper depend on this.
        return mDanmakuVisible && super.isShown();
    }

    @Override
    public long getCurrentTime() {
        return mHandler == null ? 0 : mHandler.getCurrentTime();
    }

    @Override
    public IDanmakus getCurrentVisibleDanmakus() {
        return mHandler == null ? null : mHandler.getCurrentVisibleDanmakus();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (mHandler != null) {
            // addDanmakuImmediately delegates here too, so both add with false as the second
            // argument.
            mHandler.addDanmaku(item, false);
        }
    }

    @Override
    public void addDanmakuImmediately(BaseDanmaku item) {
        addDanmaku(item);
    }

    @Override
    public void addDanmakus(IDanmakus danmakus) {
        if (mHandler != null) {
            mHandler.addDanmakus(danmakus);
        }
    }

    @Override
    public void addSystemDanmakus(SystemDanmakus danmakus) {
        if (mHandler != null) {
            mHandler.addSystemDanmakus(danmakus);
        }
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (mHandler != null) {
            mHandler.invalidateDanmaku(item, remeasure);
        }
    }

    @Override
    public void refreshDanmaku(BaseDanmaku danmaku) {
        invalidateDanmaku(danmaku, true);
    }

    @Override
    public void removeDanmaku(BaseDanmaku danmaku) {
        if (mHandler != null) {
            mHandler.removeDanmaku(danmaku);
        }
    }

    @Override
    public IDanmakus parseDanmakus(BaseDanmakuParser parser) {
        return mHandler == null ? null : mHandler.parseDanmakus(parser);
    }

    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        if (mHandler != null) {
            mHandler.removeAllDanmakus(isClearDanmakusOnScreen);
        }
    }

    @Override
    public void removeAllLiveDanmakus() {
        if (mHandler != null) {
            mHandler.removeAllLiveDanmakus();
        }
    }

    @Override
    public void clearDanmakusOnScreen() {
        if (mHandler != null) {
            mHandler.clearDanmakusOnScreen();
        }
    }

    @Override
    public void stopDrawThread() {
        stop();
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        mOnDanmakuClickListener = listener;
        // The view is clickable only while a listener is set.
        setClickable(listener != null);
    }

    @Override
    public OnDanmakuClickListener getOnDanmakuClickListener() {
        return mOnDanmakuClickListener;
    }

    @Override
    public void removeDanmakuClickListener() {
        mOnDanmakuClickListener = null;
    }

    @Override
    public void setDanmakuMask(IDanmakuMask mask) {
        // Each call builds a new renderer, so sizes and modes given earlier through setPlayerSize
        // and updateSize went only to the old one.
        mMaskRender = new MaskRenderer(mask, getContext());
        mMaskRender.initSizeCalculator();
    }

    @Override
    public void setPlayerSize(int videoWidth, int videoHeight) {
        // Before a mask is set, the video size and mode are dropped.
        if (mMaskRender != null) {
            mMaskRender.setVideoSize(videoWidth, videoHeight);
        }
    }

    @Override
    public void updateSize(int videoMode) {
        if (mMaskRender != null) {
            mMaskRender.setVideoMode(videoMode);
        }
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        mDrawingCacheEnabled = enable;
    }

    @Override
    public void enableHardwareAccelerated(boolean enable) {
    }

    @Override
    public void enableNativeBitmap(boolean enable) {
    }

    @Override
    public void showFPS(boolean show) {
        mShowFps = show;
    }

    @Override
    public void setDrawingThreadType(int type) {
    }

    @Override
    public void setDisplayerAlpha(float alpha) {
        // The alpha lives in the handler's DanmakuContext, so it is lost when no handler exists
        // yet.
        if (getConfig() != null) {
            getConfig().setDisplayerAlpha(alpha);
        }
    }

    @Override
    public Thread getDrawThread() {
        // The HandlerThread, or null before the first handler() call and after stop.
        return mHandlerThread;
    }

    @Override
    public void setViewId(int viewId) {
        setId(viewId);
    }

    @Override
    public void setTouchFlag(boolean openTouchFlag) {
        mTouchFlag = openTouchFlag;
    }

    @Override
    public IDanmakuTouchHelper getTouchHelper() {
        // A hidden view exposes no helper.
        return isShown() ? mTouchHelper : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach the helper only while danmaku are visible and touch is on. Returning the
        // helper's answer keeps a gesture's later events coming once it claims ACTION_DOWN.
        return mDanmakuVisible && mTouchFlag && mTouchHelper != null && mTouchHelper.onTouchEvent(event);
    }

    @Override
    public void capture(ICaptureCallback callback) {
        if (callback != null) {
            // This view can't capture, so every callback fails at once.
            callback.onFail("not support");
        }
    }

    @Override
    public PerformanceMonitor getPerformanceMonitor() {
        return mHandler == null ? null : mHandler.getPerformanceMonitor();
    }

    @Override
    public View getView() {
        return this;
    }
}
