/*
 * Collects what a share needs: content, title, page and cover addresses, an optional mini program
 * block and a local path. Each is set and read through plain accessors. Every field is a String or
 * a MiniShareInfo, and both are serializable, so the whole object can be written with Java
 * serialization.
 */
package com.velreren.data.result;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    private String mContent;
    private String mCoverUrl;
    private String mPageUrl;
    private String mTitle;
    //分享小程序参数
    private MiniShareInfo mMiniShareInfo;

    /**
     * Public and starting empty, while the other fields start null.
     */
    public String localPath = "";

    /**
     * Returns the value just stored, so a caller can set it and use it in one expression.
     */
    public String setCoverUrl(String coverUrl) {
        this.mCoverUrl = coverUrl;
        return mCoverUrl;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getContent() {
        return mContent;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setPageUrl(String pageUrl) {
        mPageUrl = pageUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public MiniShareInfo getMiniShareInfo() {
        return mMiniShareInfo;
    }

    public void setMiniShareInfo(MiniShareInfo mMiniShareInfo) {
        this.mMiniShareInfo = mMiniShareInfo;
    }
}
