/*
 * Declares account endpoints as annotated interface methods with no bodies. Each method pairs an
 * endpoint URL in @MethodNameTag with request field names in @ParamNameTag and returns an ApiCall
 * typed to the expected result, mostly JSONObject. Calling a method only yields the ApiCall; the
 * caller still has to dispatch it, as PWebViewActivity does when it adds its logout call to a
 * request queue. Most endpoints sit on the passport host and send the auth cookie as a field. The
 * two openapi endpoints carry @MethodIntCodeTag(0) and send client credentials instead of a
 * cookie.
 */
package org.velreren.android.video.ui.account.extraapi;

import annotation.KeepAnnotation;

import app.tags.MethodIntCodeTag;
import app.tags.MethodIntTag;
import app.tags.MethodNameTag;
import app.tags.ParamNameTag;

import auth.scan.AuthResponseParser;

import apicall.ApiCall;

import org.json.JSONObject;

/**
 * Passport 的api
 */
@KeepAnnotation
public interface IPassportExtraApi {
    @MethodIntTag(1)
    @MethodIntCodeTag(1)
    @MethodNameTag("https://passport.videoportal.example/apis/user/update_info.action")
    ApiCall<String> updateInfo(@ParamNameTag("authcookie") String auth_cookie, @ParamNameTag("nickname") String nickname, @ParamNameTag("gender") String gender,
                                             @ParamNameTag("birthday") String birthday, @ParamNameTag("province") String location, @ParamNameTag("city") String city, @ParamNameTag("self_intro") String self_intro);

    /**
     * Uses the same URL and the same fields as updateInfo, and differs only in returning a
     * JSONObject. If the field list changes in one method and not the other, the two will send
     * different requests to the same endpoint.
     */
    @MethodIntTag(1)
    @MethodIntCodeTag(1)
    @MethodNameTag("https://passport.videoportal.example/apis/user/update_info.action")
    ApiCall<JSONObject> updateInfoPaopao(@ParamNameTag("authcookie") String auth_cookie, @ParamNameTag("nickname") String nickname, @ParamNameTag("gender") String gender,
                                           @ParamNameTag("birthday") String birthday, @ParamNameTag("province") String location, @ParamNameTag("city") String city, @ParamNameTag("self_intro") String self_intro);


    @MethodIntTag(1)
    @MethodIntCodeTag(1)
    @MethodNameTag("https://passport.videoportal.example/apis/ext/get_nick_rec.action")
    ApiCall<JSONObject> nickRec(@ParamNameTag("authcookie") String auth_cookie, @ParamNameTag("nickname") String nickname);

    @MethodIntCodeTag(1)
    @MethodNameTag("https://passport.videoportal.example/apis/user/modify_icon.action")
    @MethodIntTag(1)
    ApiCall<JSONObject> modify_icon(@ParamNameTag("authcookie") String auth_cookie, @ParamNameTag("icon") String icon, @ParamNameTag("original_icon") String original_icon,
                                                  @ParamNameTag("type") int type, @ParamNameTag("pendant") String pendant);

    @MethodIntCodeTag(1)
    @MethodNameTag("https://passport.videoportal.example/apis/user/setting_conf.action")
    ApiCall<JSONObject> getCityList(@ParamNameTag("authcookie") String auth_cookie);

    /**
     * contacts is a single String field, so the caller must serialise the whole contact list into
     * one string before calling.
     */
    @MethodIntCodeTag(1)
    @MethodNameTag("https://passport.videoportal.example/apis/user/import_contacts.action")
    ApiCall<JSONObject> importContacts(@ParamNameTag("authcookie") String auth_cookie, @ParamNameTag("contacts") String contacts);

    /**
     * 请求第三方获取绑定关系的接口
     */
    @MethodIntCodeTag(1)
    @MethodNameTag("https://passport.videoportal.example/apis/thirdparty/bind_info.action")
    ApiCall<JSONObject> getSnsBindInfo(@ParamNameTag("authcookie") String auth_cookie);

    /**
     * 获取选中的头像挂件详细数据
     */
    @MethodIntCodeTag(1)
    @MethodNameTag("https://passport.videoportal.example/ext/icon/pendant_conf.action")
    ApiCall<JSONObject> queryPendantParams(@ParamNameTag("authcookie") String authcookie);

    /**
     * 获取所有的头像挂件数据
     */
    @MethodIntCodeTag(1)
    @MethodNameTag("https://passport.videoportal.example/ext/icon/pendant_list.action")
    ApiCall<JSONObject> queryPendantList();

