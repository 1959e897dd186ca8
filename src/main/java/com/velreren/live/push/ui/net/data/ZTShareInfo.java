/*
 * Holds the share payload for a page, mapped from JSON by Gson and Serializable so it can be
 * passed whole. It covers channel, title, description text (read through getContent), cover image,
 * page link, source and optional mini-program details. localPath has no JSON mapping, is filled in
 * by the app when share content is set, and defaults to an empty string.
 */
package com.velreren.live.push.ui.net.data;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ZTShareInfo implements Serializable {
    @SerializedName("channel")
    private String mChannel;
    @SerializedName("description")
    private String mContent;
    @SerializedName("cover")
    private String mCoverUrl;
    @SerializedName("pageUrl")
    private String mPageUrl;
    @SerializedName("source")
    private String source;
    @SerializedName("miniShareInfo")
    private MiniShareInfo mMiniShareInfo;
    /*
        设置分享内容时候使用，不需要从服务器拿
     */
    public String localPath = "";
    @SerializedName("title")
    private String title;

    public String getContent() {
        return mContent;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public MiniShareInfo getMiniShareInfo() {
        return mMiniShareInfo;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the value just assigned, so the call can be used inline; the URL is stored without
     * any check.
     */
    public String setCoverUrl(String coverUrl) {
        return mCoverUrl = coverUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Non-static inner class whose path and id default to empty strings and whose type defaults to
     * 0. These defaults hold when it is built by its constructor and the JSON lacks those keys.
     */
    public class MiniShareInfo implements Serializable {
        @SerializedName("addr")
        private String miniProgramPath = "";
        @SerializedName("id")
        private String miniProgramId = "";
        @SerializedName("type")
        private int miniprogramType = 0;

        public String getMiniProgramId() {
            return miniProgramId;
        }

        public String getMiniProgramPath() {
            return miniProgramPath;
        }

        public int getMiniProgramType() {
            return miniprogramType;
        }
    }
}
