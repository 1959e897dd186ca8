package com.velreren.zt.live.player.model;

/**
 * What is playing: album and video ids, title, whether it is a live and may be replayed, whether a replay plays, and when the live began.
 */
public class VideoInfo {
    private String albumId;
    private String tvId;
    private String title;
    private boolean live;
    private boolean canReplay;
    private boolean replay;
    private long liveStartTime;
    private boolean vertical;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isCanReplay() {
        return canReplay;
    }

    public void setCanReplay(boolean canReplay) {
        this.canReplay = canReplay;
    }

    public boolean isReplay() {
        return replay;
    }

    public void setReplay(boolean replay) {
        this.replay = replay;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    /** The video's id as a number: the tv id, else the album id, else 0. */
    public long getVideoId() {
        String id = tvId != null && !tvId.isEmpty() ? tvId : albumId;
        try {
            return Long.parseLong(id);
        } catch (Exception e) {
            return 0L;
        }
    }

    /** A replay or a video on demand can be sought; a running live stream can't. */
    public boolean isSeekable() {
        return replay || !live;
    }

    /** A video on demand, not a live stream. */
    public boolean isMovie() {
        return !live;
    }

    /** The video is taller than wide. */
    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }
}
