package com.velreren.data.result.live;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped income summary read from short JSON keys: current and total treasure, current and
 * total wallet, an anchor type code and a manager flag.
 */
public class IncomeInfo {
    @SerializedName("te")
    private double treasure;
    @SerializedName("twt")
    private double totalWallet;
    @SerializedName("tte")
    private double totalTreasure;
    @SerializedName("wt")
    private double wallet;
    @SerializedName("ae")
    private int anchorType;
    @SerializedName("mg")
    private int managerFlag;

    public double getTreasure() {
        return treasure;
    }

    public double getTotalTreasure() {
        return totalTreasure;
    }

    public double getWallet() {
        return wallet;
    }

    public double getTotalWallet() {
        return totalWallet;
    }

    public int getAnchorType() {
        return anchorType;
    }

    /**
     * Any positive flag counts as manager. A value of 0 or less counts as not a manager, and so
     * does an absent key, which leaves the default 0.
     */
    public boolean isManager() {
        return managerFlag > 0;
    }
}
