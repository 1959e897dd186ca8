package com.velreren.zt.live.player.util;

import com.velreren.zt.live.player.model.AudioTrackInfo;
import android.content.Context;

import org.velreren.context.QyContext;

/**
 * Audio track rules: Dolby audio is unlocked only for a viewer whose purchase of it the app
 * recorded (preference "dolby_unlocked"); otherwise it is a trial.
 */
public final class AudioTrackUtils {
    private AudioTrackUtils() {
    }

    public static boolean isDolbyUnlocked() {
        Context context = QyContext.getAppContext();
        return context != null && PreferenceUtils.getBoolean(context, "dolby_unlocked", false);
    }

    /** The stream plays its Dolby track (type 1) now. */
    public static boolean isDolbyTrack(AudioTrackInfo info) {
        return info.getCurrentTrack() != null && info.getCurrentTrack().getType() == 1;
    }
}
