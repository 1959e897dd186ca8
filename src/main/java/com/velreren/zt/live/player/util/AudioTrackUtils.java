package com.velreren.zt.live.player.util;

import java.util.List;
import com.velreren.zt.live.player.model.AudioTrack;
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

    /** The stream offers a Dolby track. */
    public static boolean hasDolbyTrack(AudioTrackInfo info) {
        if (info.getAllTracks() != null) {
            for (AudioTrack track : info.getAllTracks()) {
                if (track.getType() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The track of the given type in the current track's language, or null. */
    public static AudioTrack findTrack(List<AudioTrack> tracks, AudioTrack current, int type) {
        for (AudioTrack track : tracks) {
            if (track.getType() == type && track.getLanguage() == current.getLanguage()) {
                return track;
            }
        }
        return null;
    }

    /** The current track's counterpart: its language in another type, or null. */
    public static AudioTrack findTrack(List<AudioTrack> tracks, AudioTrack current) {
        for (AudioTrack track : tracks) {
            if (track.getType() != current.getType() && track.getLanguage() == current.getLanguage()) {
                return track;
            }
        }
        return null;
    }
}
