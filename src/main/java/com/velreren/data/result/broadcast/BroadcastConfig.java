/*
 * The top-level streaming configuration parsed from JSON. It holds one RecordConfig for regular
 * camera broadcasts and one ScreenRecordConfig with settings for each screen-recording quality.
 * Either part is null when its key is missing.
 */
package com.velreren.data.result.broadcast;

import com.google.gson.annotations.SerializedName;

/**
 * 直播转编码拉流配置
 */
public class BroadcastConfig {

    /**
     * 常规直播相关配置
     */
    @SerializedName("cameraRegular")
    private RecordConfig cameraRegular;
    /**
     * 录屏直播一些配置
     */
    @SerializedName("screenRecord")
    private ScreenRecordConfig screenRecord;

    public RecordConfig getCameraRegular() {
        return cameraRegular;
    }

    public void setCameraRegular(RecordConfig record) {
        this.cameraRegular = record;
    }

    public ScreenRecordConfig getScreenRecord() {
        return screenRecord;
    }

    public void setScreenRecord(ScreenRecordConfig screenRecord) {
        this.screenRecord = screenRecord;
    }

    /**
     * A missing part prints as "null" instead of throwing, because string concatenation converts
     * null references.
     */
    @Override
    public String toString() {
        return "BroadcastConfig{" +
                "cameraRegular=" + cameraRegular +
                ", screenRecord=" + screenRecord +
                '}';
    }
}
