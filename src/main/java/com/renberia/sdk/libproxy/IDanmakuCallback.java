package com.renberia.sdk.libproxy;

import com.velreren.danmaku.controller.DrawHandler;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;

/**
 * What the host of a DanmakuManager hears: the render events of the danmaku view and the cache
 * stuffer's drawing hooks (the latter may come on a worker thread).
 */
public interface IDanmakuCallback extends DrawHandler.ICallback {

    void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

    void releaseResource(BaseDanmaku danmaku);
}
