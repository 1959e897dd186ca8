/*
 * Static helpers that run fingerprint login and fingerprint enrollment for the passport pages.
 * They start requests through FingerAuthApi and FingerCallApi, then turn each result into toasts,
 * dialogs, SMS verification pages or a finished activity. For login, showFingerLoginIfNeeded leads
 * to requestFingerLogin, which shows a finger prompt or opens the SMS login page. The prompt is
 * the in-app IqiyiFingerDialog when LoginSession has a task callback, otherwise
 * authenticateFinger, and the resulting response is sent by loginWithFingerResponse or
 * loginByIqiyiFinger. Enrollment runs either startFingerRegister → preRegisterFinger →
 * registerFingerSet, or queryFingerStatus → FingerSetCallback → FingerSetAuthCallback →
 * verifyUafResponse, and both chains end in WeakFingerCallback. The class keeps no fields of its
 * own: shared state lives in the LoginManager, LoginSession and UserSession singletons, and
 * results also leave through the LoginSession listener and a local broadcast.
 */
package com.iqiyi.pui.login.finger;

import app.dialog.DialogHelper;
import app.dialog3.PassportDialogs;
import app.fingerprint.FingerAuthApi;
import app.fingerprint.FingerCallApi;
import app.fingerprint.FingerKeystoreHelper;
import app.lite.SmsLoginFragment;
import app.passport.retry.UserSession;
import com.iqiyi.passportsdk.model.UserInfo;
import app.passport.switchlogin.AsyncRunner;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.PsdkSwitchLoginHelper;
import app.passport.switchlogin.StringUtils2;
import app.verify.PhoneVerifyCodeUi;
import app.verify.PhoneVerifyUpSmsUI;
import app.verify.VerifyEmailCodeFragment;
import account.page.AccountBasePage;
import account.ui.helper.PBUIHelper;
import auth.scan.LoginSession;
import passport.error.ErrorCodes;
import passport.error.ErrorHandler;
import login.model.CheckEnvResult;
import login.ui.CountdownHandler;
import passport.auth.ActionCallback;
import passport.auth.LoginManager;
import passport.auth.PassportCallback2;
import app.passport.helper.AccountGuard;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PassportPrefUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.video.module.icommunication.Callback;

/**
 * pb 登录成功后引导开启指纹登录
 */
public class FingerLoginHelper {

    /**
     * Passes a value to the LoginSession listener's onMessage: the literal "success" after
     * finishFingerRegistration, or a JSON-wrapped finger response from checkFingerAuth. Nothing
     * happens when no listener is registered.
     */
    private static void reportFingerResult(String token) {
        LoginSession.PassportListener listener = LoginSession.getInstance().getListener();
        if (listener != null) {
            listener.onMessage(token);
        }
    }

    /**
     * Sends a finger response from FingerSetAuthCallback to FingerAuthApi.startFingerAuth with the
     * integer argument 1 (finishFingerRegistration passes 2). WeakFingerCallback handles the
     * outcome, closes the loading message shown here and decides whether the page stays or the
     * activity finishes.
     */
    static void verifyUafResponse(final PBActivity activity, final AccountBasePage presenter,
                                  final CountdownHandler handler, String response) {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        // JSONObject escapes the response text, so a response with quotes or backslashes still
        // produces valid JSON of the form {"uafResponse": "..."}.
        Map<String, String> params = new HashMap<>();
        params.put("uafResponse", response);
        FingerAuthApi.startFingerAuth(new JSONObject(params).toString(), 1,
            new WeakFingerCallback(activity, presenter, handler));
    }

    /**
     * Runs on the async job queue after 1000 ms without blocking the caller, and starts
     * FingerAuthApi's periodic check only while finger login is not yet ready.
     */
    public static void scheduleFingerStatusCheck() {
        AsyncRunner.runOnJobQueueDelayed(new Runnable() {
            @Override
            public void run() {
                if (!FingerAuthApi.isFingerLoginReady()) {
                    FingerAuthApi.checkFingerPeriodically();
                }
            }
        }, 1000L);
    }

