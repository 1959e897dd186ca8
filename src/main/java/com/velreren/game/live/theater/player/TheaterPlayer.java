package com.velreren.game.live.theater.player;

import com.velreren.zt.live.player.LiveVideoView;
import com.velreren.zt.live.player.model.PlayerState;

/**
 * The theatre's one player: the video view that the theatre screen attaches, read by the
 * theatre's controls.
 */
public class TheaterPlayer {
    private static final TheaterPlayer INSTANCE = new TheaterPlayer();

    private LiveVideoView videoView;

    public static TheaterPlayer getInstance() {
        return INSTANCE;
    }

    public void attachView(LiveVideoView videoView) {
        this.videoView = videoView;
    }

    /** Stops the attached view's playback and lets the view go. */
    public void release() {
        if (videoView != null) {
            videoView.stopPlay(true);
            videoView = null;
        }
    }

    /** The state of the attached view's playback; idle while no view is attached. */
    public PlayerState getPlayerState() {
        return videoView == null ? PlayerState.IDLE : videoView.getCurrentState();
    }
}
