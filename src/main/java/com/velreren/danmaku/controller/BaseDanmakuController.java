/*
 * Holds the danmaku in a list sorted by time. On each draw it walks that list from the start until
 * the first item not yet due, dropping timed-out items and filtering, measuring and laying out the
 * rest before handing them to the displayer. A map keyed by line number remembers the last danmaku
 * placed on each line, so a new one only gets a line that item no longer blocks. Seeking,
 * resizing, clearing and some config changes empty that map. draw and most mutators are
 * synchronized on the controller, because danmaku are added on one thread and drawn on another.
 */
package com.velreren.danmaku.controller;

import com.velreren.danmaku.danmaku.model.AbsDisplayer;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuTimer;
import com.velreren.danmaku.danmaku.model.IDanmakuIterator;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.model.android.Danmakus;

import java.util.HashMap;
import java.util.Map;

import app.danmaku.DanmakuController2;
import app.danmaku.DanmakuListener;

/**
 * The Canvas drawing task: keeps the danmaku in time order, and on each frame lays out those whose
 * time has come, each scrolling danmaku on a line that the one before it has left free, and draws
 * them. The GL task builds on it and hands the danmaku to the bullet engine instead.
 */
public class BaseDanmakuController implements DrawTask, DanmakuContext.ConfigChangedCallback {
    /**
     * Values for drawState. draw only tests for STATE_HIDDEN, so a paused task still lays out and
     * draws when asked.
     */
    public static final int STATE_RUNNING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_HIDDEN = 2;

    protected final DanmakuContext mContext;
    protected final DanmakuTimer mTimer;
    protected final AbsDisplayer mDisplayer;
    protected final TaskListener mTaskListener;
    protected final DrawHandler mHandler;
    /**
     * Sorted by time (ST_BY_TIME), which lets draw stop at the first danmaku that is not yet due.
     */
    protected IDanmakus danmakuList = new Danmakus(Danmakus.ST_BY_TIME);
    /**
     * start, requestHide and onPlayStateChanged write this without the lock, so volatile makes
     * each write visible to the synchronized draw.
     */
    protected volatile int drawState = STATE_RUNNING;
    protected boolean mSeeking;
    /**
     * Reused for every frame: draw resets it first, so a caller must read it before the next draw.
     */
    private final DanmakuController2.DanmakuCounter mCounter = new DanmakuController2.DanmakuCounter();
    /**
     * Line number to the danmaku most recently placed on that line. findFreeLine reads it to
     * decide whether a line is free, and releaseLine drops an entry when its danmaku times out.
     */
    private final Map<Integer, BaseDanmaku> mLines = new HashMap<>();
    /**
     * Stamped into each added danmaku in order of adding. removeAllDanmakus does not reset it.
     */
    private int mIndex;

    /**
     * Passes the bullet engine's on and off screen events on to the task listener.
     */
    protected final DanmakuListener bulletListener = new DanmakuListener() {
        @Override
        public void onAdded(BaseDanmaku danmaku) {
            if (mTaskListener != null && danmaku != null) {
                mTaskListener.onDanmakuShown(danmaku);
            }
        }

        @Override
        public void onRemoved(BaseDanmaku danmaku) {
        }
    };

    public BaseDanmakuController(DanmakuTimer timer, DanmakuContext context, TaskListener taskListener,
                                 DrawHandler handler) {
        mTimer = timer;
        mContext = context;
        mDisplayer = context.getDisplayer();
        mTaskListener = taskListener;
        mHandler = handler;
        // Once registered, every config change reaches onDanmakuConfigChanged until quit
        // unregisters it.
        mContext.registerConfigChangedCallback(this);
    }

    @Override
    public void prepare() {
        // Nothing is loaded here, so the listener is told ready at once; the handler's listener
        // sets its prepared flag in response.
        if (mTaskListener != null) {
            mTaskListener.ready();
        }
    }

    @Override
    public void start() {
        drawState = STATE_RUNNING;
    }

