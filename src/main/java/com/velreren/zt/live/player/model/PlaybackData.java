package com.velreren.zt.live.player.model;

/**
 * What a player plays: album and video ids or a direct address, the bit rate to start at, the
 * content type (3 live), where the play comes from, and whether it is a replay. Made by
 * PlaybackDataEditor.
 */
public class PlaybackData {
    String albumId = "";
    String tvId = "";
    String playAddress = "";
    int bitRate;
    int ctype;
    int playSource;
    boolean replay;
    long startTime;

    PlaybackData() {
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getTvId() {
        return tvId;
    }

    public String getPlayAddress() {
        return playAddress;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getCtype() {
        return ctype;
    }

    public int getPlaySource() {
        return playSource;
    }

    public boolean isReplay() {
        return replay;
    }

    /** Where playback starts, in ms of the stream (0 from its live edge or its beginning). */
    public long getStartTime() {
        return startTime;
    }
}
