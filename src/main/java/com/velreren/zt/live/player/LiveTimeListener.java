package com.velreren.zt.live.player;

import com.velreren.zt.live.player.model.AudioTrack;
import com.velreren.zt.live.player.model.PlayerBitRate;
import com.velreren.zt.live.player.model.PlayerInfo;
import com.velreren.zt.live.player.model.PlayerStatus;

/**
 * Told of the playback's state, position, bit rate and audio track. Each event has an empty
 * default, so a listener overrides only the events it needs.
 */
public interface LiveTimeListener {
    default void onPlaying() {
    }

    default void onPaused() {
    }

    /** The playback position, in ms. */
    default void onProgress(long currentPosition) {
    }

    /** The stream's live time that the player has reached, in ms. */
    default void onProgressChanged(long currentTime) {
    }

    default void onBitRateChanged(boolean isStart, PlayerBitRate oldRate, PlayerBitRate newRate) {
    }

    /** An audio track switch begins (isStart) or has ended. */
    default void onAudioTrackChanged(boolean isStart, AudioTrack oldTrack, AudioTrack newTrack) {
    }

    default void onInitialized() {
    }

    /** The movie is ready to play. */
    default void onPrepared() {
    }

    default void onStopped() {
    }

    /** The movie played to its end. */
    default void onCompletion() {
    }

    default void onSeekStarted() {
    }

    default void onSeekCompleted() {
    }

    /** The playback position, in ms, each time the player reports it. */
    default void onPositionUpdate(long position) {
    }

    default void onReleased() {
    }

    default void onSizeChanged(int width, int height) {
    }

    /** Buffering began (true) or ended (false). */
    default void onLoadingChanged(boolean loading) {
    }

    /** An event that the player core reports with its data. */
    default void onInfo(PlayerInfo info) {
    }

    /** The live stream's status changed. */
    default void onStatus(PlayerStatus status) {
    }
}
