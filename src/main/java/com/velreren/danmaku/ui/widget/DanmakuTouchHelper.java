/*
 * Hit-tests a tap against the screen bounds of the currently visible danmaku and hands the matches
 * to the view's click listener. Only ACTION_DOWN and ACTION_UP take part: down is claimed when a
 * listener exists so that up arrives, and up runs the hit test.
 */
package com.velreren.danmaku.ui.widget;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.velreren.danmaku.controller.IDanmakuView;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.IDanmakuIterator;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.android.Danmakus;

/**
 * Finds the danmaku under a tap on the Canvas view and tells the view's click listener: all the
 * danmaku hit, then the last of them.
 */
public class DanmakuTouchHelper implements IDanmakuTouchHelper {
    private final IDanmakuView mDanmakuView;
    /**
     * Reused for each danmaku tested, so a hit test allocates no rects.
     */
    private final RectF mDanmakuBounds = new RectF();

    private DanmakuTouchHelper(IDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
    }

    public static DanmakuTouchHelper instance(IDanmakuView danmakuView) {
        return new DanmakuTouchHelper(danmakuView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            // Moves and cancels return false, and without a listener even ACTION_DOWN is left
            // unclaimed.
            return event.getAction() == MotionEvent.ACTION_DOWN
                    && mDanmakuView.getOnDanmakuClickListener() != null;
        }
        IDanmakuView.OnDanmakuClickListener listener = mDanmakuView.getOnDanmakuClickListener();
        if (listener == null) {
            return false;
        }
        IDanmakus clicked = danmakusAt(event.getX(), event.getY());
        // When nothing is hit, the event isn't consumed and the listener isn't called.
        if (clicked == null || clicked.isEmpty()) {
            return false;
        }
        listener.onDanmakuClick(clicked);
        listener.onDanmakuClick(clicked.last());
        return true;
    }

    private IDanmakus danmakusAt(float x, float y) {
        IDanmakus visible = mDanmakuView.getCurrentVisibleDanmakus();
        if (visible == null) {
            return null;
        }
        // Hits are added in the visible set's iteration order, and last() is then taken from this
        // set.
        Danmakus hit = new Danmakus(Danmakus.ST_BY_LIST);
        IDanmakuIterator it = visible.iterator();
        while (it.hasNext()) {
            BaseDanmaku danmaku = it.next();
            mDanmakuBounds.set(danmaku.getLeft(), danmaku.getTop(), danmaku.getRight(), danmaku.getBottom());
            // RectF.contains is true for left <= x < right and top <= y < bottom, so overlapping
            // danmaku are all hit, and an empty rect never is.
            if (mDanmakuBounds.contains(x, y)) {
                hit.addItem(danmaku);
            }
        }
        return hit;
    }
}
