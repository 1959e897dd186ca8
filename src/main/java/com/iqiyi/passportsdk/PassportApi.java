package com.iqiyi.passportsdk;

import org.json.JSONObject;

import account.UserInfoManager;
import apicall.ApiCall;
import apicall.ResultCallback;

/**
 * The QR-code login requests of the login pages: a QR token to show, then polls until another
 * device has confirmed it. A server refusal comes back as its message (getQrCode) or code
 * (pollQrLogin), a network failure as the error.
 */
public class PassportApi {

    private PassportApi() {
    }

    public static void getQrCode(String type, String uname, String code, final ResultCallback<String> callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().genLoginToken(type, uname, code);
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                String token = data == null ? "" : data.optString("token");
                if (PassportClient.SUCCESS.equals(result.optString("code")) && !token.isEmpty()) {
                    callback.onSuccess(token);
                } else {
                    callback.onFailed(result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    public static void pollQrLogin(String token, final ResultCallback<String> callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().isTokenLogin(token);
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                if (PassportClient.SUCCESS.equals(result.optString("code")) && data != null) {
                    callback.onSuccess(data.optString("authcode"));
                } else {
                    callback.onFailed(result.optString("code"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * Quick login of an account kept in the switch history: the server swaps the account's opt
     * key for an auth cookie, which the callback gets; a refusal gives its code and message.
     */
    public static void loginWithToken(String optKey, final passport.auth.PassportCallback<String> callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().optKeyLogin(optKey);
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                if (PassportClient.SUCCESS.equals(result.optString("code")) && data != null) {
                    callback.onSuccess(data.optString("authcookie"));
                } else {
                    callback.onFailure(result.optString("code"), result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetError(error instanceof Throwable ? (Throwable) error : null);
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }
}
