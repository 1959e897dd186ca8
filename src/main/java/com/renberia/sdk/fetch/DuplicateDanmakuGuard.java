/*
 * Remembers danmaku already seen, so that a later one with the same time, type, text and text
 * color can be reported as a duplicate. The record is one Danmakus collection. filterDuplicate
 * checks the first item of a source against it and records that item only when it is new. add
 * records without checking, and clear empties the record for a new round.
 */
package com.renberia.sdk.fetch;

import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuIterator;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.android.Danmakus;
import com.velreren.danmaku.utils.DebugUtils;

public final class DuplicateDanmakuGuard {

    private IDanmakus danmakus = new Danmakus();

    /**
     * The same reference counts as a match, including both null. Otherwise both must be non-null
     * and agree on time, type, text and text color, so two items that differ only in other fields
     * are still duplicates.
     */
    private boolean isSameDanmaku(BaseDanmaku danmaku1, BaseDanmaku danmaku2) {
        if (danmaku1 == danmaku2) {
            return true;
        }
        return (danmaku1 != null && danmaku2 != null && danmaku1.getTime() == danmaku2.getTime())
                && danmaku1.getType() == danmaku2.getType()
                && danmaku1.text.equals(danmaku2.text)
                && danmaku1.getTextStyle().getTextColor() == danmaku2.getTextStyle().getTextColor();
    }

    /**
     * 清空记录，可以开始新的一轮弹幕过滤
     */
    void clear() {
        danmakus.clear();
    }

    /**
     * Records only the first item of source, with no duplicate check; a null source, or one whose
     * first item is null, is ignored.
     */
    void add(IDanmakus source) {
        if (source != null && source.first() != null) {
            danmakus.addItem(source.first());
        }
    }

    /**
     * @return 是否是重复的弹幕
     */
    boolean filterDuplicate(IDanmakus source) {
        // Only the first item is checked, by a linear scan over every recorded item; a null or
        // empty source returns false and records nothing.
        if (source != null && !source.isEmpty()) {
            BaseDanmaku danmaku = source.first();
            DanmakuIterator iterator = danmakus.iterator();
            while (iterator.hasNext()) {
                if (isSameDanmaku(danmaku, iterator.next())) {
                    DebugUtils.i("DuplicatedGuard", "duplicate danmaku: " + danmaku);
                    return true;
                }
            }
            danmakus.addItem(danmaku);
        }
        return false;
    }

    public boolean isEmpty() {
        return danmakus.isEmpty();
    }

}
