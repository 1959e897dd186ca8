/*
 * Search result for an album, deserialized by Gson through the SerializedName keys. It holds the
 * title, poster image, payment flag, id, star, release date, video type and a per-episode
 * TheatreVideoInfo list. Besides plain accessors, it derives a sized poster address by inserting a
 * suffix before the file extension.
 */
package com.velreren.live.push.ui.theatre.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TheatreSearchData implements Serializable {

    public static final int VIDEO_TYPE_SINGLE = 3;

    @SerializedName("albumTitle")
    private String albumTitle;

    @SerializedName("albumVImage")
    private String albumVImage;

    @SerializedName("cornerUrl")
    String cornerURI;

    @SerializedName("isPay")
    private boolean isPay;

    @SerializedName("qipuId")
    private long qipuId;

    @SerializedName("star")
    private String star;

    @SerializedName("releaseDate")
    private String releaseDate;

    @SerializedName("videoType")
    private int videoType;

    /**
     * Each element is a TheatreVideoInfo, the same base type that TheatrePlaylistItem extends.
     */
    @SerializedName("videoInfos")
    private List<TheatreVideoInfo> videoInfos;

    /**
     * Gson builds the object through the no-argument constructor, so a response without currentNum
     * leaves it at 0.
     */
    @SerializedName("currentNum")
    int currentNum = 0;

    public TheatreSearchData() {

    }

    public String getCornerURI() {
        return cornerURI;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getAlbumVImage() {
        return albumVImage;
    }

    public void setAlbumVImage(String albumVImage) {
        this.albumVImage = albumVImage;
    }

    /**
     * Returns the field read from the JSON key star; the getter's name differs from the setter's.
     */
    public String getActor() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public long getQipuId() {
        return qipuId;
    }

    public void setQipuId(long qipuId) {
        this.qipuId = qipuId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public boolean isPay() {
        return isPay;
    }

    public void setIsPay(boolean isPay) {
        this.isPay = isPay;
    }

    public List<TheatreVideoInfo> getVideoInfos() {
        return videoInfos;
    }

    public void setVideoInfos(List<TheatreVideoInfo> videoInfos) {
        this.videoInfos = videoInfos;
    }

    /**
     * Inserts _260_360 before the last dot, so poster.jpg becomes poster_260_360.jpg. A null or
     * empty address returns null.
     */
    public String getImageURIWithSuffix() {
        if (TextUtils.isEmpty(albumVImage)) {
            return null;
        }

        int index = albumVImage.lastIndexOf(".");
        // index is -1 when there is no dot and 0 when the string starts with one; both return null
        // rather than build a name with no base part.
        if (index <= 0) {
            return null;
        }

        return new StringBuilder(albumVImage.substring(0, index))
                .append("_260_360")
                .append(albumVImage.substring(index))
                .toString();
    }
}