    /**
     * Sends the third-party identity (ouid, atoken, expire) together with an authorisation code.
     * Every value is a String, including expire, so numeric values must be converted by the
     * caller.
     */
    @MethodIntCodeTag(1)
    @MethodNameTag("https://passport.videoportal.example/apis/thirdparty/doBind.action")
    ApiCall<JSONObject> snsBind(@ParamNameTag("authcookie") String authcookie,
                                                @ParamNameTag("source") String source,
                                                @ParamNameTag("ouid") String ouid,
                                                @ParamNameTag("atoken") String atoken,
                                                @ParamNameTag("expire") String expire,
                                                @ParamNameTag("code") String code,
                                                @ParamNameTag("union_app") String unionApp);

    //unbind_third
    @MethodIntCodeTag(1)
    @MethodNameTag("https://passport.videoportal.example/apis/thirdparty/unbind_third.action")
    ApiCall<JSONObject> snsUnBind(@ParamNameTag("authcookie") String authcookie,
                                                  @ParamNameTag("type") String type);

    @MethodIntCodeTag(0)
    @MethodNameTag("https://openapi.videoportal.example/api/oauth2/token")
    ApiCall<JSONObject> refreshTokenForLotteryH5Page(
            @ParamNameTag("client_id") String client_id,
            @ParamNameTag("client_secret") String client_secret,
            @ParamNameTag("grant_type") String grant_type,
            @ParamNameTag("refresh_token") String refresh_token);

    /**
     * Sends client credentials plus a user id and an auth token rather than an auth cookie.
     */
    @MethodIntCodeTag(0)
    @MethodNameTag("https://openapi.videoportal.example/api/qipa/authorize")
    ApiCall<JSONObject> authForLotteryH5Page(
            @ParamNameTag("client_id") String client_id,
            @ParamNameTag("client_secret") String client_secret,
            @ParamNameTag("uid") String uid,
            @ParamNameTag("authtoken") String authtoken);

    /**
     * Takes the same third-party fields as snsBind except expire, and adds isapp.
     */
    @MethodIntCodeTag(1)
    @MethodNameTag("https://passport.videoportal.example/apis/thirdparty/third_ext_info.action")
    ApiCall<JSONObject> thirdExtInfo(@ParamNameTag("authcookie") String auth_cookie,
                                                     @ParamNameTag("source") String source,
                                                     @ParamNameTag("isapp") String isapp,
                                                     @ParamNameTag("ouid") String ouid,
                                                     @ParamNameTag("atoken") String atoken,
                                                     @ParamNameTag("code") String code,
                                                     @ParamNameTag("union_app") String union_app);


    /**
     * The seccode argument is sent under the field name token, so its Java name and its wire name
     * differ.
     */
    @MethodIntCodeTag(1)
    @MethodNameTag("https://passport.videoportal.example/apis/phone/third_do.action")
    ApiCall<JSONObject> verifyAndBind(@ParamNameTag("authcookie") String auth_cookie,
                                                      @ParamNameTag("type") String type,
                                                      @ParamNameTag("cellphoneNumber") String cellphoneNumber,
                                                      @ParamNameTag("requestType") String requestType,
                                                      @ParamNameTag("serviceId") String serviceId,
                                                      @ParamNameTag("area_code") String area_code,
                                                      @ParamNameTag("authCode") String authCode,
                                                      @ParamNameTag("token") String seccode);

    /**
     * Takes the same four fields as qrTokenLogin below, but posts to ott_token_bind and yields a
     * plain JSONObject.
     */
    @MethodIntCodeTag(1)
    @MethodNameTag("https://passport.videoportal.example/apis/partner/ott_token_bind.action")
    ApiCall<JSONObject> ott_token_bind(@ParamNameTag("token") String token,
                                            @ParamNameTag("authcookie") String auth_cookie,
                                            @ParamNameTag("version") String version,
                                            @ParamNameTag("envinfo") String envinfo);

    /**
     * The only method whose result is typed neither String nor JSONObject but
     * AuthResponseParser.ResponseData.
     */
    @MethodIntCodeTag(1)
    @MethodNameTag("https://passport.videoportal.example/apis/qrcode/token_login.action")
    ApiCall<AuthResponseParser.ResponseData> qrTokenLogin(@ParamNameTag("token") String token,
                                            @ParamNameTag("authcookie") String auth_cookie,
                                            @ParamNameTag("version") String version,
                                            @ParamNameTag("envinfo") String envinfo);


    /**
     * 换绑手机
     */
    @MethodIntCodeTag(1)
    @MethodNameTag("https://passport.videoportal.example/apis/phone/replace_phone.action")
    ApiCall<JSONObject> replacePhone(@ParamNameTag("authcookie") String mAuthcookie, @ParamNameTag("authCode") String authCode,
                                                   @ParamNameTag("area_code") String areaCode, @ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("serviceId") String serviceId,
                                                   @ParamNameTag("token") String token, @ParamNameTag("is_direct") String isDirect, @ParamNameTag("envinfo") String envinfo);
}
