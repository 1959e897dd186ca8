/*
 * Describes one selectable bitrate stream: its rate code, VIP type, media URL, video id, byte
 * length, descriptions, and Dolby Vision, HDR and EDR support and open flags. The rate-taking
 * constructors map the code to a ranking order that compareTo uses, so sorting puts higher-ranked
 * rates first. Most other members are plain getters and setters, several chaining by returning
 * this. toJsonString and toString render field snapshots, toString adding more fields when debug
 * logging is on.
 */
package org.teldetix.video.mode;

import java.io.Serializable;
import java.util.Arrays;

import com.iqiyi.video.qyplayersdk.log.PlayerLog;

import org.velreren.android.corejar.common.RateConstants;

public class PlayerRate extends RateConstants implements Serializable, Comparable<PlayerRate> {

    /**
     * Values for mType; only TYPE_VIP (1) makes the two-argument constructor set isVipBitStream.
     */
    public static final int TYPE_FREE = 0;
    public static final int TYPE_VIP = 1;

    private static final long serialVersionUID = -4283227144802523828L;
    @Deprecated
    public int rt;
    @Deprecated
    public String url;
    @Deprecated
    public String vid;
    public boolean isVipBitStream;
    @Deprecated
    public String desc;
    private String simpleDesc;
    public boolean isPlayed;
    @Deprecated
    public boolean isMinRate;
    public long len;

    /**
     * Ranking from mapRateToOrder; stays 0 with the no-argument constructor and for unmapped rate
     * codes.
     */
    private int order;

    private int mType;
    private int audioTrackType;
    // -1:默认值 1:杜比视界 2:HDR10 4:EDR
    public static final int HDR_TYPE_DEFAULT = -1;
    public static final int HDR_TYPE_DOLBY_VISION = 1;
    public static final int HDR_TYPE_HDR10 = 2;
    public static final int HDR_TYPE_EDR = 4;

    private boolean isSupportHdr = false;
    private boolean mIsSupportEdr = false;
    private boolean mHdrIsOpen = false;
    private boolean mEdrIsOpen = false;
    private boolean mDolbyVisionOpen = false;
    private boolean mIsSupportDolbyVision = false;
    private boolean isDownloadDolbyVision = false;
    /**
     * mS, mCtype and mSelectedHDRRate hold -1 until their setters are called.
     */
    private int mS = -1;
    private int mCtype = -1;
    /**
     * These arrays are null until set, and their getters return the stored array itself, so a
     * caller editing its elements edits this object.
     */
    private int mVut[];
    private int mUt[];
    private int mVipTypes[];
    private int mSelectedHDRRate = -1;
    /**
     * 是否是本地保存码流
     */
    private boolean isLocalSavedBitRate;

    @Deprecated
    public PlayerRate() {
    }

    public PlayerRate(int rate) {
        // Same as PlayerRate(rate, TYPE_FREE).
        this(rate, 0);
    }

    public PlayerRate(int rate, int type) {
        this.rt = rate;
        // True only for type 1; any other value, including unknown ones, counts as non-VIP.
        isVipBitStream = type == 1;
        this.mType = type;
        order = mapRateToOrder(rate);
    }

    public int[] getVut() {
        return mVut;
    }

    public void setVut(int[] vut) {
        this.mVut = vut;
    }

    public int[] getUt() {
        return mUt;
    }

    public void setUt(int[] ut) {
        this.mUt = ut;
    }

    public int[] getVipTypes() {
        return mVipTypes;
    }

    public void setVipTypes(int[] vipTypes) {
        this.mVipTypes = vipTypes;
    }

    public boolean isLocalSavedBitRate() {
        return isLocalSavedBitRate;
    }

    public void setLocalSavedBitRate(boolean localSavedBitRate) {
        isLocalSavedBitRate = localSavedBitRate;
    }

    public boolean isDownloadDolbyVision() {
        return isDownloadDolbyVision;
    }

    public void setDownloadDolbyVision(boolean isDownloadDolbyVision) {
        this.isDownloadDolbyVision = isDownloadDolbyVision;
    }

    public int getCtype() {
        return mCtype;
    }

    public void setCtype(int ctype) {
        this.mCtype = ctype;
    }

    @Override
    public int compareTo(PlayerRate another) {
        if (another == null) {
            return 1;
        }
        return another.getOrder() - order;
    }

    /**
     * The ranking does not follow the code's size: 2 maps to 8 but 4 maps to 4, so rate 2 outranks
     * rate 4, and 1034 (120) lands between 1024 (64) and 2048 (128). The pairs 1/128, 2/8 and 4/32
     * share a rank, and any code not listed gets 0, the lowest.
     */
    private int mapRateToOrder(int rate) {
        switch (rate) {
            case 1:
            case 128:
                return 2;

            case 2:
            case 8:
                return 8;

            case 4:
            case 32:
                return 4;

            case 16:
                return 16;

            case 17:
                return 30;

            case 512:
                return 32;

            case 522:
                return 33;

            case 526:
                return 35;

            case 524:
                return 34;

            case 532:
                return 36;
            case 542:
                return 37;

            case 552:
                return 60;
            case 1034:
                return 120;
            case 1024:
                return 64;
            case 2048:
                return 128;
            default:
                return 0;
        }
    }

    public int getType() {
        return mType;
    }

    /**
     * Changes mType only; isVipBitStream and order keep the values set by the constructor.
     */
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * 获取码率
     */
    public int getRate() {
        return rt;
    }

    /**
     * 获取mp4地址
     */
    public String getMp4Url() {
        return url;
    }

    public PlayerRate setMp4Url(String url) {
        this.url = url;
        return this;
    }

