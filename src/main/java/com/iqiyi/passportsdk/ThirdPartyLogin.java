package com.iqiyi.passportsdk;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import account.UserInfoManager;
import api.AccountApi;
import apicall.ResultCallback;

/**
 * The QQ and WeChat accounts as the profile page uses them: the nickname and icon of the bound
 * account (AvatarUtils reads them) taken into the user's profile.
 */
public class ThirdPartyLogin {

    private ThirdPartyLogin() {
    }

    /** Takes the QQ account's nickname and icon into the user's profile (importInfo). */
    public static void importQqInfo(Callback<String> callback) {
        AvatarUtils.fetchQqUserInfo(importInfo(callback));
    }

    /** Takes the WeChat account's nickname and icon into the user's profile (importInfo). */
    public static void importWechatInfo(Callback<String> callback) {
        AvatarUtils.fetchWxUserInfo(importInfo(callback));
    }

    /**
     * Saves the read nickname and icon as the user's (icon first, then nickname) and keeps them in
     * the current user, then hands the read JSON on; a refusal (its message or code) or a network
     * failure goes to onFail, with the profile as far as it was saved.
     */
    private static Callback<String> importInfo(final Callback<String> callback) {
        return new Callback<String>() {
            @Override
            public void onSuccess(final String answer) {
                final JSONObject info;
                try {
                    info = new JSONObject(answer);
                } catch (JSONException e) {
                    callback.onFail(e);
                    return;
                }
                final String icon = info.optString("icon");
                final String nickname = info.optString("nickname");
                AccountApi.updateIcon(icon, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        final com.iqiyi.passportsdk.model.UserInfo user = UserInfoManager.getCurrentUser();
                        if (user.getLoginResponse() != null) {
                            user.getLoginResponse().icon = icon;
                        }
                        AccountApi.updateNickOrSign(nickname, "", new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if (!"success".equals(result)) {
                                    UserInfoManager.saveUserInfo(user);
                                    callback.onFail(result);
                                    return;
                                }
                                if (user.getLoginResponse() != null) {
                                    user.getLoginResponse().uname = nickname;
                                }
                                UserInfoManager.saveUserInfo(user);
                                callback.onSuccess(answer);
                            }

                            @Override
                            public void onFailed(Object error) {
                                UserInfoManager.saveUserInfo(user);
                                callback.onFail(error);
                            }
                        });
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
        };
    }
}
