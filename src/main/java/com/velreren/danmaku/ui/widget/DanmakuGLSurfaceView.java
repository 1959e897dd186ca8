/*
 * Renders danmaku with OpenGL ES 2 on a transparent surface placed over the video, drawing only
 * when a frame is requested. A DrawHandler, running on a looper picked by mDrawingThreadType, owns
 * the danmaku data and timing. The view passes add, seek, pause and show calls to it, and the
 * handler calls drawDanmakus to ask for a frame. On the GL thread, GLESRenderer rebuilds the
 * GLESCanvas when the size changes, and each frame lets the handler draw and then the optional
 * mask render over it. The caller threads and the GL thread share isSurfaceCreated,
 * clearScreenFlag, canvas and dtime, and most forwarding calls do nothing until start or prepare
 * creates the handler.
 */
package com.velreren.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.velreren.danmaku.contract.contants.IDanmakuMask;
import com.velreren.danmaku.controller.DrawHandler;
import com.velreren.danmaku.controller.IDanmakuView;
import com.velreren.danmaku.controller.DanmakuViewHost;
import com.velreren.danmaku.controller.PerformanceMonitor;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.model.android.SystemDanmakus;
import com.velreren.danmaku.danmaku.model.android.GLESCanvas;
import com.velreren.danmaku.danmaku.parser.BaseDanmakuParser;
import com.velreren.danmaku.danmaku.util.BitmapUtil;
import com.velreren.danmaku.danmaku.util.TimeUtils2;

