/*
 * Insertion keeps the list sorted: each add walks back from the tail, and only the comparator
 * picked by the sort type decides where a danmaku lands. Adding, removing and reading all lock on
 * the list. Readers get copies (getItems, subnew) or an iterator over a snapshot, so they don't
 * walk the live list outside the lock. Removing through the iterator takes the danmaku out of both
 * the snapshot and the list.
 */
package com.velreren.danmaku.danmaku.model.android;

import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuIterator;
import com.velreren.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A list of danmaku kept in time order (or in the order they were added, for ST_BY_LIST), with
 * the time-window views the drawing tasks ask for.
 */
public class Danmakus implements IDanmakus {
    /**
     * Chosen at construction; any value other than ST_BY_LIST, ST_BY_YPOS and ST_BY_YPOS_DESC
     * sorts by time.
     */
    public static final int ST_BY_TIME = 0;
    public static final int ST_BY_YPOS = 1;
    public static final int ST_BY_YPOS_DESC = 2;
    public static final int ST_BY_LIST = 4;

    /**
     * Ties on time fall back to index, so two danmaku at the same time keep a fixed order between
     * them.
     */
    private static final Comparator<BaseDanmaku> BY_TIME = (a, b) -> {
        int c = Long.compare(a.getTime(), b.getTime());
        return c != 0 ? c : Integer.compare(a.index, b.index);
    };
    private static final Comparator<BaseDanmaku> BY_YPOS = (a, b) -> Float.compare(a.getTop(), b.getTop());

    private final List<BaseDanmaku> items = new ArrayList<>();
    private final int mSortType;
    /**
     * Read on each add; when true, a danmaku equal to one already held is refused.
     */
    private boolean mDuplicateMergingEnabled;

    public Danmakus() {
        this(ST_BY_TIME, false);
    }

    public Danmakus(int sortType) {
        this(sortType, false);
    }

    public Danmakus(int sortType, boolean duplicateMergingEnabled) {
        mSortType = sortType;
        mDuplicateMergingEnabled = duplicateMergingEnabled;
    }

    private Comparator<BaseDanmaku> comparator() {
        switch (mSortType) {
            case ST_BY_LIST:
                return null;
            case ST_BY_YPOS:
                return BY_YPOS;
            case ST_BY_YPOS_DESC:
                return BY_YPOS.reversed();
            default:
                return BY_TIME;
        }
    }

    /**
     * A copy, so callers can iterate it without holding the lock while others add or remove.
     */
    public synchronized Collection<BaseDanmaku> getItems() {
        return new ArrayList<>(items);
    }

    public synchronized void addAll(Collection<BaseDanmaku> danmakus) {
        if (danmakus != null) {
            for (BaseDanmaku danmaku : danmakus) {
                addItem(danmaku);
            }
        }
    }

    @Override
    public synchronized boolean addItem(BaseDanmaku item) {
        if (item == null) {
            return false;
        }
        // contains scans the whole list with equals, so merging makes each add linear in the list
        // size.
        if (mDuplicateMergingEnabled && items.contains(item)) {
            return false;
        }
        Comparator<BaseDanmaku> comparator = comparator();
        if (comparator == null) {
            items.add(item);
            return true;
        }
        // Walks back from the tail past every item that compares greater, then inserts. With times
        // 100, 200, 300 and a new 250, 300 > 250 moves i to 2; 200 is not greater, so 250 lands at
        // index 2. An equal item is not passed, so ties keep insertion order, and danmaku arriving
        // in time order cost one comparison each.
        int i = items.size();
        while (i > 0 && comparator.compare(items.get(i - 1), item) > 0) {
            i--;
        }
        items.add(i, item);
        return true;
    }

    @Override
    public synchronized boolean removeItem(BaseDanmaku item) {
        // Removes the first equal entry only; returns false when none is held.
        return items.remove(item);
    }

    @Override
    public synchronized void clear() {
        items.clear();
    }

    @Override
    public synchronized boolean contains(BaseDanmaku item) {
        return items.contains(item);
    }

    @Override
    public synchronized BaseDanmaku first() {
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public synchronized BaseDanmaku last() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    @Override
    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public void setSubItemsDuplicateMergingEnabled(boolean enabled) {
        // Not locked; it affects later adds only, and duplicates already held stay.
        mDuplicateMergingEnabled = enabled;
    }

    /**
     * The danmaku with startTime &lt;= time &lt; endTime, as a new list.
     */
    @Override
    public synchronized IDanmakus subnew(long startTime, long endTime) {
        Danmakus sub = new Danmakus(mSortType, mDuplicateMergingEnabled);
        for (BaseDanmaku item : items) {
            // Half-open window: with 1000 and 2000, a danmaku at 1000 is kept and one at 2000 is
            // not.
            if (item.getTime() >= startTime && item.getTime() < endTime) {
                // Added straight to the list, skipping addItem, since the source order already
                // matches the sort.
                sub.items.add(item);
            }
        }
        return sub;
    }

    @Override
    public IDanmakus sub(long startTime, long endTime) {
        // Same as subnew: each call builds a new list, not a view that follows later changes.
        return subnew(startTime, endTime);
    }

    @Override
    public DanmakuIterator iterator() {
        return new DanmakuIteratorImpl();
    }

    private class DanmakuIteratorImpl implements DanmakuIterator {
        private Iterator<BaseDanmaku> it;
        private List<BaseDanmaku> snapshot;
        private BaseDanmaku mLast;

        DanmakuIteratorImpl() {
            reset();
        }

        @Override
        public synchronized void reset() {
            // The copy is taken under the list's lock and iteration then runs over it, so danmaku
            // added later show up only after the next reset.
            synchronized (Danmakus.this) {
                snapshot = new LinkedList<>(items);
            }
            it = snapshot.iterator();
        }

        @Override
        public synchronized boolean hasNext() {
            return it.hasNext();
        }

        @Override
        public synchronized BaseDanmaku next() {
            mLast = it.next();
            return mLast;
        }

        /**
         * Removes the danmaku last returned by next from the list.
         */
        @Override
        public synchronized void remove() {
            it.remove();
            synchronized (Danmakus.this) {
                // Also taken from the list itself, which drops the first entry equal to the last
                // next result.
                items.remove(mLast);
            }
        }
    }
}
