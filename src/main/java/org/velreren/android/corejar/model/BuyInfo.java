/*
 * Gathers the purchase state of one video for the player: result code and message, coupon counts
 * and links, VIP type and test-group data, nested buy data and the regions the content is limited
 * to. Its helpers turn the region list into display text and the three test fields into a single
 * log line; all data fields are public and set directly by callers.
 */
package org.velreren.android.corejar.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import com.iqiyi.video.qyplayersdk.log.PlayerLog;
import org.velreren.android.corejar.model.tkcloud.TkCloudBuyData;

/**
 * 购买相关的数据类结构
 */
public class BuyInfo implements Serializable {

    /**
     * A fixed id keeps earlier serialized copies readable after compatible edits; changing it
     * makes them fail to load.
     */
    private static final long serialVersionUID = 6785540086164710867L;
    public static final int CONTENT_CATEGORY_ALL_USER_BUY_VIDEO = 1;
    public static final int CONTENT_CATEGORY_VIP_VIDEO = 2;
    public static final int CONTENT_CATEGORY_USE_COUPON = 3;
    public static final int CONTENT_CATEGORY_BUY_VIDEO = 4;

    public String code;
    public String msg;//错误提示信息
    public String supportVodCoupon;//是否支持点播券
    public String vipTestCode;// vip支持AB测试时代码
    public String testGroup;
    public String groupInfo;
    public int hasUnDrawCouponCount;//用户可领取优惠券数量
    public String drawCoponUrlAddr;//领取优惠券的地址
    public String couponType;//优惠券类型
    public String vodCouponCount;//点播券个数
    public String leftCoupon;
    public String useUrl;//跳转URL
    public String personalTip;//个人提示文案
    public String promotionTip;//促销提示文案
    public int vipType; // VIP类型
    /**
     * Separate from the QiyiComBuyData held inside buyCommonData; nothing here keeps the two in
     * step.
     */
    public QiyiComBuyData mQiyiComBuyData;

    public BuyCommonData buyCommonData;
    public ArrayList<BuyData> mBuyDataList;//购买数据列表
    public String vipContentType;
    public ArrayList<ContentArea> contentAreaList;//内容区域，可能有多个区域
    public String preSaleFlag;// 提前点播标记
    public String audioUrl;
    public String pictureUrl;
    public int lockContent;//播放完的蒙层中的文案类型
    public int episodeUnLockable;//剧集是否可解锁
    public String copy;
    public boolean hasValidCoupon;//是否有有效优惠券
    public String videoUrl;

    public int contentChannel;                                  //内容类型
    /** 购买信息 **/
    public int contentCategory;
    public ArrayList<VipTypeDisplay> vipTypeDisplayArrayList;

    /**
     * Returns the list itself, so edits made by the caller show up in this object; may be null.
     */
    public ArrayList<VipTypeDisplay> getVipTypeDisplayArrayList() {
        return vipTypeDisplayArrayList;
    }

    public PromotionTips newPromotionTips;                      //促销信息

    public TkCloudBuyData mTkCloudBuyData;

    /**
     * Joins getAreaStr of each area with the one-char mark 、 and then cuts the last char, which is
     * always that trailing mark. Example: areas cn and tw give "A、B、", trimmed to "A、B"; a null
     * list gives "", an empty list leaves "" untouched, and an area whose code is neither cn nor
     * tw adds an empty piece.
     */
    public String getAreasStr() {
        if (contentAreaList != null) {
            StringBuffer areaBuffer = new StringBuffer();
            for (ContentArea area : contentAreaList) {
                areaBuffer.append(area.getAreaStr());
                areaBuffer.append("、");
            }
            String areaStr = areaBuffer.toString();
            // 去掉末尾的分隔符
            return areaStr.isEmpty() ? areaStr : areaStr.substring(0, areaStr.length() - 1);
        }
        return "";
    }

    /**
     * Same join and trim as getAreasStr, but each area gives getRegionStr, which differs from
     * getAreaStr only for tw.
     */
    public String getRegionStr() {
        if (contentAreaList != null) {
            StringBuffer areaBuffer = new StringBuffer();
            for (ContentArea area : contentAreaList) {
                areaBuffer.append(area.getRegionStr());
                areaBuffer.append("、");
            }
            String areaStr = areaBuffer.toString();
            // 去掉末尾的分隔符
            return areaStr.isEmpty() ? areaStr : areaStr.substring(0, areaStr.length() - 1);
        }
        return "";
    }

    /**
     * Returns text only when all three AB-test fields are non-empty, e.g.
     * "testCode:a,testGroup:b,groupInfo:c", logging the same text under the AB_test tag; if any
     * one is null or empty it returns "" and logs nothing.
     */
    public String getTestString() {
        if (!TextUtils.isEmpty(vipTestCode) && !TextUtils.isEmpty(testGroup) && !TextUtils.isEmpty(groupInfo)) {
            StringBuilder sb = new StringBuilder();
            sb.append("testCode:");
            sb.append(vipTestCode);
            sb.append(",");
            sb.append("testGroup:");
            sb.append(testGroup);
            sb.append(",");
            sb.append("groupInfo:");
            sb.append(groupInfo);
            PlayerLog.d("AB_test", sb.toString());
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * For debugging; it prints only part of the fields, leaving out vipType, buyCommonData, the
     * media URLs and other nested data.
     */
    @Override
    public String toString() {
        return "BuyInfo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", supportVodCoupon='" + supportVodCoupon + '\'' +
                ", hasUnDrawCouponCount='" + hasUnDrawCouponCount + '\'' +
                ", drawCoponUrlAddr='" + drawCoponUrlAddr + '\'' +
                ", couponType='" + couponType + '\'' +
                ", vodCouponCount='" + vodCouponCount + '\'' +
                ", leftCoupon='" + leftCoupon + '\'' +
                ", useUrl='" + useUrl + '\'' +
                ", personalTip='" + personalTip + '\'' +
                ", promotionTip='" + promotionTip + '\'' +
                ", mBuyDataList=" + mBuyDataList +
                ", vipContentType='" + vipContentType + '\'' +
                ", contentAreaList=" + contentAreaList +
                ", preSaleFlag=" + preSaleFlag +
                "', vipTypeDisplayArrayList=" + vipTypeDisplayArrayList +
                "', lockContent=" + lockContent +
                ", episodeUnLockable=" + episodeUnLockable +
                '}';
    }
}
