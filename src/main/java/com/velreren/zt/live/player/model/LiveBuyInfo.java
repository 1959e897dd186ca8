package com.velreren.zt.live.player.model;

import java.util.List;

/**
 * What a live costs: pre-sale flag, member content type, and the ways to buy it.
 */
public class LiveBuyInfo {
    private String preSaleFlag;
    private String vipContentType;
    private List<BuyItem> buyItems;

    public String getPreSaleFlag() {
        return preSaleFlag;
    }

    public void setPreSaleFlag(String preSaleFlag) {
        this.preSaleFlag = preSaleFlag;
    }

    public String getVipContentType() {
        return vipContentType;
    }

    public void setVipContentType(String vipContentType) {
        this.vipContentType = vipContentType;
    }

    public List<BuyItem> getBuyItems() {
        return buyItems;
    }

    public void setBuyItems(List<BuyItem> buyItems) {
        this.buyItems = buyItems;
    }
}
