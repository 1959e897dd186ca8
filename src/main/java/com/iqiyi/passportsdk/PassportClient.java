package com.iqiyi.passportsdk;

import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.iface.IPBAPI;

import org.json.JSONObject;

import account.UserInfoManager;
import apicall.ApiCall;
import apicall.ResultCallback;
import auth.scan.ScanCallbacks;
import login.model.CheckEnvResult;

/**
 * The passport's password login: sends the account and password to the passport server through
 * the passport core's HTTP client, saves the user that the server signs in, and tells the login
 * page's callbacks how it went, each server code to the callback that auth.scan.LoginManager's
 * handleLoginCode gives it.
 */
public class PassportClient {

    public static final String SUCCESS = "A00000";

    private PassportClient() {
    }

    public static IPBAPI getApi() {
        return UserInfoManager.createApi(IPBAPI.class);
    }

    /**
     * The logged-in user's account management (other accounts linked to this one): the server's
     * answer, with data.is_open and data.link_acc_num on A00000.
     */
    public static void requestAccountManage(ResultCallback<JSONObject> callback) {
        ApiCall<JSONObject> call = getApi().queryAccountManage(account.UserSession.getAuthcookie());
        call.setCallback(callback);
        UserInfoManager.getRequestQueue().add(call);
    }

    public static void loginWithPassword(String phone, String password, String regionCode, ScanCallbacks callback) {
        loginWithCode(regionCode, phone, password, "", "", callback);
    }

    /**
     * A password login by phone, or by email when the account holds an '@'; token answers a
     * verification that an earlier try was asked for.
     */
    public static void loginWithCode(final String regionCode, final String phone, String password, String email,
                                     String token, final ScanCallbacks callback) {
        String account = phone == null ? "" : phone;
        if (TextUtils.isEmpty(email) && account.contains("@")) {
            email = account;
            account = "";
        }
        final String mail = email == null ? "" : email;
        // An empty argument is left out of the request (createApi sends no null parameter).
        ApiCall<JSONObject> call = getApi().login(regionCode, account.isEmpty() ? null : account,
                mail.isEmpty() ? null : mail, password, TextUtils.isEmpty(token) ? null : token);
        final String userAccount = account.isEmpty() ? mail : account;
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                onLoginAnswer(result, regionCode, userAccount, callback);
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.hideLoading();
                }
            }
        });
        UserInfoManager.getHttpClient().request(call);
    }

    static void onLoginAnswer(JSONObject json, String regionCode, String account, ScanCallbacks callback) {
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.code = json.optString("code");
        response.msg = json.optString("msg");
        JSONObject data = json.optJSONObject("data");
        if (SUCCESS.equals(response.code) && data != null) {
            response.setUserId(data.optString("uid"));
            response.uname = data.optString("uname", data.optString("nickname"));
            response.icon = data.optString("icon");
            response.phone = data.optString("phone");
            response.email = data.optString("email");
            response.area_code = regionCode;
            response.cookie_qencry = data.optString("authcookie");
            UserInfo user = new UserInfo();
            user.setLoginResponse(response);
            user.setAuth(response.cookie_qencry);
            user.setUserAccount(account);
            user.setAreaCode(regionCode);
            user.setUserPhoneNum(response.phone);
            user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
            app.passport.switchlogin.PsdkSwitchLoginHelper.Companion.recordLogin(user, "", 0L, true);
            UserInfoManager.saveUserInfo(user);
            if (callback != null) {
                callback.onResponseDone(response);
            }
            return;
        }
        if (callback == null) {
            return;
        }
        if ("P00223".equals(response.code) && data != null) {
            // The server wants a slide or fingerprint check first; its token comes back with the
            // next try.
            CheckEnvResult check = new CheckEnvResult();
            check.setToken(data.optString("token"));
            check.setAuthType(data.optInt("auth_type"));
            check.setLevel(data.optInt("level"));
            check.setCode(response.code);
            check.setMsg(response.msg);
            callback.onAuthorization(check);
        } else if ("P00801".equals(response.code)) {
            callback.onAuthSuccess();
        } else if ("P00803".equals(response.code)) {
            callback.onAuthCancel();
        } else if ("P00807".equals(response.code)) {
            callback.onNavigateBack();
        } else if ("P00182".equals(response.code)) {
            callback.onErrorText(response.code);
        } else if ("P00908".equals(response.code)) {
            callback.onToast(response.msg);
        } else if ("P00950".equals(response.code) || "P00951".equals(response.code)) {
            callback.onLoginError(response.code, response.msg);
        } else {
            callback.onLoginResponse(response);
        }
    }
}
