package com.velreren.game.live.theater.theatre.helper;

import android.content.Context;
import android.media.AudioManager;

/** Reads the media volume that the theatre's films play at, and its maximum. */
public class TheatreProgressHelper {
    private final AudioManager audioManager;

    public TheatreProgressHelper(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getProgress() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMax() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
