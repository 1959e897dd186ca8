/*
 * Carries one fan-badge record for an anchor, filled either by Gson from keys that match the field
 * names or by hand through the no-arg constructor and setters. Each field is a plain getter and
 * setter pair with no checks, so an unset badge name stays null and unset numbers stay 0.
 */
package com.velreren.data.result;

import com.google.gson.annotations.SerializedName;

public class FansMedalData{

    /**
     * This explicit no-argument constructor serves both Gson and callers that fill the record
     * through setters.
     */
    public FansMedalData() {

    }

    /**
     * 主播ID
     */
    @SerializedName("anchorId")
    private long anchorId;

    /**
     * 粉丝勋章状态
     */
    @SerializedName("badgeStatus")
    private int badgeStatus;

    /**
     * 勋章名称
     */
    @SerializedName("badgeName")
    private String badgeName;

    /**
     * 勋章更新时间
     */
    @SerializedName("badgeUpdateTime")
    private long badgeUpdateTime;

    /**
     * 主播上次直播排名
     */
    @SerializedName("anchorLastRank")
    private int anchorLastRank;


    public long getAnchorId() {
        return anchorId;
    }


    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }


    public int getBadgeStatus() {
        return badgeStatus;
    }


    public void setBadgeStatus(int badgeStatus) {
        this.badgeStatus = badgeStatus;
    }


    public String getBadgeName() {
        return badgeName;
    }


    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }


    /**
     * Returns the value exactly as received, with no unit or time-zone conversion.
     */
    public long getBadgeUpdateTime() {
        return badgeUpdateTime;
    }


    public void setBadgeUpdateTime(long badgeUpdateTime) {
        this.badgeUpdateTime = badgeUpdateTime;
    }


    public int getAnchorLastRank() {
        return anchorLastRank;
    }


    public void setAnchorLastRank(int anchorLastRank) {
        this.anchorLastRank = anchorLastRank;
    }



}
