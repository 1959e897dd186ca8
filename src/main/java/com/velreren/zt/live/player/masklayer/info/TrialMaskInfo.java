package com.velreren.zt.live.player.masklayer.info;

import com.velreren.zt.live.player.model.LiveBuyInfo;

/** The free trial is over: what the content costs, when the player could tell. */
public class TrialMaskInfo extends MaskInfo {
    private final LiveBuyInfo buyInfo;

    public TrialMaskInfo(LiveBuyInfo buyInfo) {
        super(TYPE_PAY);
        this.buyInfo = buyInfo;
    }

    public LiveBuyInfo getBuyInfo() {
        return buyInfo;
    }
}
