package com.iqiyi.psdk.base.iface;

import annotation.KeepAnnotation;

import apicall.ApiCall;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import app.tags.MethodIntCodeTag;
import app.tags.MethodNameTag;
import app.tags.ParamNameTag;

/**
 * The passport server's API (UserInfoManager.getApi(), PassportClient.getApi()): login by
 * password and by SMS code, the SMS codes, the login cookie's user info and renewal, logout,
 * account switching and checks. UserInfoManager.createApi turns each method into a call to the
 * url of its MethodNameTag, each argument sent under its ParamNameTag (null ones left out).
 */
@KeepAnnotation
public interface IPBAPI {
    /**
     * Password login by phone (with its area code) or email; token is the answer of a slide or
     * device verification that the server asked for, empty on the first try.
     */
    @MethodNameTag("https://passport.example/apis/reglogin/login.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> login(@ParamNameTag("area_code") String areaCode, @ParamNameTag("phone") String phone,
                              @ParamNameTag("email") String email, @ParamNameTag("passwd") String passwd,
                              @ParamNameTag("token") String token);

    @MethodNameTag("https://passport.example/apis/reglogin/login.action")
    @MethodIntCodeTag(1)
    ApiCall<UserInfo.LoginResponse> pwdLogin(@ParamNameTag("area_code") String areaCode, @ParamNameTag("email") String account,
                                             @ParamNameTag("passwd") String passwd, @ParamNameTag("keeplogin") int keepLogin,
                                             @ParamNameTag("fields") String fields, @ParamNameTag("checkExist") int checkExist,
                                             @ParamNameTag("envinfo") String envinfo, @ParamNameTag("verifyPhone") int verifyPhone);

    @MethodNameTag("https://passport.example/apis/phone/secure_send_cellphone_authcode.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> getSmsCodeWithVcode(@ParamNameTag("requestType") int requestType, @ParamNameTag("cellphoneNumber") String phone,
                                            @ParamNameTag("area_code") String areaCode, @ParamNameTag("serviceId") String serviceId,
                                            @ParamNameTag("authcookie") String authcookie, @ParamNameTag("vcode") String vcode,
                                            @ParamNameTag("session_key") String sessionKey);

    @MethodNameTag("https://passport.example/apis/phone/secure_send_cellphone_authcode.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> getSmsCodeNoPhone(@ParamNameTag("requestType") int requestType, @ParamNameTag("area_code") String areaCode,
                                          @ParamNameTag("serviceId") String serviceId, @ParamNameTag("authcookie") String authcookie,
                                          @ParamNameTag("vcode") String vcode, @ParamNameTag("session_key") String sessionKey,
                                          @ParamNameTag("need_phone") String needPhone);

    @MethodNameTag("https://passport.example/apis/phone/verify_cellphone_authcode.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> verifySmsCode(@ParamNameTag("area_code") String areaCode, @ParamNameTag("authCode") String authCode,
                                      @ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("requestType") String requestType,
                                      @ParamNameTag("authcookie") String authcookie, @ParamNameTag("serviceId") String serviceId,
                                      @ParamNameTag("session_key") String sessionKey);

    @MethodNameTag("https://passport.example/apis/reglogin/cellphone_authcode_login.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> smsLoginOrRegister(@ParamNameTag("area_code") String areaCode, @ParamNameTag("cellphoneNumber") String phone,
                                           @ParamNameTag("authCode") String authCode, @ParamNameTag("requestType") int requestType,
                                           @ParamNameTag("serviceId") int serviceId, @ParamNameTag("envinfo") String envinfo,
                                           @ParamNameTag("session_key") String sessionKey);

    /** The logged-in user's data for a login cookie. */
    @MethodNameTag("https://passport.example/apis/user/info.action")
    @MethodIntCodeTag(0)
    ApiCall<UserInfo.LoginResponse> info(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("antiCsrf") int antiCsrf,
                                         @ParamNameTag("checkExpire") int checkExpire, @ParamNameTag("fields") String fields,
                                         @ParamNameTag("appVersion") String appVersion, @ParamNameTag("agenttype_check") String agentTypeCheck,
                                         @ParamNameTag("v") String version);