    /**
     * 获取对应码率的VideoId
     */
    public String getVid() {
        return vid;
    }

    /**
     * 设置对应码率的VideoId
     */
    public PlayerRate setVid(String vid) {
        this.vid = vid;
        return this;
    }

    /**
     * 字节长度
     */
    public long getLength() {
        return len;
    }

    /**
     * 字节长度
     */
    public PlayerRate setLength(long length) {
        len = length;
        return this;
    }

    public int getOrder() {
        return order;
    }

    /**
     * 描述
     */
    public String getDescription() {
        return desc;
    }

    /**
     * 描述
     */
    public PlayerRate setDescription(String descri) {
        desc = descri;
        return this;
    }

    public String getSimpleDesc() {
        return simpleDesc;
    }

    public PlayerRate setSimpleDesc(String simpleDesc) {
        this.simpleDesc = simpleDesc;
        return this;
    }

    public int getAudioTrackType() {
        return audioTrackType;
    }

    public PlayerRate setAudioTrackType(int audioTrackType) {
        this.audioTrackType = audioTrackType;
        return this;
    }

    public boolean isSupportDolbyVision() {
        return mIsSupportDolbyVision;
    }

    public void setIsSupportDolbyVision(boolean isSupportDolbyVision) {
        this.mIsSupportDolbyVision = isSupportDolbyVision;
    }

    public void setDolbyVisionOpen(boolean isOpen) {
        mDolbyVisionOpen = isOpen;
    }

    public boolean isDolbyVisionOpen() {
        return mDolbyVisionOpen;
    }


    public void setIsSupportHdr(boolean isSupportHdr) {
        this.isSupportHdr = isSupportHdr;
    }

    public boolean isSupportHdr() {
        return isSupportHdr;
    }

    public void setIsOpenHdr(boolean isOpen) {
        mHdrIsOpen = isOpen;
    }

    public boolean isOpenHdr() {
        return mHdrIsOpen;
    }

    public void setSupportEdr(boolean isSupportEdr) {
        this.mIsSupportEdr = isSupportEdr;
    }

    public boolean isSupportEdr() {
        return mIsSupportEdr;
    }

    public void setEdrIsOpen(boolean isOpen) {
        mEdrIsOpen = isOpen;
    }

    public boolean isEdrOpen() {
        return mEdrIsOpen;
    }

    public boolean is1080P() {
        // A 512 stream marked as supporting Dolby Vision returns false here.
        return getRate() == 512 && !isSupportDolbyVision();
    }

    public int getS() {
        return mS;
    }

    public void setS(int s) {
        this.mS = s;
    }

    public int getSelectedHDRRate() {
        return mSelectedHDRRate;
    }

    public void setSelectedHDRRate(int rate) {
        this.mSelectedHDRRate = rate;
    }

    /**
     * Builds the text by hand from rate, descriptions, type, support flags, both arrays, mS and
     * mCtype; url, vid, length and the open flags are left out.
     */
    public String toJsonString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"rt\":").append(rt).append(",");
        sb.append("\"desc\":").append(desc).append(",");
        sb.append("\"simpleDesc\":").append(simpleDesc).append(",");
        sb.append("\"mType\":").append(mType).append(",");
        sb.append("\"isSupportDolbyVision\":").append(mIsSupportDolbyVision).append(",");
        sb.append("\"isSupportHdr\":").append(isSupportHdr).append(",");
        sb.append("\"isSupportEdr\":").append(mIsSupportEdr).append(",");
        sb.append("\"mVut\":").append(Arrays.toString(mVut)).append(",");
        sb.append("\"mUt\":").append(Arrays.toString(mUt)).append(",");
        sb.append("\"mS\":").append(mS).append(",");
        sb.append("\"mCtype\":").append(mCtype);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public String toString() {
        // With debug logging on, the text also carries url, vid, descriptions, order and the open
        // flags.
        if (PlayerLog.isDebug()) {
            return "PlayerRate{" +
                    "rt=" + rt +
                    ", url='" + url + '\'' +
                    ", vid='" + vid + '\'' +
                    ", isVipBitStream=" + isVipBitStream +
                    ", desc='" + desc + '\'' +
                    ", simpleDesc='" + simpleDesc + '\'' +
                    ", isPlayed=" + isPlayed +
                    ", isMinRate=" + isMinRate +
                    ", len=" + len +
                    ", order=" + order +
                    ", mType=" + mType +
                    ", audioTrackType=" + audioTrackType +
                    ", isSupportHdr=" + isSupportHdr +
                    ", isSupportDolbyVision=" + mIsSupportDolbyVision +
                    ", isSupportEdr=" + mIsSupportEdr +
                    ", mVut=" + Arrays.toString(mVut) +
                    ", mUt=" + Arrays.toString(mUt) +
                    ", mHdrIsOpen=" + mHdrIsOpen +
                    ", mDolbyVisionIsOpen=" + mDolbyVisionOpen +
                    ", mEdrIsOpen=" + mEdrIsOpen +
                    ", mS=" + mS +
                    ", mCtype=" + mCtype +
                    '}';
        }
        // Outside debug mode only rate, VIP, audio track, support flags and mS appear.
        return "PlayerRate{" +
                "rt=" + rt +
                ", isVipBitStream=" + isVipBitStream +
                ", audioTrackType=" + audioTrackType +
                ", isSupportHdr=" + isSupportHdr +
                ", isSupportDolbyVision=" + mIsSupportDolbyVision +
                ", isSupportEdr=" + mIsSupportEdr +
                ", mS=" + mS +
                '}';
    }
}
