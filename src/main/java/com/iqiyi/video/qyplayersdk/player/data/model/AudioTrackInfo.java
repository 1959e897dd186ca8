/*
 * Pairs the current audio track with the stream's track list, both stored as passed: the list is
 * the caller's own, not a copy, and either value may be null.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import java.util.List;

/**
 * The audio track playing and all that the stream has.
 */
public class AudioTrackInfo {
    private final QYAudioTrack currentAudioTrack;
    private final List<QYAudioTrack> allAudioTracks;

    public AudioTrackInfo(QYAudioTrack currentAudioTrack, List<QYAudioTrack> allAudioTracks) {
        this.currentAudioTrack = currentAudioTrack;
        this.allAudioTracks = allAudioTracks;
    }

    public QYAudioTrack getCurrentAudioTrack() {
        return currentAudioTrack;
    }

    public List<QYAudioTrack> getAllAudioTracks() {
        return allAudioTracks;
    }
}
