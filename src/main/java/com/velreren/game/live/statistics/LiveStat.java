package com.velreren.game.live.statistics;

import com.velreren.live.push.log.LogUtils;

/** Writes the radio live's start to the app's log. */
public class LiveStat {
    private static final LiveStat INSTANCE = new LiveStat();

    public static LiveStat getInstance() {
        return INSTANCE;
    }

    public void onLiveStart() {
        LogUtils.i("LiveStat", "live start");
    }
}
