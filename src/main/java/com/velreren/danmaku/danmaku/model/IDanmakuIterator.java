package com.velreren.danmaku.danmaku.model;

public interface IDanmakuIterator {

    boolean hasNext();

    BaseDanmaku next();

    void reset();

    /**
     * Removes the danmaku last returned by next from the list it came from.
     */
    void remove();
}
