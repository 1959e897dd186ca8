/*
 * Runs a third-party SSO login for a PBActivity. startXiaomiLogin passes this Handler to the SDK
 * login action; handleMessage treats a 123 message's object as an openID, and loginWithOpenId
 * sends it with the app id in an HTTP request whose parsed string goes to
 * ThirdPartyLoginManager.xiaomiSsoLogin, whose listener sends each outcome to its own UI step.
 * Each stage records a result code in the switchlogin LoginSession and sends pingbacks. As the
 * presenter's MultiAccountView, the class shows a MultiAccountDialog when several accounts come
 * back and forwards switch results to the MultiAccountHandler built then. The activity is reached
 * through a SoftReference, which the collector may clear.
 */
package login.dispatch;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.dialog.DialogHelper;

import app.dialog3.PassportDialogs;


import app.passport.switchlogin.ErrorReporter;
import app.passport.switchlogin.LoginRecord;
import auth.scan.LoginSession;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;


import account.multiaccount.MultiAccountDialog;
import account.multiaccount.MultiAccountHandler;

import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginManager;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginResultListener;

import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import passport.error.ErrorHandler;
import apicall.ApiCall;
import apicall.ResultCallback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

import passport.request.XiaomiOpenIdRequest;

import java.lang.ref.SoftReference;

import app.passport.helper.AccountGuard;

import account.UserInfoManager;

import multiaccount.MultiAccountPresenterImpl;
import multiaccount.MultiAccountResult;
import multiaccount.MultiAccountView;

/**
 * @PsdkComment 小米登录处理类
 */
public class XiaomiLoginHandler extends Handler implements MultiAccountView {
    /**
     * Passed as a Long to startXiaomiLogin and, as a decimal string from Long.toString, into the
     * openID request URL.
     */
    private final Long xiaomiAppId = 2882303761517310776l;
    private SoftReference<PBActivity> activityRef;
    /**
     * Handed with the app id to startXiaomiLogin.
     */
    private final String callbackUrl = "https://accounts.example/apis/thirdparty/callback.action";
    /**
     * Built with this object as its view; the same instance is given to the dialog and to
     * MultiAccountHandler in onMultiAccountResult.
     */
    private final MultiAccountPresenterImpl presenter = new MultiAccountPresenterImpl(this);
    /**
     * This field and multiAccountView stay null until onMultiAccountResult gets a result that has
     * several accounts.
     */
    private MultiAccountDialog accountDialog;
    private MultiAccountHandler multiAccountView;

    public XiaomiLoginHandler(PBActivity activity) {
        this.activityRef = new SoftReference<>(activity);
    }

    /**
     * Called only when the openID request succeeds but parses to null.
     */
    private void logXmError() {
        PingbackStats.reportPhotLoginFailed("XmError");
    }

    public void startXiaomiLogin() {
        PingbackStats.startLogin("XmDoLogin", "pxiaomi");
        UserInfoManager.getClient().getLoginActions().startXiaomiLogin(xiaomiAppId, callbackUrl, activityRef.get(), this);
    }

    /**
     * 退出登录或者登录界面
     */
    private void exitOnFailure() {
        // An error count of -2 switches to the UNDERLOGIN page, which needs the activity to be a
        // PUIPageActivity for the cast; any other count finishes the activity.
        if (LoginSession.getInstance().getErrorCount() == -2) {
            ((PUIPageActivity) activityRef.get()).switchToPage(UiId.UNDERLOGIN.ordinal());
        } else {
            activityRef.get().finish();
        }
    }



