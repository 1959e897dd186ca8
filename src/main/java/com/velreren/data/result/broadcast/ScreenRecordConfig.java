/*
 * Groups the screen-recording RecordConfig entries for four quality levels, read from "ultraHigh",
 * "high", "standard" and "ultraHighPlus". Each entry is null when its key is missing. The
 * ultra-plus entry has a getter but no setter, so only Gson parsing fills it.
 */
package com.velreren.data.result.broadcast;

import com.google.gson.annotations.SerializedName;

public class ScreenRecordConfig {

    /**
     * 录屏超高清参数
     */
    @SerializedName("ultraHigh")
    private RecordConfig ultraHigh;
    /**
     * 录屏高清参数
     */
    @SerializedName("high")
    private RecordConfig high;
    /**
     * 录屏标清参数
     */
    @SerializedName("standard")
    private RecordConfig standard;
    /**
     * 录屏超清plus参数，无默认值
     */
    @SerializedName("ultraHighPlus")
    private RecordConfig ultraPlus;


    public RecordConfig getUltraHigh() {
        return ultraHigh;
    }

    public void setUltraHigh(RecordConfig ultraHigh) {
        this.ultraHigh = ultraHigh;
    }

    public RecordConfig getHigh() {
        return high;
    }

    public void setHigh(RecordConfig high) {
        this.high = high;
    }

    public RecordConfig getStandard() {
        return standard;
    }

    public void setStandard(RecordConfig standard) {
        this.standard = standard;
    }

    public RecordConfig getUltraPlus() {
        return ultraPlus;
    }

    /**
     * Each nested entry prints through RecordConfig.toString, which shows the raw fields, so width
     * and height show 0 until a getter has parsed ppi.
     */
    @Override
    public String toString() {
        return "ScreenRecordConfig{" +
                "ultraHigh=" + ultraHigh +
                ", high=" + high +
                ", standard=" + standard +
                '}';
    }
}
