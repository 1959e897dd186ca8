/*
 * Carries purchase-prompt data for a buy screen as a serializable bundle: a prompt text, a list of
 * member rights, a list of non-member purchase options and one QiyiComBuyData kept behind a getter
 * and setter.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.List;

/**
 * Both lists are transient, so Java serialization keeps only contentInfo and qiyiComBuyData; a
 * deserialized copy has userRights and purchases set to null.
 */
public class BuyCommonData implements Serializable{
    /**
     * 购买提示信息
     */
    public ContentInfo contentInfo;
    /**
     * VIP用户权益
     */
    public transient List<UserRight> userRights;
    /**
     * 非VIP用户权益
     */
    public transient List<Purchase> purchases;

    /**
     * The only private field here; read and replace it through getQiyiComBuyData and
     * setQiyiComBuyData.
     */
    private QiyiComBuyData qiyiComBuyData;
    public static class ContentInfo implements Serializable{
        /**
         * 购买提示信息
         */
        public String info;
    }
    public static class UserRight implements Serializable{
        /**
         * 兑换信息
         */
        public String exchange;
        /**
         * 兑换类型
         */
        public int exchangeType;
        /**
         * 图片URL
         */
        public String imgUrl;
        /**
         * 权益文本
         */
        public String info;
        /**
         * 权益类型
         */
        public int rightsType;
        /**
         * 文本链接，根据协议跳转的内容
         */
        public String url;
        /**
         * 是否可用
         */
        public int usable;
    }
    public static class Purchase implements Serializable{
        /**
         * 购买类型
         */
        public int type;
        /**
         * 图片URL
         */
        public String imgUrl;
        /**
         * 权益文本
         */
        public String info;
        /**
         * 文本链接，根据协议跳转的内容
         */
        public String url;
        /**
         * 文案标签
         */
        public String copyWriting;
    }

    public QiyiComBuyData getQiyiComBuyData() {
        return qiyiComBuyData;
    }

    public void setQiyiComBuyData(QiyiComBuyData qiyiComBuyData) {
        this.qiyiComBuyData = qiyiComBuyData;
    }
}
