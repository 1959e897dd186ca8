/*
 * Public calls either post a message or go straight to the draw task, and handleMessage does the
 * posted work in order on the handler's looper. PREPARE builds the task once: the bullet-engine
 * controller when an engine is set, the Canvas controller otherwise, then loads system and parsed
 * danmaku into it. START and RESUME set mTimeBase so that uptime minus that base is the play
 * position. They then start an UPDATE loop that reposts itself until PAUSE or QUIT sets quitFlag.
 * setConfig, and any setParser, setCallback or setBulletEngine, must come before prepare, since
 * PREPARE returns early without a config and the task is built only once.
 */
package com.velreren.danmaku.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.velreren.danmaku.bullet.BulletEngine;
import com.velreren.danmaku.danmaku.model.AbsDanmakuSync;
import com.velreren.danmaku.danmaku.model.AbsDisplayer;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuTimer;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.model.android.SystemDanmakus;
import com.velreren.danmaku.danmaku.parser.BaseDanmakuParser;

import app.danmaku.DanmakuController2;

/**
 * Runs a danmaku view on its drawing thread: prepares the draw task, moves the timer on and asks
 * the view for a frame about every 16 ms while started and shown. The timer follows the
 * context's sync clock when it has one, so danmaku times are counted on that clock.
 */
public class DrawHandler extends Handler {
    /**
     * START is not sent by this class, so the view posts it, with an optional Long start position
     * in obj.
     */
    public static final int START = 1;
    public static final int UPDATE = 2;
    public static final int RESUME = 3;
    public static final int SEEK_POS = 4;
    public static final int PREPARE = 5;
    private static final int QUIT = 6;
    private static final int PAUSE = 7;
    private static final int SHOW_DANMAKUS = 8;
    private static final int HIDE_DANMAKUS = 9;
    private static final int NOTIFY_DISP_SIZE_CHANGED = 10;
    private static final int CLEAR_DANMAKUS_ON_SCREEN = 13;
    /**
     * The next UPDATE is posted after the current one's work, so the real period is this delay
     * plus the time that work takes.
     */
    private static final long FRAME_INTERVAL = 16;

    public interface ICallback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void danmakuAdded(BaseDanmaku danmaku);

        void drawingFinished();

        void parseDanmakus(IDanmakus danmakus);

