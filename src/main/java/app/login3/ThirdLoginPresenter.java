/*
 * Drives social and one-key mobile sign-in for a ThirdPartyLoginCallback view. The listener entry
 * points each start one method: onPrepare starts Weibo, onStart QQ, onCancel the mobile-number
 * path and onActivityReady WeChat; each records the login intent, starts stats and calls
 * onBindStart before the work begins. Provider tokens come back through onResult, which saves them
 * via ThirdPartyLoginManager and maps each outcome to a view call, while the mobile path runs
 * through oneKeyLogin and quickLogin. The view is the only per-instance state; RequestThrottle's
 * enabled flag and the LoginSession singletons are shared across the app.
 */
package app.login3;

import passport.auth.PassportCallback2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.passportsdk.AvatarUtils;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyAuthListener;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginManager;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginResultListener;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PassportTextUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.login2.ThirdPartyLoginLauncher;

import app.passport.helper.AccountGuard;

import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;

import auth.scan.LoginSession;

import login.dispatch.RequestThrottle;

import login.model.BindSettings;

import mobile.login.MobileLoginHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.video.module.icommunication.Callback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import account.UserInfoManager;

public class ThirdLoginPresenter implements ThirdPartyAuthListener {
    /**
     * May be null; every callback checks it before use, so results are then dropped without error.
     */
    private ThirdPartyLoginCallback view;

    public ThirdLoginPresenter(ThirdPartyLoginCallback view) {
        this.view = view;
    }

    /**
     * Closes the screen only when LoginSession already holds an auth cookie, so failures before
     * any login leave the activity open.
     */
    private void finishActivity(Activity activity) {
        if (activity != null && LoginSession.getInstance().hasAuthCookie()) {
            activity.finish();
        }
    }

