/*
 * Gson model of the draw configuration that DrawService.fetchConfig returns. It holds the
 * millisecond windows around the draw, the display texts and images, a nested RedPacket setup and
 * the multi-session TimedDraw schedule. The getters and setters only read and write fields. Any
 * field missing from the JSON keeps its Java default, which is 0 for numbers and null for objects
 * and strings.
 */
package com.velreren.game.live.watchtogether.redpacket;

import com.google.gson.annotations.SerializedName;

public class DrawConfig {

    /**
     * 多场次抽奖配置
     */
    @SerializedName("timed")
    private TimedDraw timedDraw;


    /**
     * 开奖之前的时间：毫秒
     */
    @SerializedName("preMilSeconds")
    private long preMilSeconds;

    /**
     * 开奖之后的时间：毫秒
     */
    @SerializedName("postMilSeconds")
    private long postMilSeconds;
    /**
     * 开奖随机区间:毫秒
     */
    @SerializedName("randomMilSeconds")
    private long randomMilSeconds;

    @SerializedName("drawGuideImage")
    private String drawGuideImage;

    @SerializedName("drawTitle")
    private String drawTitle;

    @SerializedName("drawSubTitle")
    private String drawSubTitle;

    /**
     * 红包配置
     */
    @SerializedName("redPacket")
    private RedPacket redPacket;

    /**
     * 领奖说明
     */
    @SerializedName("viewRewardNotice")
    private String viewRewardNotice;

    public String getDrawGuideImage() {
        return drawGuideImage;
    }

    public String getDrawSubTitle() {
        return drawSubTitle;
    }

    public String getDrawTitle() {
        return drawTitle;
    }

    /**
     * Milliseconds after the draw. DrawResult.updateStatus does not read this field; it uses
     * DrawResult's own postMilSeconds to tell phase 3 from phase 4.
     */
    public long getPostMilSeconds() {
        return postMilSeconds;
    }

    public long getPreMilSeconds() {
        return preMilSeconds;
    }

    public long getRandomMilSeconds() {
        return randomMilSeconds;
    }

    /**
     * Null when the config JSON has no redPacket object, so callers must check before reading
     * packet fields.
     */
    public RedPacket getRedPacket() {
        return redPacket;
    }

    // 获取多场次配置
    public TimedDraw getTimeDraw() {
        return timedDraw;
    }

    public String getViewRewardNotice() {
        return viewRewardNotice;
    }

    public void setDrawGuideImage(String drawGuideImage) {
        this.drawGuideImage = drawGuideImage;
    }

    public void setDrawSubTitle(String drawSubTitle) {
        this.drawSubTitle = drawSubTitle;
    }

    public void setDrawTitle(String drawTitle) {
        this.drawTitle = drawTitle;
    }

    public void setPostMilSeconds(long postMilSeconds) {
        this.postMilSeconds = postMilSeconds;
    }

    public void setPreMilSeconds(long preMilSeconds) {
        this.preMilSeconds = preMilSeconds;
    }

    public void setRandomMilSeconds(long randomMilSeconds) {
        this.randomMilSeconds = randomMilSeconds;
    }

    public void setRedPacket(RedPacket redPacket) {
        this.redPacket = redPacket;
    }

    /**
     * Stores the reference as given. If the schedule's list was passed through setTimedList, its
     * entries already carry their index values.
     */
    public void setTimedDraw(TimedDraw timedDraw) {
        this.timedDraw = timedDraw;
    }

    public void setViewRewardNotice(String viewRewardNotice) {
        this.viewRewardNotice = viewRewardNotice;
    }
}
