package com.velreren.game.live.watchtogether.source;

import com.google.gson.annotations.SerializedName;

/**
 * The upload host's answer to WatchTogetherLiveDataSource.uploadZipFile: the inner address of the
 * uploaded file, which recordFileAddress then records for the live.
 */
public class SecuploadResult {

    @SerializedName("httpInnerUrl")
    public String httpInnerUrl;
}
