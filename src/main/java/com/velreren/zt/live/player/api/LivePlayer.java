/*
 * A player that PlayerFactory.createPlayer makes for one parent view and default scale type, which
 * TextDic then hands out. The activity's lifecycle comes in through the six onActivity methods,
 * mirroring LifecycleListener, and events go out to the one LiveEventListener set on it. Playback
 * starts from a PlaybackData and PlayerConfig, and the getters report position, state, rates,
 * tracks and Dolby trial status.
 */
package com.velreren.zt.live.player.api;

import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.model.AudioTrack;
import com.velreren.zt.live.player.model.AudioTrackInfo;
import com.velreren.zt.live.player.model.CodeRatesInfo;
import com.velreren.zt.live.player.model.LiveState;
import com.velreren.zt.live.player.model.PlayMode;
import com.velreren.zt.live.player.model.PlaybackData;
import com.velreren.zt.live.player.model.PlayerBitRate;
import com.velreren.zt.live.player.model.PlayerConfig;
import com.velreren.zt.live.player.model.PlayerState;
import com.velreren.zt.live.player.model.VideoInfo;

/**
 * A live or replay player: it plays a PlaybackData with a PlayerConfig in the view it was made
 * for, follows the activity's lifecycle, and tells its LiveEventListener what happens.
 */
public interface LivePlayer {
    void setLiveEventListener(LiveEventListener listener);

    void onActivityCreate();

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();

    /**
     * The data and config given here are what the no-argument startPlay plays again.
     */
    void startPlay(PlaybackData data, PlayerConfig config);

    /** Plays the last data again. */
    void startPlay();

    void stopPlay(boolean isReset);

    void resume();

    void pause();

    void refresh();

    void seekTo(long position);

    void setMute(boolean mute);

    long getDuration();

    long getCurrentPosition();

    long getBufferLength();

    long getLiveCurrentTime();

    PlaybackData getPlayData();

    PlayerConfig getPlayerConfig();

    PlayerState getCurrentState();

    VideoInfo getVideoInfo();

    LiveState getLiveState();

    CodeRatesInfo getCurrentCodeRates();

    void changeCodeRate(PlayerBitRate rate);

    AudioTrackInfo getAudioTrackInfo();

    void changeAudioTrack(AudioTrack track);

    int getSupportDolbyStatus();

    boolean isDolbyTryEnd();

    boolean isDolbyTryEndChanging();

    long getDolbyTrialWatchingEndTime();

    boolean isPanoramicVideo();

    void switchPlayMode(PlayMode.Mode mode, boolean enable);

    PlayMode getPlayMode();

    void trialWatchingTimeOut(boolean showTip);

    /**
     * Answers later through the callback: onResult with a LiveBuyInfo, or onFailure.
     */
    void requsetContentBuy(ContentBuyCallback callback);

    void changeVideoSize(int width, int height, ScreenMode mode);

    void changeScaleType(int type);

    /**
     * The scale type is asked per ScreenMode, while changeScaleType sets it without one.
     */
    int getScaleType(ScreenMode mode);

    void invokeCommand(int command, String ext);
}