    /**
     * 请求注册指纹
     **/
    private static void finishFingerRegistration(final AccountBaseActivity activity, String response) {
        // Second half of checkFingerLoginWithCallback, which sends the finger response with
        // argument 2. Every outcome finishes the activity: failures report through the listener's
        // onResult, success through onMessage("success").
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        Map<String, String> params = new HashMap<>();
        params.put("uafResponse", response);
        FingerAuthApi.startFingerAuth(new JSONObject(params).toString(), 2,
            new PassportCallback2() {
                @Override
                public void onNetworkError() {
                    // A network failure reports an empty code and message, the same pair used when
                    // the finger step returns nothing.
                    activity.dismissLoading();
                    notifyFingerLoginResult("", "");
                    ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                    activity.finish();
                }

                @Override
                public void onError(final String code, final String errDesc) {
                    activity.dismissLoading();
                    // The listener result and finish wait until the failure dialog is dismissed,
                    // so errDesc is on screen before the page closes.
                    DialogHelper.showSignInFailed(activity, errDesc, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            notifyFingerLoginResult(code, errDesc);
                            activity.finish();
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    activity.dismissLoading();
                    PingbackSender.sendActPingback("", "open_fingerok");
                    String message = activity.getString(R.string.psdk_finger_set_success);
                    ToastUtils2.showToast(activity, message);
                    reportFingerResult("success");
                    activity.finish();
                }
            });
    }

    public static boolean isFingerAvailable() {
        return FingerKeystoreHelper.isFingerprintAvailable();
    }

    /**
     * The default finger prompt, used when LoginSession has no task callback. It marks auth as in
     * progress, then calls FingerCallApi.postFingerUnbind with LoginManager's UAF request and
     * enabled flag and branches on the returned string.
     */
    private static void authenticateFinger(final PBActivity activity, final String phoneNum) {
        if (activity instanceof LiteAccountActivity) {
            PingbackSender.sendActPingbackSimple("pssdkhf-f");
        }
        FingerAuthApi.setAuthInProgress(true);
        final LoginManager manager = LoginManager.getInstance();
        FingerCallApi.postFingerUnbind(LoginManager.getInstance().getUafRequest(),
                LoginManager.getInstance().isFingerEnabled(), new Callback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // An empty response counts as a failed auth. The three early branches
                        // differ only in toast, pingbacks and the result recorded on the
                        // switch-login session, and each returns after finishFingerActivity.
                        if (StringUtils2.isEmpty(response)) {
                            activity.dismissLoading();
                            ToastUtils2.showToast(activity, R.string.psdk_finger_auth_failed);
                            PingbackSender.sendActPingback("psprt_cncl", "finger_login");
                            app.passport.switchlogin.LoginSession.getInstance().recordResult("auth_failed", "auth_failed", "finger_auth");
                            PingbackStats.reportPhotLoginFailed("fingerLoginVerify");
                            finishFingerActivity(activity);
                            return;
                        }
                        // The literal "cancel" closes the page without a toast and records
                        // auth_cancel.
                        if ("cancel".equals(response)) {
                            activity.dismissLoading();
                            PingbackSender.sendActPingback("psprt_cncl", "check_finger");
                            PingbackSender.sendActPingback("psprt_cncl", "finger_login");
                            app.passport.switchlogin.LoginSession.getInstance().recordResult("auth_cancel", "auth_cancel", "finger_auth");
                            PingbackStats.onLoginCancel("fingerLoginCancel");
                            finishFingerActivity(activity);
                            return;
                        }
                        // Unlike the other early exits, "no_match" also cancels the running
                        // FingerAuthApi auth before closing.
                        if ("no_match".equals(response)) {
                            activity.dismissLoading();
                            cancelFingerAuth();
                            PingbackSender.sendQosPingback(2, "");
                            ToastUtils2.showToast(activity, R.string.psdk_finger_invalid);
                            app.passport.switchlogin.LoginSession.getInstance().recordResult("auth_no_match", "auth_no_match", "finger_auth");
                            PingbackStats.reportPhotLoginFailed("fingerLoginNoMatch");
                            finishFingerActivity(activity);
                            return;
                        }

                        // Any other string is taken as the finger response and stored on
                        // LoginManager as the password challenge. Then, if LoginManager says
                        // verification is needed, SMS is requested with page action 33; otherwise
                        // the response goes straight to loginByFinger.
                        LoginManager.getInstance().setPwdChallenge(response);
                        if (manager.isNeedVerify()) {
                            PingbackSender.sendActPingback("get_sms", "sms_fingerchack");
                            // The empty task string becomes the SmsVerifyCallback eventTag. With
                            // simpleLogin and errorWithDialog both false, action 33 maps to
                            // code-page action 14 in getSmsPageAction.
                            requestSmsVerify(activity, phoneNum, 33, "");
                        } else {
                            loginByFinger(activity, response, "");
                        }
                    }
                });
    }

    /**
     * On a PhoneVerifyCodeUi page with a countdown handler, the failure is shown inline: message 2
     * goes to the handler, then showResult. Otherwise a sign-in-failed dialog appears, a failure
     * pingback is sent, and dismissing the dialog closes the finger activity.
     */
    private static void handleFingerError(final PBActivity activity, AccountBasePage presenter,
                                          CountdownHandler handler,
                                          String code, String errDesc) {
        if (presenter instanceof PhoneVerifyCodeUi && handler != null) {
            PhoneVerifyCodeUi view = (PhoneVerifyCodeUi) presenter;
            handler.sendEmptyMessage(2);
            view.showResult(errDesc, code);
        } else {
            DialogHelper.showSignInFailed(activity, errDesc, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finishFingerActivity(activity);
                }
            });
            PingbackStats.reportPhotLoginFailed("FPclearVerifyCode");
        }
    }

    /**
     * Always passes isFinish true. The first-run branch of guideFingerAfterLogin still returns
     * without finishing the activity.
     */
    public static void guideFingerRegister(Activity activity) {
        guideFingerAfterLogin(activity, true);
    }

    /**
     * Sends only message 2, and only for a PhoneVerifyCodeUi page with a non-null handler. Used
     * after errors whose UI comes from elsewhere, the account-guard dialog or ErrorHandler.
     */
    private static void notifyHandlerDone(AccountBasePage presenter, CountdownHandler handler) {
        if (presenter instanceof PhoneVerifyCodeUi && handler != null) {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * @param activity
     * @param isFinish  是否结束当前activity
     */
    public static void guideFingerAfterLogin(Activity activity, boolean isFinish) {
        // Checks run in order. If UserSession's first-run flag is false, it is set true and the
        // method returns without finishing, so that call skips the guide. The interval,
        // login-callback and support checks then each finish the activity (when isFinish) and
        // return.
        if(!UserSession.getInstance().isFirstRun()) {
            UserSession.getInstance().setFirstRun(true);
            PassportLogger.logInfo("FingerLoginHelper ", "isGuideFingerAfterLogin return false");
            return;
        }
        // Not due yet when the configured number of days has not fully passed since the last guide
        // time stored in PassportPrefs.
        if (!isFingerGuideDue()) {
            finishIfNeeded(activity, isFinish);
            LogUtils2.logDebug("FingerLoginHelper ",
                    "guide register finger less than duration ,so return");
            return;
        }

        // A login that reports back to a caller (see hasLoginCallback) does not get the guide.
        if (hasLoginCallback(activity)) {
            finishIfNeeded(activity, isFinish);
            LogUtils2.logDebug("FingerLoginHelper ",
                    "login has callback so not register finger");
            return;
        }

        if (!FingerAuthApi.checkFingerLoginSupport()) {
            finishIfNeeded(activity, isFinish);
            LogUtils2.logDebug("FingerLoginHelper ", "login not macth finger, so not guide");
            return;
        }
        // Reached only when every check passes. PassportFingerLoginActivity is launched with the
        // argument 1000, and the caller is finished after the launch, not before.
        PassportFingerLoginActivity.launch(activity, 1000);
        finishIfNeeded(activity, isFinish);
    }

    /**
     * Passes no page or handler, so errors can never update a verify-code page inline and take
     * handleFingerError's dialog branch instead.
     */
    public static void loginByFinger(PBActivity activity, String response, String error) {
        loginWithFingerResponse(activity, response, error, null, null);
    }

    /**
     * The in-app prompt, used when LoginSession holds a task callback. IqiyiFingerDialog is
     * created with 1 (preRegisterFinger uses 0), and failure outcomes are recorded on the
     * switch-login session under "iqiyi_dialog".
     */
    private static void showIqiyiFingerLoginDialog(final PBActivity activity) {
        LogUtils2.logDebug("FingerLoginHelper ", "showIqiyiFingerLoginDialog");
        PingbackSender.sendActPingbackSimple("pssdkhf-f");
        FingerAuthApi.setAuthInProgress(true);
        final app.passport.switchlogin.LoginSession tracker = app.passport.switchlogin.LoginSession.getInstance();
        IqiyiFingerDialog.create(1, new IqiyiFingerDialog.ResultListener2() {
            @Override
            public void onSuccess(String response, String err) {
                // The dialog's response and error strings are not used here. After a match, SMS is
                // requested with action 33 if LoginManager needs verification; otherwise login
                // runs with an empty public key and no page or handler.
                if(LoginManager.getInstance().isNeedVerify()) {
                    LogUtils2.logDebug("FingerLoginHelper ", "showIqiyiFingerLoginDialog success and need sms verify");
                    requestIqiyiFingerSms(activity, "");
                } else {
                    LogUtils2.logDebug("FingerLoginHelper ", "login by iqiyi finger");
                    loginByIqiyiFinger(activity, "", null, null);
                }
            }
            @Override
            public void onNoResponse() {
                // No response also cancels the FingerAuthApi auth before closing, which onFailure
                // and onCancel do not do.
                FingerAuthApi.cancelAuth();
                activity.dismissLoading();
                finishFingerActivity(activity);
                ToastUtils2.showToast(activity, R.string.psdk_finger_invalid);
                LogUtils2.logDebug("FingerLoginHelper ", "showIqiyiFingerLoginDialog, onFingerInValid");
                PingbackSender.sendQosPingback(2, "");
                tracker.recordResult("finger_invalid", "finger_invalid", "iqiyi_dialog");
                PingbackStats.reportPhotLoginFailed("iqiyiFingerValid");
            }

            @Override
            public void onFailure() {
                activity.dismissLoading();
                finishFingerActivity(activity);
                ToastUtils2.showToast(activity, R.string.psdk_finger_auth_failed);
                LogUtils2.logDebug("FingerLoginHelper ",
                    "showIqiyiFingerLoginDialog finger auth failed");
                tracker.recordResult("auth_failed", "auth_failed", "iqiyi_dialog");
                PingbackStats.reportPhotLoginFailed("iqiyiFingerOnFailed");
            }

            @Override
            public void onCancel() {
                activity.dismissLoading();
                finishFingerActivity(activity);
                ToastUtils2.showToast(activity, R.string.psdk_finger_auth_cancel);
                LogUtils2.logDebug("FingerLoginHelper ", "showIqiyiFingerLoginDialog finger auth cancel");
                tracker.recordResult("auth_cancel", "auth_cancel", "iqiyi_dialog");
                PingbackStats.onLoginCancel("iqiyiFingerOnCancel");
            }
        }).show(activity);
    }

    /**
     * Wraps the response as {"uafResponse": ...} and sends it through
     * FingerAuthApi.startFingerBind together with error. Presenter and handler may be null; they
     * only matter when the page is a PhoneVerifyCodeUi and a handler is given.
     */
    public static void loginWithFingerResponse(final PBActivity activity, final String response,
                                               final String error, final AccountBasePage presenter, final CountdownHandler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("uafResponse", response);
        FingerAuthApi.startFingerBind(new JSONObject(params).toString(), error,
            new PassportCallback2() {
                @Override
                public void onNetworkError() {
                    activity.dismissLoading();
                    final String errDesc = activity.getString(R.string.psdk_tips_network_fail_and_try);
                    // After a network error the failure UI is shown and finishFingerActivity runs
                    // at once, without waiting for the dialog to close.
                    handleFingerError(activity, presenter, handler, "", errDesc);
                    finishFingerActivity(activity);
                }

                @Override
                public void onError(final String code, final String errDesc) {
                    activity.dismissLoading();
                    PingbackSender.sendQosPingback(4, code);
                    // The order matters. P00908 goes to the account-guard dialog before the
                    // ErrorCodes check, so it never reaches ErrorHandler. Codes ErrorHandler takes
                    // over only get the handler reset, and all remaining codes go to
                    // handleFingerError.
                    if ("P00908".equals(code)) {
                        AccountGuard.showLoginProtectDialog(activity, errDesc, "accguard_unprodevlogin");
                        notifyHandlerDone(presenter, handler);
                    } else if (ErrorCodes.ErrorCodeChecker.isHandledCode(code)) {
                        new ErrorHandler(activity).handleError(code, errDesc);
                        notifyHandlerDone(presenter, handler);
                    } else {
                        handleFingerError(activity, presenter, handler, code, errDesc);
                    }
                }

                @Override
                public void onSuccess() {
                    // Stores finger as the last login way and turns the finger switch on before
                    // handleBack leaves the page.
                    PingbackSender.sendActPingback("", "finger_login0k");
                    LoginRecord.setLastLoginWay("login_last_by_finger");
                    FingerAuthApi.syncFingerSwitch(true);
                    activity.dismissLoading();
                    activity.handleBack();
                    LogUtils2.logDebug("FingerLoginHelper ", "login by finger success");
                }
            });
    }

    /**
     * Chooses the prompt: the in-app dialog when LoginSession has a task callback, otherwise
     * authenticateFinger, which keeps phoneNum for a possible SMS step.
     */
    public static void showFingerLoginDialog(PBActivity activity, String phoneNum) {
        if (LoginSession.getInstance().getTaskCallback() != null) {
            LogUtils2.logDebug("FingerLoginHelper ", "showRequestFingerLoginDialog");
            showIqiyiFingerLoginDialog(activity);
        } else {
            LogUtils2.logDebug("FingerLoginHelper ", "showDefaultFingerLoginDialog");
            authenticateFinger(activity, phoneNum);
        }
    }

    private static void cancelFingerAuth() {
        FingerAuthApi.cancelAuth();
    }

    public static void checkFingerStatus(final AccountBaseActivity activity, String phoneNum,
                                         AccountBasePage presenter, CountdownHandler handler) {
        // The loading message has null text. FingerRegisterCallback receives the result and closes
        // the loading message on every path.
        activity.showLoadingMessage(null);
        FingerAuthApi.startFingerPayAuth(phoneNum,
            new FingerRegisterCallback(activity, presenter, handler));

    }

    /**
     * Finishes the activity only when the flag is set and the activity is not null.
     */
    private static void finishIfNeeded(Activity activity, boolean isFinish) {
        if (isFinish && activity != null) {
            activity.finish();
        }
    }

    /**
     * Acts only on PassportFingerLoginActivity and PhoneUpSmsDirectActivity. Any other activity,
     * such as PhoneAccountActivity, stays open, and its page flow decides what happens next.
     */
    private static void finishFingerPages(Activity activity) {
        if (activity instanceof PassportFingerLoginActivity) {
            activity.finish();
        }
        if (activity instanceof PhoneUpSmsDirectActivity) {
            activity.finish();
        }
    }

    /**
     * Finishes any activity when LoginSession holds an auth cookie, and a PhoneUpSmsDirectActivity
     * in every case. Without a cookie, other activity types stay open.
     */
    private static void finishFingerActivity(Activity activity) {
        if (LoginSession.getInstance().hasAuthCookie()) {
            finishIfNeeded(activity, true);
        }
        if (activity instanceof PhoneUpSmsDirectActivity) {
            activity.finish();
        }
    }

    /**
     * Reads the key_check_finger intent extra. A null activity, a null intent or a missing extra
     * all count as true, so only an explicit false disables the finger check.
     */
    private static boolean shouldCheckFinger(Activity activity) {
        if (activity != null && activity.getIntent() != null) {
            return activity.getIntent()
                .getBooleanExtra("key_check_finger", true);
        }
        return true;
    }

    /**
     * The guide is due only when strictly more than the configured days have passed. Example: 7
     * days gives 7*24*60*60*1000 = 604800000 ms, so a guide shown 604800000 ms ago is not yet due,
     * and one shown a millisecond earlier is.
     */
    public static boolean isFingerGuideDue() {
        int durationDays = PassportPrefs.getFingerGuidDuration();
        long lastGuideTime = PassportPrefs.getLastGuideFingerTime();
        return (System.currentTimeMillis() - lastGuideTime) > (durationDays * 24 * 60 * 60 * 1000L);
    }

    /**
     * True when LoginSession's error count is exactly 7, 17 or 30, or when a LiteAccountActivity
     * was started with actionid 17. A missing actionid defaults to 1 and does not match.
     */
    private static boolean hasLoginCallback(Activity activity) {
        if (LoginSession.getInstance().getErrorCount() == 7
                || LoginSession.getInstance().getErrorCount() == 17
                || LoginSession.getInstance().getErrorCount() == 30) {
            return true;
        }
        if (activity instanceof LiteAccountActivity) {
            Intent intent = activity.getIntent();
            if (intent != null
                    && StringUtils2.getIntExtra(intent, "actionid", 1) == 17) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the SMS login page for the device phone number, with KEY_FINGER_FROM 30002 in the
     * arguments. An empty number returns before any page opens, and activity types other than
     * PhoneAccountActivity and LiteAccountActivity get nothing.
     */
    private static void openFingerSmsVerify(PBActivity activity) {
        String phone = PassportDeviceChecker.getPhoneNumber();
        if (StringUtils2.isEmpty(phone)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_FINGER_FROM", 30002);
        if (activity instanceof PhoneAccountActivity) {
            ((PhoneAccountActivity) activity).switchPageWithFlag(
                    UiId.LOGIN_RESMS.ordinal(), true, bundle);
        } else if (activity instanceof LiteAccountActivity) {
            SmsLoginFragment.showWithArguments((LiteAccountActivity) activity, bundle);
        }
    }

    /**
     * Null-safe wrapper used by the second button of the SMS-limit dialog; the first argument is
     * always false.
     */
    private static void showTipsDialog(PBActivity activity,
                                       String phone, String areaCode, int pageAction) {
        if (activity == null) {
            return;
        }
        activity.gotoInspect(false, phone, areaCode, pageAction);
    }

    /**
     * Null-safe wrapper used by the first button of the SMS-limit dialog; the first argument is
     * always false.
     */
    private static void showSmsVerify(PBActivity activity,
                                      String phone, String areaCode, int pageAction) {
        if (activity == null) {
            return;
        }
        activity.gotoSmsVerify(false, phone, areaCode, pageAction);
    }

    /**
     * Maps a request action to a code-page action. 32 gives 131 with useTaskSign, else 130 for
     * simpleLogin, else 13; 33 gives 141 or 14; anything else gives 13. SmsVerifyCallback passes
     * errorWithDialog as useTaskSign, so requestIqiyiFingerSms (33, true) ends at 141 and
     * requestFingerSms (32, both false) at 13.
     */
    private static int getSmsPageAction(int pageAction, boolean useTaskSign, boolean simpleLogin) {
        if (pageAction == 32) {
            if (useTaskSign) {
                return 131;
            } else {
                return simpleLogin ? 130 : 13;
            }
        }

        if (pageAction == 33) {
            if (useTaskSign) {
                return 141;
            }
            return 14;
        }

        return 13;
    }

    /**
     * Logs in with the given public key plus LoginManager's other token. Errors go to
     * handleIqiyiFingerFailure, which receives the optional page and handler; a network error
     * toasts and closes through finishFingerActivity.
     */
    public static void loginByIqiyiFinger(final PBActivity activity,
                                          String publicKey, final AccountBasePage presenter, final CountdownHandler handler) {
        FingerAuthApi.requestFingerLogin(publicKey, LoginManager.getInstance().getOtherToken(), new PassportCallback2() {

            @Override
            public void onNetworkError() {
                LogUtils2.logDebug("FingerLoginHelper ", "loginByIqiyiFinger-onNetworkError");
                activity.dismissLoading();
                ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                finishFingerActivity(activity);
            }

            @Override
            public void onError(String code, String errDesc) {
                LogUtils2.logDebug("FingerLoginHelper ", "loginByIqiyiFinger-onFailed，Code is : " + code);
                activity.dismissLoading();
                handleIqiyiFingerFailure(activity, code, errDesc, presenter, handler);
            }

            @Override
            public void onSuccess() {
                // On success, login type 3 and finger as the last login way are stored, and the
                // finger switch is synced on. A toast names the user from account.UserSession,
                // then handleBack leaves the page.
                if (activity instanceof LiteAccountActivity) {
                    PingbackSender.sendActPingbackSimple("pssdkhf-fscs");
                }
                LoginRecord.setLastLoginWay("login_last_by_finger");
                FingerAuthApi.syncFingerSwitch(true);
                PassportPrefUtils.saveLoginType(3);
                activity.dismissLoading();
                String message = activity.getString(R.string.psdk_set_finger_success, account.UserSession.getUserName());
                ToastUtils2.showToast(activity, message);
                FingerAuthApi.syncFingerSwitch(true);
                activity.handleBack();
                LogUtils2.logDebug("FingerLoginHelper ", "loginByIqiyiFinger success");
            }
        });
    }

    /**
     * Returns false while a finger dialog is already showing, so a second prompt is not stacked on
     * it; otherwise matchFingerLogin decides.
     */
    public static boolean canShowFingerLogin(PBActivity activity) {
        if (!FingerAuthApi.isFingerDialogShowing()) {
            return matchFingerLogin(activity);
        } else {
            LogUtils2.logDebug("FingerLoginHelper ",
                "finger login dialog has show already ");
            return false;
        }
    }

    /**
     * Checks in order and returns false at the first that fails: switch-account mode must be off,
     * the intent's key_check_finger must not be false (checked only for Activity contexts), and
     * FingerAuthApi must report finger login available.
     */
    public static boolean matchFingerLogin(Context context) {
        if (PsdkSwitchLoginHelper.Companion.isSwitchEnabled()) {
            PassportLogger.logInfo("FingerLoginHelper ",
                    "matchFingerLoginWithoutCheckShow return false, as switch account");
            return false;
        }

        if (context instanceof Activity) {
            if (!shouldCheckFinger((Activity) context)) {
                PassportLogger.logInfo("FingerLoginHelper ",
                        "finger login check denied by user");
                return false;
            }
        }

        return FingerAuthApi.isFingerLoginAvailable();
    }

    private static void requestSmsVerify(PBActivity activity, String phoneNum, int pageAction, String task) {
        // The area code comes from account.UserSession, and no task extra is sent. The task
        // argument is used only as the SmsVerifyCallback eventTag.
        String areaCode = account.UserSession.getAreaCode();
        LoginManager.getInstance().requestFinger(pageAction, phoneNum, areaCode,
                new SmsVerifyCallback(activity, phoneNum, areaCode, pageAction, task));
    }

    /**
     * Same request, but with simpleLogin true, so SMS failures also notify the LoginSession
     * listener. checkFingerLoginWithCallback uses it with action 32, which maps to code-page
     * action 130.
     */
    private static void requestSmsCode(AccountBaseActivity activity,
                                       String phoneNum, int pageAction) {
        String areaCode = account.UserSession.getAreaCode();
        LoginManager.getInstance().requestFinger(pageAction, phoneNum, areaCode,
            new SmsVerifyCallback(activity, phoneNum, areaCode, pageAction, true, ""));
    }

    /**
     * Requests an SMS code for action 32 with the task as an extra, using the session's phone
     * number and area code. The callback has simpleLogin and errorWithDialog false and an empty
     * eventTag.
     */
    public static void requestFingerSms(PBActivity activity, String task) {
        String phoneNum = account.UserSession.getPhoneNumber();
        String areaCode = account.UserSession.getAreaCode();
        LoginManager.getInstance().requestFingerWithExtra(32,
                phoneNum, areaCode, task,
                new SmsVerifyCallback(activity, phoneNum,
                areaCode, 32, ""));
    }

    /**
     * Same request as requestFingerSms. handleFingerFailureCode calls this one when hasTask is
     * true.
     */
    public static void requestFingerSmsDirect(PBActivity activity, String task) {
        String phoneNum = account.UserSession.getPhoneNumber();
        String areaCode = account.UserSession.getAreaCode();
        LoginManager.getInstance().requestFingerWithExtra(32,
                phoneNum, areaCode, task,
                new SmsVerifyCallback(activity, phoneNum,
                areaCode, 32, ""));
    }

    /**
     * The caller chooses the action, and `from` becomes the eventTag used in pingbacks and in the
     * retry and limit dialogs.
     */
    public static void requestVerifyCode(PBActivity activity, String phoneNum, String task,
                                         int pageAction, String from) {
        String areaCode = account.UserSession.getAreaCode();
        LoginManager.getInstance().requestFingerWithExtra(pageAction,
                phoneNum, areaCode, task,
                new SmsVerifyCallback(activity, phoneNum, areaCode, pageAction, from));
    }

    /**
     * Uses the device phone number instead of the session's, action 33 and errorWithDialog true. A
     * P00223 slide check therefore gets source 30005, and the code page gets action 141.
     */
    public static void requestIqiyiFingerSms(PBActivity activity, String task) {
        String areaCode = account.UserSession.getAreaCode();
        String phoneNum = PassportDeviceChecker.getPhoneNumber();
        LoginManager.getInstance().requestFingerWithExtra(33,
                phoneNum, areaCode, task, new SmsVerifyCallback(activity,
                phoneNum, areaCode, 33,
                    false, true, ""));
    }

    /**
     * simpleLogin is true, so failures also notify the LoginSession listener; with action 32 the
     * code page gets 130.
     */
    public static void requestSmsVerifyWithSign(PBActivity activity, String phoneNum,
                                                String task, int pageAction, String eventTag) {
        String areaCode = account.UserSession.getAreaCode();
        LoginManager.getInstance().requestFingerWithExtra(pageAction,
                phoneNum, areaCode, task,
                new SmsVerifyCallback(activity, phoneNum, areaCode, pageAction, true, eventTag));
    }

    /**
     * Action 32 with errorWithDialog true, so the code page gets 131 and a P00223 slide check gets
     * 29999. FingerRegisterCallback uses this for P01100.
     */
    public static void requestFingerSmsVerify(PBActivity activity, String phoneNum,
                                              String task, String eventTag) {
        String areaCode = account.UserSession.getAreaCode();
        LoginManager.getInstance().requestFingerWithExtra(32,
                phoneNum, areaCode, task, new SmsVerifyCallback(activity, phoneNum,
                        areaCode, 32,
                        false, true, eventTag));
    }

    /**
     * Reports the failure under eventTag, then shows a retry dialog. On dismiss, simple-login
     * flows also notify the listener, and fingerprint or direct-SMS activities close.
     */
    private static void showFingerErrorDialog(final PBActivity activity, final boolean simpleLogin,
                                              final String message, final String code, final String eventTag) {
        PingbackStats.reportPhotLoginFailed(eventTag);
        PassportDialogs.showRetryDialog(activity, message, code, eventTag, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (simpleLogin) {
                    FingerLoginHelper.notifyFingerLoginResult(code, message);
                }
                finishFingerPages(activity);
            }
        });
    }

    /**
     * Used by FingerSetAuthCallback to close out a cancelled or failed finger step the same way as
     * a successful enrollment.
     */
    static void finishAfterRegister(PBActivity activity, AccountBasePage presenter) {
        onFingerSetDone(activity, presenter);
    }

    /**
     * Decides what happens to the page after a failed or interrupted finger step. A finished or
     * dying activity is left untouched.
     */
    static void handleFingerLoginResult(PBActivity activity, AccountBasePage presenter,
                                        CountdownHandler handler,
                                        String code, String errDesc) {
        if (!StringUtils2.isActivityAlive(activity)) {
            return;
        }
        // On PhoneAccountActivity, a page tagged TAG_PHONEUNDLERLOGIN keeps its state and nothing
        // more happens.
        if (presenter != null && activity instanceof PhoneAccountActivity) {
            String tag = presenter.getTag();
            if ("TAG_PHONEUNDLERLOGIN".equals(tag)) {
                return;
            }
        }

        // On PhoneAccountActivity, only the email, phone-code and up-SMS verify pages stay open;
        // any other page finishes the activity. With a handler, message 2 is sent and the email or
        // phone-code page shows the error. PhoneVerifyUpSmsUI gets only the message, and a null
        // handler leaves the page as it is.
        if (activity instanceof PhoneAccountActivity) {
            if (!(presenter instanceof PhoneVerifyUpSmsUI
                    || presenter instanceof PhoneVerifyCodeUi
                    || presenter instanceof VerifyEmailCodeFragment)) {
                activity.finish();
                return;
            }
            if (handler != null) {
                if (presenter instanceof VerifyEmailCodeFragment) {
                    VerifyEmailCodeFragment view = (VerifyEmailCodeFragment) presenter;
                    handler.sendEmptyMessage(2);
                    view.showErrorAndReset(errDesc, code);
                } else if (presenter instanceof PhoneVerifyCodeUi) {
                    PhoneVerifyCodeUi view = (PhoneVerifyCodeUi) presenter;
                    handler.sendEmptyMessage(2);
                    view.showResult(errDesc, code);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        } else {
            // Every other activity type is finished outright.
            activity.finish();
        }
    }

    /**
     * Reports an enrollment failure without closing anything itself. The handler, if any, gets
     * message 2, the error shows on an email or phone-code page, or a toast is the fallback;
     * callers then close the finger pages.
     */
    private static void handleFingerSetError(PBActivity activity, AccountBasePage presenter,
                                             CountdownHandler handler,
                                             String code, String errDesc) {
        if (!StringUtils2.isActivityAlive(activity)) {
            return;
        }
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
        if (presenter instanceof VerifyEmailCodeFragment) {
            VerifyEmailCodeFragment view = (VerifyEmailCodeFragment) presenter;
            view.showErrorAndReset(errDesc, code);
        } else if (presenter instanceof PhoneVerifyCodeUi) {
            PhoneVerifyCodeUi view = (PhoneVerifyCodeUi) presenter;
            view.showResult(errDesc, code);
        } else {
            ToastUtils2.showToast(activity, errDesc);
        }
    }

    /**
     * Runs after enrollment succeeds or is cancelled. It leaves a PhoneAccountActivity page titled
     * TAG_PHONEUNDLERLOGIN alone, and steps back one page from a verify page, turning off resend
     * on the phone-code page first. Everything else finishes the activity.
     */
    static void onFingerSetDone(PBActivity activity, AccountBasePage presenter) {
        if (!StringUtils2.isActivityAlive(activity)) {
            return;
        }
        if (presenter != null && activity instanceof PhoneAccountActivity) {
            String tag = presenter.getTitle();
            if ("TAG_PHONEUNDLERLOGIN".equals(tag)) {
                return;
            }
        }
        if (activity instanceof PhoneAccountActivity) {
            if ((presenter instanceof PhoneVerifyUpSmsUI
                    || presenter instanceof PhoneVerifyCodeUi
                    || presenter instanceof VerifyEmailCodeFragment)) {
                if (presenter instanceof PhoneVerifyCodeUi) {
                    PhoneVerifyCodeUi view = (PhoneVerifyCodeUi) presenter;
                    view.setResendEnabled(false);
                }
                ((PhoneAccountActivity) activity).onBackPressedPage();
                return;
            }
        }
        activity.finish();
    }

    /**
     * For P00405 on a LiteAccountActivity or phone-code page with a handler, the error is shown
     * inline on the presenter, handled as a PhoneVerifyCodeUi, and the method returns. Otherwise
     * ErrorHandler takes its known codes, and the rest get a sign-in-failed dialog that closes the
     * finger activity and finger pages on dismiss.
     */
    private static void handleIqiyiFingerFailure(final PBActivity activity, final String code,
                                                 final String errDesc, AccountBasePage presenter,
                                                 CountdownHandler handler) {
        PingbackSender.sendQosPingback(4, code);
        if ("P00405".equals(code)) {
            if (activity instanceof LiteAccountActivity
                    || presenter instanceof PhoneVerifyCodeUi) {
                if (handler != null) {
                    activity.dismissLoading();
                    PhoneVerifyCodeUi view = (PhoneVerifyCodeUi) presenter;
                    handler.sendEmptyMessage(2);
                    view.showResult(errDesc, code);
                    return;
                }
            }
        }
        activity.dismissLoading();
        if (ErrorCodes.ErrorCodeChecker.isHandledCode(code)) {
            new ErrorHandler(activity).handleError(code, errDesc);
        } else {
            DialogHelper.showSignInFailed(activity, errDesc, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finishFingerActivity(activity);
                    finishFingerPages(activity);
                }
            });
            PingbackStats.reportPhotLoginFailed("onIqiyiFingerLoginFailed");
        }
    }

    /**
     * P01100 asks for an SMS check with action 32, using the direct variant when hasTask is true,
     * and leaves the loading message to SmsVerifyCallback, which dismisses it on every path.
     * P00405 on a LiteAccountActivity or phone-code page with a handler goes straight to
     * handleFingerLoginResult. All other codes show a dialog first and call it on dismiss.
     */
    private static void handleFingerFailureCode(final PBActivity activity, String code, String errDesc,
                                         boolean hasTask,
                                         AccountBasePage presenter,
                                         CountdownHandler handler) {
        if ("P01100".equals(code)) {
            PingbackSender.sendActPingback("get_sms", "sms_fingerchack");
            if (hasTask) {
                requestFingerSmsDirect(activity, "");
            } else {
                requestFingerSms(activity, "");
            }
        } else {
            if ("P00405".equals(code)) {
                if (activity instanceof LiteAccountActivity
                        || presenter instanceof PhoneVerifyCodeUi) {
                    if (handler != null) {
                        activity.dismissLoading();
                        handleFingerLoginResult(activity, presenter, handler, code, errDesc);
                        return;
                    }
                }
            }
            activity.dismissLoading();
            DialogHelper.showSignInFailed(activity, errDesc, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handleFingerLoginResult(activity, presenter, handler,
                        code, errDesc);
                }
            });
        }
    }

    /**
     * Entry used by FingerSetCallback. hasTask is false, so P01100 uses requestFingerSms.
     */
    static void handleFingerFailure(PBActivity activity, String code, String errDesc,
                                    AccountBasePage presenter,
                                    CountdownHandler handler) {
        handleFingerFailureCode(activity, code, errDesc, false, presenter, handler);
    }

    /**
     * Entry used by startFingerRegister. hasTask is true, so P01100 uses requestFingerSmsDirect.
     */
    private static void handleFingerFailureWithSms(PBActivity activity, String code, String errDesc,
                                    AccountBasePage presenter,
                                    CountdownHandler handler) {
        handleFingerFailureCode(activity, code, errDesc, true, presenter, handler);
    }

    private static void preRegisterFinger(final PBActivity activity,
                                          final AccountBasePage presenter,
                                          final CountdownHandler handler) {
        // The attested key is generated from LoginManager's challenge before the dialog opens. The
        // dialog is created with 0, and a matched finger passes the dialog's response and error on
        // to registerFingerSet.
        FingerKeystoreHelper.generateAttestedKey(LoginManager.getInstance().getChallenge());
        IqiyiFingerDialog.create(0,
                new IqiyiFingerDialog.ResultListener2() {
                    @Override
                    public void onSuccess(String response, String error) {
                        activity.dismissLoading();
                        LogUtils2.logDebug("FingerLoginHelper ", "finger auth success");
                        registerFingerSet(activity, presenter, handler, response, error);
                    }

                    @Override
                    public void onNoResponse() {
                        // No response is handled exactly like a failure, with the set-failed
                        // message.
                        onFailure();
                        LogUtils2.logDebug("FingerLoginHelper ",
                                "onPreRegIqiyiFingerSuccess onFingerInvalid");
                    }

                    @Override
                    public void onFailure() {
                        // The null check covers only the UI calls; the log line runs either way.
                        if(activity != null) {
                            activity.dismissLoading();
                            handleFingerSetError(activity, presenter, handler, "",
                                    activity.getString(R.string.psdk_finger_set_failed));
                            finishFingerPages(activity);
                        }
                        LogUtils2.logDebug("FingerLoginHelper ",
                                "onPreRegIqiyiFingerSuccess finger auth failed");
                    }

                    @Override
                    public void onCancel() {
                        if(activity != null) {
                            activity.dismissLoading();
                            handleFingerSetError(activity, presenter, handler, "",
                                    activity.getString(R.string.psdk_finger_set_cancel));
                            finishFingerPages(activity);
                        }
                        LogUtils2.logDebug("FingerLoginHelper ",
                                "onPreRegIqiyiFingerSuccess finger auth cancel");
                    }
                }).show(activity);
    }

    public static void startFingerRegister(final PBActivity activity, String task,
                                           AccountBasePage presenter,
                                           CountdownHandler handler) {
        // LoginSession is marked as agreed and a loading message is shown before the request. On
        // success the finger prompt from preRegisterFinger follows, and errors go through
        // handleFingerFailureWithSms.
        LoginSession.getInstance().setAgreed(true);
        activity.showLoadingMessage(null);
        FingerAuthApi.startFingerLoginWithCallback(task,
            new PassportCallback2() {
                @Override
                public void onNetworkError() {
                    activity.dismissLoading();
                    ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                    // A network error toasts, closes the fingerprint or direct-SMS activities,
                    // then lets handleFingerLoginResult decide about the current page with empty
                    // code and message.
                    finishFingerPages(activity);
                    handleFingerLoginResult(activity, presenter, handler, "", "");
                }

                @Override
                public void onError(String code, String errDesc) {
                    handleFingerFailureWithSms(activity, code, errDesc, presenter, handler);
                }

                @SuppressLint("NewApi")
                @Override
                public void onSuccess() {
                    activity.dismissLoading();
                    preRegisterFinger(activity, presenter, handler);
                }
            });
    }

    public static void queryFingerStatus(final AccountBaseActivity activity, final String task) {
        // Runs without a page or handler, so failures can only finish the activity, not update a
        // verify page inline.
        queryFingerStatusWithCallback(activity, task, null, null);
    }

    public static void queryFingerStatusWithCallback(final PBActivity activity,
                                                     final String task, AccountBasePage presenter,
                                                     CountdownHandler handler) {
        // FingerSetCallback fetches the finger response once the check succeeds, and
        // FingerSetAuthCallback passes it on to verifyUafResponse.
        FingerAuthApi.startFingerCheck(task, new FingerSetCallback(activity, presenter, handler));
    }

    public static void checkFingerLogin(final AccountBaseActivity activity, final String task) {
        checkFingerLoginWithCallback(activity, task, null, null);
    }

    /**
     * A flow that reports only to the LoginSession listener. It queries, then runs
     * postFingerSetting, then finishFingerRegistration. Failures finish the activity and call
     * notifyFingerLoginResult, except P01100, which requests an SMS code with action 32, and
     * P00405 on a phone-code page with a handler, which is shown inline.
     */
    public static void checkFingerLoginWithCallback(final AccountBaseActivity activity,
                                                    final String task, final AccountBasePage presenter,
                                                    final CountdownHandler handler) {
        FingerAuthApi.startFingerLoginQuery(new PassportCallback2() {
            @Override
            public void onNetworkError() {
                activity.finish();
                notifyFingerLoginResult("", "");
            }

            @Override
            public void onError(final String code, final String errDesc) {
                if ("P01100".equals(code)) {
                    String phoneNum = account.UserSession.getPhoneNumber();
                    PingbackSender.sendActPingback("get_sms", "sms_fingerchack");
                    requestSmsCode(activity, phoneNum, 32);
                } else if ("P00405".equals(code)) {
                    if (presenter instanceof PhoneVerifyCodeUi && handler != null) {
                        activity.dismissLoading();
                        PhoneVerifyCodeUi view = (PhoneVerifyCodeUi) presenter;
                        handler.sendEmptyMessage(2);
                        view.showResult(errDesc, code);
                        return;
                    }
                    activity.dismissLoading();
                    activity.finish();
                    notifyFingerLoginResult(code, errDesc);
                } else {
                    activity.dismissLoading();
                    activity.finish();
                    notifyFingerLoginResult(code, errDesc);
                }
            }

            @Override
            public void onSuccess() {
                FingerCallApi.postFingerSetting(LoginManager.getInstance().getUafRequest(),
                        LoginManager.getInstance().isFingerEnabled(), new Callback<String>() {
                            @Override
                            public void onSuccess(String response) {
                                // An empty response reports empty code and message, "cancel"
                                // reports cancel/cancel, and any other string is registered by
                                // finishFingerRegistration.
                                if (!StringUtils2.isEmpty(response)) {
                                    if ("cancel".equals(response)) {
                                        PingbackSender.sendActPingback("psprt_cncl", "check_finger");
                                        activity.finish();
                                        notifyFingerLoginResult("cancel", "cancel");
                                    } else {
                                        finishFingerRegistration(activity, response);
                                    }
                                } else {
                                    activity.finish();
                                    notifyFingerLoginResult("", "");
                                }
                            }
                        });
            }
        });
    }

    /**
     * The dialog's response and error go to FingerAuthApi.updateFinger. WeakFingerCallback
     * dismisses the loading message shown here.
     */
    private static void registerFingerSet(final PBActivity activity, final AccountBasePage presenter,
                                          final CountdownHandler handler, final String response,
                                          String error) {
        activity.showLoadingMessage(null);
        FingerAuthApi.updateFinger(response, error,
            new WeakFingerCallback(activity, presenter, handler));
    }

    /**
     * Result handler shared by verifyUafResponse and registerFingerSet. The activity, page and
     * handler are held only through SoftReference, so the garbage collector may clear them under
     * memory pressure; each callback reads them again with get().
     */
    private static class WeakFingerCallback implements PassportCallback2 {
        SoftReference<PBActivity> activityRef;
        SoftReference<AccountBasePage> presenterRef;
        SoftReference<CountdownHandler> handlerRef;

        WeakFingerCallback(PBActivity activity, AccountBasePage presenter, CountdownHandler handler) {
            activityRef = new SoftReference<>(activity);
            presenterRef = new SoftReference<>(presenter);
            handlerRef = new SoftReference<>(handler);
        }

        @Override
        public void onNetworkError() {
            activityRef.get().dismissLoading();
            ToastUtils2.showToast(activityRef.get(), R.string.psdk_tips_network_fail_and_try);
            // After the network toast, handleFingerLoginResult decides whether the page stays or
            // the activity finishes.
            handleFingerLoginResult(activityRef.get(), presenterRef.get(), handlerRef.get(), "", "");
        }

        @Override
        public void onError(final String code, final String errDesc) {
            activityRef.get().dismissLoading();
            // The server's code and message appear only in the dialog; after dismissal
            // handleFingerLoginResult receives empty strings.
            DialogHelper.showSignInFailed(activityRef.get(), errDesc, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handleFingerLoginResult(activityRef.get(), presenterRef.get(), handlerRef.get(), "", "");
                }
            });
        }

        @Override
        public void onSuccess() {
            // Success toasts with the user name, syncs the finger switch on, broadcasts
            // FINGER_SET_RESULT_SUCCESS locally, then onFingerSetDone leaves the page. These are
            // FingerRegisterCallback.onSuccess's steps plus the open_fingerok pingback.
            activityRef.get().dismissLoading();
            PingbackSender.sendActPingback("", "open_fingerok");
            String message = activityRef.get().getString(R.string.psdk_set_finger_success,
                    account.UserSession.getUserName());
            ToastUtils2.showToast(activityRef.get(), message);
            FingerAuthApi.syncFingerSwitch(true);
            broadcastFingerResult(activityRef.get(), "FINGER_SET_RESULT_SUCCESS");
            onFingerSetDone(activityRef.get(), presenterRef.get());
        }
    }

    /**
     * Handles the result of an SMS code request for a finger check. simpleLogin makes failures
     * also notify the LoginSession listener. errorWithDialog picks the other slide-check source
     * and code-page action, and eventTag labels pingbacks and dialogs.
     */
    private static class SmsVerifyCallback implements ActionCallback {
        PBActivity activity;
        String phoneNum;
        String areaCode;
        int pageAction;
        boolean simpleLogin;
        boolean errorWithDialog;
        String eventTag;

        @Override
        public void onError(Object errObj) {
            // A request-level failure shows the network toast and notifies the listener only for
            // simpleLogin, then the fingerprint or direct-SMS activities close.
            activity.dismissLoading();
            ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
            if (simpleLogin) {
                FingerLoginHelper.notifyFingerLoginResult("", "");
            }
            finishFingerPages(activity);
        }

        @Override
        public void onFailure(final String code, final String errDesc) {
            activity.dismissLoading();
            if ("P00159".equals(code)) {
                FingerLoginHelper.showFingerErrorDialog(activity, simpleLogin, errDesc, code, eventTag);
            } else if ("P00223".equals(code)) {
                // P00223 reads LoginSession's environment result. Level 3 still ends in the error
                // dialog; other levels start a slide check with a source chosen from the action.
                // Example: action 32 with errorWithDialog false and simpleLogin true gives 30006,
                // and an action other than 32 or 33 gives 0.
                CheckEnvResult eventEntity = LoginSession.getInstance().getUserInfoEntity();
                if (eventEntity.getLevel() == 3) {
                    FingerLoginHelper.showFingerErrorDialog(activity, simpleLogin, errDesc, code, eventTag);
                } else {
                    int verifyFromChecker;
                    if (pageAction == 33) {
                        verifyFromChecker = errorWithDialog ? 30005 : 30001;
                    } else if (pageAction == 32) {
                        verifyFromChecker = errorWithDialog ?
                                29999 :
                                (simpleLogin ? 30006 : 30000);
                    } else {
                        verifyFromChecker = 0;
                    }
                    PBUIHelper.startSlideVerify(activity, null, verifyFromChecker, eventEntity.getToken(),
                            pageAction);
                }
            } else {
                FingerLoginHelper.showFingerErrorDialog(activity, simpleLogin, errDesc, code, eventTag);
            }
        }

        @Override
        public void onSuccess() {
            // When a code was sent, the action is converted by getSmsPageAction and stored with
            // the phone number and area code. LoginSession's SMS flag is set false, and account
            // page 36 opens before the fingerprint or direct-SMS activity closes.
            activity.dismissLoading();
            ToastUtils2.showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            PBUIHelper.dismissKeyboard(activity);
            final Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNum);
            bundle.putString("areaCode", areaCode);
            bundle.putInt("page_action_vcode", getSmsPageAction(pageAction, errorWithDialog, simpleLogin));
            LoginSession.getInstance().setSmsEnabled(false);
            activity.openAccountPage(activity, 36, true, bundle);
            FingerLoginHelper.finishFingerPages(activity);
        }

        @Override
        public void onSpecialFailure(String code, String errDesc) {
            // Sending-limit case. An empty errDesc is replaced by the over-limit tip. When the
            // activity's isDismissKey is false for the mapped action, only a toast appears, and a
            // finished activity gets no dialog.
            int action;
            activity.dismissLoading();
            String emptyTips = activity.getString(R.string.psdk_sms_over_limit_tips);
            PingbackSender.sendActPingback("psprt_P00174", eventTag);
            PingbackStats.reportPhotLoginFailed(eventTag);
            action = getSmsPageAction(pageAction, errorWithDialog, simpleLogin);
            if(StringUtils2.isEmpty(errDesc)) {
                errDesc = emptyTips;
            }
            if (!activity.isDismissKey(action)) {
                ToastUtils2.showToast(activity, errDesc);
                return;
            }

            if (!StringUtils2.isActivityAlive(activity)) {
                return;
            }

            String cancelTitle = activity.getString(R.string.psdk_btn_cancel);
            String title = activity.getString(R.string.psdk_title_tip);

            String useUpTitle = activity.getString(R.string.psdk_sms_btn_use_up);
            String otherTitle = activity.getString(R.string.psdk_sms_btn_other_phone_up);

            PingbackSender.sendActPingbackSimple("sxdx_dxsx");
            // The first button unlocks UserSession and opens SMS verification. The second unlocks,
            // sets silent and opens the inspect flow. The third, cancel, notifies the listener for
            // simpleLogin. Every button closes the fingerprint or direct-SMS activities.
            DialogHelper.showThreeButtonDialog(activity, eventTag,
                    title, errDesc, useUpTitle, otherTitle, cancelTitle,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserSession.getInstance().setLocked(false);
                            showSmsVerify(activity, phoneNum, areaCode,
                                    getSmsPageAction(pageAction, errorWithDialog, simpleLogin));
                            PingbackSender.sendActPingback("psprt_P00174_2/2", eventTag);
                            UserSession.getInstance().setActivity(activity);
                            PingbackSender.sendActPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
                            FingerLoginHelper.finishFingerPages(activity);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserSession.getInstance().setLocked(false);
                            UserSession.getInstance().setSilent(true);
                            showTipsDialog(activity, phoneNum, areaCode,
                                    getSmsPageAction(pageAction, errorWithDialog, simpleLogin));
                            PingbackSender.sendActPingback("psprt_P00174_2/2", eventTag);
                            PingbackSender.sendActPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
                            FingerLoginHelper.finishFingerPages(activity);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PingbackSender.sendActPingback("psprt_P00174_1/2", eventTag);
                            PingbackSender.sendActPingback("sxdx_dxsx_qx", "sxdx_dxsx");
                            if (simpleLogin) {
                                notifyFingerLoginResult("", "");
                            }
                            FingerLoginHelper.finishFingerPages(activity);
                        }
                    });
        }

        /**
         * Shortest form: simpleLogin and errorWithDialog are both false.
         */
        private SmsVerifyCallback(PBActivity activity, String phoneNum, String areaCode,
                                  int pageAction, String eventTag) {
            this(activity, phoneNum, areaCode, pageAction, false, eventTag);
        }

        /**
         * errorWithDialog is false.
         */
        private SmsVerifyCallback(PBActivity activity, String phoneNum, String areaCode,
                                  int pageAction,
                                  boolean simpleLogin, String eventTag) {
            this(activity, phoneNum, areaCode, pageAction, simpleLogin, false, eventTag);
        }

        private SmsVerifyCallback(PBActivity activity, String phoneNum, String areaCode,
                                  int pageAction,
                                  boolean simpleLogin, boolean errorWithDialog, String eventTag) {
            this.activity = activity;
            this.phoneNum = phoneNum;
            this.areaCode = areaCode;
            this.pageAction = pageAction;
            this.eventTag = eventTag;
            this.simpleLogin = simpleLogin;
            this.errorWithDialog = errorWithDialog;
        }
    }

    /**
     * Passes autoLogin false, so even when finger login is available, success opens the SMS login
     * page rather than the finger prompt.
     */
    public static void showFingerLogin(final AccountBaseActivity activity) {
        FingerLoginHelper.showFingerLoginIfNeeded(activity, false);
    }

    /**
     * Checks availability first; showFingerLoginIfIdle then checks the dialog flag again before
     * sending the request.
     */
    public static void showFingerLoginIfNeeded(PBActivity activity, boolean autoLogin) {
        if (canShowFingerLogin(activity)) {
            FingerLoginHelper.showFingerLoginIfIdle(activity, autoLogin);
        }
    }

    public static void showFingerLoginIfIdle(final PBActivity activity, final boolean autoLogin) {
        if (!FingerAuthApi.isFingerDialogShowing()) {
            showFingerLoginWithDefaults(activity, autoLogin, false);
        } else {
            LogUtils2.logDebug("FingerLoginHelper ",
                "finger login dialog has show already ");
        }
    }

    /**
     * Uses the device's account name and phone number. errWithDialog is false, so errors show at
     * most a toast (when useToast) before finishFingerActivity.
     */
    public static void showFingerLoginWithDefaults(final PBActivity activity, final boolean autoLogin, final boolean useToast) {
        String account = PassportDeviceChecker.getAccountName();
        String phone = PassportDeviceChecker.getPhoneNumber();
        requestFingerLogin(activity, autoLogin, account, phone, false, useToast);
    }

    /**
     * The caller supplies the account and phone number; there is no toast option for errors
     * without a dialog.
     */
    public static void showFingerLoginWithParams(final PBActivity activity,
                                                 final boolean autoLogin,
                                                 final String account,
                                                 final String phoneNum,
                                                 final boolean errWithDialog) {
        requestFingerLogin(activity, autoLogin, account, phoneNum, errWithDialog, false);
    }

    /**
     * Works without an activity and reports only to the LoginSession listener. Empty and
     * "no_match" responses report empty code and message (no_match also cancels the auth),
     * "cancel" reports cancel/cancel, and any other response goes to onMessage as {"uafResponse":
     * response}.
     */
    public static void checkFingerAuth(String publicKey) {
        FingerCallApi.postFingerUnbind(publicKey, true, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                if (StringUtils2.isEmpty(response)) {
                    notifyFingerLoginResult("", "");
                    return;
                }
                if ("cancel".equals(response)) {
                    PingbackSender.sendActPingback("psprt_cncl", "check_finger");
                    PingbackSender.sendActPingback("psprt_cncl", "finger_login");
                    notifyFingerLoginResult("cancel", "cancel");
                    return;
                }

                if ("no_match".equals(response)) {
                    cancelFingerAuth();
                    notifyFingerLoginResult("", "");
                    return;
                }

                Map<String, String> params = new HashMap<>();
                params.put("uafResponse", response);
                reportFingerResult(new JSONObject(params).toString());
            }
        });
    }

    public static void requestFingerLogin(final PBActivity activity, final boolean autoLogin,
                                   final String account, final String phoneNum,
                                   final boolean errWithDialog, final boolean useToast) {
        // Shows a loading message and sends the account with an empty second argument. On success,
        // autoLogin opens the finger prompt through showFingerLoginDialog; otherwise the SMS login
        // page opens.
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        FingerAuthApi.requestFingerLogin(account, "", new PassportCallback2() {
            @Override
            public void onNetworkError() {
                activity.dismissLoading();
                // Network errors toast only when errWithDialog is set, and always close through
                // finishFingerActivity.
                if (errWithDialog) {
                    ToastUtils2.showToast(activity, R.string.psdk_net_err);
                }
                finishFingerActivity(activity);
            }

            @Override
            public void onError(final String code, final String errDesc) {
                LogUtils2.logDebug("FingerLoginHelper ",
                    "requestFingerLoginReal failed , Code is : " + code);
                activity.dismissLoading();
                PingbackSender.sendQosPingback(4, "");
                // errWithDialog delays closing until the dialog is dismissed. Otherwise closing
                // happens at once, with a toast of errDesc only when useToast.
                if (errWithDialog) {
                    DialogHelper.showSignInFailed(activity, errDesc,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finishFingerActivity(activity);
                                }
                            });
                } else {
                    if (useToast) {
                        ToastUtils2.showToast(activity, errDesc);
                    }
                    finishFingerActivity(activity);
                }
            }

            @Override
            public void onSuccess() {
                activity.dismissLoading();
                if (autoLogin) {
                    showFingerLoginDialog(activity, phoneNum);
                } else {
                    LogUtils2.logDebug("FingerLoginHelper ", "jumpToPhoneSmsPage to verify finger");
                    FingerLoginHelper.openFingerSmsVerify(activity);
                }
            }
        });
    }

    /**
     * Sends a code and message to the LoginSession listener's onResult. Callers use empty strings
     * for network or empty-response failures and "cancel" for cancellations; nothing happens
     * without a listener.
     */
    public static void notifyFingerLoginResult(String code, String errDesc) {
        LoginSession.PassportListener listener = LoginSession.getInstance().getListener();
        if (listener != null) {
            listener.onResult(code, errDesc);
        }
    }

    /**
     * LocalBroadcastManager delivers only inside this app process. Receivers match the action
     * IPassport.BroadCast.Finger.Register and read the result under KEY_FINGER_RESULT; enrollment
     * success sends FINGER_SET_RESULT_SUCCESS.
     */
    public static void broadcastFingerResult(Context context, String code) {
        Intent intent = new Intent();
        intent.setAction("IPassport.BroadCast.Finger.Register");
        intent.putExtra("KEY_FINGER_RESULT", code);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
