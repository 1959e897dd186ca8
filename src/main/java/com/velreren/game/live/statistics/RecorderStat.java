package com.velreren.game.live.statistics;

import com.velreren.game.live.recorder.RecorderListener;
import com.velreren.live.push.log.LogUtils;

/** Writes what the stream pusher reports to the app's log. */
public class RecorderStat implements RecorderListener.Callback {
    private static final String TAG = "RecorderStat";

    @Override
    public void onPushStarted() {
        LogUtils.i(TAG, "push started");
    }

    @Override
    public void onPushFailed(int error) {
        LogUtils.i(TAG, "push failed: " + error);
    }
}
