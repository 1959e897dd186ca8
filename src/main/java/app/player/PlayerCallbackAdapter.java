package app.player;

import android.media.MediaPlayer;

/**
 * Every callback is a no-op so subclasses override only what they need.
 */
public abstract class PlayerCallbackAdapter implements PlayerCallback {

    /**
     * Called once the MediaPlayer has finished preparing and is in the Prepared state.
     */

    @Override
    public void onPrepared(MediaPlayer mp, String filePath, String userId) {

    }

    /**
     * Get current playback progress
     */

    @Override
    public void onPlayerSeekBarProgress(int currentduration, String filePath, String userId) {

    }

    /**
     * Called when playback reaches the end.
     */

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * Stop playback
     */

    @Override
    public void onStopPlay(String filePath, String userId) {

    }

    /**
     * Recording progress changed.
     */

    @Override
    public void onRecorderSeekBarProgress(int currentduration) {

    }

    /**
     * Suspend playing
     */

    @Override
    public void onPausePlay(String filePath, String userId) {

    }

    /**
     * Start playback
     */

    @Override
    public void onStartPlay(String filePath, String userId) {

    }

    /**
     * Start recording
     */

    @Override
    public void onStartRecord() {

    }

    /**
     * Stop recording
     */

    @Override
    public void onStopRecord() {

    }

    /**
     * When the playback abnormal, the exception is called
     */

    @Override
    public void onError(MediaPlayer mp, int what, int extra, String filePath, String userId) {

    }

    /**
     * Called when a seek has completed.
     */

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {

    }

    /**
     * Record audio Init
     */

    public void onRecordInit() {

    }

    /**
     * Not part of PlayerCallback; callers must hold this adapter type to use it.
     */
    public void onBufferingUpdate(MediaPlayer mp, int progress) {

    }


}
