package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.core.data.model.QYLiveCommonUserData;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

import org.teldetix.video.mode.TrialWatchingData;
import org.velreren.android.corejar.model.BuyInfo;

/**
 * Hears what a play brings besides playback: its details, live status messages, data the stream
 * carries, members-only content and trial watching.
 */
public interface IPlayerListener {
    void fetchCurrentPlayDetailSuccess(PlayerInfo playerInfo);

    /** A live status message: stage 4 carries the live's status as JSON. */
    void onEpisodeMessage(int stage, String message);

    void onGotCommonUserData(QYLiveCommonUserData data);

    void showVipTip(BuyInfo buyInfo);

    void onTrialWatchingStart(TrialWatchingData data);

    void onTrialWatchingEnd();

    boolean isNeedRequestPauseAds();
}
