package app.player;

import android.media.MediaPlayer;

/**
 * filePath and userId let one listener tell apart several playing items.
 */
public interface PlayerCallback {
    /**
     * Called once the MediaPlayer has finished preparing and is in the Prepared state.
     */
    void onPrepared(MediaPlayer mp, String filePath, String userId);

    /**
     * Get current playback progress
     */
    void onPlayerSeekBarProgress(int currentduration, String filePath, String userId);

    /**
     * Called when playback reaches the end.
     */
    void onCompletion(MediaPlayer mp);

    /**
     * Stop playback
     */
    void onStopPlay(String filePath, String userId);

    /**
     * Recording progress changed.
     */
    void onRecorderSeekBarProgress(int currentduration);

    /**
     * Suspend playing
     */
    void onPausePlay(String filePath, String userId);

    /**
     * Start playback
     */
    void onStartPlay(String filePath, String userId);

    /**
     * Start recording
     */
    void onStartRecord();

    /**
     * Stop recording
     */
    void onStopRecord();

    /**
     * When the playback abnormal, the exception is called
     */
    void onError(MediaPlayer mp, int what, int extra, String filePath, String userId);

    /**
     * Called when a seek has completed.
     */
    void onSeekComplete(MediaPlayer mediaPlayer);


}
