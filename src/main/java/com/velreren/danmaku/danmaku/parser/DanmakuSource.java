package com.velreren.danmaku.danmaku.parser;

/**
 * Where a parser reads its input from; release drops the held data once parsing is done.
 */
public interface DanmakuSource<T> {

    T getDataStream();

    void release();
}
