package com.velreren.data.result.live;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped totals returned when a live session stops: cumulative viewers, duration, new
 * followers, new managers, and new gold-coin and treasure amounts, all exposed through read-only
 * getters.
 */
public class StopLiveData implements Serializable {
    /**
     * "watcherAmount": 累计观众数,
     * "liveDuration": 直播持续时间,
     * "incrFollowerAmount": 新增关注数,
     * "incrManagerAmount": 新增管理员数,
     * "incrGoldcoinAmount": 新增爱意,
     * "incrTreasureAmount": 新增宝藏
     */

    @SerializedName("watcherAmount")
    private int witnessNumber;
    @SerializedName("liveDuration")
    private long durationTime;
    @SerializedName("incrFollowerAmount")
    private int newFansNumber;
    /**
     * Holds the new-manager count from incrManagerAmount. getNewAdmins returns it.
     */
    @SerializedName("incrManagerAmount")
    private int sharedTimes;
    /**
     * The gold-coin increment from incrGoldcoinAmount is exposed as getNewWallet.
     */
    @SerializedName("incrGoldcoinAmount")
    private double newWallet;
    @SerializedName("incrTreasureAmount")
    private double newTreasure;

    public int getWitnessNumber() {
        return witnessNumber;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public int getNewFansNumber() {
        return newFansNumber;
    }

    public int getNewAdmins() {
        return sharedTimes;
    }

    public double getNewTreasure() {
        return newTreasure;
    }

    public double getNewWallet() {
        return newWallet;
    }

}
