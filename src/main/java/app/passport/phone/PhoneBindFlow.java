/*
 * Drives phone binding and login for a PBActivity, plus background checks that report to a
 * ResultCallback. The start methods route through dispatchBindFlow, which reads the account
 * display config to pick a direct bind, an account verify, a choice dialog or a bind-and-confirm
 * call. The bind paths show loading, call LoginManager, and on the reply check isAlive before
 * touching the UI, then toast, show a dialog or finish the activity. Background checks report
 * success through onMessage and other outcomes through onStatus, with empty strings when no server
 * code exists.
 */
package app.passport.phone;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import account.ui.helper.PBUIHelper;
import app.dialog.DialogHelper;
import app.dialog3.PassportDialogs;
import app.passport.retry.UserSession;
import app.passport.switchlogin.AsyncRunner;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;
import auth.scan.LoginSession;
import colors.ThemeManager;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;
import login.dispatch.ErrorCodeMapper;
import login.model.CheckEnvResult;
import login.model.DisplayConfig;
import mobile.login.MobileLoginHelper;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.video.module.icommunication.Callback;
import passport.auth.LoginManager;
import passport.auth.PassportCallback2;
import account.UserInfoManager;

/**
 * Holds no fields; all state it reads or writes lives in the LoginManager and LoginSession
 * singletons, so separate instances act on the same session.
 */
public class PhoneBindFlow {

