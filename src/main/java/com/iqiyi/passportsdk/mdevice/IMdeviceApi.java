/*
 * Maps device-management endpoints onto annotated interface methods. @MethodNameTag gives each
 * URL, @MethodIntCodeTag(1) marks every method, and @ParamNameTag sets the name each argument is
 * sent under. For example, a Java deviceId goes out as del_qyid or kick_qyid, areaCode as
 * area_code and phoneNumber as cellphoneNumber. Each method takes an authcookie parameter. Device
 * listings come back typed as MdeviceInfo, MdeviceInfoNew or OnlineDeviceInfoNew, and everything
 * else as JSONObject. The argument order changes from method to method: kickDevice and
 * deleteDeviceNew start with serviceId, setMdeviceNew starts with authcookie. Callers therefore
 * have to match each signature position by position.
 */
package com.iqiyi.passportsdk.mdevice;

import annotation.KeepAnnotation;

import apicall.ApiCall;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import org.json.JSONObject;

import app.tags.MethodIntCodeTag;
import app.tags.MethodNameTag;
import app.tags.ParamNameTag;

/**
 * MdeviceApiNew gets its instance from UserInfoManager.createApi(IMdeviceApi.class). Each ApiCall
 * that comes back gets a callback, plus a parser for the typed listing results, before it is
 * passed to UserInfoManager.getHttpClient().request. setOrChangeMainDevice stands apart from the
 * rest: it takes serviceId as a String and sends env_token, hiddenPhone and QC005 rather than an
 * SMS authCode.
 */
@KeepAnnotation
public interface IMdeviceApi {
    /**
     * 多屏互动新接口，获取所有设备信息
     */
    @MethodNameTag("https://passport.example/apis/ppdevice/account_device_info.action")
    @MethodIntCodeTag(1)
    ApiCall<MdeviceInfoNew> getMdeviceInfoNew(@ParamNameTag("authcookie") String authcookie);

    /**
     * 多屏互动老接口，获取所有设备信息
     */
    @MethodNameTag("https://passport.example/apis/user/account_mdevice_info.action")
    @MethodIntCodeTag(1)
    ApiCall<MdeviceInfo> getMdeviceInfo(@ParamNameTag("authcookie") String authcookie);

    /**
     * 多屏互动，老接口设置主设备
     */
    @MethodNameTag("https://passport.example/apis/user/set_mdevice.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> setMdevice(@ParamNameTag("authcookie") String authcookie,
                                   @ParamNameTag("requestType") int requestType,
                                   @ParamNameTag("serviceId") int serviceId,
                                   @ParamNameTag("authCode") String authCode,
                                   @ParamNameTag("area_code") String areaCode,
                                   @ParamNameTag("cellphoneNumber") String phoneNumber,
                                   @ParamNameTag("envinfo") String envinfo);

    /**
     * 多屏互动接口，老接口解绑设备
     */
    @MethodNameTag("https://passport.example/apis/user/del_trust_device.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> deleteDeviceNew(@ParamNameTag("serviceId") int serviceId,
                                        @ParamNameTag("requestType") int requestType,
                                        @ParamNameTag("authcookie") String authcookie,
                                        @ParamNameTag("del_qyid") String deviceId,
                                        @ParamNameTag("area_code") String areaCode,
                                        @ParamNameTag("cellphoneNumber") String phoneNumber,
                                        @ParamNameTag("authCode") String authCode);

    /**
     * 多屏互动接口，老接口踢人
     */
    @MethodNameTag("https://passport.example/apis/user/kick_device.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> kickDevice(@ParamNameTag("serviceId") int serviceId,
                                   @ParamNameTag("requestType") int requestType,
                                   @ParamNameTag("authcookie") String authcookie,
                                   @ParamNameTag("kick_qyid") String deviceId,
                                   @ParamNameTag("kick_agenttype") int kickAgenttype,
                                   @ParamNameTag("area_code") String areaCode,
                                   @ParamNameTag("cellphoneNumber") String phoneNumber,
                                   @ParamNameTag("authCode") String authCode);

