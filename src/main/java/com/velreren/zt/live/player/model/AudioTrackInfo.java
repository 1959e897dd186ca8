/*
 * Pairs the audio track now playing with the list of all the tracks, both kept as they were given.
 */
package com.velreren.zt.live.player.model;

import java.util.List;

/**
 * The audio track playing and all that the stream offers.
 */
public class AudioTrackInfo {
    private final AudioTrack currentTrack;
    private final List<AudioTrack> allTracks;

    public AudioTrackInfo(AudioTrack currentTrack, List<AudioTrack> allTracks) {
        this.currentTrack = currentTrack;
        this.allTracks = allTracks;
    }

    public AudioTrack getCurrentTrack() {
        return currentTrack;
    }

    public List<AudioTrack> getAllTracks() {
        return allTracks;
    }
}
