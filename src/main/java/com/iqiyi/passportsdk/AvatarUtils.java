package com.iqiyi.passportsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import account.UserInfoManager;
import app.login2.LoginCallbackHolder;
import app.passport.helper.AccountGuard;
import app.login2.LoginResultCallback;

/**
 * What the profile and binding pages ask of the social accounts: the WeChat auth code of a login
 * request, a QQ authorization, and the user's avatar pendant.
 */
public class AvatarUtils {

    /** What WXEntryActivity broadcasts with the answer to a WeChat auth request. */
    static final String ACTION_WX_CODE = "IPassportAction.BroadCast.GET_WX_CODE";

    private AvatarUtils() {
    }

    /**
     * Asks WeChat for an auth code (the request that AccountGuard sends) and hands its answer on
     * once, as JSON: code, wx_error_code ("0" when the user agreed), wx_error_msg.
     */
    public static void fetchWxAuthCode(final Callback<String> callback) {
        Context context = UserInfoManager.getContext();
        if (context == null) {
            callback.onFail(null);
            return;
        }
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                manager.unregisterReceiver(this);
                JSONObject result = new JSONObject();
                try {
                    result.put("code", intent.getStringExtra("code"));
                    result.put("wx_error_code", intent.getStringExtra("wx_error_code"));
                    result.put("wx_error_msg", intent.getStringExtra("wx_error_msg"));
                } catch (JSONException e) {
                    callback.onFail(e);
                    return;
                }
                callback.onSuccess(result.toString());
            }
        };
        manager.registerReceiver(receiver, new IntentFilter(ACTION_WX_CODE));
        // With the receiver in place, the auth request goes to WeChat; one that can't be sent
        // (no WeChat app, or one too old) gets no answer.
        if (!AccountGuard.isWeixinLoginAvailable()) {
            manager.unregisterReceiver(receiver);
            callback.onFail(null);
        }
    }

    /**
     * Authorizes the QQ account (QQAuthActivity) and hands on its answer as JSON (uid,
     * access_token, expires_in), or onFail when QQ gave none.
     */
    public static void requestQqAuth(final Callback<String> callback) {
        Context context = UserInfoManager.getContext();
        if (context == null) {
            callback.onFail(null);
            return;
        }
        LoginCallbackHolder.getInstance().callback = new LoginResultCallback() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle == null) {
                    callback.onFail(null);
                    return;
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("uid", bundle.getString("uid"));
                    result.put("access_token", bundle.getString("access_token"));
                    result.put("expires_in", bundle.getString("expires_in"));
                } catch (JSONException e) {
                    callback.onFail(e);
                    return;
                }
                callback.onSuccess(result.toString());
            }
        };
        Intent intent = new Intent().setClassName(context, "com.iqiyi.pui.login.third.QQAuthActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The nickname and icon of the QQ account bound to the logged-in user, as JSON (nickname,
     * icon); onFail with the server's message or the network error.
     */
    public static void fetchQqUserInfo(Callback<String> callback) {
        fetchBoundUserInfo(4, callback);
    }

    /** As fetchQqUserInfo, for the bound WeChat account. */
    public static void fetchWxUserInfo(Callback<String> callback) {
        fetchBoundUserInfo(29, callback);
    }

    private static void fetchBoundUserInfo(int type, final Callback<String> callback) {
        api.AccountApi.fetchThirdPartyInfo(type, "", "", "", new apicall.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data.toString());
            }

            @Override
            public void onFailed(Object error) {
                callback.onFail(error);
            }
        });
    }

    /** The avatar pendant of the logged-in user, or "" when there is none. */
    public static String getPendantUrl() {
        com.iqiyi.passportsdk.model.UserInfo.LoginResponse response = UserInfoManager.getCurrentUser().getLoginResponse();
        return response == null || response.pendantInfo == null ? "" : response.pendantInfo;
    }
}
