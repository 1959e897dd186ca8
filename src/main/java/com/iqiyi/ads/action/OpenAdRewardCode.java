/*
 * Lists the rewarded-video callback codes 100 to 106, covering playback end, close, show, click
 * and error, then load success and load failure; none overlaps the 200-range banner and
 * interstitial codes, and none equals 0, the default of RewardedBean.code.
 */
package com.iqiyi.ads.action;

import androidx.annotation.Keep;

@Keep
public class OpenAdRewardCode {

    /**
     * 激励信息播放完毕
     */
    public static final int CODE_COMPLETE = 100;

    /**
     * 激励信息播放被关闭
     */
    public static final int CODE_CLOSED = 101;

    /**
     * 激励信息展示
     */
    public static final int CODE_SHOW = 102;

    /**
     * 奖励点击
     */
    public static final int CODE_CLICK = 103;

    /**
     * 激励信息播放错误
     */
    public static final int CODE_FAILED = 104;

    /**
     * 激励视频加载完毕
     */
    public static final int CODE_DOWNLOAD_SUCCESS = 105;

    /**
     * 激励视频加载失败
     */
    public static final int CODE_DOWNLOAD_FAILED = 106;
}
