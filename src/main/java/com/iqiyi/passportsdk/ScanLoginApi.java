package com.iqiyi.passportsdk;

import org.json.JSONObject;

import account.UserInfoManager;
import apicall.ApiCall;
import apicall.ResultCallback;

/**
 * The scan-login requests of the signed-in user: confirming the login that another device asked
 * for by showing a QR code which this app scanned. A refusal comes back as the server's message.
 */
public class ScanLoginApi {

    private ScanLoginApi() {
    }

    public static void confirmScan(String userId, String deviceId, final ResultCallback<Void> callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().confirmScanLogin(account.UserSession.getAuthCookie(), userId, deviceId);
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (PassportClient.SUCCESS.equals(result.optString("code"))) {
                    callback.onSuccess(null);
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
}
