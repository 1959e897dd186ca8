/*
 * Client-side state of one draw session's result. Gson fills the server fields, and the class
 * combines them with the server clock to get a phase number used for display and for reporting.
 * updateStatus derives the phase and runs on every getStatus, getPingbackS3 and update(DrawResult)
 * call. The other update overloads apply a local win or lose outcome, or a new session schedule.
 * Phases are 1 not started, 2 started, 3 drawing, 4 delayed and 5 ended; 0 means no schedule has
 * been seen yet.
 */
package com.velreren.game.live.watchtogether.redpacket;

import com.velreren.live.push.ui.net.http.RequestManager;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 开奖结果
 */
public class DrawResult {

    @SerializedName("drawStatus")
    public int drawStatus;
    @SerializedName("isDraw")
    private int isDraw;
    @SerializedName("postMilSeconds")
    public long postMilSeconds;
    @SerializedName("timed")
    public TimedDraw.TimedDrawConfig timed;


    @SerializedName("lotteryInfo")
    public LotteryInfo lotteryInfo;

    @SerializedName("rewardInfos")
    public List<RewardInfo> rewardInfos;

    @SerializedName("copywriting")
    public Copywriting copywriting;

    // 当前场次状态，由 updateStatus 计算
    private int status = 0;

    /**
     * Leaves status unchanged while timed is null. A server status of 5 is taken at once.
     * Otherwise the phase comes from comparing now with startTime, endTime and endTime +
     * postMilSeconds, and the larger of that phase and timed.status is kept, so the client never
     * shows an earlier phase than the server. Example: start 1000, end 61000, postMilSeconds 30000
     * and now 70000 give 3; if timed.status is 4, the result is 4.
     */
    private void updateStatus() {
        if (timed != null) {
            // 优先参考服务端的状态
            if (timed.status == 5) {
                status = 5;
                return;
            }
            int status = this.status;
            // Server seconds are scaled to milliseconds so they can be compared with the schedule
            // fields.
            long now = RequestManager.INSTANCE.getServerTimeSeconds() * 1000L;
            if (timed != null) {
                long startTime = timed.startTime;
                if (now < startTime) {
                    status = 1;
                } else if (now >= startTime && now < timed.endTime) {
                    status = 2;
                } else if (now >= timed.endTime && now < timed.endTime + postMilSeconds) {
                    status = 3;
                } else if (now >= timed.endTime + postMilSeconds) {
                    status = 4;
                }
                if (status > timed.status) {
                    this.status = status;
                } else {
                    this.status = timed.status;
                }
            }
        }
    }

    public String getPingbackS3() {
        updateStatus();
        switch (status) {
            case 0:
            case 1:
                return "notstart";

            case 2:
                return "start";

            case 3:
                return "starting";

            case 4:
                return "delay";

            // An ended draw that was joined but whose drawStatus is neither 1 nor 3 falls through
            // to the empty string, as does any status outside 0 to 5.
            case 5:
                if (!isJoined()) {
                    return "end_notjoin";
                } else if (isWinDraw()) {
                    return "end_win";
                } else if (isLoseDraw()) {
                    return "end_unwin";
                }
        }
        return "";
    }

    public int getStatus() {
        updateStatus();
        return status;
    }

    /**
     * Reads the stored status without recomputing it, so the value reflects the last getStatus,
     * getPingbackS3 or update(DrawResult) call.
     */
    public boolean isDrawEnded() {
        return this.status == 5;
    }

    public boolean isJoined() {
        return isDraw == 1;
    }

    public boolean isLoseDraw() {
        return drawStatus == 1;
    }

    public boolean isWinDraw() {
        return drawStatus == 3;
    }


    public void setJoined(boolean joined) {
        isDraw = joined ? 1 : 0;
    }

    /**
     * Copies every server field and then recomputes. status is not copied; it is derived again
     * from the new timed and postMilSeconds.
     */
    public void update(DrawResult other) {
        if (other != null) {
            drawStatus = other.drawStatus;
            isDraw = other.isDraw;
            lotteryInfo = other.lotteryInfo;
            rewardInfos = other.rewardInfos;
            timed = other.timed;
            copywriting = other.copywriting;
            postMilSeconds = other.postMilSeconds;
            updateStatus();
        }
    }

    /**
     * Applies an outcome known locally: drawStatus 3 means a win and 1 a loss, matching isWinDraw
     * and isLoseDraw. timed.status is set to 5 as well, because updateStatus would otherwise
     * recompute the phase from the clock. This changes the TimedDrawConfig object in place, so
     * every holder of that reference sees it. A null reward bundle keeps the old reward list.
     */
    public void update(boolean isDraw, RewardInfos drawRewardInfos) {
        drawStatus = isDraw ? 3 : 1;
        status = 5;
        if (timed != null) {
            timed.status = 5;
        }
        if (drawRewardInfos != null) {
            rewardInfos = drawRewardInfos.getRewardInfos();
        }
    }

    /**
     * Swaps in the schedule only and ignores null. status is recomputed on the next getStatus or
     * getPingbackS3 call.
     */
    public void update(TimedDraw.TimedDrawConfig timed) {
        if (timed != null) {
            this.timed = timed;
        }
    }


    public static class Copywriting {
        @SerializedName("drawing")
        public String drawing;
        @SerializedName("finished")
        public String finished;
        @SerializedName("notStart")
        public String notStart;
        @SerializedName("delayed")
        public String delayed;
        @SerializedName("started")
        public String started;

        //规则链接
        @SerializedName("rulesLink")
        public String rulesLink;
        //已结束且未参与
        @SerializedName("finishedNotOrder")
        public String finishedNotOrder;
        //已开始且已参与
        @SerializedName("startedAndjoin")
        public String startedAndjoin;
        //中奖秀
        @SerializedName("winnerShowTxt")
        public String winnerShowTxt;
        //参团条件
        @SerializedName("joinCondition")
        public String joinCondition;


    }

    public static class LotteryInfo {
        /**
         * 奖品名称
         */
        @SerializedName("name")
        public String name;

        /**
         * 礼品的图片
         */
        @SerializedName("image")
        public String image;

        /**
         * 礼品描述
         */
        @SerializedName("description")
        public String description;

        /**
         * 剩余数量
         */
        @SerializedName("remain")
        public int remain;
    }

}