    /**
     * 直接绑定手机号
     */
    private void bindPhoneAccount(final PBActivity activity, boolean isLite, final String token, final String tokenExtra, final String phone, final String mobile, final boolean mobileGiven) {
        // Loading stays up until a reply branch dismisses it; dispatchBindFlow, the only caller,
        // always passes isLite true.
        activity.showLoadingMessage(null);
        LoginManager.getInstance().bindPhoneDirect(isLite, token, tokenExtra, phone, mobile, "", mobileGiven, new PassportCallback2() {
            @Override
            public void onSuccess() {
                // A reply may arrive after the user has left the screen; isAlive then skips all UI
                // work, including finishAfterLogin.
                if (PhoneBindFlow.this.isAlive(activity)) {
                    activity.dismissLoading();
                    PBUIHelper.dismissKeyboard(activity);
                    ToastUtils2.showToast(activity, R.string.psdk_phone_my_account_bind_success);
                    PhoneBindFlow.this.finishAfterLogin(activity);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (PhoneBindFlow.this.isAlive(activity)) {
                    activity.dismissLoading();
                    LoginErrorHandler.recordError(PhoneBindFlow.this.getStatisticsKey(), code);
                    PBUIHelper.dismissKeyboard(activity);
                    // Code P00183 gets the silent sign-in-failed dialog and always finishes on
                    // dismissal; any other code gets the regular dialog, which finishes only a
                    // PhoneUpSmsDirectActivity.
                    if ("P00183".equals(code)) {
                        DialogHelper.showSignInFailedSilently(activity, msg, new DialogInterface.OnDismissListener() {

                            public void onDismiss(DialogInterface dialogInterface) {
                                activity.finish();
                            }
                        });
                    } else {
                        DialogHelper.showSignInFailed(activity, msg, new DialogInterface.OnDismissListener() {

                            public void onDismiss(DialogInterface dialogInterface) {
                                PBActivity current = activity;
                                if (current instanceof PhoneUpSmsDirectActivity) {
                                    current.finish();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError() {
                if (PhoneBindFlow.this.isAlive(activity)) {
                    activity.dismissLoading();
                    PBUIHelper.dismissKeyboard(activity);
                    // A timeout pingback goes out before the error toast; as in onFailure, only a
                    // PhoneUpSmsDirectActivity closes itself.
                    PingbackSender.sendEvent("psprt_timeout", PhoneBindFlow.this.getStatisticsKey());
                    ToastUtils2.showToast(activity, R.string.psdk_net_err);
                    PBActivity current = activity;
                    if (current instanceof PhoneUpSmsDirectActivity) {
                        current.finish();
                    }
                }
            }
        });
    }

    /**
     * 显示选择短信验证方式
     */
    private void showPhoneChoiceDialog(final PBActivity activity, final String token, final String tokenExtra, final String phone, final String mobile, final boolean mobileGiven) {
        // Any loading is removed before the dialog opens; the three action choices each show their
        // own.
        activity.dismissLoading();
        DisplayConfig displayConfig = LoginSession.getInstance().getAccountInfoDisplay();
        String confirmName = displayConfig.hint;
        // The third choice button is offered only when the config's order equals 1; hint becomes
        // the name in the first button's text.
        boolean showThirdChoice = displayConfig.order == 1;
        Object[] btn2Args = new Object[1];
        Object[] textArgs = new Object[1];
        String phoneText = LoginSession.getInstance().getAccountInfoDisplay().label;
        textArgs[0] = phoneText;
        String text = String.format(activity.getString(R.string.psdk_verification_phone_choice_text), textArgs);
        String btn2Template = activity.getString(R.string.psdk_verification_phone_choice_btn2);
        btn2Args[0] = phoneText;
        String btn2Text = String.format(btn2Template, btn2Args);
        String btn1Template = activity.getString(R.string.psdk_verification_phone_choice_btn1);
        // 第一个按钮的文案同时带上确认名称和号码
        Object[] btn1Args = new Object[2];
        btn1Args[0] = confirmName;
        btn1Args[1] = phoneText;
        // Texts and listeners pair up in this order: second-button text with verifyAndLogin,
        // first-button text with bindPhoneAndConfirm, the order-gated third button with
        // bindPhoneUser, then isSpecialChannel() with the cancel button.
        PassportDialogs.showVerificationDialog(activity, text, btn2Text, new android.view.View.OnClickListener() {

            public void onClick(View view) {
                PhoneBindFlow.this.verifyAndLogin(activity, token, tokenExtra, phone, mobile, mobileGiven);
            }
        }, String.format(btn1Template, btn1Args), new android.view.View.OnClickListener() {

            public void onClick(View view) {
                PhoneBindFlow.this.bindPhoneAndConfirm(activity, token, tokenExtra, phone, mobile, mobileGiven);
            }
        }, showThirdChoice, activity.getString(R.string.psdk_verification_phone_choice_btn3), new android.view.View.OnClickListener() {

            public void onClick(View view) {
                activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
                PhoneBindFlow.this.bindPhoneUser(activity, token, tokenExtra, phone, mobile, mobileGiven);
            }
        }, isSpecialChannel(), activity.getString(R.string.psdk_btn_cancel), new android.view.View.OnClickListener() {

            public void onClick(View view) {
                PingbackStats.onLoginCancel(PhoneBindFlow.this.getStatisticsKey());
                activity.finish();
            }
        });
    }

    /**
     * 选择极速登录短信验证方式验证后自动登录
     */
    private void verifyAndLogin(final PBActivity activity, final String token, final String tokenExtra, final String phone, final String mobile, final boolean mobileGiven) {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        // Unlike the bind paths, success here shows the login-success toast and finishes directly
        // rather than through finishAfterLogin.
        LoginManager.getInstance().switchLogin2(token, tokenExtra, phone, mobile, mobileGiven, new PassportCallback2() {

            @Override
            public void onSuccess() {
                if (PhoneBindFlow.this.isAlive(activity)) {
                    activity.dismissLoading();
                    ToastUtils2.showToast(activity, R.string.psdk_login_success);
                    // On a PhoneUpSmsDirectActivity the activity stored in UserSession is finished
                    // too, so both screens close; instanceof is false for a null stored activity.
                    if ((activity instanceof PhoneUpSmsDirectActivity) && (UserSession.getInstance().getActivity() instanceof PBActivity)) {
                        ((PBActivity) UserSession.getInstance().getActivity()).finish();
                    }
                    activity.finish();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (PhoneBindFlow.this.isAlive(activity)) {
                    activity.dismissLoading();
                    DialogHelper.showSignInFailed(activity, msg, new DialogInterface.OnDismissListener() {

                        @Override // android.content.DialogInterface.OnDismissListener
                        public void onDismiss(DialogInterface dialogInterface) {
                            activity.finish();
                        }
                    });
                }
            }

            @Override
            public void onError() {
                if (PhoneBindFlow.this.isAlive(activity)) {
                    activity.dismissLoading();
                    ToastUtils2.showToast(activity, R.string.psdk_net_err);
                    PBActivity current = activity;
                    if (current instanceof PhoneUpSmsDirectActivity) {
                        current.finish();
                    }
                }
            }
        });
    }

    /**
     * 选择三方绑定短信验证方式验证后自动绑定
     */
    private void bindPhoneUser(final PBActivity activity, final String token, final String tokenExtra, final String phone, final String mobile, final boolean mobileGiven) {
        activity.showLoadingMessage(null);
        // The hint is captured now and later fills the confirmation prompt that
        // UserBindCallback.onSuccess shows.
        final String confirmName = LoginSession.getInstance().getAccountInfoDisplay().hint;
        LoginManager.getInstance().thirdpartyRegister(token, tokenExtra, phone, mobile, mobileGiven, new UserBindCallback(this, activity, confirmName));
    }

    /**
     * 验证本机号码
     */
    private void requestLoginToken(String phone, String token, String tokenExtra, final ResultCallback callback) {
        // Runs on the job queue, started by requestPhoneInBackground or requestTokenInBackground;
        // it touches no UI and reports only through the callback.
        String localPhone = LoginManager.getInstance().getLocalPhone();
        if (StringUtils2.isEmpty(localPhone)) {
            localPhone = "";
        }
        LoginManager.getInstance().verifyUserPhone2(localPhone, phone, tokenExtra, token, new PassportCallback2() {

            @Override
            public void onSuccess() {
                // Success has no payload, so onMessage gets an empty string; failure forwards the
                // server code and message, and a network error sends two empty strings.
                PhoneBindFlow.this.deliverSuccess("", callback);
            }

            @Override
            public void onFailure(String code, String msg) {
                PhoneBindFlow.this.deliverResult(code, msg, callback);
            }

            @Override
            public void onError() {
                PhoneBindFlow.this.deliverResult("", "", callback);
            }
        });
    }

    /**
     * 绑定手机流程
     */
    private void bindAccountPhone(final PBActivity activity, final String token, final String tokenExtra, final String phone, final String mobile, final boolean mobileGiven) {
        activity.showLoadingMessage(null);
        // PhoneCallback handles the whole reply, including the exit-confirm dialog whose dismissal
        // calls finishAfterLogin.
        LoginManager.getInstance().verifyAccount2(token, tokenExtra, phone, mobile, mobileGiven, new PhoneCallback(this, activity));
    }

    /**
     * 选择安全提醒短信验证方式验证后自动绑定
     */
    private void bindPhoneAndConfirm(final PBActivity activity, final String token, final String tokenExtra, final String phone, final String mobile, final boolean mobileGiven) {
        activity.showLoadingMessage(null);
        // This path always passes true as bindLogin2's fifth argument; success closes screens like
        // verifyAndLogin, without finishAfterLogin.
        LoginManager.getInstance().bindLogin2(token, tokenExtra, phone, mobile, true, mobileGiven, new PassportCallback2() {

            @Override
            public void onSuccess() {
                if (PhoneBindFlow.this.isAlive(activity)) {
                    PBUIHelper.dismissKeyboard(activity);
                    activity.dismissLoading();
                    ToastUtils2.showToast(activity, R.string.psdk_phone_my_account_bind_success);
                    if ((activity instanceof PhoneUpSmsDirectActivity) && (UserSession.getInstance().getActivity() instanceof PBActivity)) {
                        ((PBActivity) UserSession.getInstance().getActivity()).finish();
                    }
                    activity.finish();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (PhoneBindFlow.this.isAlive(activity)) {
                    PBUIHelper.dismissKeyboard(activity);
                    activity.dismissLoading();
                    DialogHelper.showSignInFailed(activity, msg, new DialogInterface.OnDismissListener() {

                        @Override // android.content.DialogInterface.OnDismissListener
                        public void onDismiss(DialogInterface dialogInterface) {
                            activity.finish();
                        }
                    });
                }
            }

            @Override
            public void onError() {
                if (PhoneBindFlow.this.isAlive(activity)) {
                    PBUIHelper.dismissKeyboard(activity);
                    activity.dismissLoading();
                    ToastUtils2.showToast(activity, R.string.psdk_net_err);
                    PBActivity current = activity;
                    if (current instanceof PhoneUpSmsDirectActivity) {
                        current.finish();
                    }
                }
            }
        });
    }

    /**
     * Colours the text through StringUtils2.setColoredText, preferring UserInfoManager's display
     * text as the colour string when non-empty and falling back to the theme's link colour.
     */
    public static void setProtocolText(TextView textView, String text) {
        String themeColor = ThemeManager.getInstance().getColorScheme().linkColor;
        String userColor = UserInfoManager.getInstance().getDisplayText();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse as a
        // colour.
        StringUtils2.setColoredText(textView, text, Color.parseColor(!TextUtils.isEmpty(userColor) ? userColor : themeColor));
    }

    /**
     * Sets the refresh, keystore and auth tokens and the session id in LoginManager, and the user
     * info in LoginSession, to null.
     */
    public void clearCallbacks(){
        LoginManager.getInstance().setRefreshToken(null);
        LoginManager.getInstance().setKeystoreToken(null);
        LoginManager.getInstance().setAuthToken(null);
        LoginManager.getInstance().setSessionId(null);
        LoginSession.getInstance().setUserInfo(null);
    }

    /**
     * 根据安全配置选择绑定流程，未传入号码时使用本机号码
     */
    private void dispatchBindFlow(PBActivity activity, String token, String tokenExtra, String phone, String mobile) {
        // Level and count choose one path: 0 and 1 bind directly, 0 and 0 verify the account, 1
        // and 0 open the choice dialog, 1 and 1 bind and confirm; any other pair returns without
        // showing anything.
        DisplayConfig displayConfig = LoginSession.getInstance().getAccountInfoDisplay();
        boolean noMobile = StringUtils2.isEmpty(mobile);
        boolean mobileGiven = false;
        // An empty mobile is replaced by the local phone and mobileGiven stays false;
        // startWithPhone and startWithTokens always pass an empty mobile, so they always take this
        // branch.
        if (noMobile) {
            mobile = LoginManager.getInstance().getLocalPhone();
        } else {
            mobileGiven = true;
        }
        int choiceType = displayConfig.level;
        if (choiceType == 0 && displayConfig.count == 1) {
            bindPhoneAccount(activity, true, token, tokenExtra, phone, mobile, mobileGiven);
        } else if (choiceType == 0 && displayConfig.count == 0) {
            bindAccountPhone(activity, token, tokenExtra, phone, mobile, mobileGiven);
        } else if (choiceType == 1 && displayConfig.count == 0) {
            showPhoneChoiceDialog(activity, token, tokenExtra, phone, mobile, mobileGiven);
        } else if (choiceType == 1 && displayConfig.count == 1) {
            bindPhoneAndConfirm(activity, token, tokenExtra, phone, mobile, mobileGiven);
        }
    }

    /**
     * True only when the login source is exactly 208 or 218; calling equals on the literal also
     * gives false for a null source.
     */
    private boolean isSpecialChannel() {
        String loginFrom = LoginSession.getInstance().getLoginFrom();
        return "208".equals(loginFrom) || "218".equals(loginFrom);
    }

    /**
     * Success route for background results: onMessage gets the phone number from
     * checkCarrierAvailable, or an empty string elsewhere; a null callback drops it.
     */
    private void deliverSuccess(String message, ResultCallback callback) {
        if (callback != null) {
            callback.onMessage(message);
        }
    }

    /**
     * Non-success route: onStatus gets the server code and message, or two empty strings for
     * network errors, disabled checks and empty numbers; a null callback drops it.
     */
    final void deliverResult(String code, String msg, ResultCallback callback) {
        if(callback != null){
            callback.onStatus(code, msg);
        }
    }

    /**
     * Gate used by each UI reply handler: false for a null or finishing activity, so late replies
     * do no UI work.
     */
    final boolean isAlive(Activity activity){
        return activity != null && !activity.isFinishing();
    }

    /**
     * Shared ending after a successful bind, reached from bindPhoneAccount and from dismissing the
     * exit-confirm dialogs of PhoneCallback and ConfirmClickListener.
     */
    final void finishAfterLogin(PBActivity activity) {
        PBUIHelper.dismissKeyboard(activity);
        // Checks run in order and only the first match acts: auth value 2 dispatches 6006, else
        // error count -2 dispatches 6007, else the screen finishes; e.g. auth value 2 with error
        // count -2 dispatches 6006 only.
        if (LoginSession.getInstance().getAuthValue() == 2) {
            activity.dispatchAction(6006, false, false, null);
        } else if (LoginSession.getInstance().getErrorCount() == -2) {
            activity.dispatchAction(6007, true, true, null);
        } else {
            if ((activity instanceof PhoneUpSmsDirectActivity) && (UserSession.getInstance().getActivity() instanceof PBActivity)) {
                ((PBActivity) UserSession.getInstance().getActivity()).finish();
            }
            activity.finish();
        }
    }

    /**
     * Key for error records, timeout pingbacks and cancel stats; it is an empty string, so all
     * three use that key.
     */
    private String getStatisticsKey() {
        return "";
    }

    /**
     * Tokens and mobile are empty, so dispatchBindFlow uses the local phone with mobileGiven
     * false.
     */
    public void startWithPhone(PBActivity activity, String phone) {
        dispatchBindFlow(activity, "", "", phone, "");
    }

    public void startWithTokens(PBActivity activity, String token, String tokenExtra) {
        dispatchBindFlow(activity, token, tokenExtra, "", "");
    }

    /**
     * A non-empty mobile sets mobileGiven true; an empty one falls back to the local phone like
     * the other entries.
     */
    public void startWithPhoneExtra(PBActivity activity, String token, String tokenExtra, String mobile) {
        dispatchBindFlow(activity, token, tokenExtra, "", mobile);
    }

    public void requestPhoneInBackground(final String phone, final ResultCallback callback) {
        AsyncRunner.runOnJobQueue(new Runnable() {

            @Override // java.lang.Runnable
            public void run() {
                PhoneBindFlow.this.requestLoginToken(phone, "", "", callback);
            }
        });
    }

    /**
     * Takes tokenExtra before token and hands them to requestLoginToken in that method's token,
     * tokenExtra order, with an empty phone.
     */
    public void requestTokenInBackground(final String tokenExtra, final String token, final ResultCallback callback) {
        AsyncRunner.runOnJobQueue(new Runnable() {

            @Override // java.lang.Runnable
            public void run() {
                PhoneBindFlow.this.requestLoginToken("", token, tokenExtra, callback);
            }
        });
    }

    /**
     * Sends the fetched number and operator type to LoginManager.envCheckRefresh and maps its
     * outcomes like requestLoginToken: empty onMessage, server code and message, or empty
     * onStatus.
     */
    final void requestVerifyCode(String mobile, int operatorType, final ResultCallback callback) {
        LoginManager.getInstance().envCheckRefresh(mobile, operatorType, new PassportCallback2() {

            @Override
            public void onSuccess() {
                PhoneBindFlow.this.deliverSuccess("", callback);
            }

            @Override
            public void onFailure(String code, String msg) {
                PhoneBindFlow.this.deliverResult(code, msg, callback);
            }

            @Override
            public void onError() {
                PhoneBindFlow.this.deliverResult("", "", callback);
            }
        });
    }

    /**
     * Types 1, 2 and 3 each select their own protocol string; any other type leaves protocol null,
     * TextUtils.isEmpty treats that as empty, and the TextView is left unchanged.
     */
    public void showCarrierProtocol(PBActivity activity, TextView textView) {
        int type = LoginSession.getInstance().getType();
        String protocol = null;
        if (type != 1) {
            if (type != 2) {
                if (type == 3) {
                    protocol = activity.getString(R.string.psdk_protocol_witi_ctcc);
                }
            } else {
                protocol = activity.getString(R.string.psdk_protocol_witi_cucc);
            }
        } else {
            protocol = activity.getString(R.string.psdk_protocol_witi_cmcc);
        }
        if (!TextUtils.isEmpty(protocol)) {
            setProtocolText(textView, protocol);
        }
    }

    public void checkCarrierAvailable(PBActivity activity, final ResultCallback callback) {
        // All refusals report the same empty onStatus: a disabled mobile SDK, a type whose verify
        // preference is off, or a blank number.
        if (!MobileLoginHelper.isMobileSdkEnable(activity)) {
            deliverResult("", "", callback);
            return;
        }
        int type = LoginSession.getInstance().getType();
        // Types 1, 2 and 3 each have their own preference; e.g. type 2 with its preference on, or
        // a type outside 1 to 3, goes on to getPhone.
        if (type == 1 && !PassportPrefs.isOpenCmccMobileVerify()) {
            deliverResult("", "", callback);
        } else if (type == 2 && !PassportPrefs.isOpenCuccMobileVerify()) {
            deliverResult("", "", callback);
        } else if (type == 3 && !PassportPrefs.isOpenCtccMobileVerify()) {
            deliverResult("", "", callback);
        } else {
            MobileLoginHelper.getPhone(activity, new Callback<String>() {

                public void onSuccess(String phone) {
                    if (!StringUtils2.isEmpty(phone)) {
                        PhoneBindFlow.this.deliverSuccess(phone, callback);
                    } else {
                        PhoneBindFlow.this.deliverResult("", "", callback);
                    }
                }

                @Override // org.velreren.video.module.icommunication.Callback
                public void onFail(Object obj) {
                    PhoneBindFlow.this.deliverResult("", "", callback);
                }
            });
        }
    }

    /**
     * Shows loading, then sends the query with the type mapped by ErrorCodeMapper to
     * PassportApi.checkEnv; this method never dismisses that loading itself.
     */
    public void requestWithType(AccountBaseActivity activity, String query, int type, apicall.ResultCallback<CheckEnvResult> callback) {
        activity.showLoadingMessage(null);
        PassportApi.checkEnv(query, ErrorCodeMapper.mapErrorCode(type), callback);
    }

    /**
     * NetworkStringCallback receives the fetched number and either queues requestVerifyCode with
     * operatorType or reports an empty number as empty onStatus.
     */
    public void checkNetworkForPhone(PBActivity activity, int operatorType, ResultCallback callback) {
        MobileLoginHelper.fetchMobileNumber(activity, new NetworkStringCallback(this, callback, operatorType));
    }

}
