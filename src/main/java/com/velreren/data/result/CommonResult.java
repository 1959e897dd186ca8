/*
 * Extends Result with page data and a card list, which Gson reads from the base and cards keys;
 * getCards returns the stored list itself.
 */
package com.velreren.data.result;

import com.iqiyi.sdk.result.Result;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CommonResult extends Result {

    @SerializedName("base")
    private BaseData mBaseData;

    @SerializedName("cards")
    private List<Card> mCards;

    public BaseData getBaseData() {
        return mBaseData;
    }

    public List<Card> getCards() {
        return mCards;
    }
}
