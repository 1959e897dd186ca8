package com.velreren.live.push.ui.net.data;

import com.google.gson.annotations.SerializedName;

/** Reply of upload/liveImageV2: the id and address the server gave the uploaded cover. */
public class UploadImage {

    @SerializedName("imageId")
    private String mImageId;

    @SerializedName("url")
    private String mUrl;

    public String getImageId() {
        return mImageId;
    }

    public String getUrl() {
        return mUrl;
    }
}
