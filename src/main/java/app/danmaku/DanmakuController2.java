/*
 * Declares a danmaku controller contract: listener, visibility, prepare, start with a displayer
 * and item set, adding, pausing, clearing and release. It also nests a filter callback, a listener
 * and DanmakuCounter, the mutable statistics holder handed to start. The counter tracks per-type
 * and total counts and timing fields. Its pending list is filled item by item with addPending and
 * taken whole by swapPending.
 */
package app.danmaku;

import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuItem;
import com.velreren.danmaku.danmaku.model.DanmakuTimer;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.IDisplayer;
import com.velreren.danmaku.danmaku.model.android.Danmakus;

/**
 * Controller
 */

public interface DanmakuController2 {

    void setListener(DanmakuListener listener);

    void setVisible(boolean visible);

    void prepare();

    void clear();

    void start(IDisplayer displayer, IDanmakus danmakus, long time, DanmakuCounter danmakuCounter);

    void addDanmaku(DanmakuItem item);

    void setPaused(boolean pause);

    void release();

    /**
     * A host's rule that drops danmaku from the screen: true drops the item.
     */
    interface DanmakuFilter {
        boolean filter(BaseDanmaku danmaku);
    }

    interface DanmakuListener {
        void onAdded(BaseDanmaku danmaku);

        void onRemoved(BaseDanmaku danmaku);
    }

    class DanmakuCounter {
        public int scrollCount;
        public int topCount;
        public int bottomCount;
        public int specialCount;
        public int advancedCount;
        public int totalCount;
        public long startTime;
        public long endTime;
        public long pauseTime;
        public int lastTotal;
        public boolean hasPaused;
        public long elapsedTime;
        public long drawTime;
        public long frameTime;
        public int lastCount;
        public int lastIndex;
        public int cacheHitCount;
        public int cacheMissCount;
        public BaseDanmaku lastDanmaku;
        public boolean resetPending;
        public DanmakuTimer timer = new DanmakuTimer();
        /**
         * Swaps replace this list rather than clear it, so a list returned by swapPending is no
         * longer touched by the counter.
         */
        private IDanmakus pendingList = new Danmakus(4);
        /**
         * True only while swapPending runs. During that window addPending drops items instead of
         * queueing them.
         */
        private boolean updating;

        /**
         * Adds to the counter for one type code and returns its new value: 1 scroll, 4 special, 5
         * bottom, 6 top, 7 advanced. For example, bottomCount 3 with addByType(5, 2) gives 5. Any
         * other code changes nothing and returns 0. totalCount is not touched here, so callers use
         * addTotal as well.
         */
        public int addByType(int type, int count) {
            switch (type) {
                case 1:
                    this.scrollCount += count;
                    return this.scrollCount;
                case 4:
                    this.specialCount += count;
                    return this.specialCount;
                case 5:
                    this.bottomCount += count;
                    return this.bottomCount;
                case 6:
                    this.topCount += count;
                    return this.topCount;
                case 7:
                    this.advancedCount += count;
                    return this.advancedCount;
            }
            return 0;
        }

        public int addTotal(int count) {
            this.totalCount += count;
            return this.totalCount;
        }

        public void addPending(BaseDanmaku danmaku) {
            if (!this.updating) {
                this.pendingList.addItem(danmaku);
            }
        }

        /**
         * Swaps in a fresh list under the counter's monitor, the same lock reset holds while
         * clearing, and hands the old list to the caller.
         */
        public IDanmakus swapPending() {
            this.updating = true;
            IDanmakus danmakus;
            synchronized (this) {
                danmakus = this.pendingList;
                this.pendingList = new Danmakus(4);
            }
            this.updating = false;
            return danmakus;
        }

        public void reset() {
            // The previous total is saved before zeroing, so totalCount 12 leaves lastTotal 12 and
            // totalCount 0. drawTime, frameTime, the cache counts, lastIndex, lastCount,
            // lastDanmaku, resetPending and the timer keep their values.
            this.lastTotal = this.totalCount;
            this.totalCount = 0;
            this.advancedCount = 0;
            this.specialCount = 0;
            this.bottomCount = 0;
            this.topCount = 0;
            this.scrollCount = 0;
            this.startTime = 0;
            this.pauseTime = 0;
            this.endTime = 0;
            this.elapsedTime = 0;
            this.hasPaused = false;
            synchronized (this) {
                this.pendingList.clear();
            }
        }

        public void copyFrom(DanmakuCounter source) {
            // A null source leaves this counter unchanged.
            if (source == null) {
                return;
            }
            // Copies counts and times only. The pending list, timer, cache counts, lastIndex,
            // lastCount, lastDanmaku and resetPending stay as they were.
            this.lastTotal = source.lastTotal;
            this.scrollCount = source.scrollCount;
            this.topCount = source.topCount;
            this.bottomCount = source.bottomCount;
            this.specialCount = source.specialCount;
            this.advancedCount = source.advancedCount;
            this.totalCount = source.totalCount;
            this.startTime = source.startTime;
            this.endTime = source.endTime;
            this.pauseTime = source.pauseTime;
            this.hasPaused = source.hasPaused;
            this.elapsedTime = source.elapsedTime;
            this.drawTime = source.drawTime;
            this.frameTime = source.frameTime;
        }
    }
}
