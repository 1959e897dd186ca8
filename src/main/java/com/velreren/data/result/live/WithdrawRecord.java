package com.velreren.data.result.live;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped single withdrawal record: an amount, a status code read from the JSON key "type",
 * and an apply time kept as a double.
 */
public class WithdrawRecord {
    /**
     * Values compared against getStatus(): 0 under review, 1 passed, 2 rejected.
     */
    public static final int STATUS_VERIFYING = 0;
    public static final int STATUS_PASSED = 1;
    public static final int STATUS_REJECTED = 2;

    @SerializedName("amount")
    private double amount;
    @SerializedName("type")
    private int status;
    @SerializedName("applyTime")
    private double applyTime;

    public double getAmount() {
        return amount;
    }

    public double getApplyTime() {
        return applyTime;
    }

    public int getStatus() {
        return status;
    }
}
