/*
 * Playlist model whose item list comes from the JSON key items. Its name, id and single-video flag
 * are set separately after parsing. Navigation goes through isEmpty, so the first, next and last
 * lookups return null for a null or empty list instead of throwing. getNextVideo matches items by
 * qipu id rather than by object identity.
 */
package com.velreren.live.push.ui.theatre.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TheatrePlayList implements Serializable {

    private static final long serialVersionUID = 2216526240084561893L;

    @SerializedName("items")
    List<TheatrePlaylistItem> mPlaylist;

    /**
     * transient keeps these out of Java serialization, and Gson skips transient fields by default,
     * so they hold default values after either and must be set by the caller.
     */
    private transient String name;
    private transient long qpId;
    private transient boolean singleVideo;

    public List<TheatrePlaylistItem> getPlaylist() {
        return mPlaylist;
    }

    public void setPlaylist(List<TheatrePlaylistItem> mPlaylist) {
        this.mPlaylist = mPlaylist;
    }

    public long getQpId() {
        return qpId;
    }

    public void setQpId(long qpId) {
        this.qpId = qpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSingleVideo(boolean singleVideo) {
        this.singleVideo = singleVideo;
    }

    public boolean isSingleVideo() {
        return singleVideo;
    }

    public TheatrePlaylistItem getFirstVideo() {
        if (isEmpty()) {
            return null;
        }
        return mPlaylist.get(0);
    }

    public TheatrePlaylistItem getNextVideo(TheatrePlaylistItem current) {
        if (isEmpty() || current == null) {
            return null;
        }
        // Example with ids 10, 20, 30: current 20 returns 30, current 30 returns null as the end,
        // and an id not in the list also returns null. With duplicate ids the first match wins.
        for (int i = 0; i < mPlaylist.size(); i++) {
            if (mPlaylist.get(i).getQipuId() == current.getQipuId()) {
                i += 1;
                if (i == mPlaylist.size()) {
                    return null;
                }
                return mPlaylist.get(i);
            }
        }
        return null;
    }

    public TheatrePlaylistItem getLastVideo() {
        if (isEmpty()) {
            return null;
        }
        return mPlaylist.get(mPlaylist.size() - 1);
    }

    public boolean isEmpty() {
        return mPlaylist == null || mPlaylist.isEmpty();
    }

    public int getPlaylistSize() {
        return isEmpty() ? 0 : mPlaylist.size();
    }
}
