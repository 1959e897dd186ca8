/*
 * Winning result bundle for one session. It carries the session and packet ids, the winner text, a
 * message id and the list of RewardInfo prizes, and is read by Gson and passed as a Parcelable.
 * DrawResult.update(boolean, RewardInfos) takes only its reward list. The Parcel order is
 * redPacketId, rewardInfos, msgId, timedId, winnerShowTxt, which differs from the field order; it
 * must match across the constructor, readFromParcel and writeToParcel.
 */
package com.velreren.game.live.watchtogether.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RewardInfos implements Parcelable {

    /**
     * 场次id
     */
    @SerializedName("timedId")
    private long timedId;

    /**
     * 红包id
     */
    @SerializedName("redPacketId")
    private long redPacketId;

    @SerializedName("winnerShowTxt")
    private String winnerShowTxt;

    /**
     * 中奖礼物列表
     */
    @SerializedName("rewardInfos")
    private List<RewardInfo> rewardInfos;

    /**
     * 消息id
     */
    @SerializedName("msgId")
    private String msgId;

    protected RewardInfos(Parcel in) {
        redPacketId = in.readLong();
        // readList fills a list that the caller supplies, so one is created first. After
        // unparceling, rewardInfos is therefore a non-null list.
        rewardInfos = new ArrayList<>();
        in.readList(rewardInfos, RewardInfo.class.getClassLoader());
        msgId = in.readString();
        timedId = in.readLong();
        winnerShowTxt = in.readString();
    }

    public RewardInfos() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getRedPacketId() {
        return redPacketId;
    }

    /**
     * Returns the stored list itself, not a copy. DrawResult keeps this same reference, so changes
     * made through either object show in both.
     */
    public List<RewardInfo> getRewardInfos() {
        return rewardInfos;
    }

    public long getTimedId() {
        return timedId;
    }

    public String getWinnerShowTxt() {
        return winnerShowTxt;
    }

    /**
     * Replaces the reward list with a new one instead of adding to the old one, in the same order
     * writeToParcel used.
     */
    public void readFromParcel(Parcel parcel) {
        redPacketId = parcel.readLong();
        rewardInfos = new ArrayList<>();
        parcel.readList(rewardInfos, RewardInfo.class.getClassLoader());
        msgId = parcel.readString();
        timedId = parcel.readLong();
        winnerShowTxt = parcel.readString();
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRedPacketId(long redPacketId) {
        this.redPacketId = redPacketId;
    }

    public void setRewardInfos(List<RewardInfo> rewardInfos) {
        this.rewardInfos = rewardInfos;
    }

    public void setTimedId(long timedId) {
        this.timedId = timedId;
    }

    public void setWinnerShowTxt(String winnerShowTxt) {
        this.winnerShowTxt = winnerShowTxt;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(redPacketId);
        // Each element is written by the Parcel's general value writer, which handles Parcelable
        // RewardInfo entries. The reading side passes RewardInfo's class loader to restore them.
        parcel.writeList(rewardInfos);
        parcel.writeString(msgId);
        parcel.writeLong(timedId);
        parcel.writeString(winnerShowTxt);
    }

    public static final Creator<RewardInfos> CREATOR = new Creator<RewardInfos>() {
        @Override
        public RewardInfos createFromParcel(Parcel in) {
            return new RewardInfos(in);
        }

        @Override
        public RewardInfos[] newArray(int size) {
            return new RewardInfos[size];
        }
    };
}
