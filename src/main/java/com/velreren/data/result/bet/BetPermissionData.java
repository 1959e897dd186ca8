/*
 * Combines the two server flags "isAllowed" and "isOpen" into one answer on whether betting is
 * possible right now.
 */
package com.velreren.data.result.bet;

import com.google.gson.annotations.SerializedName;

/**
 * 竞猜权限
 */
public class BetPermissionData {
    @SerializedName("isAllowed")
    private int mIsAllowed;
    @SerializedName("isOpen")
    private int mIsOpen;

    public void setmllowed(int isAllowed) {
        this.mIsAllowed = isAllowed;
    }


    public void setOpen(int isOpen) {
        this.mIsOpen = isOpen;
    }

    /**
     * Both flags must be exactly 1, so any other value, including 2 or -1, blocks betting.
     */
    public boolean canBet() {
        return mIsAllowed == 1 && mIsOpen == 1;
    }

}
