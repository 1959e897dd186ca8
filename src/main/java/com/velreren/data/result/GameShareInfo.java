/*
 * Carries the share content for a game page, which Gson reads from "programName", "description",
 * "pageUrl", "cover" and a nested "miniShareInfo" object. Only the cover URL can be replaced after
 * parsing, and the class implements Serializable so it can go through Java serialization.
 */
package com.velreren.data.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameShareInfo implements Serializable {
    @SerializedName("programName")
    private String mTitle;
    @SerializedName("description")
    private String mContent;
    @SerializedName("pageUrl")
    private String mPageUrl;
    @SerializedName("cover")
    private String mCoverUrl;
    @SerializedName("miniShareInfo")
    private MiniShareInfo mMiniShareInfo;

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public MiniShareInfo getMiniShareInfo() {
        return mMiniShareInfo;
    }

    /**
     * Returns the value it stored, so a caller can assign the new URL and use it in one
     * expression.
     */
    public String setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
        return coverUrl;
    }
}
