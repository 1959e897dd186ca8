/*
 * Displays bullet comments on a translucent GL surface that sits over video. Two drivers work
 * together: a DrawHandler on a looper thread handles timing and danmaku bookkeeping, and a
 * BulletEngine, loaded from a library path in the config, renders frames on the GL thread.
 * prepare() builds the handler and, when possible, the engine. start() starts the engine and posts
 * a runnable that updates bullets every second. Each drawDanmakus() call asks for one frame, and
 * GLESRenderer.onDrawFrame draws it, applying alpha, the mask and any pending capture. The view's
 * monitor guards releasing the engine and nulling the handler against a running frame, and
 * volatile flags pass state between the UI, handler and GL threads.
 */
package com.velreren.danmaku.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.velreren.danmaku.bullet.BulletEngine;
import com.velreren.danmaku.contract.contants.IDanmakuMask;
import com.velreren.danmaku.controller.DanmakuBulletController;
import com.velreren.danmaku.controller.DanmakuViewHost;
import com.velreren.danmaku.controller.DrawHandler;
import com.velreren.danmaku.controller.DrawTask;
import com.velreren.danmaku.controller.IDanmakuView;
import com.velreren.danmaku.controller.PerformanceMonitor;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.model.android.SystemDanmakus;
import com.velreren.danmaku.danmaku.parser.BaseDanmakuParser;
import com.velreren.danmaku.danmaku.util.BitmapUtil;
import com.velreren.danmaku.danmaku.util.DanmakuLogger;
import com.velreren.danmaku.danmaku.util.TimeUtils2;
import com.velreren.danmaku.utils.UIUtils;

