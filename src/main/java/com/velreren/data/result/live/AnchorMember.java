/*
 * Gson-mapped, serializable entry for one member of a company listing, holding the member's id,
 * nickname, account and a treasure amount, read back through getters only.
 */
package com.velreren.data.result.live;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnchorMember implements Serializable {
    @SerializedName("anchorId")
    private String anchorId;
    @SerializedName("anchorNickName")
    private String nickName;
    @SerializedName("anchorAccount")
    private String anchorAccount;
    /**
     * A JSON value that is missing or null leaves this at 0.0.
     */
    @SerializedName("treasure")
    private double treasure;

    public String getAnchorId() {
        return anchorId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAnchorAccount() {
        return anchorAccount;
    }

    public double getTreasure() {
        return treasure;
    }
}
