/*
 * Describes one option on a purchase panel: whether it can be bought, the main button's text,
 * kind, target address and promo or alert texts, the viewing and expiry texts with their templates
 * and fill-in word lists, and the block and rseat strings tied to the button. It is a plain bean
 * of private fields with a getter and setter each and no logic, so every value is what the last
 * setter stored; objects and lists start null, most ints 0.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购买面板信息
 */
public class QYPurchaseInfo implements Serializable {
    /**
     * Button kinds are String codes, so compare getButtonType() to these with equals, not ==; a
     * null type matches none.
     */
    public static final String BUTTON_TYPE_URL = "1";
    public static final String BUTTON_TYPE_REGISTRATION = "2";
    public static final String BUTTON_TYPE_DIALOG = "3";
    /**
     * Int codes 1 to 8 for mPurchaseType; a bean whose setter never ran reports 0, which matches
     * none of them.
     */
    public static final int PURCHASE_TYPE_GOLD = 1;
    public static final int PURCHASE_TYPE_FUN = 2;
    public static final int PURCHASE_TYPE_SINGLE_BUY = 3;
    public static final int PURCHASE_TYPE_PACKAGE_BUY = 4;
    public static final int PURCHASE_TYPE_COUPON = 5;
    public static final int PURCHASE_TYPE_CARD = 6;
    public static final int PURCHASE_TYPE_DIAMOND = 7;//钻石会员
    public static final int PURCHASE_TYPE_DIAMOND_UPGRADE = 8;//钻石会员升级
    /**
     * These two flags are 1 and 2, so the int default 0 matches neither.
     */
    public static final int NEED_SHOW_DIALOG = 1;
    public static final int NOT_NEED_SHOW_DIALOG = 2;

    /**
     * An int, not a boolean; its 0 default is what an unset bean reports.
     */
    private int mPurchasable;//是否可购买
    private String mButtonText;//主按钮文字
    private String mButtonType;//主按钮种类：1 url，2 登记，3 弹窗
    private String mButtonAddr;//主按钮跳转地址
    private ButtonPolishText mButtonPolishText;//主按钮推广文案
    private String mButtonAlertText;//主按钮提示文字
    private String mButtonAlertTextColor;//主按钮提示颜色
    private String mButtonBubble;//气泡文案
    /**
     * Starts at 1, not 0 like the other ints, so an unset bean reports business type 1.
     */
    private int mViewBizType = 1;//业务类型
    private List<TextDic> mViewUpgradeTextDics;//权益升级文字
    private List<String> mViewTextDics;//权益文字
    private String mViewTextTemplate;//权益文案模板
    /**
     * Also starts at 1, so getViewType returns 1 until setViewType runs.
     */
    private int mViewType = 1;//视频查看类型
    private int mPurchaseType;//购买类型，见PURCHASE_TYPE_*
    private String mViewUseAddr;//点播券使用地址
    private boolean mIsLockedContent;//内容是否有锁
    private String mViewingText;//观看提示文字
    private String mViewingUpgradeText;//观看升级提示文字
    private String mExpireObjText;//过期文案
    private String mExpireObjUpgradeText;//到期后的升级权益文案
    private List<TextDic> mExpireObjUpgradeTextDics;//到期升级文字集合
    private String mExpireObjTextTemplate;//过期文案模板
    private List<String> mExpireObjTextDics;//权益文案字段（按顺序存放要替换模板中的关键字）
    private String mButtonBlock;//购买按钮曝光block
    private String mButtonRseat;//购买按钮点击rseat

    public int getPurchasable() {
        return mPurchasable;
    }

    public void setPurchasable(int purchasable) {
        mPurchasable = purchasable;
    }

    public int getPurchaseType() {
        return mPurchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        mPurchaseType = purchaseType;
    }

    public String getExpireObjText() {
        return mExpireObjText;
    }

    public void setExpireObjText(String expireObjText) {
        mExpireObjText = expireObjText;
    }

    public String getExpireObjUpgradeText() {
        return mExpireObjUpgradeText;
    }

    public void setExpireObjUpgradeText(String expireObjUpgradeText) {
        mExpireObjUpgradeText = expireObjUpgradeText;
    }

    public String getExpireObjTextTemplate() {
        return mExpireObjTextTemplate;
    }

