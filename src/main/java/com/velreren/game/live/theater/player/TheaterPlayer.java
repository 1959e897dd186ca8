package com.velreren.game.live.theater.player;

import com.velreren.zt.live.player.LiveTimeListener;
import com.velreren.zt.live.player.LiveVideoView;
import com.velreren.zt.live.player.model.PlaybackDataEditor;
import com.velreren.zt.live.player.model.PlayerConfigBuilder;
import com.velreren.zt.live.player.model.PlayerState;

import java.util.ArrayList;
import java.util.List;

/**
 * The theatre's one player: the video view that the theatre screen attaches, read by the
 * theatre's controls. It plays the playlist's films by their qipu id, from the start.
 */
public class TheaterPlayer {
    /** No film was given to play yet. */
    public static final int PLAY_STATE_IDLE = 0;
    /** A film was given to play and was not stopped. */
    public static final int PLAY_STATE_PLAYING = 1;
    /** The film was stopped. */
    public static final int PLAY_STATE_STOPPED = 2;

    private static final TheaterPlayer INSTANCE = new TheaterPlayer();

    private LiveVideoView videoView;
    private final List<LiveTimeListener> listeners = new ArrayList<>();
    private int playState = PLAY_STATE_IDLE;
    private long startTime;

    public static TheaterPlayer getInstance() {
        return INSTANCE;
    }

    public void attachView(LiveVideoView videoView) {
        this.videoView = videoView;
        for (LiveTimeListener listener : listeners) {
            videoView.addListener(listener);
        }
    }

    public void addListener(LiveTimeListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (videoView != null) {
            videoView.addListener(listener);
        }
    }

    public void removeListener(LiveTimeListener listener) {
        listeners.remove(listener);
        if (videoView != null) {
            videoView.removeListener(listener);
        }
    }

    /** Plays the film with this qipu id on the attached view, from its start. */
    public void play(long qipuId) {
        if (videoView == null) {
            return;
        }
        startTime = 0L;
        videoView.startPlay(new PlaybackDataEditor().setTvId(String.valueOf(qipuId))
                .setStartTime(startTime).build(), new PlayerConfigBuilder().build());
        playState = PLAY_STATE_PLAYING;
    }

    public void stop() {
        if (videoView != null) {
            videoView.stopPlay(false);
        }
        playState = PLAY_STATE_STOPPED;
    }

    public int getPlayState() {
        return playState;
    }

    /** Where the film playing now is, in ms; 0 while no view is attached. */
    public long getCurrentTime() {
        return videoView == null ? 0L : Math.max(0L, videoView.getCurrentPosition());
    }

    /** Where the film playing now began, in ms. */
    public long getStartTime() {
        return startTime;
    }

    public void onStart() {
        if (videoView != null) {
            videoView.onActivityStart();
        }
    }

    public void onStop() {
        if (videoView != null) {
            videoView.onActivityStop();
        }
    }

    /** Stops the attached view's playback and lets the view go. */
    public void release() {
        if (videoView != null) {
            for (LiveTimeListener listener : listeners) {
                videoView.removeListener(listener);
            }
            videoView.stopPlay(true);
            videoView = null;
        }
        playState = PLAY_STATE_IDLE;
    }

    /** The state of the attached view's playback; idle while no view is attached. */
    public PlayerState getPlayerState() {
        return videoView == null ? PlayerState.IDLE : videoView.getCurrentState();
    }
}
