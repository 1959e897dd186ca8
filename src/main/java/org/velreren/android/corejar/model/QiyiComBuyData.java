/*
 * Holds the data for a purchase or rights panel: header title and tips, children's picture and
 * audio URLs, a list of purchase options, a login tip, rights-perception entries, AB-test and
 * package-name texts, an explain link, a lock-content code and the corner badge's picture, copy
 * and block. It is a serializable bean of private fields with one getter and setter each; the
 * options list holds QYPurchaseInfo beans, one per purchase option.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.List;

public class QiyiComBuyData implements Serializable {
    /**
     * Two int codes carried as constants; nothing in this class compares them against its fields.
     */
    public static final int LOCKED_CONTENT_TYPE = 2;
    public static final int FUN_CONTENT_TYPE = 11;

    private String mHeadTitle;//标题
    private String mHeadViewingTip;//有权益时的观看提示
    private String mHeadAssetTip;//无权益时的资产提示
    private String mHeadSubheading;//副标题
    private String mChildrenPictureUrl;//少儿版图片地址
    private String mChildrenAudioUrl;//少儿版音频地址
    /**
     * Because this class is Serializable and the field is not transient, writing it needs the list
     * and every element to be serializable, or writeObject throws NotSerializableException.
     */
    private List<QYPurchaseInfo> mPurchaseData;//购买信息
    private String mLoginTip;//未登录提示
    /**
     * The same rule as for mPurchaseData applies to these elements when the object is serialized.
     */
    private List<RightsPerceptionRes> mRightsPerceptionReses;//内容权益感知信息
    private String mOrganizationAbTest;//AB测试代码
    private String mOrganizationNameObj;//权益包名称文案
    private String mExplainUrl;//权益说明跳转地址
    /**
     * An int code that stays 0 when never set.
     */
    private int mLockContent;//播放完的蒙层中的文案类型
    private String mPicture;//角标图片
    private String mAssetCopywriter;//有权益时的文案
    private String mExpireCopywriter;//权益过期时的文案
    private String mShowBlock;//角标曝光block

    public String getHeadTitle() {
        return mHeadTitle;
    }

    public void setHeadTitle(String headTitle) {
        mHeadTitle = headTitle;
    }

    public String getHeadViewingTip() {
        return mHeadViewingTip;
    }

    public void setHeadViewingTip(String headViewingTip) {
        mHeadViewingTip = headViewingTip;
    }

    public String getHeadAssetTip() {
        return mHeadAssetTip;
    }

    public void setHeadAssetTip(String headAssetTip) {
        mHeadAssetTip = headAssetTip;
    }

    public String getHeadSubheading() {
        return mHeadSubheading;
    }

    public void setHeadSubheading(String headSubheading) {
        mHeadSubheading = headSubheading;
    }

    public String getChildrenPictureUrl() {
        return mChildrenPictureUrl;
    }

    public void setChildrenPictureUrl(String childrenPictureUrl) {
        mChildrenPictureUrl = childrenPictureUrl;
    }

    public String getChildrenAudioUrl() {
        return mChildrenAudioUrl;
    }

    public void setChildrenAudioUrl(String childrenAudioUrl) {
        mChildrenAudioUrl = childrenAudioUrl;
    }

    /**
     * Returns the stored list itself, not a copy; null until setPurchaseData runs.
     */
    public List<QYPurchaseInfo> getPurchaseData() {
        return mPurchaseData;
    }

    /**
     * Keeps the caller's list as is, so later edits to it show up here.
     */
    public void setPurchaseData(List<QYPurchaseInfo> purchaseData) {
        mPurchaseData = purchaseData;
    }

    public String getLoginTip() {
        return mLoginTip;
    }

    public void setLoginTip(String loginTip) {
        mLoginTip = loginTip;
    }

    public List<RightsPerceptionRes> getRightsPerceptionReses() {
        return mRightsPerceptionReses;
    }

    public void setRightsPerceptionReses(List<RightsPerceptionRes> rightsPerceptionReses) {
        mRightsPerceptionReses = rightsPerceptionReses;
    }

    public String getOrganizationAbTest() {
        return mOrganizationAbTest;
    }

    public void setOrganizationAbTest(String organizationAbTest) {
        mOrganizationAbTest = organizationAbTest;
    }

    public String getOrganizationNameObj() {
        return mOrganizationNameObj;
    }

    public void setOrganizationNameObj(String organizationNameObj) {
        mOrganizationNameObj = organizationNameObj;
    }

    public String getExplainUrl() {
        return mExplainUrl;
    }

    public void setExplainUrl(String explainUrl) {
        mExplainUrl = explainUrl;
    }

    public int getLockContent() {
        return mLockContent;
    }

    public void setLockContent(int lockContent) {
        mLockContent = lockContent;
    }

    public String getExpireCopywriter() {
        return mExpireCopywriter;
    }

    public void setExpireCopywriter(String expireCopywriter) {
        mExpireCopywriter = expireCopywriter;
    }

    public String getAssetCopywriter() {
        return mAssetCopywriter;
    }

    public void setAssetCopywriter(String assetCopywriter) {
        mAssetCopywriter = assetCopywriter;
    }

    public String getShowBlock() {
        return mShowBlock;
    }

    public void setShowBlock(String showBlock) {
        mShowBlock = showBlock;
    }

    /**
     * Picture, copy and block for the corner badge are stored separately and set one by one;
     * nothing keeps them consistent.
     */
    public String getPicture() {
        return mPicture;
    }

    public void setPicture(String picture) {
        mPicture = picture;
    }
}
