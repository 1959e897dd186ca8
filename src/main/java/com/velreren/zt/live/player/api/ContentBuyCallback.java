package com.velreren.zt.live.player.api;

import com.velreren.zt.live.player.model.LiveBuyInfo;

/**
 * The answer to a request for what the content costs.
 */
public interface ContentBuyCallback {
    void onResult(LiveBuyInfo info);

    void onFailure();
}