    @MethodNameTag("https://passport.example/apis/user/logout.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> logout(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("logout_type") String logoutType,
                               @ParamNameTag("reason") int reason);

    @MethodNameTag("https://passport.example/apis/user/check_authcookie.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> checkAuthStatus(@ParamNameTag("authcookie") String authcookie);

    @MethodNameTag("https://passport.example/apis/user/auth_task.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> authTask(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("task") String task);

    @MethodNameTag("https://passport.example/apis/user/upgrade_authcookie.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> upgradeAuthcookie(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("tmp_code") String tmpCode);

    @MethodNameTag("https://passport.example/apis/user/renew_authcookie.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> renewAuthcookie(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("envinfo") String envinfo,
                                        @ParamNameTag("imei") String imei, @ParamNameTag("mac") String mac);

    @MethodNameTag("https://passport.example/apis/user/authcookie_for_other.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> requestAuthcookie2ForOther(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("envinfo") String envinfo,
                                                   @ParamNameTag("device_id") String deviceId, @ParamNameTag("session_id") String sessionId,
                                                   @ParamNameTag("need_token") boolean needToken);

    @MethodNameTag("https://passport.example/apis/user/verification_state.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> queryVerificationState(@ParamNameTag("authcookie") String authcookie);

    @MethodNameTag("https://passport.example/apis/user/update_user_reach.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> updateInfoUserReach(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("status") int status);

    @MethodNameTag("https://passport.example/apis/user/disable_tip.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> disableTip(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("envinfo") String envinfo);

    @MethodNameTag("https://passport.example/apis/user/switch_account.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> switchAccount(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("uid") String uid,
                                      @ParamNameTag("envinfo") String envinfo);

    @MethodNameTag("https://passport.example/apis/reglogin/verify_login.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> verifyLogin(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("area_code") String areaCode,
                                    @ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("authCode") String authCode,
                                    @ParamNameTag("passwd") String passwd, @ParamNameTag("serviceId") String serviceId,
                                    @ParamNameTag("requestType") String requestType, @ParamNameTag("envinfo") String envinfo);

    @MethodNameTag("https://passport.example/apis/phone/get_area_code.action")
    @MethodIntCodeTag(0)
    ApiCall<Map<String, List<Region>>> getAreaCode(@ParamNameTag("local") int local, @ParamNameTag("type") int type,
                                                   @ParamNameTag("env") String env);

    @MethodNameTag("https://passport.example/apis/user/check_account.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> checkAccount(@ParamNameTag("account") String account, @ParamNameTag("area_code") String areaCode,
                                     @ParamNameTag("serviceId") String serviceId, @ParamNameTag("type") int type);

    @MethodNameTag("https://passport.example/apis/phone/snatch_bind_phone.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> snatchBindPhone(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("snatch_token") String snatchToken);

    /** A new QR login token, which the QR code shows for another device to scan and confirm. */
    @MethodNameTag("https://passport.example/apis/qrcode/gen_login_token.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> genLoginToken(@ParamNameTag("type") String type, @ParamNameTag("uname") String uname,
                                      @ParamNameTag("code") String code);

    /** Whether the QR login token has been scanned (P01006) or confirmed (A00000, with the auth code). */
    @MethodNameTag("https://passport.example/apis/qrcode/is_token_login.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> isTokenLogin(@ParamNameTag("token") String token);

    /** Logs an account in by an opt key (from its logout, or from an interflow partner); data.authcookie on A00000. */
    @MethodNameTag("https://passport.example/apis/user/opt_login.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> optKeyLogin(@ParamNameTag("opt_key") String optKey);

    /** Whether a game's package and signature may log in through interflow (A00000 when it may). */
    @MethodNameTag("https://passport.example/apis/interflow/check_game_sign.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> checkGameSign(@ParamNameTag("package") String packageName, @ParamNameTag("sign") String sign);

    /**
     * A login that answered P00223 with auth type 11 goes on once this device's fingerprint (dfp)
     * is checked against the token; data.token on A00000 is the token to log in with.
     */
    @MethodNameTag("https://passport.example/apis/sec/verify_dfp_token.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> verifyDfpToken(@ParamNameTag("token") String token, @ParamNameTag("dfp") String dfp);
}
