/*
 * Declares one facade for every ad kind the SDK offers: rewarded video, a video-app variant,
 * banner, interstitial and SDK initialisation. The rewarded and banner creation methods take a
 * slot sid and a Callback<String>, and their documented codes match OpenAdRewardCode and
 * OpenAdBannerCode. Interstitials get their callback separately through setListener. The later
 * calls, such as loadAd, showAd or destroy, receive no ad handle because creation returns void.
 * They can therefore only act on ad state held inside the implementation.
 */
package com.iqiyi.ads.api;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import org.velreren.video.module.icommunication.Callback;

@Keep
public interface IOpenAdApi {

    ///////////////////////////////////////////////////////////////////////////
    // REWARD VIDEO AD
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 创建激励视频广告
     *
     * @param appSid             广告位参数
     * @param callback:
     *                           <pre>
     *                           ｛code: 回调常量 100: 激励信息播放完毕，101: 激励信息播放被关闭，102: 激励信息展示, 103: 激励信息点击
     *                           104: 激励信息播放错误, 105: 加载完毕, 106: 加载失败
     *                           ｝
     *                           </pre>
     */
    void newRewardedVideoAd(String appSid, Callback<String> callback);

    /**
     * 准备广告
     */
    void loadAd();

    /**
     * 视频是否准备完毕
     */
    boolean isAdReady();

    /**
     * 激励信息展示
     *
     * @param context context
     */
    void showAd(Activity context);

    /**
     * 暂停激励视频
     */
    void pause();

    /**
     * 恢复激励视频
     */
    void resume();

    /**
     * 设置广告位 sid
     */
    void setAppSid(String sid);

    ///////////////////////////////////////////////////////////////////////////
    // API FOR VIDEO_APP
    ///////////////////////////////////////////////////////////////////////////
    void loadAdForVideoApp(int adType,
                           int adPosId);

    /**
     * Overload of showAd(Activity) that takes no Activity; it sits with the video-app calls, after
     * loadAdForVideoApp.
     */
    void showAd();

    /**
     * Takes a RelativeLayout to show the ad in, unlike both showAd overloads, which get no parent
     * view.
     */
    void showAdInParentForVideoApp(Activity context, RelativeLayout parentView);

    ///////////////////////////////////////////////////////////////////////////
    // BANNER AD
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 创建信息流广告
     *
     * @param appSid             广告位参数
     * @param callback:
     *                           <pre>
     *                                   ｛code: 回调常量 200: 成功，201：广告展示，202: 广告点击
     *                                     203:错误的操作，204:点击切换, 205:广告被关闭
     *                                   ｝
     *                           </pre>
     */
    void newBannerAd(String appSid, Callback<String> callback);

    /**
     * This setter and the two below adjust the banner from newBannerAd without any handle; the
     * RelativeLayout.LayoutParams type matches a banner placed inside a RelativeLayout.
     */
    void setLayoutParams(RelativeLayout.LayoutParams params);

    void setAlpha(float alpha);

    void setBackgroundColor(int color);

    /**
     * 销毁前序生成的信息流广告
     */
    void destroy();

    ///////////////////////////////////////////////////////////////////////////
    // 插屏广告
    ///////////////////////////////////////////////////////////////////////////

    void newInterstitialAd(Context context, String appSid);

    /**
     * Variant that adds an ad type; the two-argument form above passes none.
     */
    void newInterstitialAd(Context context, int adType, String appSid);

    /**
     * Sets the interstitial callback after creation, since neither newInterstitialAd overload
     * accepts one.
     */
    void setListener(Callback<String> callback);

    void loadInterstitialAd();

    void destroyInterstitialAd();

    /**
     * Separate from isAdReady in the rewarded section, just as the action ids keep
     * REWARDED_IS_READY and INTERSTITIAL_IS_READY apart.
     */
    boolean isReady();

    void initSDK(String appId);

}
