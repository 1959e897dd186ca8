/*
 * Lists the status codes 200 to 205 reported for a banner ad, the same numbers documented for
 * BannerBean.code and the newBannerAd callback; @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.iqiyi.ads.action;

import androidx.annotation.Keep;

@Keep
public class OpenAdBannerCode {
    /**
     * 准备就绪
     */
    public static final int CODE_READY = 200;

    /**
     * 广告展示
     */
    public static final int CODE_SHOW = 201;

    /**
     * 广告点击
     */
    public static final int CODE_CLICK = 202;

    /**
     * 错误的操作
     */
    public static final int CODE_FAILED = 203;

    /**
     * 点击切换
     */
    public static final int CODE_SWITCH = 204;

    /**
     * 广告点击关闭
     */
    public static final int CODE_CLOSE = 205;

}
