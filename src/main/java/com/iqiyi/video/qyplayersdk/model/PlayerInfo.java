/*
 * Holds what is playing as three parts fixed in the constructor: album, video and live programme
 * data. The constructor stores each part as given, null included, so readers such as
 * PlayerInfoUtils check each one before use.
 */
package com.iqiyi.video.qyplayersdk.model;

/**
 * What is playing: the album (id, content type, 3 live), the video (id, title) and, for a live,
 * its programme data (whether it may be replayed).
 */
public class PlayerInfo {
    /**
     * All three are final, so a new play means a new PlayerInfo rather than an update to this one.
     */
    private final AlbumInfo albumInfo;
    private final VideoInfo videoInfo;
    private final EPGLiveData epgLiveData;

    public PlayerInfo(AlbumInfo albumInfo, VideoInfo videoInfo, EPGLiveData epgLiveData) {
        this.albumInfo = albumInfo;
        this.videoInfo = videoInfo;
        this.epgLiveData = epgLiveData;
    }

    public AlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public EPGLiveData getEPGLiveData() {
        return epgLiveData;
    }

    public static class AlbumInfo {
        private final String id;
        private final int ctype;
        private final int cid;
        private final boolean exclusive;
        private final boolean homemade;

        /** Channel 0, neither exclusive to the platform nor made by it: the play data tells neither. */
        public AlbumInfo(String id, int ctype) {
            this.id = id;
            this.ctype = ctype;
            this.cid = 0;
            this.exclusive = false;
            this.homemade = false;
        }

        public int getCid() {
            return cid;
        }

        public boolean isExclusive() {
            return exclusive;
        }

        public boolean isHomemade() {
            return homemade;
        }

        public String getId() {
            return id;
        }

        public int getCtype() {
            return ctype;
        }
    }

    /**
     * The title may be null: QYVideoView builds this with the play's id and a null title.
     */
    public static class VideoInfo {
        private final String id;
        private final String title;

        public VideoInfo(String id, String title) {
            this.id = id;
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * QYVideoView always builds this with false, so its plays never report a replayable live.
     */
    public static class EPGLiveData {
        private final boolean canReplay;

        public EPGLiveData(boolean canReplay) {
            this.canReplay = canReplay;
        }

        public boolean isCanReplay() {
            return canReplay;
        }
    }
}
