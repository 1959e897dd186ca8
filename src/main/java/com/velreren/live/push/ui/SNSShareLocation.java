/*
 * Enumerates share locations, each pairing a numeric id with a location string that several
 * constants share.
 */
package com.velreren.live.push.ui;

public enum SNSShareLocation {
    NONE(0, ""),
    THEATER_PRE(1, "living"),
    THEATER_IN(2, "living"),
    CAMERA_PRE(3, "living"),
    CAMERA_IN(4, "living"),
    RECORD_PRE(5, "living"),
    RECORD_IN(6, "living"),
    DANMU_HELPER(7, "danmaku_assistant"),
    RADIO_PRE(8, "living"),
    RADIO_IN(9, "living"),
    HOME_PAGE(10, "live_setting");

    private final int id;
    private final String locationString;

    SNSShareLocation(int value, String str){
        this.id = value;
        this.locationString = str;
    }

    /**
     * Linear scan over the constants by id; an unmatched id falls back to NONE, e.g. 7 gives
     * DANMU_HELPER and 42 gives NONE.
     */
    public static SNSShareLocation fromValue(int value) {
        SNSShareLocation[] values = SNSShareLocation.values();
        for (SNSShareLocation itd : values) {
            if (value == itd.getValue()) {
                return itd;
            }
        }
        return NONE;
    }

    public String getLocationString(){
        return locationString;
    }

    public int getValue() {
        return id;
    }

}
