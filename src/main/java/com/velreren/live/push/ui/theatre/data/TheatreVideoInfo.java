/*
 * Serializable video entry whose fields Gson fills from the JSON keys named in SerializedName:
 * title, episode number, corner image, qipu id, link, VIP and pay flags, duration and pay type.
 * TheatrePlaylistItem extends it, and TheatrePlayList uses the qipu id to find an item's
 * successor.
 */
package com.velreren.live.push.ui.theatre.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TheatreVideoInfo implements Serializable {

    /**
     * Since 0 is also the int default, an entry whose JSON lacks payType reads as equal to this
     * constant.
     */
    public static final int PAY_TYPE_VIP = 0;

    @SerializedName("itemTitle")
    private String itemTitle;

    @SerializedName("itemNumber")
    private int itemNumber;

    @SerializedName("cornerUrl")
    String cornerUrl;

    /**
     * Compared by value in TheatrePlayList.getNextVideo, so two entries with the same id count as
     * the same video there.
     */
    @SerializedName("qipuId")
    private long qipuId;

    @SerializedName("itemLink")
    private String itemLink;

    @SerializedName("isVip")
    private boolean isVip;

    @SerializedName("timeLength")
    private int timeLength;

    @SerializedName("payType")
    private int payType;

    @SerializedName("isPay")
    private boolean isPay;

    public String getCornerUrl() {
        return cornerUrl;
    }

    public void setCornerUrl(String cornerUrl) {
        this.cornerUrl = cornerUrl;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public String getItemLink() {
        return itemLink;
    }

    public void setItemLink(String itemLink) {
        this.itemLink = itemLink;
    }

    public long getQipuId() {
        return qipuId;
    }

    public void setQipuId(long qipuId) {
        this.qipuId = qipuId;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public boolean isPay() {
        return isPay;
    }

    public void setIsPay(boolean isPay) {
        this.isPay = isPay;
    }
}
