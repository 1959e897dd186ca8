package com.iqiyi.passportsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import account.UserInfoManager;
import api.AccountApi;
import apicall.ResultCallback;
import app.login.LoginHost;
import app.login2.LoginCallbackHolder;
import app.login2.LoginResultCallback;

/**
 * The QQ and WeChat accounts as the profile page uses them: authorizing QQ, and reading the
 * nickname and icon of the QQ or WeChat account (JSON: nickname, icon) to take into the profile.
 */
public class ThirdPartyLogin {

    /** The passport's login type of WeChat, as fetchThirdPartyInfo takes it. */
    static final int TYPE_WECHAT = 29;

    private ThirdPartyLogin() {
    }

    /** Authorizes the QQ account: JSON uid, access_token, expires_in, or onFail. */
    public static void authorizeQq(Callback<String> callback) {
        AvatarUtils.requestQqAuth(callback);
    }

    /** The QQ account's nickname and icon, read by QQInfoActivity from QQ, or onFail. */
    public static void getQqUserInfo(final Callback<String> callback) {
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
                    result.put("nickname", bundle.getString("nickname"));
                    result.put("icon", bundle.getString("figureurl_qq_2"));
                } catch (JSONException e) {
                    callback.onFail(e);
                    return;
                }
                callback.onSuccess(result.toString());
            }
        };
        Intent intent = new Intent().setClassName(context, "com.iqiyi.pui.login.third.QQInfoActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The WeChat account's nickname and icon: WeChat is asked for an auth code, which the
     * passport server turns into the account's data. onFail without WeChat, when the user
     * declines, or with the server's message.
     */
    public static void getWxUserInfo(final Callback<String> callback) {
        Context context = UserInfoManager.getContext();
        LoginHost host = UserInfoManager.getClient();
        String appId = host == null || host.getLoginActions() == null ? "" : host.getLoginActions().getWeixinAppId();
        IWXAPI api = context == null ? null : WXAPIFactory.createWXAPI(context, appId, true);
        if (api == null || !api.isWXAppInstalled()) {
            callback.onFail(null);
            return;
        }
        api.registerApp(appId);
        AvatarUtils.fetchWxAuthCode(new Callback<String>() {
            @Override
            public void onSuccess(String answer) {
                JSONObject json;
                try {
                    json = new JSONObject(answer);
                } catch (JSONException e) {
                    callback.onFail(e);
                    return;
                }
                String code = json.optString("code");
                if (!"0".equals(json.optString("wx_error_code")) || code.isEmpty()) {
                    callback.onFail(null);
                    return;
                }
                AccountApi.fetchThirdPartyInfo(TYPE_WECHAT, "", "", code, new ResultCallback<JSONObject>() {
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

            @Override
            public void onFail(Object error) {
                callback.onFail(error);
            }
        });
        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        request.state = "iqiyi";
        api.sendReq(request);
    }
}
