package com.velreren.game.live.manager;

import com.velreren.live.push.log.LogUtils;

/**
 * The anchor's actions on the running live that other screens look back on: for now, how many
 * bets the anchor has confirmed to close.
 */
public class LiveManager {
    private static final String TAG = "LiveManager";
    private static final LiveManager INSTANCE = new LiveManager();

    private int closedBetCount;

    public static LiveManager getInstance() {
        return INSTANCE;
    }

    /** The anchor confirmed closing a bet; the close request follows. */
    public synchronized void onCloseBetConfirmed() {
        closedBetCount++;
        LogUtils.i(TAG, "close bet confirmed, " + closedBetCount + " in this live");
    }
}