        void requestDanmakuResult(boolean add, IDanmakus danmakus);
    }

    /**
     * Null until PREPARE runs and again after QUIT, so every forwarding method checks it first.
     */
    public DrawTask drawTask;
    private final IDanmakuView mDanmakuView;
    private DanmakuContext mConfig;
    private BaseDanmakuParser mParser;
    private ICallback mCallback;
    private BulletEngine mBulletEngine;
    private SystemDanmakus mSystemDanmakus;
    /**
     * The one clock shared with the draw task and the parser; only handleMessage moves it.
     */
    private final DanmakuTimer timer = new DanmakuTimer();
    private final PerformanceMonitor mPerformanceMonitor = new PerformanceMonitor();
    /**
     * Uptime at which play position 0 would have been; uptime minus this is the current position.
     */
    private long mTimeBase;
    /**
     * True until START or RESUME and again after PAUSE or QUIT; a queued UPDATE returns at once
     * while it is set.
     */
    private volatile boolean quitFlag = true;
    /**
     * Set by the task listener's ready and cleared by prepare; volatile because isPrepared may be
     * read from another thread.
     */
    private volatile boolean mReady;
    /**
     * Decides whether UPDATE asks the view to draw. Callers change it directly rather than through
     * the queue, so a hide stops drawing even before HIDE_DANMAKUS runs.
     */
    private boolean mDanmakusVisible;

    public DrawHandler(Looper looper, IDanmakuView view, boolean danmakuVisibile) {
        super(looper);
        mDanmakuView = view;
        mDanmakusVisible = danmakuVisibile;
    }

    public void setConfig(DanmakuContext config) {
        mConfig = config;
    }

    public DanmakuContext getConfig() {
        return mConfig;
    }

    public void setParser(BaseDanmakuParser parser) {
        mParser = parser;
    }

    public void setCallback(ICallback callback) {
        mCallback = callback;
    }

    public void setBulletEngine(BulletEngine bulletEngine) {
        mBulletEngine = bulletEngine;
    }

    public PerformanceMonitor getPerformanceMonitor() {
        return mPerformanceMonitor;
    }

    public boolean isPrepared() {
        return mReady;
    }

    public boolean isStop() {
        return quitFlag;
    }

    public void prepare() {
        // Cleared before posting, so isPrepared reads false until the draw task calls ready again.
        mReady = false;
        sendEmptyMessage(PREPARE);
    }

    public void pause() {
        // A pending RESUME is dropped so that the later of the two calls wins.
        removeMessages(RESUME);
        sendEmptyMessage(PAUSE);
    }

    public void resume() {
        // A pending PAUSE is dropped so that the later of the two calls wins.
        removeMessages(PAUSE);
        sendEmptyMessage(RESUME);
    }

    public void seekTo(Long ms) {
        obtainMessage(SEEK_POS, ms).sendToTarget();
    }

    public void quit() {
        // Everything still queued is dropped, so QUIT is the last message handled.
        removeCallbacksAndMessages(null);
        sendEmptyMessage(QUIT);
    }

    public void showDanmakus(Long position) {
        // Set on the caller's thread, so the next UPDATE draws even before SHOW_DANMAKUS is
        // handled.
        mDanmakusVisible = true;
        removeMessages(HIDE_DANMAKUS);
        obtainMessage(SHOW_DANMAKUS, position).sendToTarget();
    }

    /**
     * Hides the danmaku and clears the screen; the time reached, in ms.
     */
    public long hideDanmakus(boolean quitDrawTask) {
        // Already hidden: nothing is posted and the current time is returned.
        if (!mDanmakusVisible) {
            return timer.currMillisecond;
        }
        mDanmakusVisible = false;
        removeMessages(SHOW_DANMAKUS);
        // With quitDrawTask true, HIDE_DANMAKUS posts a PAUSE as well.
        obtainMessage(HIDE_DANMAKUS, quitDrawTask).sendToTarget();
        return timer.currMillisecond;
    }

    public void hideDanmakusWithoutClear(boolean quitDrawTask) {
        // No HIDE message is sent, so the view is not cleared and the task keeps its lines; this
        // runs on the caller's thread.
        mDanmakusVisible = false;
        if (drawTask != null) {
            drawTask.requestHide();
        }
    }

    public long getCurrentTime() {
        return timer.currMillisecond;
    }

    public IDanmakus getCurrentVisibleDanmakus() {
        return drawTask == null ? null : drawTask.getVisibleDanmakusOnTime(getCurrentTime());
    }

    public void addDanmaku(BaseDanmaku item, boolean immediately) {
        if (drawTask == null) {
            return;
        }
        if (immediately) {
            drawTask.insertImmediately(item);
        } else {
            drawTask.addDanmaku(item);
        }
    }

    public void addDanmakus(IDanmakus danmakus) {
        if (drawTask != null) {
            drawTask.addDanmakus(danmakus);
        }
    }

    public void addSystemDanmakus(SystemDanmakus danmakus) {
        // Kept so that a task created later by PREPARE gets them too; if the task already exists
        // they are added now as well.
        mSystemDanmakus = danmakus;
        if (drawTask != null && danmakus != null) {
            drawTask.addDanmakus(danmakus);
        }
    }

    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (drawTask != null) {
            drawTask.invalidateDanmaku(item, remeasure);
        }
    }

    public void removeDanmaku(BaseDanmaku item) {
        if (drawTask != null) {
            drawTask.removeDanmaku(item);
        }
    }

    public void refreshDanmaku(BaseDanmaku item) {
        if (drawTask != null) {
            drawTask.refreshDanmaku(item);
        }
    }

    public IDanmakus parseDanmakus(BaseDanmakuParser parser) {
        if (parser == null) {
            return null;
        }
        // The parser gets the config and the shared timer before it builds the danmaku.
        IDanmakus danmakus = parser.setConfig(mConfig).setTimer(timer).getDanmakus();
        if (mCallback != null) {
            mCallback.parseDanmakus(danmakus);
        }
        return danmakus;
    }

    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        if (drawTask != null) {
            drawTask.removeAllDanmakus(isClearDanmakusOnScreen);
        }
    }

    public void removeAllLiveDanmakus() {
        if (drawTask != null) {
            drawTask.removeAllLiveDanmakus();
        }
    }

    public void clearDanmakusOnScreen() {
        obtainMessage(CLEAR_DANMAKUS_ON_SCREEN).sendToTarget();
    }

    public void notifyDispSizeChanged(int width, int height) {
        // Without a config there is no displayer to size yet.
        if (mConfig == null) {
            return;
        }
        AbsDisplayer<?> displayer = mConfig.getDisplayer();
        // Only a real change posts a message, so repeated layout passes with the same size do no
        // work; the displayer size itself is set at once on the caller's thread.
        if (displayer.getWidth() != width || displayer.getHeight() != height) {
            displayer.setSize(width, height);
            obtainMessage(NOTIFY_DISP_SIZE_CHANGED, true).sendToTarget();
        }
    }

    /**
     * Draws one frame of the Canvas view; the view calls it on its own thread.
     */
    public DanmakuController2.DanmakuCounter draw(AbsDisplayer<?> displayer) {
        // Before PREPARE an empty counter is returned, so the view still gets a result.
        if (drawTask == null) {
            return new DanmakuController2.DanmakuCounter();
        }
        // A displayer with width 0 has not been sized yet and takes the config displayer's size.
        if (displayer.getWidth() == 0 && mConfig != null) {
            displayer.setSize(mConfig.getDisplayer().getWidth(), mConfig.getDisplayer().getHeight());
        }
        // Copied every frame so the line height in the task's layout matches the config displayer.
        displayer.setTrackHeight(mConfig.getDisplayer().getTrackHeight());
        return drawTask.draw(displayer);
    }

    /**
     * The GL view's once-a-second pass: the draw task hands the due danmaku to the engine.
     */
    public void updateBullets() {
        if (drawTask != null && mConfig != null) {
            drawTask.prepareDraw(mConfig.getDisplayer());
        }
    }

    private long syncTime() {
        AbsDanmakuSync sync = mConfig == null ? null : mConfig.danmakuSync;
        // While the sync clock is playing, its uptime drives danmaku time; otherwise local uptime
        // minus mTimeBase does. Example: uptime 20000 with base 15000 gives 5000.
        if (sync != null && sync.getSyncState() == AbsDanmakuSync.SYNC_STATE_PLAYING) {
            return sync.getUptimeMillis();
        }
        return SystemClock.uptimeMillis() - mTimeBase;
    }

    private DrawTask createDrawTask() {
        DrawTask.TaskListener listener = new DrawTask.TaskListener() {
            @Override
            public void ready() {
                mReady = true;
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }

            @Override
            public void onDanmakuAdd(BaseDanmaku danmaku) {
                if (mCallback != null) {
                    mCallback.danmakuAdded(danmaku);
                }
            }

            @Override
            public void onDanmakuShown(BaseDanmaku danmaku) {
                if (mCallback != null) {
                    mCallback.danmakuShown(danmaku);
                }
            }

            @Override
            public void onDanmakuConfigChanged() {
            }

            @Override
            public void onDanmakusDrawingFinished() {
                if (mCallback != null) {
                    mCallback.drawingFinished();
                }
            }
        };
        // An engine set before PREPARE decides the kind of task; setting one later does not change
        // an existing task.
        if (mBulletEngine != null) {
            return new DanmakuBulletController(timer, mConfig, listener, mBulletEngine, this);
        }
        return new BaseDanmakuController(timer, mConfig, listener, this);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PREPARE:
                if (mConfig == null) {
                    return;
                }
                // Later PREPARE messages reuse the task and only call prepare again, so danmaku
                // are loaded once.
                if (drawTask == null) {
                    drawTask = createDrawTask();
                    if (mSystemDanmakus != null) {
                        drawTask.addDanmakus(mSystemDanmakus);
                    }
                    if (mParser != null) {
                        drawTask.addDanmakus(parseDanmakus(mParser));
                    }
                }
                drawTask.prepare();
                break;
            case START: {
                // obj is the start position in ms, or 0 when absent. Example: uptime 10000 and
                // position 3000 give base 7000, so the timer reads 3000.
                long postTime = msg.obj instanceof Long ? (Long) msg.obj : 0;
                mTimeBase = SystemClock.uptimeMillis() - postTime;
                timer.update(syncTime());
                quitFlag = false;
                if (drawTask != null) {
                    drawTask.start();
                }
                // Removing first keeps a single UPDATE loop even if START arrives while one is
                // running.
                removeMessages(UPDATE);
                sendEmptyMessage(UPDATE);
                break;
            }
            case RESUME:
                // The base comes from the time reached, so play picks up where PAUSE left it and
                // the paused span is not counted.
                mTimeBase = SystemClock.uptimeMillis() - timer.currMillisecond;
                quitFlag = false;
                if (drawTask != null) {
                    drawTask.onPlayStateChanged(BaseDanmakuController.STATE_RUNNING);
                }
                removeMessages(UPDATE);
                sendEmptyMessage(UPDATE);
                break;
            case UPDATE: {
                if (quitFlag) {
                    return;
                }
                // before lets the task see how far the timer moved this tick.
                long before = timer.currMillisecond;
                timer.update(syncTime());
                if (drawTask != null) {
                    drawTask.updateTimer(timer.currMillisecond, timer.currMillisecond,
                            timer.currMillisecond - before);
                }
                if (mCallback != null) {
                    mCallback.updateTimer(timer);
                }
                // The timer keeps moving while the danmaku are hidden; only the drawing is
                // skipped.
                if (mDanmakusVisible && mDanmakuView instanceof DanmakuViewHost) {
                    ((DanmakuViewHost) mDanmakuView).drawDanmakus();
                }
                sendEmptyMessageDelayed(UPDATE, FRAME_INTERVAL);
                break;
            }
            case PAUSE:
                // With quitFlag set, any UPDATE still queued returns at once.
                quitFlag = true;
                removeMessages(UPDATE);
                if (drawTask != null) {
                    drawTask.onPlayStateChanged(BaseDanmakuController.STATE_PAUSED);
                }
                break;
            case SEEK_POS: {
                long position = msg.obj instanceof Long ? (Long) msg.obj : 0;
                // The base moves with the seek, so later updates count on from the new position.
                mTimeBase = SystemClock.uptimeMillis() - position;
                timer.update(position);
                if (drawTask != null) {
                    drawTask.seek(position);
                }
                break;
            }
            case SHOW_DANMAKUS:
                if (drawTask != null) {
                    drawTask.onPlayStateChanged(BaseDanmakuController.STATE_RUNNING);
                }
                // A position moves the timer there; SEEK_POS is queued behind this message.
                if (msg.obj instanceof Long) {
                    obtainMessage(SEEK_POS, msg.obj).sendToTarget();
                }
                // RESUME is sent only when stopped; a running loop simply draws again on its next
                // tick.
                if (quitFlag) {
                    sendEmptyMessage(RESUME);
                }
                break;
            case HIDE_DANMAKUS:
                if (drawTask != null) {
                    drawTask.requestClear();
                    drawTask.requestHide();
                }
                if (mDanmakuView instanceof DanmakuViewHost) {
                    ((DanmakuViewHost) mDanmakuView).clear();
                }
                // Boolean.TRUE.equals treats a null obj as false.
                if (Boolean.TRUE.equals(msg.obj)) {
                    sendEmptyMessage(PAUSE);
                }
                break;
            case NOTIFY_DISP_SIZE_CHANGED:
                if (drawTask != null) {
                    drawTask.updateViewport();
                }
                break;
            case CLEAR_DANMAKUS_ON_SCREEN:
                if (drawTask != null) {
                    drawTask.clearDanmakusOnScreen(timer.currMillisecond);
                }
                break;
            case QUIT:
                quitFlag = true;
                removeCallbacksAndMessages(null);
                if (drawTask != null) {
                    drawTask.quit();
                    drawTask = null;
                }
                // The main looper is never quit; a separate drawing looper is quit after the
                // messages already due are handled.
                if (getLooper() != Looper.getMainLooper()) {
                    getLooper().quitSafely();
                }
                break;
            default:
                break;
        }
    }
}
