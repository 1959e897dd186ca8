/*
 * Gives the six playback events of LiveTimeListener public empty bodies; being abstract, it is
 * only extended, as PlayerStateHandler does to override just onPlaying and onPaused, while the
 * other events keep the interface's own empty defaults.
 */
package com.velreren.zt.live.player;

import com.velreren.zt.live.player.model.AudioTrack;
import com.velreren.zt.live.player.model.PlayerBitRate;

/** A LiveTimeListener that ignores every event; listeners override what they need. */
public abstract class PlayerCallback implements LiveTimeListener {
    @Override
    public void onPlaying() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onProgress(long currentPosition) {
    }

    @Override
    public void onProgressChanged(long currentTime) {
    }

    @Override
    public void onBitRateChanged(boolean isStart, PlayerBitRate oldRate, PlayerBitRate newRate) {
    }

    @Override
    public void onAudioTrackChanged(boolean isStart, AudioTrack oldTrack, AudioTrack newTrack) {
    }
}
