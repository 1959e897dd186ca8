package com.velreren.zt.live.player.masklayer.layers;

import com.velreren.zt.live.player.model.LiveBuyInfo;

/**
 * The content is for members: what it costs.
 */
public class VipMask extends MaskLayer {
    private final LiveBuyInfo buyInfo;

    public VipMask(LiveBuyInfo buyInfo) {
        super(VIP);
        this.buyInfo = buyInfo;
    }

    public LiveBuyInfo getBuyInfo() {
        return buyInfo;
    }
}
