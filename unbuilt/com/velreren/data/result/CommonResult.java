package com.velreren.data.result;

import com.iqiyi.sdk.result.Result;

import java.util.List;

import v1.JsonKey;

/**
 * A response holding page metadata and its list of cards; either one may be null if the key is
 * absent.
 */
public class CommonResult extends Result {

    @JsonKey("base")
    private BaseData mBaseData;

    @JsonKey("cards")
    private List<Card> mCards;

    public BaseData getBaseData() {
        return mBaseData;
    }

    public List<Card> getCards() {
        return mCards;
    }
}
