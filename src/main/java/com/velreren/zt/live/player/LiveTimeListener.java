package com.velreren.zt.live.player;

import com.velreren.zt.live.player.model.AudioTrack;
import com.velreren.zt.live.player.model.PlayerBitRate;

/** Told of the playback's state, position, bit rate and audio track. */
public interface LiveTimeListener {
    void onPlaying();

    void onPaused();

    /** The playback position, in ms. */
    void onProgress(long currentPosition);

    /** The stream's live time that the player has reached, in ms. */
    void onProgressChanged(long currentTime);

    void onBitRateChanged(boolean isStart, PlayerBitRate oldRate, PlayerBitRate newRate);

    /** An audio track switch begins (isStart) or has ended. */
    void onAudioTrackChanged(boolean isStart, AudioTrack oldTrack, AudioTrack newTrack);
}
