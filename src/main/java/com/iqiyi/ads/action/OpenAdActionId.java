/*
 * Defines the integer action ids the SDK uses, in blocks by ad kind: 1000 for initialisation, the
 * 2000s for rewarded video, the 3000s for banner and the 4000s for interstitial. Each block starts
 * with a creation id, followed by the operations on that ad. The operation names echo the
 * IOpenAdApi methods. Because these are compile-time constants, their values are copied into any
 * class that reads them, so a changed number only takes effect once those classes are recompiled.
 */
package com.iqiyi.ads.action;

import androidx.annotation.Keep;

/**
 * 该类中列出了所有sdk内使用的actionId
 */
@Keep
public class OpenAdActionId {

    //初始化
    public static final int ACTION_ID_INIT_BD = 1000;

    //信息流
    public static final int ACTION_ID_NEW_BANNER_AD = 3000;


    public static final int ACTION_ID_BANNER_SET_LAYOUT_PARAMS = 3001;
    public static final int ACTION_ID_BANNER_SET_ALPHA = 3002;
    public static final int ACTION_ID_BANNER_SET_BACKGROUND_COLOR = 3003;
    public static final int ACTION_ID_BANNER_DESTROY = 3004;

    //激励视频
    public static final int ACTION_ID_NEW_REWARDED_VIDEO = 2000;

    public static final int ACTION_ID_REWARDED_LOAD_AD = 2001;
    public static final int ACTION_ID_REWARDED_IS_READY = 2002;
    public static final int ACTION_ID_REWARDED_SHOW_AD = 2003;
    public static final int ACTION_ID_REWARDED_PAUSE = 2004;
    public static final int ACTION_ID_REWARDED_RESUME = 2005;

    //插屏广告
    public static final int ACTION_ID_INTERSTITIAL_NEW = 4000;
    public static final int ACTION_ID_INTERSTITIAL_NEW_VIDEO = 4001;
    public static final int ACTION_ID_INTERSTITIAL_LISTENER = 4002;
    public static final int ACTION_ID_INTERSTITIAL_LOAD_AD = 4003;
    public static final int ACTION_ID_INTERSTITIAL_IS_READY = 4004;
    public static final int ACTION_ID_INTERSTITIAL_DESTROY = 4005;
    public static final int ACTION_ID_INTERSTITIAL_LOAD_AD_FOR_VIDEO = 4006;
    public static final int ACTION_ID_INTERSTITIAL_SHOW_AD = 4007;
    public static final int ACTION_ID_INTERSTITIAL_SHOW_AD_FOR_VIDEO = 4008;

    public static final int ACTION_ID_REWARDED_SET_APP_SID = 4011;

}
