/*
 * Gson-mapped company summary with a total treasure figure and the list of AnchorMember entries.
 */
package com.velreren.data.result.live;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompanyInfo {
    @SerializedName("firmTreasure")
    private double firmTreasure;
    @SerializedName("memberList")
    private List<AnchorMember> memberList;

    public double getFirmTreasure() {
        return firmTreasure;
    }

    /**
     * Null when the JSON omits memberList, since nothing else assigns it.
     */
    public List<AnchorMember> getMemberList() {
        return memberList;
    }
}
