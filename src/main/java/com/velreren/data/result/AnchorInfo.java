/*
 * Holds an anchor's account profile, which Gson reads from short JSON keys such as "fr" and "rd".
 * Keys missing from the JSON keep their field initializers, so VIP is allowed by default and the
 * operator name and partner are empty strings. Integer flags from the server are turned into
 * booleans by treating any value above zero as true. After parsing, callers can change only the
 * rolling-play flag and the anchor status.
 */
package com.velreren.data.result;

import com.google.gson.annotations.SerializedName;

/**
 * 主播信息
 */
public class AnchorInfo {
    /**
     * 关注数
     */
    @SerializedName("fr")
    private int followerNumber = 0;
    /**
     * 真实直播间ID
     */
    @SerializedName("rd")
    private long roomId = 0;
    /**
     * 主播状态
     */
    @SerializedName("as")
    private int anchorStatus;
    /**
     * 聚星豆
     */
    @SerializedName("jr")
    private double treasure;
    /**
     * 钱包
     */
    @SerializedName("qr")
    private double wallet;
    /**
     * 主播类型
     */
    @SerializedName("ae")
    private int anchorType;
    /**
     * 是否可上传封面
     */
    @SerializedName("ucs")
    private boolean uploadCoverSwitcher;
    /**
     * 是否管理员
     */
    @SerializedName("mg")
    private int managerFlag;
    /**
     * 是否专业主播
     */
    @SerializedName("pa")
    private int isProfessional;
    /**
     * 轮播直播启播状态
     */
    @SerializedName("rps")
    private int rollingPlayStatus;
    /**
     * 是否允许VIP
     */
    @SerializedName("vipAllow")
    private int mVipAllow = 1;
    /**
     * 经营者用户名
     */
    @SerializedName("cn")
    private String mOperatingName = "";
    /**
     * 禁播描述
     */
    @SerializedName("dn")
    private String mBanDescription;
    /**
     * 联系方式
     */
    @SerializedName("ct")
    private String mContact;
    /**
     * 所属渠道的快捷码，用户无所属渠道值为“”
     */
    @SerializedName("partner")
    private String mPartner = "";

    /**
     * These are the possible values that getAnchorType can return, but nothing in this class
     * compares against them.
     */
    public static final int TYPE_PERSON = 1;
    public static final int TYPE_INSTITUTION = 2;
    public static final int TYPE_COMPANY = 3;


    public int getFollowerNumber() {
        return followerNumber;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getAnchorStatus() {
        return anchorStatus;
    }

    public double getTreasure() {
        return treasure;
    }

    public double getWallet() {
        return wallet;
    }

    public int getAnchorType() {
        return anchorType;
    }

    /**
     * Any positive value counts as manager, so both 0 and negative flags read as false.
     */
    public boolean isManager() {
        return managerFlag > 0;
    }

    public boolean isProfessional() {
        return isProfessional > 0;
    }

    public boolean getRollingPlayStatus() {
        return rollingPlayStatus > 0;
    }

    /**
     * Stores the flag in the server's integer form, so getRollingPlayStatus returns true after a
     * call with true.
     */
    public void setRollingPlayStatus(boolean status) {
        rollingPlayStatus = status ? 1 : 0;
    }

    /**
     * Returns true when the "vipAllow" key is missing, because the field starts at 1.
     */
    public boolean isVipAllow() {
        return mVipAllow > 0;
    }

    public String getOperatingName() {
        return mOperatingName;
    }

    public String getBanDescription() {
        return mBanDescription;
    }

    public String getContact() {
        return mContact;
    }

    /**
     * Returns an empty string rather than null when no partner key is present, and mOperatingName
     * works the same way; ban description and contact have no initializer and stay null.
     */
    public String getPartner() {
        return mPartner;
    }

    public void setAnchorStatus(int status) {
        this.anchorStatus = status;
    }

    public boolean canUploadCover() {
        return  uploadCoverSwitcher;
    }
}
