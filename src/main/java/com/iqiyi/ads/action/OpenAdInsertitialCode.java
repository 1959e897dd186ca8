/*
 * Lists the status codes for an interstitial ad; 200 to 202 mean the same as the banner codes, but
 * 203 and 204 differ, so a code can only be read together with its ad kind.
 */
package com.iqiyi.ads.action;

import androidx.annotation.Keep;

@Keep
public class OpenAdInsertitialCode {

    /**
     * 加载完毕
     */
    public static final int AD_ONREADY = 200;

    /**
     * 展示
     */
    public static final int AD_PRESENT = 201;

    /**
     * 点击
     */
    public static final int AD_CLICK = 202;

    /**
     * 关闭广告（消失）
     */
    public static final int AD_DISMISSED = 203;

    /**
     * 失败
     */
    public static final int AD_FAILED = 204;

}
