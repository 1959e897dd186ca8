package com.iqiyi.passportsdk.utils;

import android.app.Activity;

import org.json.JSONObject;

import account.UserInfoManager;
import apicall.ApiCall;
import apicall.ResultCallback;

/**
 * The device check of a login that the passport holds back (P00223, auth type 11): the token of
 * that answer and this device's fingerprint go to the passport, whose answer is the token that
 * the login retries with.
 */
public final class TokenVerifier {

    private TokenVerifier() {
    }

    public static void verifyToken(Activity activity, String token, String fingerprint, final ResultCallback<String> callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().verifyDfpToken(token, fingerprint);
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                if ("A00000".equals(result.optString("code")) && data != null) {
                    callback.onSuccess(data.optString("token"));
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

    public static void verify(Activity activity, String token, String fingerprint, ResultCallback<String> callback) {
        verifyToken(activity, token, fingerprint, callback);
    }
}