    /**
     * 通过openid进行登录
     */
    private void loginWithOpenId(final PBActivity activity, final String openID) {
        // Returns before any loading message, request or result record, so nothing is reported for
        // a missing activity or openID.
        if (activity == null || TextUtils.isEmpty(openID)) return;

        XiaomiOpenIdRequest xiaomiOpenIdRequest = new XiaomiOpenIdRequest();
        // The loading message stays up until a listener branch below, or showFailure, dismisses
        // it.
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_login));
        // The request object both builds the URL from the decimal app id and the openID and parses
        // the reply; the parsed string is what goes to xiaomiSsoLogin.
        ApiCall<String> apiCall = ApiCall.ofClass(String.class).url(xiaomiOpenIdRequest.buildUrl(Long.toString(xiaomiAppId), openID))
                .method(0).build().setParser(xiaomiOpenIdRequest).callback(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // A null parse result is handled like a network failure, recorded as
                        // XM0002 with the default message, and only this path also sends the
                        // logXmError pingback.
                        if (response != null) {
                            app.passport.switchlogin.LoginSession.getInstance().recordResult("A00000", "openid success", "openidV2");
                            ThirdPartyLoginManager.xiaomiSsoLogin(response, openID, new ThirdPartyLoginResultListener() {
                                @Override
                                public void onCancelled() {
                                }

                                @SuppressLint("StringFormatInvalid")
                                @Override
                                public void onSuccess() {
                                    // Login type 30 is saved both as the SNS login type and as the
                                    // last login way before the success pingbacks, toast and
                                    // return to the previous page.
                                    app.passport.retry.LoginManager.getInstance().saveSnsLoginType(30);
                                    LoginRecord.setLastLoginWay(String.valueOf(30));
                                    PingbackSender.sendActPingbackSimple("mba3rdlgnok_xm");
                                    PingbackSender.sendActPingbackSimple("pssdkhf-otxmscs");
                                    activity.dismissLoading();
                                    ToastUtils2.showToast(activity, activity.getString(R.string.psdk_sns_login_success, activity.getString(R.string.psdk_sns_title_xiaomi)));
                                    activity.handleBack();
                                }

                                @Override
                                public void onFailure(String failureCode, String message) {
                                    // Passes the SDK's message to showFailure, which replaces an
                                    // empty one with the default retry text.
                                    showFailure(message);
                                }

                                @Override
                                public void onNeedVerify(String token) {
                                    activity.dismissLoading();
                                    AccountGuard.showLoginProtectDialog(activity, token, "accguard_unprodevlogin");
                                }

                                @Override
                                public void onNeedBind() {
                                    activity.dismissLoading();
                                    Bundle mBundle = new Bundle();
                                    // The bind action 6101 receives isSetPrimaryDevice set to
                                    // false.
                                    mBundle.putBoolean("isSetPrimaryDevice", false);
                                    activity.dispatchAction(6101, false, true, mBundle);
                                }

                                @Override
                                public void onNeedRegister() {
                                    activity.dismissLoading();
                                    AccountGuard.showNewDeviceDialog(activity, "accguard_unprodevlogin");
                                }

                                @Override
                                public void onOtherResult(String code, String errorMessage) {
                                    activity.dismissLoading();
                                    new ErrorHandler(activity).handleError(code, errorMessage);
                                }

                                @Override
                                public void onPhoneBindRequired(String code, String errorMessage) {
                                    activity.dismissLoading();
                                    PassportDialogs.showBindPhoneDialog(activity);
                                }

                                @Override
                                public void onNeedLogout() {
                                    activity.dismissLoading();
                                    // Both flags are set before action 6000 is dispatched, so the
                                    // handler of that action sees the updated session.
                                    LoginSession.getInstance().setNeedVerify(true);
                                    LoginSession.getInstance().setVerifiedFlag(false);
                                    activity.dispatchAction(6000, false, false, null);
                                }

                                @Override
                                public void onNeedRetry(String code, String errorMessage) {
                                    activity.dismissLoading();
                                    DialogHelper.showSignInFailed(activity, errorMessage, null);
                                }
                            });
                        } else {
                            app.passport.switchlogin.LoginSession.getInstance().recordResult("XM0002", "openid fail", "openidV2");
                            showFailure("");
                            logXmError();
                        }
                    }

                    @Override
                    public void onFailed(Object o) {
                        app.passport.switchlogin.LoginSession.getInstance().recordResult("XM0002", "openid fail", "openidV2");
                        showFailure("");
                        LogUtils2.debug("XiaoMi", "get xiaomi openID  onNetWorkException");
                        ErrorReporter.recordError("", o, "openidV2");
                    }

                    // Does nothing once the activity is finishing; otherwise it dismisses the
                    // loading and toasts with the UserInfoManager context, not the activity.
                    private void showFailure(String message) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (StringUtils2.isEmpty(message)) {
                            message = activity.getString(R.string.psdk_login_failed_retry);
                        }
                        activity.dismissLoading();
                        ToastUtils2.showToast(UserInfoManager.getContext(), message);
                    }
                });
        UserInfoManager.getHttpClient().request(apiCall);
    }

    @Override
    public void onMultiAccountResult(final MultiAccountResult result) {
        // The loading is dismissed first; a null result, or one with isMultiAccount false, then
        // leaves through exitOnFailure.
        activityRef.get().dismissLoading();
        if (result == null || !result.isMultiAccount) {
            exitOnFailure();
            return;
        }
        accountDialog = new MultiAccountDialog();
        // Closing the dialog leads to the same exit as having a single account.
        accountDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitOnFailure();
            }
        });
        accountDialog.setAccountData(presenter, result);
        accountDialog.show(activityRef.get().getSupportFragmentManager(), "multiAccount");

        // Built after the dialog is shown; onSwitchAccount forwards to this instance.
        multiAccountView = new MultiAccountHandler(activityRef.get(), presenter, "");


    }

    @Override
    public void onSwitchAccount(String key, String errorCode, String message) {
        // multiAccountView is set only in onMultiAccountResult when there are several accounts; a call
        // before that throws.
        multiAccountView.onSwitchReturn(key, errorCode, message);
    }

    @Override
    public void handleMessage(Message msg) {
        // What 123 carries is a String openID; 321 and any other what record XM0001, and only 321
        // also shows a toast.
        switch (msg.what) {
            case 123:
                app.passport.switchlogin.LoginSession.getInstance().recordResult("XM0000", "token success", "xiaomiSSo");
                loginWithOpenId(activityRef.get(), (String) msg.obj);
                break;
            case 321:
                ToastUtils2.showToast(UserInfoManager.getContext(), "登录授权失败");
                app.passport.switchlogin.LoginSession.getInstance().recordResult("XM0001", "token erroe", "xiaomiSSo");
                PingbackStats.reportPhotLoginFailed("XmMsgFail");
                break;
            default:
                app.passport.switchlogin.LoginSession.getInstance().recordResult("XM0001", "token erroe", "xiaomiSSo");
                PingbackStats.reportPhotLoginFailed("XmMsgDefault");
                break;
        }
    }
}
