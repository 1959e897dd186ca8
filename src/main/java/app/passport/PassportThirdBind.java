/*
 * Links a third-party account to the current user through two public entry points, each gated by a
 * LoginWayChecker check. bindFromCloud gets an auth JSON from AvatarUtils.requestQqAuth and passes
 * its uid, access_token and expires_in to AccountApi.bindThirdParty. bindWeChat registers a
 * one-shot local broadcast receiver for an authorization code, and the code it receives is then
 * bound through the same API. When the API answers false, sendVerifyCode requests an SMS code for
 * the stored phone number and opens an account page. The caller's Callback is then parked in
 * UserSession so that page can report the outcome.
 */
package app.passport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.video.module.icommunication.Callback;

import account.ui.helper.PBUIHelper;
import api.AccountApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.passport.helper.AccountGuard;
import app.passport.retry.UserSession;
import app.passport.switchlogin.StringUtils2;
import apicall.ResultCallback;
import account.UserInfoManager;
import com.iqiyi.passportsdk.AvatarUtils;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.login.LoginWayChecker;
import login.model.AccountBinding;
import passport.auth.ActionCallback;
import passport.auth.LoginManager;

public class PassportThirdBind {

    // 使用 uid 和 access_token 绑定第三方账号
    private static void bindWithUid(final Context context, final JSONObject qqInfoJson, final Callback callback) {
        // Type code 4 is sent with an empty final argument; the code-based bind sends the opposite
        // combination.
        AccountApi.bindThirdParty(4, JsonUtils.getString(qqInfoJson, "uid"),
                JsonUtils.getString(qqInfoJson, "access_token"),
                JsonUtils.getString(qqInfoJson, "expires_in"), "", new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // A null callback returns here on both outcomes, so the SMS step then never runs.
                if (callback == null) return;
                if (aBoolean) {
                    callback.onSuccess("bind success");
                } else {
                    // 需要短信验证
                    sendVerifyCode(context, 50, 19, callback);
                }
            }

            @Override
            public void onFailed(Object result) {
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });
    }

    // 获取第三方登录信息后绑定
    public static void bindFromCloud(final Context context, final Callback callback) {
        if (!LoginWayChecker.isQqLoginShown(context)) {
            // The callback is used here without a null check, so it must be non-null whenever the
            // check fails.
            callback.onFail("cloud control close or app not install");
        } else {
            AvatarUtils.requestQqAuth(new Callback<String>() {

                @Override
                public void onSuccess(String s) {
                    // An empty response and invalid JSON both reach the caller as onFail(null).
                    if (StringUtils2.isEmpty(s)) {
                        onFail(null);
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(s);
                        bindWithUid(context, json, callback);
                    } catch (JSONException e) {
                        onFail(null);
                    }
                }

                @Override
                public void onFail(Object object) {
                    if (callback != null) {
                        callback.onFail(object);
                    }
                }
            });
        }
    }

    // 绑定微信账号
    private static void bindWithWxCode(final Context context, String wxCode, final Callback callback) {
        // Type code 29 carries only the authorization code; the uid, token and expiry arguments
        // stay empty.
        AccountApi.bindThirdParty(29, "", "", "", wxCode, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (callback == null) return;
                if (aBoolean) {
                    callback.onSuccess("bind success");
                } else {
                    // Here the caller gets onFail with the phone prompt first. The SMS step still
                    // runs afterwards with the same callback, using page action 18.
                    callback.onFail("需要验证手机号:" + AccountBinding.lastPhone);
                    // 需要短信验证
                    sendVerifyCode(context, 50, 18, callback);
                }
            }

            @Override
            public void onFailed(Object result) {
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });
    }

    // 绑定微信账号
    public static void bindWeChat(final Context context, final Callback callback) {
        // This gate uses the SMS-login check, not the check used in bindFromCloud. A non-null
        // callback is required when the check fails.
        if (!LoginWayChecker.isSmsLoginShown(context)) {
            callback.onFail("cloud control close or app not install");
        } else {
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    // The receiver unregisters itself before anything else, so it handles at most
                    // one broadcast. It uses the same UserInfoManager context that registered it.
                    LocalBroadcastManager.getInstance(UserInfoManager.getContext())
                            .unregisterReceiver(this);
                    if (intent == null) {
                        LogUtils2.log("PassportThirdBindUtil",
                                "intent is null or wxCode is null");
                        if (callback != null) {
                            callback.onFail("授权失败");
                        }
                        return;
                    }
                    // Both a null intent and a missing or empty "code" extra report "授权失败".
                    String wxCode = intent.getStringExtra("code");
                    if (StringUtils2.isEmpty(wxCode)) {
                        LogUtils2.log("PassportThirdBindUtil",
                                "intent is null or wxCode is null");
                        if (callback != null) {
                            callback.onFail("授权失败");
                        }
                        return;
                    }
                    bindWithWxCode(context, wxCode, callback);
                }
            };
            // The receiver is registered before the next call, so any broadcast sent afterwards is
            // already caught.
            LocalBroadcastManager.getInstance(UserInfoManager.getContext())
                   .registerReceiver(
                            broadcastReceiver,
                            new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
            AccountGuard.isWeixinLoginAvailable();
        }
    }

    // 发送短信验证码
    private static void sendVerifyCode(final Context context, int scene, final int pageAction, final Callback callback) {
        // The phone number and area code come from account.UserSession, which is a different class
        // from the imported app.passport.retry.UserSession used below.
        final String phoneNumber = account.UserSession.getPhoneNumber();
        final String areaCode = account.UserSession.getAreaCode();
        // requestFinger reports through one of four paths. Each path leads either to the
        // verification page or to the caller's onFail.
        LoginManager.getInstance().requestFinger(scene, phoneNumber, areaCode, new ActionCallback() {

            @Override
            public void onSuccess() {
                // With a null context no page can be opened, so the step fails instead.
                if (context == null) {
                    fail("context is null");
                    return;
                }
                ToastUtils2.showToast(context, R.string.psdk_phone_email_register_vcodesuccess);

                // The verification page reads "phoneNumber", "areaCode" and "page_action_vcode".
                // The pageAction value separates the two bind flows.
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", phoneNumber);
                bundle.putString("areaCode", areaCode);
                bundle.putInt("page_action_vcode", pageAction);
                PBUIHelper.launchAccountPageWithBundle(context, 36, bundle);
                UserSession.getInstance().setUpdated(true);
                // The callback is stored in the session so the opened page can report the final
                // result.
                UserSession.getInstance().setLoginCallback(callback);
            }

            @Override
            public void onFailure(String failCode, String failReason) {
                fail(failReason);
            }

            @Override
            public void onSpecialFailure(String failCode, String failReason) {
                // A special failure is always reported as "sms times limit", whatever the code and
                // reason are.
                fail("sms times limit");
            }

            @Override
            public void onError(Object result) {
                fail("network error");
            }

            // This shared helper makes every failure path tolerate a null callback.
            private void fail(Object result) {
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });
    }
}
