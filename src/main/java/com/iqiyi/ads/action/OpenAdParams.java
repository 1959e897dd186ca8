/*
 * Holds the string keys for values passed when calling the SDK: which method runs, its result,
 * load and show flags, and business settings such as position id, sid, app id and ad type. A value
 * stored under one of these keys is only found by a reader using the same text, so changing a
 * literal breaks exchange with code built against the old one.
 */
package com.iqiyi.ads.action;

import androidx.annotation.Keep;

/**
 * 本类声明通信过程中会使用到的参数名
 */
@Keep
public class OpenAdParams {
    //调用方法
    public final static String METHOD_CODE = "method_code";
    //调用方法的返回值
    public final static String METHOD_RESULT = "method_result";
    //方法的参数
    public final static String AD_SHOW = "ad_show";
    public final static String AD_SUCCESS = "ad_success";
    public final static String AD_LOAD = "ad_load";
    //业务参数
    public final static String GAME_NAME = "game_name";
    public final static String COLOR_THEME = "color_theme";
    public final static String IS_SUPPORT_HTTPS = "is_support_https";
    public final static String POS_ID = "pos_id";
    public final static String SID = "sid";
    public final static String APP_ID = "app_id";
    public final static String AD_TYPE = "ad_type";
    public final static String ACCESS_PLATFORM = "access_platform";
}
