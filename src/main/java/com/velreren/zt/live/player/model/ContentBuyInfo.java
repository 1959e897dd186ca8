package com.velreren.zt.live.player.model;

import java.util.List;

/**
 * What content costs: pre-sale flag, member content type, and the ways to buy it.
 */
public class ContentBuyInfo {
    private String preSaleFlag;
    private String vipContentType;
    private List<BuyDataItem> buyDataList;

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

    public List<BuyDataItem> getBuyDataList() {
        return buyDataList;
    }

    public void setBuyDataList(List<BuyDataItem> buyDataList) {
        this.buyDataList = buyDataList;
    }
}
