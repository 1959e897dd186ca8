/*
 * Playlist entry that adds a parent id, parent name and cover address to the video fields it
 * inherits from TheatreVideoInfo. Gson fills inherited and own fields alike from one JSON object,
 * with the key coverUrl mapped to mCoverURI.
 */
package com.velreren.live.push.ui.theatre.data;

import com.google.gson.annotations.SerializedName;

public class TheatrePlaylistItem extends TheatreVideoInfo {

    private static final long serialVersionUID = -4925389355177444564L;

    @SerializedName("parentId")
    long mParentId;

    @SerializedName("parentName")
    String mParentName;

    @SerializedName("coverUrl")
    String mCoverURI;

    public long getParentId() {
        return mParentId;
    }

    public String getParentName() {
        return mParentName;
    }

    public void setParentId(long parentId) {
        this.mParentId = parentId;
    }

    public void setParentName(String parentName) {
        this.mParentName = parentName;
    }

    public String getCoverURI() {
        return mCoverURI;
    }

    public void setCoverURI(String coverURI) {
        mCoverURI = coverURI;
    }
}