    public void setExpireObjTextTemplate(String expireObjTextTemplate) {
        mExpireObjTextTemplate = expireObjTextTemplate;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show here; null
     * until the setter runs.
     */
    public List<String> getExpireObjTextDics() {
        return mExpireObjTextDics;
    }

    /**
     * Keeps the passed list itself; later edits by the caller change this bean too.
     */
    public void setExpireObjTextDics(List<String> expireObjTextDics) {
        mExpireObjTextDics = expireObjTextDics;
    }

    public List<TextDic> getExpireObjUpgradeTextDics() {
        return mExpireObjUpgradeTextDics;
    }

    public void setExpireObjUpgradeTextDics(List<TextDic> expireObjUpgradeTextDics) {
        mExpireObjUpgradeTextDics = expireObjUpgradeTextDics;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public void setButtonText(String buttonText) {
        mButtonText = buttonText;
    }

    public String getButtonType() {
        return mButtonType;
    }

    public void setButtonType(String buttonType) {
        mButtonType = buttonType;
    }

    public String getButtonAlertText() {
        return mButtonAlertText;
    }

    public void setButtonAlertText(String buttonAlertText) {
        mButtonAlertText = buttonAlertText;
    }

    public String getButtonAlertTextColor() {
        return mButtonAlertTextColor;
    }

    public void setButtonAlertTextColor(String buttonAlertTextColor) {
        mButtonAlertTextColor = buttonAlertTextColor;
    }

    /**
     * The address is stored as given; nothing here checks it against the button type.
     */
    public String getButtonAddr() {
        return mButtonAddr;
    }

    public void setButtonAddr(String buttonAddr) {
        mButtonAddr = buttonAddr;
    }

    public String getButtonBubble() {
        return mButtonBubble;
    }

    public void setButtonBubble(String buttonBubble) {
        mButtonBubble = buttonBubble;
    }

    /**
     * ButtonPolishText is returned as the stored object, so its fields can be changed through the
     * result.
     */
    public ButtonPolishText getButtonPolishText() {
        return mButtonPolishText;
    }

    public void setButtonPolishText(ButtonPolishText buttonPolishText) {
        mButtonPolishText = buttonPolishText;
    }

    public String getViewingText() {
        return mViewingText;
    }

    public void setViewingText(String viewingText) {
        mViewingText = viewingText;
    }

    public String getViewingUpgradeText() {
        return mViewingUpgradeText;
    }

    public void setViewingUpgradeText(String viewingUpgradeText) {
        mViewingUpgradeText = viewingUpgradeText;
    }

    public int getViewBizType() {
        return mViewBizType;
    }

    public void setViewBizType(int viewBizType) {
        mViewBizType = viewBizType;
    }

    /**
     * Same sharing as the expiry lists: the stored list is returned as is, or null if never set.
     */
    public List<TextDic> getViewUpgradeTextDics() {
        return mViewUpgradeTextDics;
    }

    public void setViewUpgradeTextDics(List<TextDic> viewUpgradeTextDics) {
        mViewUpgradeTextDics = viewUpgradeTextDics;
    }

    public String getViewTextTemplate() {
        return mViewTextTemplate;
    }

    public void setViewTextTemplate(String viewTextTemplate) {
        mViewTextTemplate = viewTextTemplate;
    }

    public List<String> getViewTextDics() {
        return mViewTextDics;
    }

    public void setViewTextDics(List<String> viewTextDics) {
        mViewTextDics = viewTextDics;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    public String getViewUseAddr() {
        return mViewUseAddr;
    }

    public void setViewUseAddr(String viewUseAddr) {
        mViewUseAddr = viewUseAddr;
    }

    /**
     * Boolean property read through isLockedContent and written through setLockedContent; false
     * until set.
     */
    public boolean isLockedContent() {
        return mIsLockedContent;
    }

    public void setLockedContent(boolean lockedContent) {
        mIsLockedContent = lockedContent;
    }

    public String getButtonBlock() {
        return mButtonBlock;
    }

    public void setButtonBlock(String buttonBlock) {
        mButtonBlock = buttonBlock;
    }

    public String getButtonRseat() {
        return mButtonRseat;
    }

    /**
     * Block and rseat are stored as given with no checks; null is kept as null.
     */
    public void setButtonRseat(String buttonRseat) {
        mButtonRseat = buttonRseat;
    }

}