import app.danmaku.render.MaskRenderer;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class DanmakuGLSurfaceView extends GLSurfaceView implements IDanmakuView, DanmakuViewHost {

    private DrawHandler handler;
    private DrawHandler.ICallback mCallback;
    private IDanmakuView.OnDanmakuClickListener mOnDanmakuClickListener;
    private boolean mShowFps;
    /**
     * Only stored and returned by isDanmakuDrawingCacheEnabled; nothing in this class reads it
     * while drawing.
     */
    private boolean mEnableDanmakuDrwaingCache = true;
    private boolean mDanmakuVisible = true;
    /**
     * Read by prepare only when it creates the handler, so a new value takes effect after the next
     * stop and start. Values: 1 is the main looper, 2 is an urgent-display thread, 3 is a
     * lowest-priority thread, and anything else is a thread at priority 0.
     */
    protected int mDrawingThreadType = 0;
    private boolean mTouchFlag = true;
    /**
     * Starts at 16 and is later overwritten by onDrawFrame with the measured draw time in ms.
     * drawDanmakus returns it.
     */
    private long dtime = 16;

    private IDanmakuTouchHelper mTouchHelper;

    public DanmakuGLSurfaceView(Context context) {
        super(context);
        init();
    }

    public DanmakuGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private static final int ONE_SECOND = 1000;
    private static final int MAX_RECORD_SIZE = 50;
    private LinkedList<Long> mDrawTimes;

    /**
     * Frame rate over a sliding window of up to 50 timestamps. The new stamp is appended before
     * the span is measured, and the oldest is trimmed afterwards. For example, with 51 stamps
     * spanning 816 ms the trim leaves 50, giving 50*1000/816 ≈ 61.3. On the first call the span is
     * 0, so it returns 0.
     */
    private float fps() {
        long lastTime = TimeUtils2.currentTime();
        mDrawTimes.addLast(lastTime);
        float dtime = lastTime - mDrawTimes.getFirst();
        if (mDrawTimes.size() > MAX_RECORD_SIZE) {
            mDrawTimes.removeFirst();
        }
        float fps = 0;
        if (dtime > 0)
            fps = (mDrawTimes.size() * ONE_SECOND) / dtime;
        return fps;
    }

    /**
     * GLSurfaceView requires the client version and config chooser to be set before setRenderer,
     * and the render mode after it. The 8-bit alpha channel and TRANSPARENT format let danmaku
     * blend over the media surface that setZOrderMediaOverlay keeps them above.
     */
    private void init() {
        setZOrderMediaOverlay(true);
        setWillNotCacheDrawing(true);
        setDrawingCacheEnabled(false);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setRenderer(new GLESRenderer());
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mSurfaceHolder = getHolder();
        mTouchHelper = DanmakuTouchHelper.instance(this);
    }

    /**
     * If there is no handler thread (main looper) or the thread is still alive, the handler can
     * process its own quit. If the thread has died, messages would never run, so the draw task is
     * quit directly. Afterwards the handler is discarded and a screen clear is queued.
     */
    private void stopDraw() {

        if (handler != null) {

            if (mHandlerThread == null || mHandlerThread.isAlive()) {
                handler.quit();
            } else {
                handler.drawTask.quit();
                handler.drawTask = null;
            }
            handler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread = null;
        }
        clear();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (handler != null) {
            handler.addDanmaku(item, false);
        }
    }

    @Override
    public void addDanmakuImmediately(BaseDanmaku item) {
        if (handler != null) {
            handler.addDanmaku(item, true);
        }
    }

    @Override
    public void addDanmakus(IDanmakus danmakus) {
        if (handler != null) {
            handler.addDanmakus(danmakus);
        }
    }

    @Override
    public void addSystemDanmakus(SystemDanmakus systemDanmakus) {
        mSystemDanmakus = systemDanmakus;
        if (handler != null) {
            handler.addSystemDanmakus(mSystemDanmakus);
        }
    }

    @Override
    public void capture(ICaptureCallback captureCallback) {
        if (captureCallback != null) {
            captureCallback.onFail("not support");
        }
    }

    @Override
    public void clear() {
        // The clear is only queued, as a flag plus a render request. The GL thread acts on it in
        // onDrawFrame, and nothing happens before the surface exists.
        if (!isViewReady() || mSurfaceHolder == null) {
            return;
        }
        clearScreenFlag = true;
        requestRender();
    }

    @Override
    public void clearDanmakusOnScreen() {
        if (handler != null) {
            handler.clearDanmakusOnScreen();
        }
    }

    @Override
    public long drawDanmakus() {
        if (!isShown()) {
            return -1;
        }
        requestRender();
        return dtime;
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        mEnableDanmakuDrwaingCache = enable;
    }

    @Override
    public void enableHardwareAccelerated(boolean use) {
    }

    @Override
    public void enableNativeBitmap(boolean enable) {
    }

    @Override
    public Thread getDrawThread() {
        return mHandlerThread;
    }

    @Override
    public DanmakuContext getConfig() {
        if ( handler == null)
            return null;
        return handler.getConfig();
    }

    @Override
    public long getCurrentTime() {
        if (handler != null) {
            return handler.getCurrentTime();
        }
        return 0;
    }

    @Override
    public IDanmakus getCurrentVisibleDanmakus() {
        if (handler != null) {
            return handler.getCurrentVisibleDanmakus();
        }
        return null;
    }

    private HandlerThread mHandlerThread;


    /**
     * Quits any earlier handler thread before choosing a new looper. The priority is part of the
     * thread name; type 2 gives "DFM Handler Thread #-8" and type 0 gives "#0".
     */
    protected Looper getLooper(int type) {

        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }

        switch (type) {
            case 1:
                return Looper.getMainLooper();
            default:
                int priority;
                switch (type) {
                    case 3:
                        priority = Process.THREAD_PRIORITY_LOWEST;
                        break;
                    case 2:
                        priority = Process.THREAD_PRIORITY_URGENT_DISPLAY;
                        break;
                    default:
                        priority = 0;
                        break;
                }

                String threadName = "DFM Handler Thread #" + priority;

                mHandlerThread = new HandlerThread(threadName, priority);
                mHandlerThread.start();
                return mHandlerThread.getLooper();
        }
    }

    @Override
    public OnDanmakuClickListener getOnDanmakuClickListener() {
        return mOnDanmakuClickListener;
    }

    @Override
    public PerformanceMonitor getPerformanceMonitor() {
        if (handler != null) {
            return handler.getPerformanceMonitor();
        }
        return null;
    }

    @Override
    public IDanmakuTouchHelper getTouchHelper() {
        // Hidden views expose no touch helper, so callers get null.
        if (isShown()) {
            return mTouchHelper;
        }
        return null;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void hide() {
        mDanmakuVisible = false;
        if (handler == null) {
            return;
        }
        handler.hideDanmakus(false);
    }

    @Override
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

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (handler != null) {
            handler.invalidateDanmaku(item, remeasure);
        }
    }

    @Override
    public boolean isDanmakuDrawingCacheEnabled() {
        return mEnableDanmakuDrwaingCache;
    }

    @Override
    public boolean isHardwareAccelerated() {
        return false;
    }

    @Override
    public boolean isPaused() {
        if (handler != null)
            return handler.isStop();
        return false;
    }

    @Override
    public boolean isPrepared() {
        return handler != null && handler.isPrepared();
    }

    @Override
    public boolean isShown() {
        // Combines the danmaku visibility flag with the view hierarchy's visibility. drawDanmakus,
        // getTouchHelper and the clear path in onDrawFrame all rely on this.
        return mDanmakuVisible && super.isShown();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the touch helper only while danmaku are visible and touch is enabled.
        // Events the helper does not claim fall back to normal view handling.
        if (!mDanmakuVisible || !mTouchFlag) {
            return super.onTouchEvent(event);
        }
        boolean handled = false;
        if (mTouchHelper != null) {
            handled = mTouchHelper.onTouchEvent(event);
        }
        if (handled) {
            return handled;
        }
        return super.onTouchEvent(event);
    }


    private MaskRenderer mMaskRender;

    @Override
    public void setDanmakuMask(IDanmakuMask danmakuMask) {
        // Each call replaces the mask renderer. onDrawFrame reads it on the GL thread for every
        // frame.
        mMaskRender = new MaskRenderer(danmakuMask, getContext());
        mMaskRender.initSizeCalculator();
    }

    @Override
    public void setPlayerSize(int width, int height) {
        if (mMaskRender != null) {
            mMaskRender.setVideoSize(width, height);
        }
    }

    @Override
    public void updateSize(int size) {
        if (mMaskRender != null) {
            mMaskRender.setVideoMode(size);
        }
    }

    @Override
    public void setDisplayerAlpha(float alpha) {
        if (getConfig() != null)
            getConfig().setDisplayerAlpha(alpha);
    }

    @Override
    public IDanmakus parseDanmakus(BaseDanmakuParser parser) {
        if (handler != null) {
            return handler.parseDanmakus(parser);
        }
        return null;
    }

    @Override
    public void pause() {
        if (handler != null) {
            handler.pause();
        }
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        // Creates the handler if needed, then configures it before handler.prepare(). The stored
        // mCallback is applied here so that a callback set before any handler existed still takes
        // effect.
        prepare();
        handler.setConfig(config);
        handler.setParser(parser);
        handler.setCallback(mCallback);
        handler.prepare();
    }

    @Override
    public void refreshDanmaku(BaseDanmaku danmaku) {
    }

    @Override
    public void release() {
        // Stops drawing first, so no frame uses the canvas while it is being released, then frees
        // the shared bitmap cache.
        stop();
        if (mDrawTimes != null)
            mDrawTimes.clear();
        if (canvas != null)
            canvas.finalize();
        BitmapUtil.releaseBitmapCache();
    }

    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        if (handler != null) {
            handler.removeAllDanmakus(isClearDanmakusOnScreen);
        }
    }

    @Override
    public void removeAllLiveDanmakus() {
        if (handler != null) {
            handler.removeAllLiveDanmakus();
        }
    }

    @Override
    public void removeDanmaku(BaseDanmaku item) {
    }

    @Override
    public void removeDanmakuClickListener() {
        mOnDanmakuClickListener = null;
    }

    public void restart() {
        stop();
        start();
    }

    @Override
    public void resume() {
        // A handler that exists but is not yet prepared is left alone; only a missing handler
        // triggers a full restart.
        if (handler != null && handler.isPrepared()) {
            handler.resume();
        } else if (handler == null) {
            restart();
        }
    }

    @Override
    public void seekTo(Long ms) {
        if (handler != null) {
            handler.seekTo(ms);
        }
    }

    @Override
    public void setCallback(DrawHandler.ICallback callback) {
        mCallback = callback;
        if (handler != null) {
            handler.setCallback(callback);
        }
    }

    @Override
    public void setDrawingThreadType(int type) {
        mDrawingThreadType = type;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        mOnDanmakuClickListener = listener;
    }

    @Override
    public void setTouchFlag(boolean flag) {
        mTouchFlag = flag;
    }

    @Override
    public void setViewId(int id) {
        setId(id);
    }

    @Override
    public void show() {
        showAndResumeDrawTask(null);
    }

    @Override
    public void showAndResumeDrawTask(Long position) {
        mDanmakuVisible = true;
        if (handler == null) {
            return;
        }
        handler.showDanmakus(position);
    }

    @Override
    public void showFPS(boolean show) {
        mShowFps = show;
    }

    @Override
    public void start() {
        start(0);
    }

    @Override
    public void start(long postion) {
        if (handler == null) {
            prepare();
        } else {
            if (isSurfaceCreated && handler.isPrepared()) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        handler.obtainMessage(1, postion).sendToTarget();
    }

    @Override
    public void stop() {
        stopDraw();
    }

    @Override
    public void stopDrawThread() {
        // Clearing the thread reference first makes stopDraw take its handler.quit() branch.
        mHandlerThread = null;
        stopDraw();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // Also set on the GL thread in onSurfaceCreated; isViewReady, clear and toggle read it.
        isSurfaceCreated = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);

        isSurfaceCreated = false;
        synchronized (this) {
        }
    }

    private void prepare() {
        // The handler is built with the current visibility. System danmakus stored by
        // addSystemDanmakus before any handler existed are handed over here.
        if (handler == null) {
            handler = new DrawHandler(getLooper(mDrawingThreadType), this, mDanmakuVisible);
            handler.addSystemDanmakus(mSystemDanmakus);

        }
    }

    @Override
    public void toggle() {
        // Ignored until the surface exists. Otherwise it starts when there is no handler, resumes
        // when stopped, and pauses when running.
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

    @Override
    public boolean isViewReady() {
        return isSurfaceCreated;
    }

    /**
     * Set by clear() on the calling thread and consumed on the GL thread in onDrawFrame.
     */
    private boolean clearScreenFlag = false;
    GLESCanvas canvas = null;
    private SystemDanmakus mSystemDanmakus;
    /**
     * Volatile because surface callbacks write it on the UI thread and the GL thread, and both
     * threads read it.
     */
    private volatile boolean isSurfaceCreated;
    private SurfaceHolder mSurfaceHolder;



    /**
     * All of its callbacks run on the GLSurfaceView render thread.
     */
    private class GLESRenderer implements Renderer {

        Paint paint = new Paint();

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            isSurfaceCreated = true;
            gles.GLEnvironment.init();
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(50);
            Thread.currentThread().setName("DanmakuGLThread");
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // The canvas is rebuilt only when the size really changes; for example, rotating from
            // 1920x1080 to 1080x1920 rebuilds it. The handler is notified only if it already
            // exists at that moment.
            if (canvas == null || canvas.getWidth() != width
                    || canvas.getHeight() != height) {
                canvas = new GLESCanvas(2, (GL11) gl, width,
                        height);
                if (handler != null) {
                    handler.notifyDispSizeChanged(width, height);
                }
            }
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            synchronized (this) {
                if (handler != null) {
                    PerformanceMonitor monitor = handler.getPerformanceMonitor();
                    if (monitor != null) {
                        monitor.recordFrame(System.nanoTime());
                    }
                }
                // When a clear was requested while hidden, this frame draws nothing and the flag
                // is reset. While shown, the flag is left set and a normal frame is drawn.
                if (clearScreenFlag && !isShown()) {
                    clear();
                    clearScreenFlag = false;
                } else {
                    // Only the drawing work is timed; the result becomes the value drawDanmakus
                    // returns next.
                    long start = TimeUtils2.currentTime();
                    if (canvas != null && handler != null && isSurfaceCreated) {
                        // The order matters: prepare the canvas, let the handler draw, draw the
                        // mask on top so it covers danmaku, then finish.
                        canvas.prepare();
                        handler.draw(canvas);
                        if (mMaskRender != null) {
                            mMaskRender.drawMask(canvas);
                        }
                        canvas.finish();
                    }
                    dtime = TimeUtils2.currentTime()-start;
                }
            }
        }

    }
}
