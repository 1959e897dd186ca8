package com.velreren.zt.live.player;

import com.velreren.zt.live.player.api.LivePlayer;
import com.velreren.zt.live.player.ui.ActivityCallbacks;

/**
 * Keeps the screen on while the video view plays, and lets a stream start only when the
 * controller allows playing on the current network.
 */
public class PlayerStateHandler extends PlayerCallback implements BtnConfig {
    private final LiveVideoView videoView;
    private final LivePlayer player;

    public PlayerStateHandler(LiveVideoView videoView, LivePlayer player) {
        this.videoView = videoView;
        this.player = player;
    }

    @Override
    public void onPlaying() {
        videoView.setKeepScreenOn(true);
    }

    @Override
    public void onPaused() {
        videoView.setKeepScreenOn(false);
    }

    @Override
    public boolean canStartPlay() {
        Object controller = videoView.getVisibleController();
        return !(controller instanceof ActivityCallbacks) || ((ActivityCallbacks) controller).checkPlayPermission();
    }
}
