package com.velreren.game.live.manager;

import com.velreren.live.push.log.LogUtils;

/** Writes what the anchor does on the live screens to the app's log. */
public class LiveEventManager {
    private static final String TAG = "LiveEvent";
    private static final LiveEventManager INSTANCE = new LiveEventManager();

    public static LiveEventManager getInstance() {
        return INSTANCE;
    }

    public void onNextLiveTimeConfirmed() {
        LogUtils.i(TAG, "next live time confirmed");
    }
}