    @Override
    public synchronized void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        item.setTimer(mTimer);
        if (item.flags == null) {
            item.flags = mContext.mGlobalFlagValues;
        }
        // A size of 0 or less counts as unset and takes the context text size.
        if (item.textSizePX <= 0) {
            item.textSizePX = mContext.getTextSizePx();
        }
        // The first item added gets 0, the next 1, and so on.
        item.index = mIndex++;
        danmakuList.addItem(item);
        if (mTaskListener != null) {
            mTaskListener.onDanmakuAdd(item);
        }
    }

    /**
     * This task has no faster path: the item goes through addDanmaku and shows when its time is
     * due, like any other.
     */
    @Override
    public void insertImmediately(BaseDanmaku item) {
        addDanmaku(item);
    }

    @Override
    public void addDanmakus(IDanmakus danmakus) {
        if (danmakus == null) {
            return;
        }
        // Callers must pass a Danmakus, because the cast throws ClassCastException for any other
        // IDanmakus.
        IDanmakuIterator it = ((Danmakus) danmakus).iterator();
        while (it.hasNext()) {
            addDanmaku(it.next());
        }
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        // Only a remeasure request changes anything; the painted size is then reset to -1 in both
        // dimensions, dropping the old measurement.
        if (item != null && remeasure) {
            item.paintWidth = -1;
            item.paintHeight = -1;
        }
    }

    @Override
    public synchronized void refreshDanmaku(BaseDanmaku item) {
        invalidateDanmaku(item, true);
    }

    @Override
    public synchronized void removeDanmaku(BaseDanmaku item) {
        // The item is recycled only if it was actually in the list, so removing an unknown or
        // already removed item does nothing.
        if (danmakuList.removeItem(item)) {
            mDisplayer.recycle(item);
        }
    }

    @Override
    public synchronized void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        danmakuList.clear();
        // Without this flag the line map is kept, so lines keep their last danmaku and new ones
        // still wait for those to clear.
        if (isClearDanmakusOnScreen) {
            mLines.clear();
        }
    }

    @Override
    public synchronized void removeAllLiveDanmakus() {
        // Removal goes through the iterator so the list is not changed under the loop.
        IDanmakuIterator it = ((Danmakus) danmakuList).iterator();
        while (it.hasNext()) {
            if (it.next().isLive) {
                it.remove();
            }
        }
    }

    /**
     * Drops the danmaku already due at currMillis, so the screen is empty and only later ones show.
     */
    @Override
    public synchronized void clearDanmakusOnScreen(long currMillis) {
        IDanmakuIterator it = ((Danmakus) danmakuList).iterator();
        while (it.hasNext()) {
            BaseDanmaku item = it.next();
            // Example: at currMillis 5000, an item timed at 5000 is dropped and one at 5001 stays.
            if (item.getActualTime() <= currMillis) {
                it.remove();
                mDisplayer.recycle(item);
            }
        }
        // With those danmaku gone no line is blocked, so the next draw gives out lines afresh.
        mLines.clear();
    }

    @Override
    public synchronized IDanmakus getVisibleDanmakusOnTime(long time) {
        // A fresh collection each call, so callers can walk it without the lock; the danmaku in it
        // are the same objects draw changes.
        Danmakus visible = new Danmakus(Danmakus.ST_BY_TIME);
        IDanmakuIterator it = ((Danmakus) danmakuList).iterator();
        while (it.hasNext()) {
            BaseDanmaku item = it.next();
            if (item.isShown() && !item.isOutside()) {
                visible.addItem(item);
            }
        }
        return visible;
    }

    /**
     * Lays out and draws the danmaku due at the timer's time; those past their duration leave the
     * list. A new scrolling danmaku waits until a line is free.
     */
    @Override
    public synchronized DanmakuController2.DanmakuCounter draw(AbsDisplayer<?> displayer) {
        mCounter.reset();
        if (drawState == STATE_HIDDEN) {
            return mCounter;
        }
        // now is read once so every item in this frame is judged against the same time.
        long now = mTimer.currMillisecond;
        mCounter.startTime = now;
        IDanmakuIterator it = ((Danmakus) danmakuList).iterator();
        int index = 0;
        while (it.hasNext()) {
            BaseDanmaku item = it.next();
            // The list is in time order, so the first item not yet due ends the walk; everything
            // after it is later still.
            if (item.getActualTime() > now) {
                break;
            }
            // A timed-out item leaves the list, frees its line and goes back to the displayer
            // before anything else is done with it.
            if (item.isTimeOut()) {
                it.remove();
                releaseLine(item);
                displayer.recycle(item);
                continue;
            }
            // Filters run only on items that have not passed them yet. They get the item's place
            // among this frame's due items and the whole list size.
            if (!item.hasPassedFilter()) {
                mContext.mDanmakuFilters.filter(item, index, danmakuList.size(), mTimer, false, mContext);
            }
            // Filtered items are counted too, so index stays the item's place among the due, not
            // timed-out items.
            index++;
            if (item.isFiltered()) {
                continue;
            }
            if (!item.isMeasured()) {
                item.measure(displayer, false);
            }
            float top = item.isShown() ? item.getTop() : findFreeLine(item, displayer);
            // -1 means no line is free; the item stays in the list and tries again next frame.
            if (top < 0) {
                continue;
            }
            item.layout(displayer, item.getLeft(), top);
            // Only an item shown after layout is drawn, and it is counted only when the
            // displayer's draw returns more than 0.
            if (item.isShown()) {
                if (displayer.draw(item) > 0) {
                    mCounter.addByType(item.getType(), 1);
                    mCounter.addTotal(1);
                    mCounter.lastDanmaku = item;
                }
            }
        }
        mCounter.endTime = now;
        if (mTaskListener != null) {
            mTaskListener.onDanmakusDrawingFinished();
        }
        return mCounter;
    }

    /**
     * The top of the first line whose last danmaku has wholly come in from the right edge, or -1.
     * Lines count from the top, as many as fit the screen and the type's maximum lines.
     */
    private float findFreeLine(BaseDanmaku item, AbsDisplayer<?> displayer) {
        // The line pitch is the larger of the item's height and the displayer's track height, so a
        // tall item gets a taller line. Zero or less means neither is known, and no line is given.
        float trackHeight = Math.max(item.paintHeight, displayer.getTrackHeight());
        if (trackHeight <= 0) {
            return -1;
        }
        // Example: a 1080-pixel-high view with 40-pixel lines has 27 lines; a maximum of 5 for the
        // item's type cuts that to 5.
        int lines = (int) (displayer.getHeight() / trackHeight);
        Map<Integer, Integer> maxLines = mContext.maximumLinesPairs;
        if (maxLines != null && maxLines.get(item.getType()) != null) {
            lines = Math.min(lines, maxLines.get(item.getType()));
        }
        for (int line = 0; line < lines; line++) {
            BaseDanmaku last = mLines.get(line);
            // A line is free when it is empty, or its last danmaku has timed out, is not shown, or
            // has its right edge left of the view's width.
            if (last == null || last.isTimeOut() || !last.isShown()
                    || last.getRight() < displayer.getWidth()) {
                // The item becomes the line's new last danmaku, so the next one on this line waits
                // for it.
                mLines.put(line, item);
                return line * trackHeight;
            }
        }
        return -1;
    }

    private void releaseLine(BaseDanmaku item) {
        // Removes one entry whose value is this item, which frees that line.
        mLines.values().remove(item);
    }

    @Override
    public DanmakuController2.DanmakuCounter prepareDraw(AbsDisplayer displayer) {
        // Does no work here and only returns the counter from the last draw.
        return mCounter;
    }

    /**
     * Nothing to do per tick, because draw reads the timer itself.
     */
    @Override
    public void updateTimer(long currentTicks, long timedTicks, long realPlayTicks) {
    }

    @Override
    public void updateViewport() {
        // Line positions depend on the view size, so after a resize every line is free again.
        synchronized (this) {
            mLines.clear();
        }
    }

    @Override
    public void seek(long msec) {
        // Placements from before the seek no longer apply, so the lines are emptied; the shared
        // flag values are updated outside the lock, as in requestClear.
        synchronized (this) {
            mLines.clear();
        }
        mContext.mGlobalFlagValues.updateVisibleFlag();
    }

    public synchronized void setSeekFlag(boolean isSeeking) {
        mSeeking = isSeeking;
    }

    @Override
    public void setSeeking(boolean seeking) {
        setSeekFlag(seeking);
    }

    @Override
    public void requestHide() {
        // Unlike requestClear, this keeps the list and the lines; draw returns an empty counter
        // until start or onPlayStateChanged sets another state.
        drawState = STATE_HIDDEN;
    }

    @Override
    public void requestClear() {
        synchronized (this) {
            mLines.clear();
        }
        mContext.mGlobalFlagValues.updateVisibleFlag();
    }

    /**
     * state is STATE_RUNNING, STATE_PAUSED or STATE_HIDDEN.
     */
    @Override
    public void onPlayStateChanged(int state) {
        // Any int is stored; draw only acts on STATE_HIDDEN.
        drawState = state;
    }

    @Override
    public void quit() {
        // Stops config callbacks; the list is not emptied here.
        mContext.unregisterConfigChangedCallback(this);
    }

    /**
     * A subclass that handles the change itself returns true.
     */
    protected boolean onConfigChanged(DanmakuContext context, DanmakuContext.DanmakuConfigTag tag, Object[] value) {
        // Text size and maximum lines change the line height and count, so every line is freed;
        // other tags leave the lines as they are.
        if (DanmakuContext.DanmakuConfigTag.TEXTSIZE.equals(tag)
                || DanmakuContext.DanmakuConfigTag.MAXIMUN_LINES.equals(tag)) {
            synchronized (this) {
                mLines.clear();
            }
        }
        return false;
    }

    @Override
    public boolean onDanmakuConfigChanged(DanmakuContext config, DanmakuContext.DanmakuConfigTag tag, Object... value) {
        // The subclass hook runs first, then the listener is told whatever the hook returned.
        boolean handled = onConfigChanged(config, tag, value);
        if (mTaskListener != null) {
            mTaskListener.onDanmakuConfigChanged();
        }
        return handled;
    }
}
