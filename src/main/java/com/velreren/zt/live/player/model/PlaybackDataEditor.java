/*
 * Fills one private PlaybackData through chained setters, or starts from a copy of another with
 * copyFrom, and hands out copies from build. Strings start as empty strings and numbers as 0,
 * unless they are set.
 */
package com.velreren.zt.live.player.model;

/**
 * Builds a PlaybackData, from nothing or from a copy of another.
 */
public class PlaybackDataEditor {
    private final PlaybackData data = new PlaybackData();

    /**
     * Copies every field, so setters called after this overwrite single values of the copy; a null
     * argument throws.
     */
    public PlaybackDataEditor copyFrom(PlaybackData other) {
        data.albumId = other.albumId;
        data.tvId = other.tvId;
        data.playAddress = other.playAddress;
        data.bitRate = other.bitRate;
        data.ctype = other.ctype;
        data.playSource = other.playSource;
        data.replay = other.replay;
        data.startTime = other.startTime;
        return this;
    }

    /**
     * Null is stored as given, replacing the empty-string default.
     */
    public PlaybackDataEditor setAlbumId(String albumId) {
        data.albumId = albumId;
        return this;
    }

    public PlaybackDataEditor setTvId(String tvId) {
        data.tvId = tvId;
        return this;
    }

    public PlaybackDataEditor setPlayAddress(String playAddress) {
        data.playAddress = playAddress;
        return this;
    }

    public PlaybackDataEditor setBitRate(int bitRate) {
        data.bitRate = bitRate;
        return this;
    }

    public PlaybackDataEditor setCtype(int ctype) {
        data.ctype = ctype;
        return this;
    }

    public PlaybackDataEditor setPlaySource(int playSource) {
        data.playSource = playSource;
        return this;
    }

    public PlaybackDataEditor setStartTime(long startTime) {
        data.startTime = startTime;
        return this;
    }

    public PlaybackDataEditor setReplay(boolean replay) {
        data.replay = replay;
        return this;
    }

    public PlaybackData build() {
        // Returns a new copy, so later setter calls on this editor leave data that was already
        // built unchanged, and the editor can build again.
        return new PlaybackDataEditor().copyFrom(data).data;
    }
}
