/*
 * Gson model of the red packet settings nested in DrawConfig. It holds the ids of the packet and
 * its linked draw, the number of packets that fall, the click time limit and the images and texts
 * shown around the rain. It is a plain bean: each getter returns the stored value, with Java
 * defaults when the JSON leaves a field out.
 */
package com.velreren.game.live.watchtogether.redpacket;

import com.google.gson.annotations.SerializedName;

public class RedPacket {

    /**
     * 红包id
     */
    @SerializedName("redPacketId")
    private long redPacketId;

    /**
     * 背景图片地址
     */
    @SerializedName("backImage")
    private String backImage;

    /**
     * 红包雨个数
     */
    @SerializedName("fallNum")
    private int fallNum;

    /**
     * 限制点击时长
     */
    @SerializedName("duration")
    private int duration;

    /**
     * 点击区域图片
     */
    @SerializedName("clickImage")
    private String clickImage;

    /**
     * 相关抽奖ID
     */
    @SerializedName("drawId")
    private long drawId;

    @SerializedName("image")
    private String image;

    @SerializedName("notDrawImage")
    private String notDrawImage;

    @SerializedName("notDrawText")
    private String notDrawText;

    @SerializedName("rewardBackImage")
    private String rewardBackImage;

    public String getBackImage() {
        return backImage;
    }

    public String getClickImage() {
        return clickImage;
    }

    public long getDrawId() {
        return drawId;
    }

    /**
     * The field gives no unit, and it is an int, unlike the long millisecond fields in DrawConfig.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Number of packets in the rain; 0 when the JSON has no fallNum.
     */
    public int getFallNum() {
        return fallNum;
    }

    public String getImage() {
        return image;
    }

    /**
     * TimedDrawConfig has fields with the same names for each session. This one belongs to the
     * packet as a whole.
     */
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