    /**
     * 多屏互动新接口，注册并设置主设备，短信接口
     */
    @MethodNameTag("https://passport.example/apis/ppdevice/set_mdevice.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> setMdeviceNew(@ParamNameTag("authcookie") String authcookie,
                                      @ParamNameTag("requestType") int requestType,
                                      @ParamNameTag("serviceId") int serviceId,
                                      @ParamNameTag("area_code") String areaCode,
                                      @ParamNameTag("authCode") String authCode,
                                      @ParamNameTag("cellphoneNumber") String phoneNumber);

    /**
     * 多屏互动新接口，添加信任设备
     */
    @MethodNameTag("https://passport.example/apis/ppdevice/add_trust_device.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> addTrustDevice(@ParamNameTag("authcookie") String authcookie,
                                       @ParamNameTag("add_qyid") String qyid,
                                       @ParamNameTag("add_agenttype") String agentType);

    /**
     * 多屏互动新接口，初始化信任环
     */
    @MethodNameTag("https://passport.example/apis/ppdevice/init_trust_device.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> initTrustDevice(@ParamNameTag("authcookie") String authcookie,
                                        @ParamNameTag("add_qyid") String qyid);

    /**
     * 多屏互动新接口，解绑手机主设备
     */
    @MethodNameTag("https://passport.example/apis/ppdevice/unbind_mdevice.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> unbindMdeviceNew(@ParamNameTag("authcookie") String authcookie,
                                         @ParamNameTag("requestType") int requestType,
                                         @ParamNameTag("serviceId") int serviceId,
                                         @ParamNameTag("area_code") String areaCode,
                                         @ParamNameTag("authCode") String authCode,
                                         @ParamNameTag("cellphoneNumber") String phoneNumber);

    /**
     * 多屏互动新接口，单独获取在线设备列表
     */
    @MethodNameTag("https://passport.example/apis/ppdevice/get_online_device.action")
    @MethodIntCodeTag(1)
    ApiCall<OnlineDeviceInfoNew> getOnlineDevice(@ParamNameTag("authcookie") String authcookie);

    /**
     * 多屏互动，查询设备在线详情
     */
    @MethodNameTag("https://passport.example/apis/ppdevice/get_online_detail.action")
    @MethodIntCodeTag(1)
    ApiCall<OnlineDeviceInfoNew> getOnlineDetail(@ParamNameTag("authcookie") String authcookie,
                                                 @ParamNameTag("q_qyid") String qyid,
                                                 @ParamNameTag("show_playing_device") int show_playing_device);

    /**
     * 判断当前是否有信任设备
     */
    @MethodNameTag("https://passport.example/apis/ppdevice/get_online_for_trust.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> getOnlineTrust(@ParamNameTag("authcookie") String authcookie);

    /**
     * 多屏互动新接口，获取信任设备列表
     */
    @MethodNameTag("https://passport.example/apis/user/list_trust_device.action")
    @MethodIntCodeTag(1)
    ApiCall<OnlineDeviceInfoNew> getTrustDeviceNew(@ParamNameTag("authcookie") String authcookie);

    /**
     * 多屏互动开启设备保全
     */
    @MethodNameTag("https://passport.example/apis/ppdevice/open_device_protect.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> openDeviceProtect(@ParamNameTag("authcookie") String authcookie);

    /**
     * 多屏互动取消设备保全
     */
    @MethodNameTag("https://passport.example/apis/user/close_device_protect.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> closeDeviceProtectNew(@ParamNameTag("authcookie") String authcookie);

    /**
     * 多屏互动设备保全状态
     */
    @MethodNameTag("https://passport.example/apis/user/device_protect_status.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> getDeviceProtectStatus(@ParamNameTag("authcookie") String authcookie);

    /**
     * 多屏互动重新设置或更换主设备
     */
    @MethodNameTag("https://passport.example/apis/user/set_master_device.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> setOrChangeMainDevice(@ParamNameTag("env_token") String envToken,
                                              @ParamNameTag("hiddenPhone") String hiddenPhone,
                                              @ParamNameTag("QC005") String QC005,
                                              @ParamNameTag("authcookie") String authcookie,
                                              @ParamNameTag("requestType") int requestType,
                                              @ParamNameTag("serviceId") String serviceId);
}
