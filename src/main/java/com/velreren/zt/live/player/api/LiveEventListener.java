/*
 * Receives what a LivePlayer does once it is handed over through LivePlayer.setLiveEventListener:
 * the movie's course from prepare and start to stop, completion or error, seeks, buffering, size,
 * ads, rate and audio track switches, Dolby, trial watching, live status and masks. The player
 * calls in; the listener can answer only through the three methods that return a boolean.
 */
package com.velreren.zt.live.player.api;

import com.velreren.zt.live.player.masklayer.layers.MaskLayer;
import com.velreren.zt.live.player.model.AudioTrack;
import com.velreren.zt.live.player.model.LiveCommonUserData;
import com.velreren.zt.live.player.model.LiveError;
import com.velreren.zt.live.player.model.LiveStatus;
import com.velreren.zt.live.player.model.PlayerBitRate;
import com.velreren.zt.live.player.model.TrialWatchingInfo;

import org.json.JSONObject;

/**
 * Hears what a live player does: playback, errors, rate and track changes, live status, trial
 * watching, and the masks it asks to show.
 */
public interface LiveEventListener {
    /**
     * Unlike most events here, this returns an answer to the player, as onAdUIEvent and
     * interceptVrsCode also do.
     */
    boolean canStartPlay();

    void onPrepared();

    void onMovieStart();

    void onPlaying();

    void onPaused();

    void onStopPlay();

    void onCompletion();

    void onError(LiveError error);

    void onSeekBegin();

    void onSeekComplete();

    void onProgressChanged(long progress);

    void onBufferingUpdate(boolean stop);

    void onVideoSizeChanged(int width, int height);

    void onAdStateChange(int adState);

    boolean onAdUIEvent(int adUIEvent);

    void onPlayerEvent(String event, JSONObject data);

    void onRateChange(boolean changed, PlayerBitRate from, PlayerBitRate to);

    void onAudioTrackChange(boolean finished, AudioTrack from, AudioTrack to);

    void onDolbyChanged();

    void onDolbyTrialEnd(long trialEndTime);

    void onGotCommonUserData(LiveCommonUserData data);

    void onTrialWatchingStart(TrialWatchingInfo info);

    void onTrialWatchingTimeOut();

    boolean interceptVrsCode(String vrsCode);

    void onLiveStatusChanged(int status, LiveStatus liveStatus);

    void showMaskLayer(MaskLayer mask);
}
