/*
 * Describes one live link session as parsed by Gson: track and chat ids, title, start and stop
 * times, status, preview cover, service type and subtype, host identifiers and names, partner id,
 * a nested AgoraDetail, a beauty switch and a guest name. Boolean helpers turn the integer codes
 * into flags. All sixteen fields go into and out of a Parcel in one fixed order. status is the
 * only field with a setter.
 */
package com.velreren.live.push.ui.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveLinkInfo implements Parcelable{
    @SerializedName("liveTrackId")
    private long liveTrackId;
    @SerializedName("chatId")
    private long chatId;
    @SerializedName("title")
    private String title;//连线标题
    @SerializedName("startTime")
    private long startTime;//连线开始时间
    @SerializedName("stopTime")
    private long stopTime;//连线结束时间
    @SerializedName("status")
    private int status;
    @SerializedName("previewCover")
    private String previewCover;//预告封面url
    @SerializedName("mcuType")
    private int mcuType;//mcu服务类型：1:边看边聊
    /**
     * Among the helpers below, 1 makes isVideoWatchTogetherLive true, 2 makes
     * isWordWatchTogetherLive true and 3 makes isCombinedWatchTogetherLive true. Each helper tests
     * one exact value, so a value of 3 gives false from both the video and the word helpers.
     */
    @SerializedName("mcuSubType")
    private int mcuSubType;//1-视频，2-文字, 3-全部
    @SerializedName("mcuUserId")
    private String mcuUserId;//host在mcu中的user_id
    @SerializedName("hostExtId")
    private String hostExtId;//host的直播平台专属id
    @SerializedName("nickName")
    private String nickName;//host的直播平台名字
    @SerializedName("partnerId")
    private long partnerId;
    @SerializedName("agoraDetail")
    private AgoraDetail agoraDetail;
    @SerializedName("beautySwitcher")
    private int beautySwitcher;
    @SerializedName("guestName")
    private String guestName;

    @Override
    public int describeContents() {
        return 0;
    }

    public AgoraDetail getAgoraDetail() {
        return agoraDetail;
    }

    public int getBeautySwitcher() {
        return beautySwitcher;
    }

    public long getChatId() {
        return chatId;
    }

    public String getGuestName() {
        return guestName;
    }

    public String getHostExtId() {
        return hostExtId;
    }

    public long getLiveTrackId() {
        return liveTrackId;
    }

    public int getMcuSubType() {
        return mcuSubType;
    }

    public int getMcuType() {
        return mcuType;
    }

    public String getMcuUserId() {
        return mcuUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public String getPreviewCover() {
        return previewCover;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public long getStopTime() {
        return stopTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when beautySwitcher equals 1; 0, a missing JSON key or any other number gives
     * false.
     */
    public boolean hasBeautyOperation() {
        return beautySwitcher == 1;
    }

    /**
     * Checks only mcuSubType and never mcuType, so it can return true even when
     * isWatchTogetherLive returns false.
     */
    public boolean isCombinedWatchTogetherLive() {
        return mcuSubType == 3;
    }

    public boolean isVideoWatchTogetherLive() {
        return mcuSubType == 1;
    }

    public boolean isWatchTogetherLive() {
        return mcuType == 1;
    }

    public boolean isWordWatchTogetherLive() {
        return mcuSubType == 2;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.liveTrackId);
        dest.writeLong(this.chatId);
        dest.writeString(this.title);
        dest.writeLong(this.startTime);
        dest.writeLong(this.stopTime);
        dest.writeInt(this.status);
        dest.writeString(this.previewCover);
        dest.writeInt(this.mcuType);
        dest.writeInt(this.mcuSubType);
        dest.writeString(this.mcuUserId);
        dest.writeString(this.hostExtId);
        dest.writeString(this.nickName);
        dest.writeLong(this.partnerId);
        // agoraDetail is nested in its own Parcelable format and may be null; writeParcelable
        // records the null and readParcelable returns null for it.
        dest.writeParcelable(this.agoraDetail, flags);
        dest.writeInt(this.beautySwitcher);
        dest.writeString(this.guestName);
    }

    public LiveLinkInfo() {
    }

    /**
     * Must read the same sixteen values in the same order as writeToParcel. Long and int reads are
     * not interchangeable, so using readInt for startTime, for example, would misalign every field
     * after it.
     */
    protected LiveLinkInfo(Parcel in) {
        this.liveTrackId = in.readLong();
        this.chatId = in.readLong();
        this.title = in.readString();
        this.startTime = in.readLong();
        this.stopTime = in.readLong();
        this.status = in.readInt();
        this.previewCover = in.readString();
        this.mcuType = in.readInt();
        this.mcuSubType = in.readInt();
        this.mcuUserId = in.readString();
        this.hostExtId = in.readString();
        this.nickName = in.readString();
        this.partnerId = in.readLong();
        this.agoraDetail = in.readParcelable(AgoraDetail.class.getClassLoader());
        this.beautySwitcher = in.readInt();
        this.guestName = in.readString();
    }

    public static final Creator<LiveLinkInfo> CREATOR = new Creator<LiveLinkInfo>() {
        @Override
        public LiveLinkInfo createFromParcel(Parcel source) {
            return new LiveLinkInfo(source);
        }

        @Override
        public LiveLinkInfo[] newArray(int size) {
            return new LiveLinkInfo[size];
        }
    };
}
