/*
 * Static request helpers for the passport account flows. Each method builds an ApiCall, attaches a
 * ResultCallback through enqueue, and then adds the call to UserInfoManager's request queue. The
 * anonymous callback turns the server's JSON code and msg into calls on the caller's callback.
 * Several replies also write shared state: session result records, pingback stats, PassportPrefs,
 * shared preferences and the LoginResponse passed in. fetchStrategy and fetchMobileAppKey both
 * write the edit-info description pref, so whichever reply arrives later leaves its value.
 */
package passport.action;

import callback.AreaCodeCallback;
import passport.auth.PassportCallback2;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.bean.SportMergeBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.AccountMergeHelper;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.psdk.base.iface.IPBAPI;

import app.passport.retry.LoginManager;
import app.passport.switchlogin.ConfigStore;
import app.passport.switchlogin.ErrorReporter;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;
import app.passport.switchlogin.VerifyState;

import app.userinfo.SpHelper;

import java.util.List;
import java.util.Map;

import apicall.ApiCall;
import apicall.ResultCallback;
import crypto.CryptoUtils;
import passport.error.ErrorCodes;
import account.UserInfoManager;

import org.json.JSONObject;

public class AccountRequests {

    /**
     * Checks an account by area code and mobile value. On success it reports a Boolean, and on
     * failure it reports a code, a msg or the raw error. The verify state and the begin pingback
     * are recorded before the request is sent, so they come before any result record.
     */
    public static void checkAccount2(final String areaCode, final String mobileCheck, final ResultCallback<Boolean> callback) {
        final VerifyState verifyState = VerifyState.getInstance();
        verifyState.recordAction("psms", "check_account.action");
        PingbackStats.sendVerifyBeginPingback("");
        ApiCall<JSONObject> apiCall = UserInfoManager.getService(IPBAPI.class).checkAccount(mobileCheck, areaCode, "1", 1);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String code = JsonUtils.getString(data, "code");
                String msg = JsonUtils.getString(data, "msg");
                // Both the verify state and the login session record the result before any
                // branching, so failing codes are recorded as well.
                verifyState.recordResult(code, msg);
                app.passport.switchlogin.LoginSession.getInstance().recordResult(code, msg, "check_account.action");
                if ("A00000".equals(code)) {
                    PingbackStats.sendVerifySuccessPingback("");
                    // The boolean under data defaults to true when it is absent, so a success
                    // reply without data reports true.
                    boolean is_ratipas = JsonUtils.getBoolean(data, "data", true);
                    // msg 为 A00302 时结果固定为 true
                    if ("A00302".equals(msg)) {
                        is_ratipas = true;
                    }

                    if (null != callback) {
                        callback.onSuccess(is_ratipas);
                    }
                } else if (null != callback) {
                    // P00159 and P02040 are reported through onFailed but still send the verify
                    // success pingback. Only the remaining codes send the failed pingback with
                    // code and msg.
                    if ("P00159".equals(code)) {
                        callback.onFailed("P00159");

                        PingbackStats.sendVerifySuccessPingback("");
                    } else if ("P02040".equals(code)) {
                        // The merge data, the entered area code and the mobile value go to the
                        // merge helper before the callback hears the code.
                        AccountMergeHelper.handleMerge(JsonUtils.getJsonObject(data, "data"),
                                areaCode, mobileCheck);
                        callback.onFailed(code);

                        PingbackStats.sendVerifySuccessPingback("");
                    } else {
                        // Here the callback receives msg rather than code, unlike the two cases
                        // above.
                        callback.onFailed(msg);

                        PingbackStats.sendVerifyFailedPingback("", code, msg);
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                // Transport failures are reported and recorded, and the raw error object is passed
                // on unchanged.
                ErrorReporter.reportError("", error);
                ErrorReporter.recordError("", error, "check_account.action");

                if (null != callback) {
                    callback.onFailed(error);
                }
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * Queries account security status. The callback hears onSuccess in every case except P01120,
     * and P00950 with a non-empty uid_enc. This includes a null reply and a network failure.
     */
    public static void account_status(final String account, final String areaCode, final PassportCallback2 callback) {
        // Only the area code passes through CryptoUtils.encrypt, and the result is sent in the phone
        // slot.
        String phone = CryptoUtils.encrypt(areaCode);
        String phoneDisplay = "0";
        String extent = "1";
        String deviceInfo = StringUtils2.getDeviceInfo();
        ApiCall<JSONObject> apiCall = UserInfoManager.getApi().checkAccSecConStatus(account, phone, phoneDisplay, extent, deviceInfo);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // A null callback returns before the session result is recorded, so nothing is
                // logged for that call.
                if(callback == null){
                    return;
                }
                // An empty reply counts as a pass.
                if(data == null){
                    callback.onSuccess();
                    return;
                }

                String code = JsonUtils.getString(data, "code");
                String msg = JsonUtils.getString(data, "msg");
                app.passport.switchlogin.LoginSession.getInstance().recordResult(code, msg, "account_status.action");
                JSONObject json = JsonUtils.getJsonObject(data, "data");

                if ("P01120".equals(code)) {
                    callback.onFailed("P01120", msg);
                    return;
                }

                // P00950 without data, or with an empty uid_enc, falls through to onSuccess.
                if ("P00950".equals(code) && json != null) {
                    if(!StringUtils2.isEmpty(JsonUtils.getString(json, "uid_enc"))){
                        // 返回数据中没有手机号时补上本地手机号
                        if(StringUtils2.isEmpty(JsonUtils.getString(json, "phone"))){
                            // The phone is filled in before ErrorCodeChecker runs, so the checker
                            // sees the formatted account in the data it receives.
                            JsonUtils.put(json,"phone",StringUtils2.formatPhone(account));
                        }
                        ErrorCodes.ErrorCodeChecker.checkError(code, json);
                        callback.onFailed("P00950", msg);
                        return;
                    }
                }
                callback.onSuccess();
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * 用cookie_qencry换取体育账户cookie
     */
    public static void exchangeSportAuthCookie(final UserInfo.LoginResponse response, final PassportCallback2 callback) {
        // response must be non-null, because its cookie_qencry is read here and its
        // sportAuthCookie is written when the reply arrives.
        ApiCall<JSONObject> apiCall = UserInfoManager.getApi().exchangeSportXauthCookie(response.cookie_qencry);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                PassportLogger.logInfo("PBAPI--->", "exchangeSportXAuthCookie is : " + JsonUtils.getString(data, "code"));
                String code = JsonUtils.getString(data, "code");
                String msg = JsonUtils.getString(data, "msg");

                // The data string is stored before the code is checked, so a failing reply also
                // overwrites sportAuthCookie with whatever data holds.
                response.sportAuthCookie = JsonUtils.getString(data, "data");
                if ("A00000".equals(code)) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                // Transport failures map to onNetError, kept apart from server codes, which go to
                // onFailed(code, msg).
                if (callback != null) {
                    callback.onNetError();
                }
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    public static void fetchAreaCodes(int apiEnv, final AreaCodeCallback callback) {
        ApiCall<Map<String, List<Region>>> apiCall = UserInfoManager.getApi().getAreaCode(1, 1, String.valueOf(apiEnv));
        // The cache is disabled for this call.
        apiCall.disableCache();
        apiCall.enqueue(new ResultCallback<Map<String, List<Region>>>() {
            @Override
            public void onSuccess(Map<String, List<Region>> data) {
                // A null map counts as failure, the same as a transport error. onFailure carries
                // no detail, so the caller cannot tell the two apart.
                if (null != data) {
                    if (null != callback) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                if (null != callback) {
                    callback.onFailure();
                }
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * Fetches a strategy string. On A00000 it is saved as the edit-info description before the
     * callback receives it.
     */
    public static void fetchStrategy(final ResultCallback<String> callback) {
        // This is a raw GET built with method(0). The braces and brackets in the key are
        // sent exactly as written.
        ApiCall apiCall = ApiCall.ofClass(JSONObject.class).method(0).url("https://puma-api.example/kestrel/fetch?key=passport-{msg-[all]}").build().enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String code = JsonUtils.getString(data, "code");
                if ("A00000".equals(code)) {
                    String strategy = JsonUtils.getString(data, "value");
                    PassportPrefs.setEditInfoDes(strategy);

                    if (null != callback) {
                        callback.onSuccess(strategy);
                    }
                } else if (null != callback) {
                    // Both a non-success code and a transport failure pass null to onFailed, so
                    // the caller gets no reason.
                    callback.onFailed(null);
                }
            }

            @Override
            public void onFailed(Object error) {
                PassportLogger.logInfo("PBAPI--->", "requestStrategy failed");
                if (null != callback) {
                    callback.onFailed(null);
                }
            }
        });
        // The chained enqueue has already given the call its callback, and the queue add follows,
        // in the same order as the other methods.
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * Fetches login configuration for this app key and spreads it across ConfigStore,
     * PassportPrefs and the passport shared preference file. There is no callback, and a failure,
     * a non-success code or a missing data object leaves all stored values as they were.
     */
    public static void fetchMobileAppKey() {
        ApiCall<JSONObject> apiCall = UserInfoManager.getApi().getMobileLoginAppKey(StringUtils2.getAppKey());
        // As with fetchAreaCodes, caching is turned off for this call.
        apiCall.setNoCache();
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                PassportLogger.logInfo("PBAPI--->", "requestMobileAppKey result is : " + data);

                String code = JsonUtils.getString(data, "code");
                if ("A00000".equals(code)) {
                    JSONObject dataJson = JsonUtils.getJsonObject(data, "data");
                    if (dataJson != null) {
                        // save new config
                        ConfigStore.save(UserInfoManager.getContext(), dataJson);

                        String cmcc_appid = JsonUtils.getString(dataJson, "CmccConfig");
                        PassportPrefs.setMobileLoginKey(cmcc_appid);

                        String baiduLoginType = JsonUtils.getString(dataJson, "baiduLoginType");
                        PassportPrefs.setBaiduLoginType(baiduLoginType);

                        // Only an AccountManage value of exactly 1 enables account management; 0,
                        // 2 or any other number stores false.
                        boolean is_AccountManage = JsonUtils.getInt(dataJson, "AccountManage") == 1;
                        PassportPrefs.setAccountManage(is_AccountManage);

                        SpHelper.saveStringToSpName("KEY_DNS_IP", JsonUtils.getString(dataJson, "fallback_ip"), "com.iqiyi.passportsdk.SharedPreferences");
                        // This writes the same pref as fetchStrategy, so the later of the two
                        // replies wins.
                        PassportPrefs.setEditInfoDes(JsonUtils.getString(dataJson, "msg_tip"));
                        PassportPrefs.setWebViewUrlListWhite(JsonUtils.getString(dataJson, "white_url_list_s"));

                        SpHelper.saveInt("no_verify_login", JsonUtils.getInt(dataJson, "no_verify_login"), "com.iqiyi.passportsdk.SharedPreferences");

                        // These two keys default to an empty string when absent, so a missing key
                        // overwrites any earlier value with an empty one.
                        SpHelper.saveStringToSpName("PHA-ADR_PHA-APL_1_login", JsonUtils.getStringOrDefault(dataJson, "PHA-ADR_PHA-APL_1_login", ""), "com.iqiyi.passportsdk.SharedPreferences");
                        SpHelper.saveStringToSpName("PHA-ADR_PHA-APL_1_morelogin", JsonUtils.getStringOrDefault(dataJson, "PHA-ADR_PHA-APL_1_morelogin", ""), "com.iqiyi.passportsdk.SharedPreferences");
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                PassportLogger.logInfo("PBAPI--->", "requestMobileAppKey result onFailed");
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * Completes a sports account merge using the pending merge data of the passport session.
     */
    public static void mergeSportAccount(final PassportCallback2 callback) {
        // The session must hold a pending merge bean, because its fields are read without a null
        // check.
        SportMergeBean mergeBean = app.passport.retry.UserSession.getInstance().getSportMerge();
        // 没有返回手机号/区号时使用用户输入的值
        String cellPhoneNum = "";
        if (StringUtils2.isEmpty(mergeBean.cellPhoneNum)) {
            // The user-entered phone is encrypted before it is sent, while the user-entered area
            // code below is sent as it is.
            cellPhoneNum = CryptoUtils.encrypt(mergeBean.userEnterPhoneNum);
        }
        String areaCode = "";
        if (StringUtils2.isEmpty(mergeBean.areaCode)) {
            areaCode = mergeBean.userEnterAreaCode;
        }

        ApiCall<JSONObject> apiCall = UserInfoManager.getApi().sportMergeLogin(
                mergeBean.mergeConfirmToken,
                mergeBean.loginType,
                mergeBean.serviceId,
                mergeBean.requestType,
                mergeBean.authCode,
                cellPhoneNum,
                areaCode);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                PassportLogger.logInfo("PBAPI--->", "sportMergeGetAuthCookie is : " + JsonUtils.getString(data, "code"));
                String code = JsonUtils.getString(data, "code");
                String msg = JsonUtils.getString(data, "msg");

                if ("A00000".equals(code)) {
                    String authcookie = JsonUtils.getString(JsonUtils.getJsonObject(data, "data"), "authcookie");
                    // On success the auth cookie from data is handed to LoginManager together with
                    // the callback. This method does not call the callback itself on that path.
                    LoginManager.getInstance().refreshTokenWithCallback(authcookie, callback);
                } else {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onNetError();
                }
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * Sends an app authorization status update with no caller callback; the reply and any failure
     * are only logged.
     */
    public static void updateAppAuthStatus2(String email, String device_id,
                                            int status) {

        ApiCall<JSONObject> apiCall = UserInfoManager.getApi().updateAppAuthStatus(email, device_id, status);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                PassportLogger.logInfo("PBAPI--->", "updateUserAppAuthStatus : " + data);
            }

            @Override
            public void onFailed(Object error) {
                PassportLogger.logInfo("PBAPI--->", "updateUserAppAuthStatus onFailed ");
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);

    }
}
