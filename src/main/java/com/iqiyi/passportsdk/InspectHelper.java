package com.iqiyi.passportsdk;

import org.json.JSONObject;

import account.UserInfoManager;
import apicall.ApiCall;
import apicall.ResultCallback;
import passport.auth.PassportCallback2;

/** The security inspection of the logged-in account: checking the SMS code it sent. */
public class InspectHelper {

    private InspectHelper() {
    }

    /**
     * Checks the inspection's SMS code with the server: onSuccess when it is right, onFailed with
     * the server's code and message, or onNetworkError.
     */
    public static void sendVerifyCode(String authCode, final PassportCallback2 callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().inspectVerifyCode(authCode, account.UserSession.getAuthCookie(), "1");
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if ("A00000".equals(result.optString("code"))) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(result.optString("code"), result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }
}
