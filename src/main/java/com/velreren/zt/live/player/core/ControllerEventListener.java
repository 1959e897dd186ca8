/*
 * Callbacks through which a player reports to its controller: when it is ready or loading, errors,
 * trial events, audio track and bit rate switches, seeks, time and buffer progress, data the
 * stream carries, status changes, and the end of play. addLayer receives a MaskInfo, whose type
 * chooses which mask covers the video.
 */
package com.velreren.zt.live.player.core;

import com.velreren.zt.live.player.masklayer.info.MaskInfo;
import com.velreren.zt.live.player.model.AudioTrack;
import com.velreren.zt.live.player.model.ErrorInfo;
import com.velreren.zt.live.player.model.LiveCommonUserData;
import com.velreren.zt.live.player.model.LiveStatus;
import com.velreren.zt.live.player.model.PlaybackData;
import com.velreren.zt.live.player.model.PlayerBitRate;
import com.velreren.zt.live.player.model.TrialEvent;

import org.json.JSONObject;

/** What the video view's player tells its controller. */
public interface ControllerEventListener {
    void onPlayerReady();

    void onPlayerStateCheck();

    void onStartMovie();

    void onLoadError(ErrorInfo error);

    void onNetworkPlayCheck(boolean isPlayClick);

    void onTrialEvent(TrialEvent event);

    /**
     * The immediate flag and the old and new tracks come as one call, so the old track is still
     * there to compare against.
     */
    void onAudioTrackChanged(boolean immediate, AudioTrack oldTrack, AudioTrack newTrack);

    void onBitRateChanged(boolean isMobileOrMCEnvChange, PlayerBitRate oldBitRate, PlayerBitRate newBitRate);

    void onSeekTo(long seekTime);

    void onSeekStart();

    void onSeekEnd();

    void onTimeUpdate(long curTime);

    /**
     * The buffer is given two ways: as a percentage and as seconds.
     */
    void onBufferUpdate(int percentage, int seconds);

    void onUserDataLoaded(LiveCommonUserData userData);

    void onPlayDataLoaded(PlaybackData playData);

    void onStatusChanged(String oldStatus, LiveStatus newStatus);

    void onExtraData(String partyType, JSONObject baseData);

    /**
     * Unlike the other callbacks this one returns a boolean, which the implementor decides.
     */
    boolean onCustomAction(String eventName);

    void onLoading();

    void onLoaded();

    void onCompleted();

    void onReplay();

    void onRefresh();

    void onDismiss();

    /**
     * A PlayingMaskInfo carries TYPE_PLAYING, which is the type used to ask for the video to be
     * shown uncovered.
     */
    void addLayer(MaskInfo maskInfo);
}