import app.danmaku.render.GlMaskRenderer;
import app.danmaku.render.MaskRenderer;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class BulletGLSurfaceView extends GLSurfaceView implements IDanmakuView, DanmakuViewHost {
    private static final int MAX_RECORD_SIZE = 50;
    private static final int ONE_SECOND = 1000;
    private static final int STUCK_FRAMES = 600;
    private static final String TAG = "BulletGLView";
    /**
     * drawDanmakus finds the GL thread's stack by this name, and onSurfaceCreated gives the GL
     * thread the same literal name, so the two must stay equal.
     */
    private static final String GL_THREAD_NAME = "DanmakuGLThread";

    /**
     * 变更drawingThreadType不会影响当前的绘制线程，只有当绘制任务重启的时候才会重置绘制线程
     */
    protected int mDrawingThreadType = 0;

    /**
     * Set by capture(). The capture worker thread calls it once and then clears it.
     */
    private ICaptureCallback mCaptureCallback;

    /**
     * Supplies getClickStatusHeight and is told about surface size changes when the device is not
     * in portrait.
     */
    private IClickHeightCallback mClickHeightCallback;

    /**
     * Only stored here and reported by isDanmakuDrawingCacheEnabled; the GL render path never
     * reads it.
     */
    private boolean mEnableDanmakuDrwaingCache = true;

    /**
     * 是否需要显示弹幕
     */
    private boolean mDanmakuVisible = true;

    /**
     * 和UI事件处理有关
     */
    private boolean mTouchFlag = true;

    /**
     * 实现控制层回调接口
     */
    private DrawHandler.ICallback mCallback;

    private IDanmakuView.OnDanmakuClickListener mOnDanmakuClickListener;

    // 弹幕解析器
    private BaseDanmakuParser mParser;
    /**
     * Created by prepare on the looper picked by mDrawingThreadType, and set to null by stopDraw
     * under the view lock. Null therefore means "not started", and nearly every delegating method
     * skips its work in that case.
     */
    private DrawHandler handler;
    private DanmakuContext mConfig;
    private SystemDanmakus mSystemDanmakus;
    /**
     * Created by start once the engine runs, and dropped when stopDraw releases the engine;
     * onTouchEvent ignores it while it is null.
     */
    private IDanmakuTouchHelper mTouchHelper;

    /**
     * All of its callbacks run on the GL thread, and it reads and writes this view's fields
     * directly.
     */
    private GLESRenderer mRender;
    private GlMaskRenderer mMaskRender;
    /**
     * Sliding window of frame timestamps for fps(); release() empties it.
     */
    private LinkedList<Long> mDrawTimes;

    /**
     * Thread behind the handler's looper for every thread type except 1, which uses the main
     * looper and leaves this null.
     */
    private HandlerThread mHandlerThread;
    /**
     * Built in prepare only when the config has a GL library environment and loadLibrary succeeds.
     * Otherwise it stays null, which is why every engine call below checks for null first.
     */
    private BulletEngine mBulletEngine;
    private SurfaceHolder mSurfaceHolder;

    /**
     * Rebuilt on each prepare. It reposts itself on the handler every 1000 ms until the handler is
     * gone.
     */
    private Runnable mDrawTaskRunable;

    /**
     * Set true by both surfaceCreated (UI thread) and the renderer's onSurfaceCreated (GL thread),
     * and set false in surfaceDestroyed. It is volatile so every thread sees the latest value.
     */
    private volatile boolean isSurfaceCreated;

    private boolean mShowFps;

    /**
     * Milliseconds the last engine frame took, measured in onDrawFrame and returned by
     * drawDanmakus. It stays 16 until the first frame is drawn.
     */
    private long dtime = 16;
    /**
     * Set by clear(). onDrawFrame consumes it only while the danmaku are not shown.
     */
    private boolean clearScreenFlag = false;
    /**
     * Stays true until start() starts the engine. stopDraw sets it back to true, which also ends
     * the render loop in notifyStop.
     */
    private volatile boolean isEngineStopped = true;
    /**
     * Becomes true once onDrawFrame hands the surface to the engine. It is reset on engine release
     * and on surface destruction so the next frame binds the new surface. The periodic runnable
     * updates bullets only while it is true.
     */
    private volatile boolean isRenderInited = false;
    /**
     * Watchdog pair: drawDanmakus sets mIsStuck at every 600th request and onDrawFrame clears it.
     * If mIsStuck is still set at the next 600 mark, no frame was drawn in between, and the GL
     * stack is logged once because mStuckHappen is never reset.
     */
    private boolean mIsStuck = false;
    private boolean mStuckHappen = false;
    private long mRequestDrawTimes;
    private long mRealDrawTimes;
    /**
     * isCapture marks a pending capture request. isCaptureRunning stays true while the worker
     * thread copies pixels, so no second capture starts before the first one ends.
     */
    private volatile boolean isCapture = false;
    private volatile boolean isCaptureRunning = false;
    /**
     * Reused across capture attempts and set to null only after a callback has been delivered, so
     * the next capture allocates them again.
     */
    private Bitmap mBitmap;
    private ByteBuffer mCaptureBuffer;

    /**
     * Set in onSurfaceChanged. A capture is dropped while either this or mOutputHeight is 0.
     */
    private int mOutputWidth;

    private int mOutputHeight;

    private int mClickStatusHeight;



    public BulletGLSurfaceView(Context context) {
        super(context);
        init();
    }

    public BulletGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Flips the bitmap vertically, because glReadPixels fills rows from the bottom of the
     * framebuffer up. The source must be at least mOutputWidth by mOutputHeight; if it is smaller,
     * or memory runs out, this returns null.
     */
    private Bitmap convert(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1); // 竖直翻转
        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, mOutputWidth, mOutputHeight, matrix, true);
        } catch (IllegalArgumentException | OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Appends the current time and measures the span back to the oldest entry before trimming the
     * window to 50. Example: 50 entries 20 ms apart, plus a new one, give a span of 1000 ms; after
     * trimming to 50 the result is 50*1000/1000 = 50 fps. With a single entry the span is 0 and
     * the result is 0.
     */
    private float fps() {
        long lastTime = TimeUtils2.currentTime();
        mDrawTimes.addLast(lastTime);
        float dtime = lastTime - mDrawTimes.getFirst().longValue();
        if (mDrawTimes.size() > 50) {
            mDrawTimes.removeFirst();
        }
        return dtime > 0.0f ? ((float) (mDrawTimes.size() * ONE_SECOND)) / dtime : 0.0f;
    }

    /**
     * Reads the static HDR flag as it stands at construction. BaseConfigChooser.chooseConfig
     * rewrites that flag later on the GL thread after probing EGL extensions.
     * RENDERMODE_WHEN_DIRTY means frames are drawn only when requestRender is called, which
     * drawDanmakus does.
     */
    private void init() {
        setZOrderMediaOverlay(true);
        setWillNotCacheDrawing(true);
        setDrawingCacheEnabled(false);
        if (DanmakuContext.sIsHdrDevices) {
            setEGLContextClientVersion(3);
            setEGLConfigChooser(new ComponentSizeChooser(16, 16, 16, 16, 16, 0));
            setEGLWindowSurfaceFactory(new DefaultWindowSurfaceFactory());
        } else {
            setEGLContextClientVersion(2);
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        }
        // Gives the overlay a transparent background so the video shows through; onDrawFrame
        // clears to alpha 0 each frame.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        mRender = new GLESRenderer();
        setRenderer(mRender);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        mSurfaceHolder = getHolder();
    }

    /**
     * Returns false when no Resources object is available.
     */
    private boolean isInLandscape(){
        if(null != mConfig){
            mConfig.getContextCallback();
        }
        Resources resources = getResources();
        return null != resources &&
                resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns false in every case.
     */
    public boolean isLimitPortraitMode() {
        if(null != mConfig){
            mConfig.getContextCallback();
        }
        return false;
    }


    /**
     * Removes the periodic runnable first so it cannot call updateBullets on an engine that is
     * being released. notifyStop is queued to the GL thread, and stopEngine plus isEngineStopped
     * end its loop. The engine is released under the view lock, which onDrawFrame also holds, so a
     * frame in progress finishes before the engine goes away.
     */
    private void stopDraw() {
        if (mDrawTaskRunable != null && handler != null) {
            handler.removeCallbacks(mDrawTaskRunable);
        }
        if (mBulletEngine != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    mRender.notifyStop();
                }
            });
            mBulletEngine.stopEngine();
            isEngineStopped = true;
            synchronized (BulletGLSurfaceView.this) {
                mBulletEngine.releaseEngine();
                mBulletEngine = null;
                isRenderInited = false;
            }
            mTouchHelper = null;
        }
        if (handler != null) {
            // A dead handler thread can no longer process quit messages, so the draw task is quit
            // directly and pending messages are dropped. A live thread, or no thread at all, takes
            // the handler.quit() path instead.
            if (mHandlerThread != null && mHandlerThread.isAlive() == false) {
                DrawTask drawTask = handler.drawTask;
                if (drawTask != null) {
                    drawTask.quit();
                    handler.drawTask = null;
                }
                handler.removeCallbacksAndMessages(null);
            } else {
                handler.quit();
            }
            // onDrawFrame and surfaceChanged read the handler under this same lock.
            synchronized (BulletGLSurfaceView.this) {
                handler = null;
            }
        }
        if (mHandlerThread != null) {
            mHandlerThread = null;
        }
    }

    /**
     * Called only from the periodic runnable, and only once the render surface is bound.
     */
    private void updateBullets() {
        if (handler != null) {
            handler.updateBullets();
        }
    }

    @Override
    public void addDanmaku(BaseDanmaku baseDanmaku) {
        if (handler != null) {
            handler.addDanmaku(baseDanmaku, false);
        }
    }

    @Override
    public void addDanmakuImmediately(BaseDanmaku baseDanmaku) {
        if (handler != null) {
            handler.addDanmaku(baseDanmaku, true);
        }
    }

    @Override
    public void addDanmakus(IDanmakus danmakus) {
        if (handler != null) {
            handler.addDanmakus(danmakus);
        }
    }

    /**
     * Kept so prepare can pass it to a handler created later.
     */
    @Override
    public void addSystemDanmakus(SystemDanmakus systemDanmakus) {
        this.mSystemDanmakus = systemDanmakus;
        if (handler != null) {
            handler.addSystemDanmakus(systemDanmakus);
        }
    }

    /**
     * The request is served in the next onDrawFrame that draws an engine frame. If a previous
     * capture is still being copied, the flag stays set and a later frame serves it.
     */
    @Override
    public void capture(ICaptureCallback iCaptureCallback) {
        this.isCapture = true;
        this.mCaptureCallback = iCaptureCallback;
        requestRender();
    }

    /**
     * Forwards to the engine and does nothing while the engine is null. That happens before
     * prepare, when the library fails to load, or after stop. The other engine setters below
     * follow the same pattern.
     */
    public void changeFont(boolean z, boolean z2) {
        BulletEngine bulletEngine = this.mBulletEngine;
        if (bulletEngine != null) {
            bulletEngine.changeFont2(z, z2);
        }
    }

    @Override
    public void clear() {
        // Requires a created surface. When the GL thread consumes the flag it calls clear() again,
        // which clears bullets there and requests one more frame.
        if (!isViewReady() || mSurfaceHolder == null) {
            return;
        }
        this.clearScreenFlag = true;
        requestRender();
        BulletEngine bulletEngine = this.mBulletEngine;
        if (bulletEngine != null) {
            bulletEngine.clearBullets();
        }
    }

    @Override
    public void clearDanmakusOnScreen() {
        if (handler != null) {
            handler.clearDanmakusOnScreen();
        }
        BulletEngine bulletEngine = this.mBulletEngine;
        if (bulletEngine != null) {
            bulletEngine.clearBullets();
        }
    }

    /**
     * Clears only bullets still waiting in the engine queue; clearDanmakusOnScreen clears the ones
     * already on screen.
     */
    public void clearWaitingBullets() {
        BulletEngine bulletEngine = this.mBulletEngine;
        if (bulletEngine != null) {
            bulletEngine.clearQueue();
        }
    }

    public void doReverseAnimation(int i) {
        BulletEngine bulletEngine = this.mBulletEngine;
        if (bulletEngine != null) {
            bulletEngine.startReverseAnimation2(i);
        }
    }

    // 动态绘制弹幕
    @Override
    public long drawDanmakus() {
        // Returns -1 while the danmaku are hidden, so no frame is requested. Otherwise the return
        // value is the duration of the last drawn frame.
        if (!isShown()) {
            return -1;
        }
        requestRender();
        // Request counts 0, 600, 1200 and so on are checkpoints. At count 0 mIsStuck is still
        // false, so it is only armed. A report happens only when onDrawFrame has not cleared the
        // flag before the next checkpoint.
        if (this.mRequestDrawTimes % 600 == 0) {
            if (this.mIsStuck && !this.mStuckHappen) {
                StringBuilder sb = new StringBuilder();
                // Looks through all live threads for the one named by GL_THREAD_NAME. If none is
                // found, the logged stack is empty.
                Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
                Iterator<Map.Entry<Thread, StackTraceElement[]>> iterator = allStackTraces.entrySet().iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Map.Entry<Thread, StackTraceElement[]> next = iterator.next();
                    if (GL_THREAD_NAME.equals(next.getKey().getName())) {
                        for (StackTraceElement stackTraceElement : next.getValue()) {
                            sb.append(stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + "(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")\n");
                        }
                        break;
                    }
                }
                this.mStuckHappen = true;
                DanmakuLogger.log(TAG, "danmaku stuck, request %d frames, draw %d frames, stack %s", new Object[]{Long.valueOf(this.mRequestDrawTimes), Long.valueOf(this.mRealDrawTimes), sb.toString()});
            }
            this.mIsStuck = true;
        }
        this.mRequestDrawTimes++;
        return this.dtime;
    }

    public void enableBackground(boolean z) {
        BulletEngine bulletEngine = this.mBulletEngine;
        if (bulletEngine != null) {
            bulletEngine.enableBackground2(z);
        }
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        mEnableDanmakuDrwaingCache = enable;
    }

    /**
     * Accepted but has no effect in this view.
     */
    @Override
    public void enableHardwareAccelerated(boolean z) {
    }

    @Override
    public void enableNativeBitmap(boolean z) {
    }

    public void enableFire(boolean z, int i) {
        BulletEngine bulletEngine = this.mBulletEngine;
        if (bulletEngine != null) {
            bulletEngine.enableFire2(z, i);
        }
    }

    public void enableSpecialPath(boolean z, String str) {
        BulletEngine bulletEngine = this.mBulletEngine;
        if (bulletEngine != null) {
            bulletEngine.enableSpecialPath2(z, str);
        }
    }

    public int getClickStatusHeight() {
        IClickHeightCallback iClickHeightCallback = this.mClickHeightCallback;
        if (iClickHeightCallback != null) {
            return iClickHeightCallback.getClickStatusHeight();
        }
        return 0;
    }

    @Override
    public DanmakuContext getConfig() {
        return handler == null ? null : handler.getConfig();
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

    @Override
    public Thread getDrawThread() {
        return mHandlerThread;
    }

    /**
     * Quits any earlier handler thread before choosing a new looper. Type 1 uses the main looper;
     * types 2 and 3 start a thread with priority -8 or 19; any other type uses priority 0. The
     * priority is also appended to the thread name.
     */
    protected Looper getLooper(int i) {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        int i2 = 0;
        if (i == 1) {
            return Looper.getMainLooper();
        }
        if (i == 2) {
            i2 = -8;
        } else if (i == 3) {
            i2 = 19;
        }
        HandlerThread handlerThread = new HandlerThread("DFM Handler Thread #" + i2, i2);
        mHandlerThread = handlerThread;
        handlerThread.start();
        return mHandlerThread.getLooper();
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

    /**
     * Returns null while hidden, so callers cannot dispatch clicks to invisible danmaku.
     */
    @Override
    public IDanmakuTouchHelper getTouchHelper() {
        return isShown() ? mTouchHelper : null;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void hide() {
        // The engine is hidden only when a handler exists; without one, only the visibility flag
        // changes.
        mDanmakuVisible = false;
        if (handler != null) {
            handler.hideDanmakus(false);
            BulletEngine bulletEngine = this.mBulletEngine;
            if (bulletEngine != null) {
                bulletEngine.setVisible(false);
            }
        }
    }

    /**
     * Unlike hide(), this also pauses the engine. It returns whatever hideDanmakus(true) reports,
     * or 0 when there is no handler.
     */
    @Override
    public long hideAndPauseDrawTask() {
        mDanmakuVisible = false;
        DrawHandler drawHandler = handler;
        if (drawHandler == null) {
            return 0;
        }
        BulletEngine bulletEngine = this.mBulletEngine;
        if (bulletEngine != null) {
            bulletEngine.setVisible(false);
            this.mBulletEngine.pauseEngine();
        }
        return drawHandler.hideDanmakus(true);
    }

    @Override
    public void hideWithoutClear() {
        mDanmakuVisible = false;
        if (handler != null) {
            handler.hideDanmakusWithoutClear(false);
            BulletEngine bulletEngine = this.mBulletEngine;
            if (bulletEngine != null) {
                bulletEngine.setVisible(false);
            }
        }
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku baseDanmaku, boolean z) {
        if (handler != null) {
            handler.invalidateDanmaku(baseDanmaku, z);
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
        if (handler != null) {
            return handler.isStop();
        }
        return false;
    }

    @Override
    public boolean isPrepared() {
        DrawHandler drawHandler = handler;
        return drawHandler != null && drawHandler.isPrepared();
    }

    @Override
    public boolean isShown() {
        // Visibility here needs both the view itself and the mDanmakuVisible flag. Frame requests,
        // touch handling, the periodic runnable and the clear path all depend on it.
        return mDanmakuVisible && super.isShown();
    }

    @Override
    public boolean isViewReady() {
        return isSurfaceCreated;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean onTouchEvent;
        // Touch goes to the helper only when the danmaku are visible, touch is enabled and the
        // engine is running. Events the helper does not consume fall through to the default view
        // handling.
        if (this.mDanmakuVisible && this.mTouchFlag) {
            if (mTouchHelper == null || mBulletEngine == null || isEngineStopped) {
                onTouchEvent = false;
            } else {
                onTouchEvent = mTouchHelper.onTouchEvent(motionEvent);
            }
            if (onTouchEvent) {
                return onTouchEvent;
            }
            return super.onTouchEvent(motionEvent);
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public IDanmakus parseDanmakus(BaseDanmakuParser baseDanmakuParser) {
        if (handler != null) {
            return handler.parseDanmakus(baseDanmakuParser);
        }
        return null;
    }

    @Override
    public void pause() {
        if (handler != null) {
            handler.pause();
        }
        BulletEngine bulletEngine = this.mBulletEngine;
        if (bulletEngine != null) {
            bulletEngine.pauseEngine();
        }
    }

    /**
     * 准备好按照 danmakuContext 渲染 danmakuParser 生成的 弹幕
     */
    @Override
    public void prepare(BaseDanmakuParser danmakuParser, DanmakuContext danmakuContext) {
        this.mConfig = danmakuContext;
        this.mParser = danmakuParser;
        prepare();
        if (mMaskRender != null) {
            mMaskRender.setDanmakuContext(danmakuContext);
        }
    }

    @Override
    public void refreshDanmaku(BaseDanmaku baseDanmaku) {
        // While paused, switching to continuous rendering lets the change show without
        // drawDanmakus calls; resume() switches back to on-demand rendering.
        if (isPaused()) {
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        }
        if (handler != null) {
            handler.refreshDanmaku(baseDanmaku);
        }
    }

    @Override
    public void release() {
        // stop() releases the engine and handler before the frame history and shared bitmap cache
        // are cleared.
        stop();
        LinkedList<Long> linkedList = mDrawTimes;
        if (linkedList != null) {
            linkedList.clear();
        }
        BitmapUtil.releaseBitmapCache();
    }

    @Override
    public void removeAllDanmakus(boolean z) {
        DrawHandler drawHandler = handler;
        if (drawHandler != null) {
            drawHandler.removeAllDanmakus(z);
        }
    }

    @Override
    public void removeAllLiveDanmakus() {
        DrawHandler drawHandler = handler;
        if (drawHandler != null) {
            drawHandler.removeAllLiveDanmakus();
        }
    }

    @Override
    public void removeDanmaku(BaseDanmaku baseDanmaku) {
        if (isPaused()) {
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        }
        DrawHandler drawHandler = handler;
        if (drawHandler != null) {
            drawHandler.removeDanmaku(baseDanmaku);
        }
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
        // Undoes the continuous mode that refreshDanmaku or removeDanmaku may have turned on.
        if (getRenderMode() == RENDERMODE_CONTINUOUSLY) {
            setRenderMode(RENDERMODE_WHEN_DIRTY);
        }
        DrawHandler drawHandler = handler;
        // A prepared handler is resumed and a missing handler triggers a full restart. A handler
        // that exists but is not prepared is left as it is. The engine is resumed in every case
        // when present.
        if (drawHandler != null && drawHandler.isPrepared()) {
            handler.resume();
        } else if (handler == null) {
            restart();
        }
        BulletEngine bulletEngine = this.mBulletEngine;
        if (bulletEngine != null) {
            bulletEngine.resumeEngine();
        }
    }

    /**
     * Marks the draw task as seeking before the handler seeks. The engine then drops both
     * on-screen and queued bullets, so nothing from the old position survives.
     */
    @Override
    public void seekTo(Long l) {
        if (handler != null) {
            DrawTask drawTask = handler.drawTask;
            if (drawTask != null) {
                drawTask.setSeeking(true);
            }
            handler.seekTo(l);
        }
        BulletEngine bulletEngine = this.mBulletEngine;
        if (bulletEngine != null) {
            bulletEngine.resumeEngine();
            this.mBulletEngine.setVisible(true);
            this.mBulletEngine.clearBullets();
            this.mBulletEngine.clearQueue();
        }
    }

    @Override
    public void setCallback(DrawHandler.ICallback iCallback) {
        // Stored so a handler created by a later prepare also gets it.
        this.mCallback = iCallback;
        DrawHandler drawHandler = handler;
        if (drawHandler != null) {
            drawHandler.setCallback(iCallback);
        }
    }

    public void setClickCallback(IClickHeightCallback iClickHeightCallback) {
        this.mClickHeightCallback = iClickHeightCallback;
    }

    @Override
    public void setDanmakuMask(IDanmakuMask mask) {
        // Each call builds a new mask renderer bound to the engine reference held at that moment.
        // The config is applied at once when known; otherwise prepare applies it later.
        mMaskRender = new GlMaskRenderer(mask, getContext(), mBulletEngine);
        mMaskRender.initSizeCalculator();
        if (mConfig != null) {
            mMaskRender.setDanmakuContext(mConfig);
        }
    }

    public void setDismissTexture() {
        BulletEngine bulletEngine = this.mBulletEngine;
        if (bulletEngine != null) {
            bulletEngine.showDismissTexture();
        }
    }

    @Override
    public void setDisplayerAlpha(float f) {
        // Does nothing before a handler with a config exists. onDrawFrame uses this value as a cap
        // on the configured transparency.
        if (getConfig() != null) {
            getConfig().setDisplayerAlpha(f);
            requestRender();
        }
    }

    @Override
    public void setDrawingThreadType(int i) {
        mDrawingThreadType = i;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener onDanmakuClickListener) {
        mOnDanmakuClickListener = onDanmakuClickListener;
    }

    @Override
    public void setPlayerSize(int i, int i2) {
        if (mMaskRender != null) {
            mMaskRender.setVideoSize(i, i2);
        }
    }

    public void setRealSpeed(float f) {
        BulletEngine bulletEngine = this.mBulletEngine;
        if (bulletEngine != null) {
            bulletEngine.setRealSpeed2(f);
        }
    }

    @Override
    public void setTouchFlag(boolean z) {
        mTouchFlag = z;
    }

    @Override
    public void setViewId(int i) {
        setId(i);
    }

    @Override
    public void show() {
        showAndResumeDrawTask(null);
    }

    @Override
    public void showAndResumeDrawTask(Long l) {
        mDanmakuVisible = true;
        if (handler != null) {
            handler.showDanmakus(l);
            BulletEngine bulletEngine = this.mBulletEngine;
            if (bulletEngine != null) {
                bulletEngine.setVisible(true);
            }
        }
    }

    @Override
    public void showFPS(boolean z) {
        mShowFps = z;
    }

    @Override
    public void start() {
        start(0);
    }

    public void startColorMask(int i, float f, String str) {
        BulletEngine bulletEngine = this.mBulletEngine;
        if (bulletEngine != null) {
            bulletEngine.startColorMask(i, f, str);
        }
    }

    public void startHole(int i, int i2, int i3, float f) {
        BulletEngine bulletEngine = this.mBulletEngine;
        // Needs a running engine, but the values go to the draw task, and only when that task is a
        // DanmakuBulletController.
        if (bulletEngine != null && handler != null) {
            DrawTask drawTask = handler.drawTask;
            if (drawTask instanceof DanmakuBulletController) {
                ((DanmakuBulletController) drawTask).updateLayoutSize(i, i2, i3, f);
            }
        }
    }

    @Override
    public void stop() {
        stopDraw();
    }

    public void stopColorEvent() {
        BulletEngine bulletEngine = this.mBulletEngine;
        if (bulletEngine != null) {
            bulletEngine.stopColorMask();
        }
    }

    @Override
    public void stopDrawThread() {
        // Clearing the thread reference first makes stopDraw take the handler.quit() branch,
        // because its dead-thread check needs a non-null thread.
        mHandlerThread = null;
        stopDraw();
    }

    public void stopHole() {
        BulletEngine bulletEngine = this.mBulletEngine;
        if (bulletEngine != null) {
            bulletEngine.stopHole();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        super.surfaceChanged(surfaceHolder, i, i2, i3);
        // Synchronized because stopDraw may set the handler to null concurrently.
        synchronized (this) {
            if (handler != null) {
                handler.notifyDispSizeChanged(i2, i3);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        super.surfaceCreated(surfaceHolder);
        isSurfaceCreated = true;
        mSurfaceHolder = surfaceHolder;
        // On API 30 and above, asks the platform to present this surface at 60 fps.
        if (Build.VERSION.SDK_INT >= 30 && surfaceHolder != null && surfaceHolder.getSurface() != null) {
            mSurfaceHolder.getSurface().setFrameRate(60.0f, 1);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        super.surfaceDestroyed(surfaceHolder);
        // Resetting isRenderInited makes the next onDrawFrame hand the new surface to the engine.
        isSurfaceCreated = false;
        isRenderInited = false;
        synchronized (BulletGLSurfaceView.this) {
        }
    }

    @Override
    public void toggle() {
        // Ignored until the surface exists. Depending on the handler state it starts, resumes or
        // pauses.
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
    public void updateSize(int i) {
        MaskRenderer maskRenderer = mMaskRender;
        if (maskRenderer != null) {
            maskRenderer.setVideoMode(i);
        }
    }

    /**
     * 启动渲染，如果弹幕中心未准备好则准备弹幕中心
     * 如果弹幕中心准备好且 surface 已创建，则清除队列中的所有消息
     * 发送消息，触发渲染逻辑，绘制弹幕
     * 如果弹幕能正常触发绘制，则初始化 弹幕触摸 组件
     */
    @Override
    public void start(long afterMiles) {
        // When no handler exists, prepare() creates one, so the handler is non-null from here on.
        // An existing, prepared handler has its queued work dropped before the new start message
        // is sent.
        if (handler == null) {
            prepare();
        } else if (isSurfaceCreated && handler.isPrepared()) {
            handler.removeCallbacksAndMessages(null);
        }
        // Message what=1 carries afterMiles; DrawHandler decides what the delay means.
        handler.obtainMessage(1, Long.valueOf(afterMiles)).sendToTarget();
        // The periodic bullet update only makes sense with an engine, so it is posted only then.
        if(mBulletEngine != null) {
            handler.post(mDrawTaskRunable);
        }

        // Starts the engine only on the stopped-to-running transition, so repeated start() calls
        // do not restart it. The touch helper is bound to this engine instance.
        if (mBulletEngine != null && isEngineStopped == true) {
            mBulletEngine.startEngine();
            if (mTouchHelper == null) {
                mTouchHelper = DanmakuGLTouchHelper.instance(this, mBulletEngine);
            }
            isEngineStopped = false;
        }
    }

    /**
     * The handler and engine are each created only when missing, but every call re-applies the
     * engine, config, parser and callback and calls handler.prepare(). The engine is built only
     * when the config provides a library environment.
     */
    private void prepare() {
        if (handler == null) {
            // 创建 handler 在消息中回调渲染弹幕
            handler = new DrawHandler(getLooper(mDrawingThreadType), this, mDanmakuVisible);
            handler.addSystemDanmakus(mSystemDanmakus);
        }
        if (mBulletEngine == null && mConfig != null && mConfig.getGLLibEnv() != null) {
            String soPath = mConfig.getGLLibEnv().getSoPath();
            String fontPath = mConfig.getGLLibEnv().getFontPath();
            boolean isSystemFont = mConfig.isSystemFont();
            // 创建弹幕动画引擎
            mBulletEngine = new BulletEngine(getContext(), soPath, fontPath, isSystemFont, mConfig);
            // 加载失败则不使用弹幕引擎
            if (!mBulletEngine.loadLibrary()) {
                mBulletEngine = null;
            }
        }
        // 将弹幕动画引擎设置到 弹幕渲染处理器 中
        handler.setBulletEngine(mBulletEngine);
        // 弹幕渲染处理器 关联 弹幕配置
        handler.setConfig(mConfig);
        handler.setParser(mParser);
        // 弹幕渲染处理器 关联回调
        handler.setCallback(mCallback);
        handler.prepare();
        // The runnable updates bullets only when the danmaku are shown and the surface is bound to
        // the engine. It reposts itself every second until the handler becomes null.
        mDrawTaskRunable = new Runnable() {
            @Override
            public void run() {
                if (isShown() == true) {
                    boolean ready = false;
                    if (isRenderInited == true) {
                        ready = true;
                    }
                    if (ready == true) {
                        updateBullets();
                    }
                }

                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }
            }
        };
    }

    /**
     * onSurfaceChanged is called from the GL thread, and only when the device is not in portrait.
     */
    public interface IClickHeightCallback {
        int getClickStatusHeight();

        void onSurfaceChanged();
    }

    /**
     * Probes EGL extensions to decide HDR support and stores the result in the global
     * DanmakuContext flag. It then picks the HDR spec or the default 8-bit spec and runs a
     * two-pass eglChooseConfig: first count the matches, then fetch them.
     */
    private abstract class BaseConfigChooser implements EGLConfigChooser {
        protected int[] mConfigSpec;

        protected int[] mDefaultConfigSpec;

        public BaseConfigChooser(int[] iArr, int[] iArr2) {
            mConfigSpec = iArr;
            mDefaultConfigSpec = iArr2;
        }

        /**
         * For versions 2 and 3 it copies the spec minus its final terminator, appends the
         * renderable-type attribute with a version-specific value, and adds a new terminator.
         * Example: the 13-entry default spec becomes 15 entries. Any other version returns the
         * spec unchanged.
         */
        private int[] filterConfigSpec(int[] iArr, int i) {
            if (i != 2 && i != 3) {
                return iArr;
            }
            int length = iArr.length;
            int[] iArr2 = new int[(length + 2)];
            System.arraycopy(iArr, 0, iArr2, 0, length - 1);
            // EGL_RENDERABLE_TYPE
            iArr2[length - 1] = 12352;
            if (i == 2) {
                iArr2[length] = 4;
            } else {
                iArr2[length] = 64;
            }
            iArr2[length + 1] = EGL10.EGL_NONE;
            return iArr2;
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl10, EGLDisplay eGLDisplay) {
            boolean z;
            String eglQueryString = egl10.eglQueryString(eGLDisplay, EGL10.EGL_EXTENSIONS);
            if (eglQueryString.contains("EGL_KHR_gl_colorspace")
                    && eglQueryString.contains("GL_EXT_gl_colorspace_display_p3_passthrough")) {
                z = true;
            } else {
                z = false;
            }
            DanmakuContext.sIsHdrDevices = z;
            // Devices without both colorspace extensions fall back to the default spec, requested
            // as version 2.
            if (!z) {
                mConfigSpec = filterConfigSpec(mDefaultConfigSpec, 2);
            } else {
                mConfigSpec = filterConfigSpec(mConfigSpec, 3);
            }
            int[] iArr = new int[1];
            // The first call passes a null array and only fills iArr with the match count, which
            // sizes the array for the second call.
            if (egl10.eglChooseConfig(eGLDisplay, mConfigSpec, null, 0, iArr)) {
                int i = iArr[0];
                if (i <= 0) {
                    throw new IllegalArgumentException("No configs match configSpec");
                }
                EGLConfig[] eGLConfigArr = new EGLConfig[i];
                if (!egl10.eglChooseConfig(eGLDisplay, mConfigSpec, eGLConfigArr, i, iArr)) {
                    throw new IllegalArgumentException("eglChooseConfig#2 failed");
                }
                // A null from the subclass means no candidate fit its size rules, and this is
                // reported as an exception.
                EGLConfig chooseConfig2 = chooseConfig(egl10, eGLDisplay, eGLConfigArr);
                if (chooseConfig2 != null) {
                    return chooseConfig2;
                }
                throw new IllegalArgumentException("No config chosen");
            }
            throw new IllegalArgumentException("eglChooseConfig failed");
        }

        abstract EGLConfig chooseConfig(EGL10 egl10, EGLDisplay eGLDisplay, EGLConfig[] eGLConfigArr);
    }

    /**
     * Its constructor builds the HDR attribute spec from the requested sizes, plus the fixed
     * default spec used when HDR is not available.
     */
    private class ComponentSizeChooser extends BaseConfigChooser {
        protected int mAlphaSize;
        protected int mBlueSize;
        protected int mDepthSize;
        protected int mGreenSize;
        protected int mRedSize;
        protected int mStencilSize;
        private int[] mValue = new int[1];

        public ComponentSizeChooser(int i, int i2, int i3, int i4, int i5, int i6) {
            super(new int[]{12339, 4, 12352, 64, 12324, i, 12323, i2, 12322, i3, 12321, i4, 12325, i5, 12326, i6, 13113, 13115, 12344}, new int[]{12324, 8, 12323, 8, 12322, 8, 12321, 8, 12325, 16, 12326, 0, 12344});
            mRedSize = i;
            mGreenSize = i2;
            mBlueSize = i3;
            mAlphaSize = i4;
            mDepthSize = i5;
            mStencilSize = i6;
        }

        /**
         * Returns the fallback i2 when the attribute query fails, so a failed query usually
         * rejects the config.
         */
        private int findConfigAttrib(EGL10 egl10, EGLDisplay eGLDisplay, EGLConfig eGLConfig, int i, int i2) {
            if (egl10.eglGetConfigAttrib(eGLDisplay, eGLConfig, i, mValue)) {
                return mValue[0];
            }
            return i2;
        }

        /**
         * Without HDR the color targets are forced to 8 bits, matching the default spec. It
         * returns the first config whose first two queried attributes are at least mDepthSize and
         * mStencilSize and whose next four equal the red, green, blue and alpha sizes exactly;
         * otherwise it returns null.
         */
        @Override
        public EGLConfig chooseConfig(EGL10 egl10, EGLDisplay eGLDisplay, EGLConfig[] eGLConfigArr) {
            if (!DanmakuContext.sIsHdrDevices) {
                mRedSize = 8;
                mGreenSize = 8;
                mBlueSize = 8;
                mAlphaSize = 8;
            }
            for (EGLConfig eGLConfig : eGLConfigArr) {
                int findConfigAttrib = findConfigAttrib(egl10, eGLDisplay, eGLConfig, 12325, 0);
                int findConfigAttrib2 = findConfigAttrib(egl10, eGLDisplay, eGLConfig, 12326, 0);
                if (findConfigAttrib >= mDepthSize && findConfigAttrib2 >= mStencilSize) {
                    int findConfigAttrib3 = findConfigAttrib(egl10, eGLDisplay, eGLConfig, 12324, 0);
                    int findConfigAttrib4 = findConfigAttrib(egl10, eGLDisplay, eGLConfig, 12323, 0);
                    int findConfigAttrib5 = findConfigAttrib(egl10, eGLDisplay, eGLConfig, 12322, 0);
                    int findConfigAttrib6 = findConfigAttrib(egl10, eGLDisplay, eGLConfig, 12321, 0);
                    if (findConfigAttrib3 == mRedSize && findConfigAttrib4 == mGreenSize && findConfigAttrib5 == mBlueSize && findConfigAttrib6 == mAlphaSize) {
                        return eGLConfig;
                    }
                }
            }
            return null;
        }
    }

    /**
     * With HDR it passes an extra attribute list to window surface creation; otherwise it passes
     * null attributes. An IllegalArgumentException during creation yields a null surface.
     */
    private static class DefaultWindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {
        @Override
        public void destroySurface(EGL10 egl10, EGLDisplay eGLDisplay, EGLSurface eGLSurface) {
            egl10.eglDestroySurface(eGLDisplay, eGLSurface);
        }

        @Override
        public EGLSurface createWindowSurface(EGL10 egl10, EGLDisplay eGLDisplay, EGLConfig eGLConfig, Object obj) {
            try {
                return egl10.eglCreateWindowSurface(eGLDisplay, eGLConfig, obj, DanmakuContext.sIsHdrDevices ? new int[]{12445, 13456, 12344} : null);
            } catch (IllegalArgumentException unused) {
                return null;
            }
        }
    }

    /**
     * GLESRenderer
     * 调用弹幕引擎渲染动画的 GLSurfaceView.Renderer。
     * drawDanmakus 中执行 requestRender，触发 onDrawFrame，
     * 最终调用引擎渲染一帧。
     */
    private class GLESRenderer implements GLSurfaceView.Renderer {
        private GLESRenderer() {

        }

        /**
         * Runs on the GL thread through queueEvent and keeps rendering a frame every 10 ms while
         * the engine is running. stopDraw sets isEngineStopped right after queuing it, which ends
         * the loop, and the GL thread draws nothing else meanwhile.
         */
        public void notifyStop() {
            while (isEngineStopped == false && mBulletEngine != null) {
                mBulletEngine.renderFrame();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            boolean z;
            // The whole frame runs under the view lock that stopDraw uses to release the engine
            // and null the handler. z is true only when a capture is requested and none is being
            // copied.
            synchronized (BulletGLSurfaceView.this) {
                if (!isCapture || isCaptureRunning) {
                    z = false;
                } else {
                    z = true;
                }
                BulletGLSurfaceView.this.mRealDrawTimes++;
                // Drawing a frame disarms the stuck watchdog in drawDanmakus.
                BulletGLSurfaceView.this.mIsStuck = false;
                if (handler != null) {
                    PerformanceMonitor perfomanceMonitor = handler .getPerformanceMonitor();
                    if (perfomanceMonitor != null) {
                        perfomanceMonitor.recordFrame(System.nanoTime());
                    }
                }
                // Binds the surface to the engine on the first frame after start or after the
                // surface is recreated.
                if (!isRenderInited && mBulletEngine != null) {
                    mBulletEngine.setSurface(mSurfaceHolder.getSurface());
                    isRenderInited = true;
                }
                // While hidden, a pending clear takes the place of drawing; the calls to clear()
                // and requestRender then produce one more frame.
                if (clearScreenFlag && !isShown()) {
                    clear();
                    clearScreenFlag = false;
                } else if (!isEngineStopped && mBulletEngine != null){
                    long currentTimeMillis;
                    currentTimeMillis = TimeUtils2.currentTime();
                    DanmakuContext config = getConfig();
                    boolean z2 = false;
                    if (config != null) {
                        // Uses the smaller of the two alphas, but a capture uses the configured
                        // transparency uncapped. Example: transparency 200 and displayer alpha 128
                        // give 128/255 ≈ 0.50, while a capture gives 200/255 ≈ 0.78.
                        int transparency = config.getTransparency();
                        if (transparency > config.getDisplayerAlpha()) {
                            transparency = config.getDisplayerAlpha();
                        }
                        if (z) {
                            transparency = config.getTransparency();
                        }
                        // With exactly one track, the mask is skipped and turned off in the
                        // engine.
                        if (config.getTracksNums() == 1) {
                            z2 = true;
                        }
                        mBulletEngine.setAlpha2(((float) transparency) / 255.0f);
                        mBulletEngine.setHdrEnabled(config.getHDRSwitch());
                    }
                    //清屏，GL_COLOR_BUFFER_BIT:表示指定颜色缓冲区， 指定缓冲区位清除掩码的最低有效位
                    //GL_COLOR_BUFFER_BIT、GL_DEPTH_BUFFER_BIT、GL_ACCUM_BUFFER_BIT和GL_STENCIL_BUFFER_BIT
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    if (mMaskRender != null && !z2) {
                        mMaskRender.drawMask(null);
                        // Side bars are cleared only when no capture is pending, the danmaku are
                        // visible, the API level is 29 or higher, the device is in landscape, and
                        // either the config flag or a device-brand check matches.
                        if (mConfig != null && !z && mDanmakuVisible && ((mConfig.isNeedFixGlSystemBug() || "Xiaomi".equalsIgnoreCase(Build.BRAND)) && Build.VERSION.SDK_INT >= 29 && isInLandscape())) {
                            mMaskRender.clearSideBars(mConfig.getDisplayer().getWidth(), mConfig.getDisplayer().getHeight(), mConfig.getVideoSurfaceWidth(), mConfig.getVideoSurfaceHeight());
                        }
                    } else if (z2 && mBulletEngine != null) {
                        mBulletEngine.enableMask2(false);
                    }
                    // Turns off the engine mask before the frame is drawn, so the captured image
                    // is taken without it.
                    if (z) {
                        mBulletEngine.enableMask2(false);
                    }

                    // 引擎渲染 一次
                    mBulletEngine.renderFrameOnce();
                    BulletGLSurfaceView.this.dtime = TimeUtils2.currentTime() - currentTimeMillis;
                    if (z) {
                        // A zero output size means onSurfaceChanged has not run, so the request is
                        // dropped without calling the callback.
                        if (mOutputHeight == 0 || mOutputWidth == 0) {
                            isCapture = false;
                            return;
                        }
                        // Four bytes per pixel, doubled on HDR. Example: 1920x1080 needs 8,294,400
                        // bytes, or 16,588,800 on HDR.
                        if (mCaptureBuffer == null) {
                            int i = 1;
                            if (DanmakuContext.sIsHdrDevices) {
                                i = 2;
                            }
                            mCaptureBuffer = ByteBuffer.allocate((mOutputWidth * mOutputHeight * 4 * i));
                        }
                        try {
                            if (mBitmap == null) {
                                // Uses a half-float bitmap only for HDR on API 33 and above. If
                                // allocation runs out of memory, mBitmap stays null, the worker
                                // does nothing, and the callback is never called.
                                mBitmap = Bitmap.createBitmap(mOutputWidth, mOutputHeight, (!DanmakuContext.sIsHdrDevices || Build.VERSION.SDK_INT < 33) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGBA_F16);
                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        mCaptureBuffer.rewind();
                        // Reads the frame just rendered, on the GL thread that owns the context,
                        // and before the buffers are swapped.
                        GLES20.glReadPixels(0, 0, mOutputWidth, mOutputHeight, GLES20.GL_RGBA, DanmakuContext.sIsHdrDevices ? 5131 : GLES20.GL_UNSIGNED_BYTE, mCaptureBuffer);
                        // Clears the request and asks for a normal frame. isCaptureRunning blocks
                        // another capture until the copy ends.
                        isCapture = false;
                        requestRender();
                        isCaptureRunning = true;
                        // Copies the pixels, flips them and delivers the result off the GL thread.
                        // The bitmap and buffer are dropped only after a delivered callback, and
                        // isCaptureRunning is reset on both the normal and the Throwable path.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (mBitmap != null) {
                                        mCaptureBuffer.rewind();
                                        mBitmap.copyPixelsFromBuffer(mCaptureBuffer);
                                        if (mCaptureCallback != null) {
                                            ICaptureCallback callback = mCaptureCallback;
                                            callback.onSucess(convert(mBitmap));
                                            mCaptureCallback = null;
                                            mBitmap = null;
                                            mCaptureBuffer = null;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } catch (Throwable th) {
                                    isCaptureRunning = false;
                                    throw th;
                                }
                                isCaptureRunning = false;
                            }
                        }).start();
                    }
                }
            }
        }

        /**
         * Tells the engine about the new viewport and records the size that capture reads and
         * allocates with.
         */
        @Override
        public void onSurfaceChanged(GL10 gl, int i, int i2) {
            if (mBulletEngine != null) {
                mBulletEngine.onViewportChanged(0, 0, i, i2);
            }
            if (mClickHeightCallback != null && !UIUtils.isInPortrait(getContext())) {
                mClickHeightCallback.onSurfaceChanged();
            }
            mOutputWidth = i;
            mOutputHeight = i2;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig eGLConfig) {
            isSurfaceCreated = true;
            // This name is what drawDanmakus searches for when logging a stuck GL thread.
            Thread.currentThread().setName("DanmakuGLThread");
        }
    }
}
