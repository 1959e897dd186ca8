package com.velreren.game.live.watchtogether.redpacket;

import json.JsonField;

/**
 * Red-packet rain settings, nested in DrawConfig under the "redPacket" key.
 */
public class RedPacket {

    /**
     * 红包id
     */
    @JsonField("redPacketId")
    private long redPacketId;

    /**
     * 背景图片地址
     */
    @JsonField("backImage")
    private String backImage;

    /**
     * 红包雨个数
     */
    @JsonField("fallNum")
    private int fallNum;

    /**
     * 限制点击时长
     */
    @JsonField("duration")
    private int duration;

    /**
     * 点击区域图片
     */
    @JsonField("clickImage")
    private String clickImage;

    /**
     * 相关抽奖ID
     */
    @JsonField("drawId")
    private long drawId;

    /**
     * The image and text fields are null when the JSON omits them.
     */
    @JsonField("image")
    private String image;

    @JsonField("notDrawImage")
    private String notDrawImage;

    @JsonField("notDrawText")
    private String notDrawText;

    /**
     * Background image for the reward view. It is null when absent.
     */
    @JsonField("rewardBackImage")
    private String rewardBackImage;

    public String getBackImage() {
        return backImage;
    }

    public String getClickImage() {
        return clickImage;
    }

    /**
     * The draw this packet belongs to. It is 0 when the key is absent, since it is a primitive
     * long.
     */
    public long getDrawId() {
        return drawId;
    }

    /**
     * Read as 0 when the key is absent. The unit is not fixed by this class.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Read as 0 when the key is absent, so callers decide what an empty rain means.
     */
    public int getFallNum() {
        return fallNum;
    }

    public String getImage() {
        return image;
    }

    public String getNotDrawImage() {
        return notDrawImage;
    }

    public String getNotDrawText() {
        return notDrawText;
    }

    public long getRedPacketId() {
        return redPacketId;
    }

    public String getRewardBackImage() {
        return rewardBackImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public void setClickImage(String clickImage) {
        this.clickImage = clickImage;
    }

    public void setDrawId(long drawId) {
        this.drawId = drawId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFallNum(int fallNum) {
        this.fallNum = fallNum;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNotDrawImage(String notDrawImage) {
        this.notDrawImage = notDrawImage;
    }

    public void setNotDrawText(String notDrawText) {
        this.notDrawText = notDrawText;
    }

    public void setRedPacketId(long redPacketId) {
        this.redPacketId = redPacketId;
    }

    public void setRewardBackImage(String rewardBackImage) {
        this.rewardBackImage = rewardBackImage;
    }
}
