package com.renberia.sdk.fetch;

import com.velreren.danmaku.danmaku.model.IDanmakus;

/**
 * The end of one part's load: the parsed danmaku (null when the answer held no data or could not
 * be parsed), or a failed request.
 */
public interface DanmakuLoadCallback {

    void onDanmakusLoaded(IDanmakus danmakus);

    void onFail();
}