    /**
     * Returns true when the server bind settings allow WeChat login. Without a wxConfig, or with
     * an actionType other than 1 or 2, login proceeds; otherwise a non-empty server msg replaces
     * the default content, type 2 shows a failure dialog that finishes on dismiss, type 1 shows a
     * toast and finishes at once, and both return false.
     */
    private boolean checkWxLogin(Activity activity, String content) {
        BindSettings.BindItem bindItem = LoginSession.getInstance().getLoginResponseBindSettings().wxConfig;
        if (bindItem != null) {
            String msg = bindItem.msg;
            if (!TextUtils.isEmpty(msg)) {
                content = msg;
            }
            int actionType = bindItem.actionType;
            if (actionType == 2) {
                app.dialog.DialogHelper.showSignInFailed(activity, content, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finishActivity(activity);
                    }
                });
                return false;
            } else if (actionType == 1) {
                ToastUtils2.showToast(activity, content);
                finishActivity(activity);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPrepare(Context activity) {
        // The intent codes 2 here, 4 for QQ and 29 for WeChat are the same loginType values that
        // onResult broadcasts for.
        LoginRecord.setIntentToLogin(String.valueOf(2));
        PingbackStats.startLogin("TpDoSina", "psina");
        if (view != null) {
            view.onBindStart();
        }
        // Uses the in-app launcher when Weibo login is available locally, else hands off to the
        // client's initSdk; both get this presenter as the listener.
        if (AccountGuard.isWeiboLoginAvailable()) {
            LogUtils2.log("ThirdLoginPresenter-->", "doSinaWeiboSdkLogin with local");
            new ThirdPartyLoginLauncher().loginWithWeibo(activity, view, this);
        } else {
            LogUtils2.log("ThirdLoginPresenter-->", "doSinaWeiboSdkLogin with plugin");
            UserInfoManager.getClient().getLoginActions().initSdk(activity, view, this);
        }
    }

    @Override
    public void onStart(Context activity) {
        LoginRecord.setIntentToLogin(String.valueOf(4));
        PingbackStats.startLogin("TpDoQq", "pqq");
        if (view != null) {
            view.onBindStart();
        }
        // Same split as Weibo: the local launcher when QQ login is available, otherwise the
        // client's initOauth.
        if (AccountGuard.isQqLoginAvailable()) {
            LogUtils2.log("ThirdLoginPresenter-->", "doQQSdkLogin with local");
            new ThirdPartyLoginLauncher().loginWithQQ(activity, view, this);
        } else {
            LogUtils2.log("ThirdLoginPresenter-->", "doQQSdkLogin with plugin");
            UserInfoManager.getClient().getLoginActions().initOauth(activity, view, this);
        }
    }

    @Override
    public void onCancel(Context activity) {
        if (view != null) {
            view.onBindStart();
        }
        PingbackStats.startLogin("TpMobileAuth", PassportTextUtils.getTrackTag());
        LoginRecord.setIntentToLogin("login_last_by_mobile");
        // Both outcomes end in oneKeyLogin; a failure passes an empty token so that oneKeyLogin's
        // phone check decides the error path.
        MobileLoginHelper.fetchMobileNumber(activity, new Callback<String>() {
            @Override
            public void onSuccess(String token) {
                oneKeyLogin(token);
            }

            @Override
            public void onFail(Object reason) {
                oneKeyLogin("");
            }
        });
    }

    @Override
    public void onResult(final int loginType, String nickName, String iconUrl, String openId, String accessToken) {
        // Only the Weibo, QQ and WeChat codes are announced through a local broadcast, with the
        // type sent as a string such as "29".
        if (loginType == 29 || loginType == 4 || loginType == 2) {
            LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(UserInfoManager.getContext());
            Intent intent = new Intent("BROAD_CAST_LOGIN_CALLBACK_FOR_MINI_PROGRAM");
            intent.putExtra("KEY_LOGIN_TYPE", String.valueOf(loginType));
            localBroadcast.sendBroadcast(intent);
        }

        // Every outcome except onCancelled first calls onBindSuccess, then one specific view
        // method, then showLoading; onOtherResult reuses onFailure, while onCancelled calls
        // onBindStart instead and leaves the throttle flag as it was.
        ThirdPartyLoginManager.saveAuthToken(loginType, nickName, iconUrl, openId, accessToken, "", new ThirdPartyLoginResultListener() {
            @Override
            public void onFailure(String code, String message) {
                if (view != null) {
                    view.onBindSuccess();
                    view.onLoginResult(loginType, code, message);
                }
                showLoading();
            }

            @Override
            public void onOtherResult(String code, String message) {
                onFailure(code, message);
            }

            @Override
            public void onNeedRegister() {
                if (view != null) {
                    view.onBindSuccess();
                    view.onUnbind();
                }
                showLoading();
            }

            @Override
            public void onNeedBind() {
                if (view != null) {
                    view.onBindSuccess();
                    view.onBindCancel();
                }
                showLoading();
            }

            @Override
            public void onNeedVerify(String phone) {
                if (view != null) {
                    view.onBindSuccess();
                    view.onTokenReceived(phone);
                }
                showLoading();
            }

            @Override
            public void onNeedLogout() {
                if (view != null) {
                    view.onBindSuccess();
                    view.onRetry();
                }
                showLoading();
            }

            @Override
            public void onNeedRetry(String nickName, String iconUrl) {
                if (view != null) {
                    view.onBindSuccess();
                    view.onUserInfoReceived(nickName, iconUrl);
                }
                showLoading();
            }

            @Override
            public void onPhoneBindRequired(String token, String content) {
                if (view != null) {
                    view.onBindSuccess();
                    view.onLoginFailed(token, content);
                }
                showLoading();
            }

            @Override
            public void onCancelled() {
                if (view != null) {
                    view.onBindStart();
                }
            }

            @Override
            public void onSuccess() {
                if (view != null) {
                    view.onBindSuccess();
                    view.onErrorCode(loginType);
                }
                showLoading();
            }
        });
    }

    /**
     * Turns RequestThrottle's enabled flag off; onActivityReady does this just before requesting a
     * WeChat code.
     */
    private void hideLoading() {
        RequestThrottle.setEnabled(false);
    }

    /**
     * Turns the flag back on; called when a saveAuthToken outcome or a WeChat failure completes.
     */
    private void showLoading() {
        RequestThrottle.setEnabled(true);
    }

    /**
     * Logs in silently with the given value, which oneKeyLogin supplies as the phone token, and
     * reports results under the caller's loginType 15.
     */
    private void quickLogin(final int loginType, final String from) {
        ThirdPartyLoginManager.silentLogin(from, new PassportCallback2() {
            @Override
            public void onNetworkError() {
                // A network error is routed to onError with empty code and content, so it takes
                // the generic failure path.
                onError("", "");
            }

            @Override
            public void onSuccess() {
                // A retry count of 3 is counted as a quick registration, any other value as a
                // quick login.
                if (LoginSession.getInstance().getRetryCount() == 3) {
                    PingbackSender.sendActPingbackSimple("quick_regok");
                } else {
                    PingbackSender.sendActPingbackSimple("quick_logok");
                }
                if (view != null) {
                    view.onBindSuccess();
                    view.onErrorCode(loginType);
                }
            }

            @Override
            public void onError(String code, String content) {
                // P01119 sends the same value back through oneKeyLogin instead of reporting a
                // failure to the view.
                if ("P01119".equals(code)) {
                    oneKeyLogin(from);
                    return;
                }
                if (view != null) {
                    view.onBindSuccess();
                    view.onLoginResult(loginType, code, content);
                }
                // Other failures reset the mobile-number prefetch after notifying the view.
                MobileLoginHelper.resetPrefetch();
            }
        });
    }

    /**
     * Maps a WeChat error code to a user message: -2 to the cancel text, -4 to the auth error, -6
     * to the package signature error and anything else, such as -5, to the general exception text.
     * Null or empty input returns null, which onFail replaces with its default message.
     */
    private String wxErrorMessage(String code) {
        if (StringUtils2.isEmpty(code)) {
            return null;
        }
        switch (code) {
            case "-2": {
                return UserInfoManager.getContext().getString(R.string.psdk_auth_canc);
            }
            case "-4": {
                return UserInfoManager.getContext().getString(R.string.psdk_auth_err);
            }
            case "-6": {
                return UserInfoManager.getContext().getString(R.string.psdk_auth_package_sign_err);
            }
            default: {
                return UserInfoManager.getContext().getString(R.string.psdk_auth_exc);
            }
        }
    }

    /**
     * Records the fixed Z10002 result for the weixin_auth step and reports the failure; used
     * wherever no usable code came back.
     */
    private void reportWxCodeFail() {
        app.passport.switchlogin.LoginSession.getInstance().recordResult("Z10002", "get wx code fail", "weixin_auth");
        PingbackStats.reportPhotLoginFailed("weixin_auth");
    }


    /**
     * Guards run in order: throttle, network, WeChat installed, then server bind settings. Each
     * failing guard shows its message and returns before hideLoading, so the throttle flag is only
     * turned off once a code request is really sent.
     */
    @Override
    public void onActivityReady(final Activity activity) {
        LogUtils2.log("ThirdLoginPresenter-->", "doWeixinLogin start");
        if (!RequestThrottle.isRetryAllowed()) {
            LogUtils2.log("ThirdLoginPresenter-->", "not back from wechat or duration is < 8s ,so return");
            finishActivity(activity);
            return;
        }

        if (!StringUtils2.isNetworkAvailable(activity)) {
            ToastUtils2.showToast(activity, R.string.psdk_toast_account_vip_net_failure);
            finishActivity(activity);
            return;
        }
        if (!StringUtils2.isWeixinInstalled(activity)) {
            ToastUtils2.showToast(activity, R.string.psdk_weixin_dialog_msg_no_weixin_app);
            finishActivity(activity);
            return;
        }

        // Default text for checkWxLogin, kept unless the server settings carry their own message.
        String reason = activity.getString(R.string.psdk_wechat_cant_login);
        if (!checkWxLogin(activity, reason)) {
            finishActivity(activity);
            LogUtils2.log("ThirdLoginPresenter-->", "checkWxSdkLogin, cant login");
            return;
        }

        hideLoading();
        LoginRecord.setIntentToLogin(String.valueOf(29));
        PingbackStats.startLogin("DoWx", "pwechat");
        if (view != null) {
            view.onBindStart();
        }

        AvatarUtils.fetchWxAuthCode(new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils2.log("ThirdLoginPresenter-->", String.valueOf(result));
                if (view != null) {
                    view.onBindSuccess();
                }
                if (StringUtils2.isEmpty(result)) {
                    onFail(null);
                    reportWxCodeFail();
                    return;
                }
                try {
                    JSONObject resultDat = new JSONObject(result);
                    String errorCode = JsonUtils.getString(resultDat, "wx_error_code");
                    String errorMessage = JsonUtils.getString(resultDat, "wx_error_msg");
                    app.passport.switchlogin.LoginSession.getInstance().recordResult(errorCode, errorMessage, "weixin_auth");
                    // Code 0 means success; the auth code is then passed to onResult as the openId
                    // argument with loginType 29, joining the same save path as the other
                    // providers.
                    if ("0".equals(errorCode)) {
                        ToastUtils2.showToast(activity, R.string.psdk_auth_ok);
                        String data = JsonUtils.getString(resultDat, "code");
                        if (StringUtils2.isEmpty(data)) {
                            onFail(null);
                            reportWxCodeFail();
                        } else {
                            onResult(29, "", "", data, "");
                        }
                    } else {
                        // -2 and -4 are counted as cancellations and other codes as failures;
                        // either way the user sees wxErrorMessage's text.
                        if ("-2".equals(errorCode) || "-4".equals(errorCode)) {
                            PingbackStats.onLoginCancel("weixin_auth");
                        } else {
                            PingbackStats.reportPhotLoginFailed("weixin_auth");
                        }
                        onFail(wxErrorMessage(errorCode));
                    }
                } catch (JSONException e) {
                    ExceptionLogger.logError(e);
                    onFail(null);
                    reportWxCodeFail();
                }
            }

            @Override
            public void onFail(Object code) {
                if (view != null) {
                    view.onBindSuccess();
                }
                String content = activity.getString(R.string.psdk_sns_login_fail, activity.getString(R.string.psdk_sns_title_weixin));
                if (code instanceof String) {
                    String reason = (String) code;
                    if (!StringUtils2.isEmpty(reason)) {
                        content = reason;
                    }
                }
                ToastUtils2.showToast(activity, content);
                finishActivity(activity);
                showLoading();
            }
        });
    }

    /**
     * Records the mobile-token result, marks the session as pending one_key_auth, then logs in
     * with loginType 15 when the token is a valid phone number.
     */
    public void oneKeyLogin(final String token) {
        app.passport.switchlogin.LoginSession.getInstance().recordResult("one_key_" + LoginSession.getInstance().getType(), token, "obtain_mobile_token");
        LoginSession.getInstance().setPendingPhone("one_key_auth");
        if (PassportTextUtils.isValidPhone(token)) {
            quickLogin(15, token);
        } else {
            // Invalid tokens report an empty-code result for type 15; the view calls are posted
            // through StringUtils2.mainHandler rather than made directly, so they run on that
            // handler's thread whatever thread delivered the token.
            StringUtils2.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.onBindSuccess();
                        view.onLoginResult(15, "", "");
                    }
                }
            });
            PingbackStats.sendVerifyFailedPingback("", "one_key_auth", "one_key_auth");
        }
    }

    /**
     * Forwards unchanged to the client's login actions; the presenter does not look at the request
     * code itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserInfoManager.getClient().getLoginActions().onActivityResult(requestCode, resultCode, data);
    }
}
