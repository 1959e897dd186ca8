/*
 * Declares the passport requests as annotated methods; nothing here sends anything. Each returns
 * an ApiCall that a caller such as TokenVerifier gives a callback and adds to
 * UserInfoManager.getRequestQueue(). Most answers arrive as a JSONObject. pwdLogin, info,
 * verifyAccount, bindLogin, switchLogin, thirdpartyReg and their New twins are typed
 * UserInfo.LoginResponse, isSatisfyMultiAccount is a MultiAccountResult, and getAreaCode is a map
 * of Region lists. Several pairs of methods share one action and differ only in the fields they
 * add, so choosing a method chooses which fields go out. MethodIntCodeTag is 1 everywhere except
 * on info, getAreaCode, upBizInfo and inspectUpBizInfo, which carry 0.
 */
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

    /**
     * Posts to the same action as login, but sends the account under the email field, has no phone
     * or token field, and adds keeplogin, fields, checkExist, envinfo and verifyPhone. Its answer
     * is parsed into a UserInfo.LoginResponse instead of being left as a JSONObject. The three int
     * flags can never be null, so unlike the String arguments they always carry a value.
     */
    @MethodNameTag("https://passport.example/apis/reglogin/login.action")
    @MethodIntCodeTag(1)
    ApiCall<UserInfo.LoginResponse> pwdLogin(@ParamNameTag("area_code") String areaCode, @ParamNameTag("email") String account,
                                             @ParamNameTag("passwd") String passwd, @ParamNameTag("keeplogin") int keepLogin,
                                             @ParamNameTag("fields") String fields, @ParamNameTag("checkExist") int checkExist,
                                             @ParamNameTag("envinfo") String envinfo, @ParamNameTag("verifyPhone") int verifyPhone);

    /**
     * requestType is an int here, while verifySmsCode, verifyLogin and checkUpSms declare it as a
     * String. Each method must be called with the type it declares.
     */
    @MethodNameTag("https://passport.example/apis/phone/secure_send_cellphone_authcode.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> getSmsCodeWithVcode(@ParamNameTag("requestType") int requestType, @ParamNameTag("cellphoneNumber") String phone,
                                            @ParamNameTag("area_code") String areaCode, @ParamNameTag("serviceId") String serviceId,
                                            @ParamNameTag("authcookie") String authcookie, @ParamNameTag("vcode") String vcode,
                                            @ParamNameTag("session_key") String sessionKey);

    /**
     * Shares the action of getSmsCodeWithVcode, but sends no cellphoneNumber and adds a need_phone
     * String. It is the variant for a caller that has no number to pass.
     */
    @MethodNameTag("https://passport.example/apis/phone/secure_send_cellphone_authcode.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> getSmsCodeNoPhone(@ParamNameTag("requestType") int requestType, @ParamNameTag("area_code") String areaCode,
                                          @ParamNameTag("serviceId") String serviceId, @ParamNameTag("authcookie") String authcookie,
                                          @ParamNameTag("vcode") String vcode, @ParamNameTag("session_key") String sessionKey,
                                          @ParamNameTag("need_phone") String needPhone);

    /**
     * Carries the same area_code, serviceId, authcookie and session_key fields as the two sending
     * calls above, but here requestType and serviceId are both Strings.
     */
    @MethodNameTag("https://passport.example/apis/phone/verify_cellphone_authcode.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> verifySmsCode(@ParamNameTag("area_code") String areaCode, @ParamNameTag("authCode") String authCode,
                                      @ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("requestType") String requestType,
                                      @ParamNameTag("authcookie") String authcookie, @ParamNameTag("serviceId") String serviceId,
                                      @ParamNameTag("session_key") String sessionKey);

    /**
     * requestType and serviceId are ints here, although verifySmsCode sends them as Strings.
     * envinfo goes along with session_key.
     */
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

    /**
     * logout_type is a String and reason is an int, so reason always has a value.
     */
    @MethodNameTag("https://passport.example/apis/user/logout.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> logout(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("logout_type") String logoutType,
                               @ParamNameTag("reason") int reason);

    /**
     * The authcookie is the only field, so the stored cookie is all a caller needs to make this
     * check.
     */
    @MethodNameTag("https://passport.example/apis/user/check_authcookie.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> checkAuthStatus(@ParamNameTag("authcookie") String authcookie);

    /**
     * Sends a task name with the authcookie; the interface puts no limit on which task strings are
     * allowed.
     */
    @MethodNameTag("https://passport.example/apis/user/auth_task.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> authTask(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("task") String task);

    /**
     * Pairs the authcookie with a tmp_code. The answer stays a raw JSONObject, so the caller reads
     * whatever fields it needs from it.
     */
    @MethodNameTag("https://passport.example/apis/user/upgrade_authcookie.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> upgradeAuthcookie(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("tmp_code") String tmpCode);

    /**
     * Sends imei and mac exactly as the caller passes them, next to the cookie and envinfo;
     * nothing in this interface reads device ids itself.
     */
    @MethodNameTag("https://passport.example/apis/user/renew_authcookie.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> renewAuthcookie(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("envinfo") String envinfo,
                                        @ParamNameTag("imei") String imei, @ParamNameTag("mac") String mac);

    /**
     * need_token is the only boolean argument in this interface. device_id and session_id go along
     * with the cookie and envinfo.
     */
    @MethodNameTag("https://passport.example/apis/user/authcookie_for_other.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> requestAuthcookie2ForOther(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("envinfo") String envinfo,
                                                   @ParamNameTag("device_id") String deviceId, @ParamNameTag("session_id") String sessionId,
                                                   @ParamNameTag("need_token") boolean needToken);

    /**
     * Reads state for the cookie's account only; unlike renewAuthcookie, no envinfo is sent.
     */
    @MethodNameTag("https://passport.example/apis/user/verification_state.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> queryVerificationState(@ParamNameTag("authcookie") String authcookie);

    /**
     * status is an int and so always has a value; the interface gives no meaning to its values.
     */
    @MethodNameTag("https://passport.example/apis/user/update_user_reach.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> updateInfoUserReach(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("status") int status);

    /**
     * The security check before a sensitive step (PassportApi.checkEnv): the level and the kind
     * of verification (auth_type) that the server asks for, with the check's token.
     */
    @MethodNameTag("https://passport.example/apis/security/check_env.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> checkEnv(@ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("requestType") int requestType,
                                 @ParamNameTag("authcookie") String authcookie, @ParamNameTag("envinfo") String envinfo);

    /** The verification that the server asks for before a phone's code is sent (PassportApi.checkVerifyInfo). */
    @MethodNameTag("https://passport.example/apis/security/verify_info.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> checkVerifyInfo(@ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("area_code") String areaCode,
                                        @ParamNameTag("authcookie") String authcookie, @ParamNameTag("envinfo") String envinfo);

    /** Sends a verification code to the account's email (PassportApi.sendEmailCode). */
    @MethodNameTag("https://passport.example/apis/security/send_email_authcode.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> sendEmailCode(@ParamNameTag("token") String token, @ParamNameTag("account") String account,
                                      @ParamNameTag("authcookie") String authcookie);

    /** Checks the code that sendEmailCode mailed to the account (PassportApi.verifyEmailCode). */
    @MethodNameTag("https://passport.example/apis/security/verify_email_authcode.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> verifyEmailCode(@ParamNameTag("authCode") String authCode, @ParamNameTag("authcookie") String authcookie);

    /** Mails the link that resets the password of the account with that email (PassportApi.sendModifyPwdEmail). */
    @MethodNameTag("https://passport.example/apis/user/send_modify_pwd_email.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> sendModifyPwdEmail(@ParamNameTag("email") String email);

    /** Whether the logged-in user has other accounts on the same phone (multiaccount.MultiAccountParser reads it). */
    @MethodNameTag("https://passport.example/apis/user/is_satisfy_multi_account.action")
    @MethodIntCodeTag(1)
    ApiCall<multiaccount.MultiAccountResult> isSatisfyMultiAccount(@ParamNameTag("authcookie") String authcookie);

    /**
     * Sends the authcookie with envinfo, the same two fields that renewAuthcookie and
     * requestAuthcookie2ForOther start with.
     */
    @MethodNameTag("https://passport.example/apis/user/disable_tip.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> disableTip(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("envinfo") String envinfo);

    /**
     * Switches by uid on its own action. switchLogin, with its phone and password fields, posts to
     * a different action.
     */
    @MethodNameTag("https://passport.example/apis/user/switch_account.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> switchAccount(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("uid") String uid,
                                      @ParamNameTag("envinfo") String envinfo);

    /**
     * Sends both authCode and passwd with the phone, and takes requestType and serviceId as
     * Strings.
     */
    @MethodNameTag("https://passport.example/apis/reglogin/verify_login.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> verifyLogin(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("area_code") String areaCode,
                                    @ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("authCode") String authCode,
                                    @ParamNameTag("passwd") String passwd, @ParamNameTag("serviceId") String serviceId,
                                    @ParamNameTag("requestType") String requestType, @ParamNameTag("envinfo") String envinfo);

    /**
     * The answer is turned into a map from a String key to lists of Region, not a JSONObject.
     * local and type are ints, and env is a String.
     */
    @MethodNameTag("https://passport.example/apis/phone/get_area_code.action")
    @MethodIntCodeTag(0)
    ApiCall<Map<String, List<Region>>> getAreaCode(@ParamNameTag("local") int local, @ParamNameTag("type") int type,
                                                   @ParamNameTag("env") String env);

    /**
     * Checks an account name with its area_code; serviceId is a String here and type is an int.
     */
    @MethodNameTag("https://passport.example/apis/user/check_account.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> checkAccount(@ParamNameTag("account") String account, @ParamNameTag("area_code") String areaCode,
                                     @ParamNameTag("serviceId") String serviceId, @ParamNameTag("type") int type);

    /**
     * Sends the snatch_token together with the logged-in authcookie.
     */
    @MethodNameTag("https://passport.example/apis/phone/snatch_bind_phone.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> snatchBindPhone(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("snatch_token") String snatchToken);

    /** A new QR login token, which the QR code shows for another device to scan and confirm. */
    @MethodNameTag("https://passport.example/apis/qrcode/gen_login_token.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> genLoginToken(@ParamNameTag("type") String type, @ParamNameTag("uname") String uname,
                                      @ParamNameTag("code") String code);

    /** Whether the QR login token has been scanned (P01006) or confirmed (A00000, with the auth code). */
    /** The signed-in user confirms a login that another device asked for by scanning (device_id: that device). */
    @MethodNameTag("https://passport.example/apis/qrcode/confirm_scan_login.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> confirmScanLogin(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("uid") String uid,
                                         @ParamNameTag("device_id") String deviceId);

    /**
     * Sends the QR token alone, with no authcookie, unlike confirmScanLogin, which needs the
     * signed-in user's cookie.
     */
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

    // The passport's account, password, phone, fingerprint and youth-mode requests, each posted
    // to the action named after it.

    @MethodNameTag("https://passport.example/apis/user/checkAccSecConStatus.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> checkAccSecConStatus(@ParamNameTag("account") String account, @ParamNameTag("phone") String phone, @ParamNameTag("phoneDisplay") String phoneDisplay, @ParamNameTag("extent") String extent, @ParamNameTag("deviceInfo") String deviceInfo);

    /**
     * regType is an int here, as it is in logoutFinger and setLoginFinger.
     */
    @MethodNameTag("https://passport.example/apis/finger/checkIfSetFingerAlready.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> checkIfSetFingerAlready(@ParamNameTag("authCode") String authCode, @ParamNameTag("regType") int regType);

    /**
     * time is a long here, as in queryAppealStatus, verifyIdentityTailNum and verifyRealName. The
     * timestamp of envCheckRefreshToken and queryServerFingerVerifyType is a String instead.
     */
    @MethodNameTag("https://passport.example/apis/youth/checkRealName.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> checkRealName(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("name") String name, @ParamNameTag("id") String id, @ParamNameTag("imageId") String imageId, @ParamNameTag("secret") String secret, @ParamNameTag("time") long time);

    /**
     * Takes eleven arguments in this order: type and p8 are ints and so always have a value, and
     * the other nine are Strings. The p-numbered names are the field names the server receives, so
     * they must stay exactly as written.
     */
    @MethodNameTag("https://passport.example/apis/user/chpasswd.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> chpasswd(@ParamNameTag("phone") String phone, @ParamNameTag("deviceCookie") String deviceCookie, @ParamNameTag("p2") String p2, @ParamNameTag("token") String token, @ParamNameTag("p4") String p4, @ParamNameTag("userSecret") String userSecret, @ParamNameTag("p6") String p6, @ParamNameTag("type") int type, @ParamNameTag("p8") int p8, @ParamNameTag("accountName") String accountName, @ParamNameTag("p10") String p10);

    /**
     * Sends str, token, an int loginType and pwd; the keystore variant below sends the same fields
     * without loginType.
     */
    @MethodNameTag("https://passport.example/apis/finger/confirmFingerLogin.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> confirmFingerLogin(@ParamNameTag("str") String str, @ParamNameTag("token") String token, @ParamNameTag("loginType") int loginType, @ParamNameTag("pwd") String pwd);

    /**
     * Takes the same fields as confirmFingerLogin minus loginType, and posts to its own action.
     */
    @MethodNameTag("https://passport.example/apis/finger/confirmIqiyiKeystoreingerLogin.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> confirmIqiyiKeystoreingerLogin(@ParamNameTag("str") String str, @ParamNameTag("token") String token, @ParamNameTag("pwd") String pwd);

    /**
     * The finger requests name the login cookie authCookie, with a capital C, where most other
     * actions use authcookie; the tag's exact string is the name that goes out.
     */
    @MethodNameTag("https://passport.example/apis/finger/delFinger.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> delFinger(@ParamNameTag("authCookie") String authCookie);

    /**
     * Takes eleven fields, with loginType the only int. fingerData is singular here, while
     * savePwd, bindPhoneNumber and setPassword send fingerDatas.
     */
    @MethodNameTag("https://passport.example/apis/user/envCheckRefreshToken.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> envCheckRefreshToken(@ParamNameTag("authCode") String authCode, @ParamNameTag("authCookie") String authCookie, @ParamNameTag("channelCode") String channelCode, @ParamNameTag("user_account") String user_account, @ParamNameTag("loginType") int loginType, @ParamNameTag("hcUid") String hcUid, @ParamNameTag("netWorkStatus") String netWorkStatus, @ParamNameTag("fingerData") String fingerData, @ParamNameTag("timestamp") String timestamp, @ParamNameTag("p9") String p9, @ParamNameTag("signStr") String signStr);

    /**
     * Takes one field, cookie_qencry, and no authcookie.
     */
    @MethodNameTag("https://passport.example/apis/user/exchangeSportXauthCookie.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> exchangeSportXauthCookie(@ParamNameTag("cookie_qencry") String cookie_qencry);

    /**
     * Takes eight arguments: type and p5 are ints and the rest are Strings. account and
     * userAccount go out as two separate fields.
     */
    @MethodNameTag("https://passport.example/apis/user/findPasswd.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> findPasswd(@ParamNameTag("p0") String p0, @ParamNameTag("account") String account, @ParamNameTag("binaryPwd") String binaryPwd, @ParamNameTag("p3") String p3, @ParamNameTag("type") int type, @ParamNameTag("p5") int p5, @ParamNameTag("userAccount") String userAccount, @ParamNameTag("p7") String p7);

    /**
     * Sends the token with operatorType, sourceTag, dfp, appId and an int p5; dfp is the same
     * field name that verifyDfpToken uses.
     */
    @MethodNameTag("https://passport.example/apis/user/getAuthcookieByMobileTokenNew.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> getAuthcookieByMobileTokenNew(@ParamNameTag("token") String token, @ParamNameTag("operatorType") String operatorType, @ParamNameTag("sourceTag") String sourceTag, @ParamNameTag("dfp") String dfp, @ParamNameTag("appId") String appId, @ParamNameTag("p5") int p5);

    /**
     * A single String field, p0.
     */
    @MethodNameTag("https://passport.example/apis/user/getMobileLoginAppKey.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> getMobileLoginAppKey(@ParamNameTag("p0") String p0);

    /**
     * Sends the authCookie with an int regType, like checkIfSetFingerAlready and setLoginFinger.
     */
    @MethodNameTag("https://passport.example/apis/finger/logoutFinger.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> logoutFinger(@ParamNameTag("authCookie") String authCookie, @ParamNameTag("regType") int regType);

    /**
     * Has no authcookie field; deviceCookie and tmpCookie are its cookies, sent with p1 and p3.
     */
    @MethodNameTag("https://passport.example/apis/user/modifyPasswordByCaptcha.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> modifyPasswordByCaptcha(@ParamNameTag("deviceCookie") String deviceCookie, @ParamNameTag("p1") String p1, @ParamNameTag("tmpCookie") String tmpCookie, @ParamNameTag("p3") String p3);

    /**
     * The youth password calls name their cookie "cookie", while verifyIdentityTailNum and
     * verifyRealName use "cookies", and checkRealName, queryAppealStatus and queryIfSetYouthPwd
     * use "authcookie".
     */
    @MethodNameTag("https://passport.example/apis/youth/modifyYouthPwd.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> modifyYouthPwd(@ParamNameTag("cookie") String cookie, @ParamNameTag("secret") String secret, @ParamNameTag("token") String token);

    /**
     * Takes only a token.
     */
    @MethodNameTag("https://passport.example/apis/finger/preIqiyiKeystoreFingerLogin.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> preIqiyiKeystoreFingerLogin(@ParamNameTag("token") String token);

    /**
     * Sends the authCookie with str.
     */
    @MethodNameTag("https://passport.example/apis/finger/preRegIqiyiKeystore.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> preRegIqiyiKeystore(@ParamNameTag("authCookie") String authCookie, @ParamNameTag("str") String str);

    /**
     * subtype and type are both ints and always have a value; they go next to the two cookie
     * Strings.
     */
    @MethodNameTag("https://passport.example/apis/finger/preSetFinger.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> preSetFinger(@ParamNameTag("deviceCookie") String deviceCookie, @ParamNameTag("authCookie") String authCookie, @ParamNameTag("subtype") int subtype, @ParamNameTag("type") int type);

    /**
     * Sends the authcookie with a long time.
     */
    @MethodNameTag("https://passport.example/apis/youth/queryAppealStatus.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> queryAppealStatus(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("time") long time);

    /**
     * The authcookie is the only field.
     */
    @MethodNameTag("https://passport.example/apis/youth/queryIfSetYouthPwd.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> queryIfSetYouthPwd(@ParamNameTag("authcookie") String authcookie);

    /**
     * timestamp is a String here, not a long like the time of the youth calls.
     */
    @MethodNameTag("https://passport.example/apis/finger/queryServerFingerVerifyType.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> queryServerFingerVerifyType(@ParamNameTag("timestamp") String timestamp);

    /**
     * Sends deviceCookie, authCookie and code.
     */
    @MethodNameTag("https://passport.example/apis/finger/regIqiyiKeystoreFinger.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> regIqiyiKeystoreFinger(@ParamNameTag("deviceCookie") String deviceCookie, @ParamNameTag("authCookie") String authCookie, @ParamNameTag("code") String code);

    /**
     * authCode and code are two separate String fields, sent with the phone and both cookies, so
     * the order of these arguments matters.
     */
    @MethodNameTag("https://passport.example/apis/user/replacePhoneByCaptcha.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> replacePhoneByCaptcha(@ParamNameTag("deviceCookie") String deviceCookie, @ParamNameTag("authCode") String authCode, @ParamNameTag("phone") String phone, @ParamNameTag("code") String code, @ParamNameTag("tmpCookie") String tmpCookie);

    /**
     * Sends str, tmpCookie and an int loginType, the same loginType field that confirmFingerLogin
     * sends.
     */
    @MethodNameTag("https://passport.example/apis/finger/requestFingerLogin.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> requestFingerLogin(@ParamNameTag("str") String str, @ParamNameTag("tmpCookie") String tmpCookie, @ParamNameTag("loginType") int loginType);

    /**
     * Sends fingerDatas, the plural name that bindPhoneNumber and setPassword also use.
     */
    @MethodNameTag("https://passport.example/apis/user/savePwd.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> savePwd(@ParamNameTag("deviceCookie") String deviceCookie, @ParamNameTag("tmpCookie") String tmpCookie, @ParamNameTag("p2") String p2, @ParamNameTag("fingerDatas") String fingerDatas);

    /**
     * type and regType are ints, and authCode goes along with the authCookie.
     */
    @MethodNameTag("https://passport.example/apis/finger/setLoginFinger.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> setLoginFinger(@ParamNameTag("authCookie") String authCookie, @ParamNameTag("type") int type, @ParamNameTag("authCode") String authCode, @ParamNameTag("regType") int regType);

    /**
     * Takes ten arguments: both phone and newPhone, an smsCode, and type and p8 as ints; the rest
     * are Strings.
     */
    @MethodNameTag("https://passport.example/apis/user/setOrChangePhoneNum.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> setOrChangePhoneNum(@ParamNameTag("phone") String phone, @ParamNameTag("token") String token, @ParamNameTag("deviceCookie") String deviceCookie, @ParamNameTag("p3") String p3, @ParamNameTag("smsCode") String smsCode, @ParamNameTag("newPhone") String newPhone, @ParamNameTag("accountName") String accountName, @ParamNameTag("type") int type, @ParamNameTag("p8") int p8, @ParamNameTag("p9") String p9);

    /**
     * Sends cookie and cipher; verifyYouthPwd takes the same two fields.
     */
    @MethodNameTag("https://passport.example/apis/youth/setYouthPwd.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> setYouthPwd(@ParamNameTag("cookie") String cookie, @ParamNameTag("cipher") String cipher);

    /**
     * Uses the spellings areaCode and cellPhoneNum, not the area_code and cellphoneNumber of the
     * other phone calls. loginType, serviceId and requestType are ints.
     */
    @MethodNameTag("https://passport.example/apis/user/sportMergeLogin.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> sportMergeLogin(@ParamNameTag("mergeConfirmToken") String mergeConfirmToken, @ParamNameTag("loginType") int loginType, @ParamNameTag("serviceId") int serviceId, @ParamNameTag("requestType") int requestType, @ParamNameTag("authCode") String authCode, @ParamNameTag("cellPhoneNum") String cellPhoneNum, @ParamNameTag("areaCode") String areaCode);

    /**
     * The authCookie is the only field.
     */
    @MethodNameTag("https://passport.example/apis/finger/turnOffSelfKeystoreFinger.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> turnOffSelfKeystoreFinger(@ParamNameTag("authCookie") String authCookie);

    /**
     * Sends the authCookie with a tmpCookie.
     */
    @MethodNameTag("https://passport.example/apis/finger/turnOnLoginFinger.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> turnOnLoginFinger(@ParamNameTag("authCookie") String authCookie, @ParamNameTag("tmpCookie") String tmpCookie);

    /**
     * Sends email, device_id and an int status.
     */
    @MethodNameTag("https://passport.example/apis/user/updateAppAuthStatus.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> updateAppAuthStatus(@ParamNameTag("email") String email, @ParamNameTag("device_id") String device_id, @ParamNameTag("status") int status);

    /**
     * p0 is an int while type is a String here, unlike the int type of most other calls.
     */
    @MethodNameTag("https://passport.example/apis/user/userRegisterConfirm.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> userRegisterConfirm(@ParamNameTag("p0") int p0, @ParamNameTag("p1") String p1, @ParamNameTag("type") String type, @ParamNameTag("token") String token);

    /**
     * Sends tailNum and key with cookies and a long time.
     */
    @MethodNameTag("https://passport.example/apis/youth/verifyIdentityTailNum.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> verifyIdentityTailNum(@ParamNameTag("cookies") String cookies, @ParamNameTag("tailNum") String tailNum, @ParamNameTag("key") String key, @ParamNameTag("time") long time);

    /**
     * Takes ten fields; this one spells areaCode in camel case and adds network beside
     * deviceCookie.
     */
    @MethodNameTag("https://passport.example/apis/user/verifyNewDevice.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> verifyNewDevice(@ParamNameTag("p0") String p0, @ParamNameTag("token") String token, @ParamNameTag("areaCode") String areaCode, @ParamNameTag("phone") String phone, @ParamNameTag("p4") String p4, @ParamNameTag("p5") String p5, @ParamNameTag("deviceCookie") String deviceCookie, @ParamNameTag("p7") String p7, @ParamNameTag("network") String network, @ParamNameTag("p9") String p9);

    /** YouthIdentityFragment sends the appeal's process id, the real name and the ID number, in that order. */
    @MethodNameTag("https://passport.example/apis/youth/verifyRealName.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> verifyRealName(@ParamNameTag("cookies") String cookies, @ParamNameTag("process_id") String processId, @ParamNameTag("real_name") String realName, @ParamNameTag("identity") String identity, @ParamNameTag("time") long time);

    /**
     * Takes nine fields, with p5 and p6 as ints. Its cookie field is tmpAuthCookie, not tmpCookie.
     */
    @MethodNameTag("https://passport.example/apis/user/verifyUserPhone.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> verifyUserPhone(@ParamNameTag("deviceId") String deviceId, @ParamNameTag("phone") String phone, @ParamNameTag("pwd") String pwd, @ParamNameTag("smsCode") String smsCode, @ParamNameTag("p4") String p4, @ParamNameTag("p5") int p5, @ParamNameTag("p6") int p6, @ParamNameTag("userAccount") String userAccount, @ParamNameTag("tmpAuthCookie") String tmpAuthCookie);

    /**
     * Takes the same two fields as setYouthPwd.
     */
    @MethodNameTag("https://passport.example/apis/youth/verifyYouthPwd.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> verifyYouthPwd(@ParamNameTag("cookie") String cookie, @ParamNameTag("cipher") String cipher);

    /** Verifies the account holder (the phone's SMS code, the password, optionally a face picture) before a sensitive change; login answer on A00000. */
    @MethodNameTag("https://passport.example/apis/user/verify_account.action")
    @MethodIntCodeTag(1)
    ApiCall<UserInfo.LoginResponse> verifyAccount(@ParamNameTag("token") String token, @ParamNameTag("requestType") int requestType, @ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("passwd") String passwd, @ParamNameTag("authCode") String smsCode, @ParamNameTag("user_account") String userAccount, @ParamNameTag("serviceId") int serviceId, @ParamNameTag("authcookie") String authcookie);

    /**
     * Uses the same action and fields as verifyAccount, plus facePic between passwd and authCode.
     * From that point on the argument positions shift by one, so a call moved between the two
     * methods must be rewritten.
     */
    @MethodNameTag("https://passport.example/apis/user/verify_account.action")
    @MethodIntCodeTag(1)
    ApiCall<UserInfo.LoginResponse> verifyAccountNew(@ParamNameTag("token") String token, @ParamNameTag("requestType") int requestType, @ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("passwd") String passwd, @ParamNameTag("facePic") String facePic, @ParamNameTag("authCode") String smsCode, @ParamNameTag("user_account") String userAccount, @ParamNameTag("serviceId") int serviceId, @ParamNameTag("authcookie") String authcookie);

    /** Logs in by binding the phone (its SMS code) to the account the token stands for; login answer on A00000. */
    @MethodNameTag("https://passport.example/apis/reglogin/bind_login.action")
    @MethodIntCodeTag(1)
    ApiCall<UserInfo.LoginResponse> bindLogin(@ParamNameTag("deviceToken") String deviceToken, @ParamNameTag("requestType") int requestType, @ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("token") String token, @ParamNameTag("authCode") String smsCode, @ParamNameTag("user_account") String userAccount, @ParamNameTag("serviceId") int serviceId, @ParamNameTag("authcookie") String authcookie);

    /**
     * bindLogin with one more String, token2, right after token; both post to the same action.
     */
    @MethodNameTag("https://passport.example/apis/reglogin/bind_login.action")
    @MethodIntCodeTag(1)
    ApiCall<UserInfo.LoginResponse> bindLoginNew(@ParamNameTag("deviceToken") String deviceToken, @ParamNameTag("requestType") int requestType, @ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("token") String token, @ParamNameTag("token2") String token2, @ParamNameTag("authCode") String smsCode, @ParamNameTag("user_account") String userAccount, @ParamNameTag("serviceId") int serviceId, @ParamNameTag("authcookie") String authcookie);

    /** Binds a phone number (verified by the token) to the logged-in or pending account. */
    @MethodNameTag("https://passport.example/apis/phone/bind_phone.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> bindPhoneNumber(@ParamNameTag("token") String token, @ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("authcookie") String authcookie, @ParamNameTag("passwd") String passwd, @ParamNameTag("requestType") String requestType, @ParamNameTag("fingerDatas") String fingerDatas, @ParamNameTag("envinfo") String envinfo, @ParamNameTag("accept_notice") String acceptNotice, @ParamNameTag("serviceId") String serviceId, @ParamNameTag("deviceCookie") String deviceCookie);

    /**
     * bindPhoneNumber with token2 added right after cellphoneNumber, making eleven String fields.
     */
    @MethodNameTag("https://passport.example/apis/phone/bind_phone.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> bindPhoneNumberNew(@ParamNameTag("token") String token, @ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("token2") String token2, @ParamNameTag("authcookie") String authcookie, @ParamNameTag("passwd") String passwd, @ParamNameTag("requestType") String requestType, @ParamNameTag("fingerDatas") String fingerDatas, @ParamNameTag("envinfo") String envinfo, @ParamNameTag("accept_notice") String acceptNotice, @ParamNameTag("serviceId") String serviceId, @ParamNameTag("deviceCookie") String deviceCookie);

    /** Sets the password of the account (logged in, or the pending one that tmpCookie stands for). */
    @MethodNameTag("https://passport.example/apis/user/set_passwd.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> setPassword(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("passwd") String passwd, @ParamNameTag("tmpCookie") String tmpCookie, @ParamNameTag("fingerDatas") String fingerDatas);

    /** Logs in to the account that the phone's verification picked among several; login answer on A00000. */
    @MethodNameTag("https://passport.example/apis/reglogin/switch_login.action")
    @MethodIntCodeTag(1)
    ApiCall<UserInfo.LoginResponse> switchLogin(@ParamNameTag("deviceToken") String deviceToken, @ParamNameTag("requestType") int requestType, @ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("passwd") String passwd, @ParamNameTag("uid") String uid, @ParamNameTag("user_account") String userAccount, @ParamNameTag("serviceId") int serviceId, @ParamNameTag("authcookie") String authcookie);

    /**
     * switchLogin with token2 added right after passwd, on the same action.
     */
    @MethodNameTag("https://passport.example/apis/reglogin/switch_login.action")
    @MethodIntCodeTag(1)
    ApiCall<UserInfo.LoginResponse> switchLoginNew(@ParamNameTag("deviceToken") String deviceToken, @ParamNameTag("requestType") int requestType, @ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("passwd") String passwd, @ParamNameTag("token2") String token2, @ParamNameTag("uid") String uid, @ParamNameTag("user_account") String userAccount, @ParamNameTag("serviceId") int serviceId, @ParamNameTag("authcookie") String authcookie);

    /** Registers a new account for a third-party login with the verified phone; login answer on A00000. */
    @MethodNameTag("https://passport.example/apis/reglogin/thirdparty_reg.action")
    @MethodIntCodeTag(1)
    ApiCall<UserInfo.LoginResponse> thirdpartyReg(@ParamNameTag("deviceToken") String deviceToken, @ParamNameTag("requestType") int requestType, @ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("token") String token, @ParamNameTag("passwd") String passwd, @ParamNameTag("user_account") String userAccount, @ParamNameTag("serviceId") int serviceId, @ParamNameTag("authcookie") String authcookie);

    /**
     * thirdpartyReg with token2 added right after token, on the same action.
     */
    @MethodNameTag("https://passport.example/apis/reglogin/thirdparty_reg.action")
    @MethodIntCodeTag(1)
    ApiCall<UserInfo.LoginResponse> thirdpartyRegNew(@ParamNameTag("deviceToken") String deviceToken, @ParamNameTag("requestType") int requestType, @ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("token") String token, @ParamNameTag("token2") String token2, @ParamNameTag("passwd") String passwd, @ParamNameTag("user_account") String userAccount, @ParamNameTag("serviceId") int serviceId, @ParamNameTag("authcookie") String authcookie);

    /** Whether the account management of linked accounts is open for the user, and how many accounts are linked (data.is_open, data.link_acc_num). */
    @MethodNameTag("https://passport.example/apis/user/account_manage_info.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> queryAccountManage(@ParamNameTag("authcookie") String authcookie);

    /** The up-SMS of a verification: the number to text (data.serviceNum), the text (data.content) and its token (data.upToken). */
    @MethodNameTag("https://passport.example/apis/phone/up_biz_info.action")
    @MethodIntCodeTag(0)
    ApiCall<JSONObject> upBizInfo(@ParamNameTag("requestType") int requestType, @ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("area_code") String areaCode, @ParamNameTag("switch_user_encd") String switchUserEncd, @ParamNameTag("authcookie") String authcookie);

    /** The up-SMS of the security inspection of the logged-in account, as upBizInfo answers it. */
    @MethodNameTag("https://passport.example/apis/security/up_biz_info.action")
    @MethodIntCodeTag(0)
    ApiCall<JSONObject> inspectUpBizInfo(@ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("area_code") String areaCode, @ParamNameTag("authcookie") String authcookie);

    /** Whether the inspection's up-SMS from the (encrypted) phone has arrived: A00000 when it has. */
    @MethodNameTag("https://passport.example/apis/security/check_up_sms.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> inspectUpCheck(@ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("authcookie") String authcookie);

    /** Whether the up-SMS with this token has arrived: A00000 with the verification's token (data.token) when it has. */
    @MethodNameTag("https://passport.example/apis/phone/check_up_sms.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> checkUpSms(@ParamNameTag("requestType") String requestType, @ParamNameTag("cellphoneNumber") String phone, @ParamNameTag("area_code") String areaCode, @ParamNameTag("serviceId") String serviceId, @ParamNameTag("upToken") String upToken, @ParamNameTag("authcookie") String authcookie);

    /** Checks the SMS code of the security inspection of the logged-in account: A00000 when it is right. */
    @MethodNameTag("https://passport.example/apis/security/verify_sms_code.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> inspectVerifyCode(@ParamNameTag("authCode") String authCode, @ParamNameTag("authcookie") String authcookie, @ParamNameTag("serviceId") String serviceId);
}
