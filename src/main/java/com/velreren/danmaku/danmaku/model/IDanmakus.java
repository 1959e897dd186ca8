/*
 * Collection contract for BaseDanmaku items: add, remove, membership, first and last, iteration,
 * size, and sub and subnew views between a start and end time.
 */
package com.velreren.danmaku.danmaku.model;

public interface IDanmakus {
    boolean addItem(BaseDanmaku baseDanmaku);

    void clear();

    boolean contains(BaseDanmaku baseDanmaku);

    BaseDanmaku first();

    boolean isEmpty();

    DanmakuIterator iterator();

    BaseDanmaku last();

    boolean removeItem(BaseDanmaku baseDanmaku);

    void setSubItemsDuplicateMergingEnabled(boolean enabled);

    int size();

    IDanmakus sub(long startTime, long endTime);

    IDanmakus subnew(long startTime, long endTime);
}
