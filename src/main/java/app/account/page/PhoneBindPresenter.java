/*
 * Turns numbered page actions into passport requests for SMS login, phone binding, phone change
 * and unbinding, new-device checks and finger login, and turns each result into page moves, toasts
 * and dialogs. All page state (activity, phone number, area code, cookie, page action, mode flags)
 * is read on demand through the single PageDelegate field, so the presenter keeps no copy of it.
 * Control enters through handleAction, navigateByCode, onActivityResult and the two error display
 * methods. A common chain is handleAction, then sendVerifyCode, then navigateByCode with the page
 * action, then the bind or change step. Most callbacks first check isViewAttached, so results that
 * arrive after detachView has cleared the view are dropped.
 */
package app.account.page;

import account.page.AccountBasePage;
import account.ui.helper.PBUIHelper;
import accountlogin.AccountLoginRequest;
import app.account.bind.AccountBindHelper;
import app.account.bridge.AccountDelegator;
import app.dialog.DialogHelper;
import app.dialog3.PassportDialogs;
import app.passport.phone.PhoneBindFlow;
import app.passport.retry.UserSession;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;
import app.ui.FontSizeHelper;
import app.ui.PhoneLoginHistory;
import app.userinfo.SpHelper;
import app.verify.PhoneVerifyCodeUi;
import auth.scan.LoginSession;
import apicall.ResultCallback;
import app.passport.crypto.CipherUtils;
import com.iqiyi.passportsdk.InspectHelper;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;
import passport.error.ErrorHandler;
import app.passport.helper.AccountGuard;
import login.dispatch.ErrorCodeMapper;
import login.ui.CountdownHandler;
import passport.auth.LoginManager;
import passport.auth.PassportCallback2;
import passport.auth.PwdResultCallback;
import app.passport.phone.VerifyCallback;
import app.text.StringChecker;
import userinfo.UserInfoHelper;
import account.UserInfoManager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.video.module.icommunication.Callback;

public class PhoneBindPresenter {
    /**
     * Shared by the silent sign-in failure dialogs for codes P00180 and P00182 in submitSmsCode
     * and P00183 in bindPhone and verifyChangePhone. On dismissal it finishes the current activity
     * only when that activity is a PhoneUpSmsDirectActivity; any other host page stays open.
     */
    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (getActivity() instanceof PhoneUpSmsDirectActivity) {
                getActivity().finish();
            }
        }
    };
    /**
     * The only source of page state; every getter below reads through it. After detachView sets it
     * to null, getPageAction returns 0 and isViewAttached returns false, but the other getters
     * dereference it directly, so they are meant to run only while it is set.
     */
    private PageDelegate view;

    public PhoneBindPresenter(PageDelegate mView) {
        this.view = mView;
    }

    /**
     * Finishes the current activity. When that activity is the direct SMS screen, it also finishes
     * the activity held by UserSession if that one is a PBActivity, so both the direct screen and
     * the page under it close.
     */
    private void closePage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
        // The type check still works on the activity just finished, because finish() does not
        // change what the view returns here.
        PUIPageActivity activity = getActivity();
        if (activity instanceof PhoneUpSmsDirectActivity) {
            Activity topActivity = UserSession.getInstance().getActivity();
            if (topActivity instanceof PBActivity) {
                ((PBActivity) topActivity).finish();
            }
        }
    }

    private PUIPageActivity getActivity() {
        return view.getActivity2();
    }

    /**
     * These getters map the presenter's values onto PageDelegate methods with different names: the
     * area code comes from getSourceTag(), the cookie from getPageId2(), the phone number from
     * getRegion(). Every request in this class takes its values from these getters.
     */
    private String getAreaCode() {
        return view.getSourceTag();
    }

    private String getCookie() {
        return view.getPageId2();
    }

    private AccountBasePage getRequestParams() {
        return view.getCallback();
    }

    private CountdownHandler getHandler() {
        return view.getTaskRunner();
    }

    /**
     * Yields 0 once the view is gone. None of the explicit action comparisons in this class (1, 2,
     * 4, 5, 7) match 0.
     */
    private int getPageAction() {
        return view == null ? 0 : view.getPageType();
    }

    private String getPhoneNumber() {
        return view.getRegion();
    }

    /**
     * The page action passed through ErrorCodeMapper.mapErrorCode. It is used as the business type
     * for the SMS login request and for saveFingerInfo.
     */
    private int getBizType() {
        return ErrorCodeMapper.mapErrorCode(getPageAction());
    }

    private String getPageTag() {
        return view.getAuthToken();
    }

    private String getHiddenPhone() {
        return view.getAccountName();
    }

    /**
     * Used by the finger-login branches of handleAction. If the current activity is the direct SMS
     * screen and UserSession holds a PUIPageActivity, the direct screen is finished and the held
     * activity is returned, so the finger helpers run on the page that remains. Otherwise the
     * current activity is returned unchanged and may be null.
     */
    private PUIPageActivity getTopActivity() {
        PUIPageActivity activity = getActivity();
        if (activity instanceof PhoneUpSmsDirectActivity) {
            Activity topActivity = UserSession.getInstance().getActivity();
            if (topActivity instanceof PUIPageActivity) {
                activity.finish();
                activity = (PUIPageActivity) topActivity;
            }
        }
        return activity;
    }

    /**
     * Reached from navigateByCode for actions 2 and 7. In inspect mode with second verify, the
     * bind is submitted through AccountBindHelper with false as its flag. In inspect mode without
     * second verify, the page matching the action is opened. Outside inspect mode it always falls
     * through to bindPhone(false).
     */
    private void handleSubmit() {
        if (isInspectMode()) {
            if (isSecondVerify()) {
                AccountBindHelper.submitPhoneBind(getActivity(), getHiddenPhone(),
                        getPhoneNumber(), getAreaCode(), getPageAction(), false, getPageTag());
            } else {
                // No request follows on this branch, so the loading state is cleared here before
                // the page switch.
                hideLoading();
                // For example, action 7 opens CHANGE_PHONE with the inspect flag and action 2
                // opens BIND_PHONE_NUMBER. Any other action on this branch opens nothing.
                if (getPageAction() == 7) {
                    openChangePhonePage();
                } else if (getPageAction() == 2) {
                    openBindPhonePage();
                }
            }
        } else {
            bindPhone(false);
        }

    }

    /**
     * Handles action 23. On success it shows a fixed toast through the application context and
     * then calls refreshAccountInfo. On failure, a String payload is shown as the message; any
     * other payload is treated as a network failure.
     */
    private void unbindMainDevice() {
        AccountDelegator.getInstance().closeMainDevice(getCookie(), getAreaCode(), getPhoneNumber(), new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (!isViewAttached()) {
                    return;
                }
                hideLoading();
                ToastUtils2.showToast(UserInfoManager.getAppContext(), "主设备已关闭");
                refreshAccountInfo();
            }

            @Override
            public void onFailed(Object data) {
                if (!isViewAttached()) {
                    return;
                }
                hideLoading();
                // Most failure paths in this class post message 2 to the countdown handler. The
                // exceptions are verifySmsCode, the null-payload branch of requestPhoneCheck, the
                // network branch of loginWithToken and bindNewPhone.
                sendHandlerMessage(2);
                if (data instanceof String) {
                    showError((String) data, null);
                } else {
                    // Any non-String failure payload, including null, sends the psprt_timeout
                    // click with the page tag before the generic network dialog is shown.
                    PingbackSender.sendClick("psprt_timeout", getPageTag());
                    showErrorDialog(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }
        });
    }

    /**
     * Handles navigateByCode case 9. Outside inspect mode the whole step goes to
     * PhoneBindFlow.startWithPhoneExtra and this method returns at once. In inspect mode a token
     * is requested in the background: status G00000 dispatches the second-inspect action, any
     * other non-empty status shows a sign-in failure dialog that closes the page on dismissal, and
     * an empty or null status shows a network toast.
     */
    private void verifySmsCode() {
        // Declared final so the anonymous callback can reuse the same flow instance in onMessage.
        final PhoneBindFlow flow = new PhoneBindFlow();
        if (!isInspectMode()) {
            flow.startWithPhoneExtra(getActivity(), getAreaCode(), getPhoneNumber(), getCookie());
            return;
        }
        flow.requestTokenInBackground(getAreaCode(), getPhoneNumber(), new app.passport.phone.ResultCallback() {
            @Override
            public void onStatus(String status, String message) {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                // The literal is compared first, so a null status does not throw and falls through
                // to the isEmpty test and the network branch.
                if ("G00000".equals(status)) {
                    openSecondInspect();
                } else if (!TextUtils.isEmpty(status)) {
                    DialogHelper.showSignInFailed(getActivity(), message, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            closePage();
                        }
                    });
                } else {
                    showToast(R.string.psdk_tips_network_fail_and_try);
                    // Only the direct SMS screen is finished after the network toast; other hosts
                    // stay on the current page.
                    if (getActivity() instanceof PhoneUpSmsDirectActivity) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onMessage(String message) {
                if (!isViewAttached()) {
                    return;
                }
                // A message from the background request restarts the same flow with tokens instead
                // of the phone-extra path used outside inspect mode.
                flow.startWithTokens(getActivity(), getAreaCode(), getPhoneNumber());
            }
        });
    }

    private boolean isViewAttached() {
        // Returns false after detachView. Otherwise it returns whatever view.isSmsLogin() reports,
        // and callbacks use the result as their gate.
        return view == null ? false : view.isSmsLogin();
    }

    private boolean isInspectMode() {
        // This flag picks between the InspectHelper or AccountBindHelper paths and the plain
        // LoginManager or AccountDelegator paths throughout the class.
        return view.isAgreementChecked();
    }

    private boolean isSecondVerify() {
        return view.isPhoneMode();
    }

    private void finishFlow() {
        view.resetPage();
    }

    private boolean isModifyPhone() {
        // Its value is passed to changePhone and also decides the page action (1 or 2) sent on
        // after a successful change.
        return view.isPageActive();
    }

    /**
     * Carries action 2 and the inspect flag to the bind page through switchToPageWithData.
     * openChangePhonePage sends action 7 in the same way but uses switchToPageDelayed.
     */
    private void openBindPhonePage() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        getActivity().switchToPageWithData(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    private void openChangePhonePage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 7);
        getActivity().switchToPageDelayed(UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    /**
     * Called after successful unbindMainDevice and requestPhoneBind. It hands the activity, area
     * code and phone number to AccountDelegator.handlePhoneVerified.
     */
    private void refreshAccountInfo() {
        AccountDelegator.getInstance().handlePhoneVerified(getActivity(), getAreaCode(), getPhoneNumber());
    }

    /**
     * The keyboard is dismissed first, while the activity is still live.
     */
    private void goNextAfterLogin() {
        PUIPageActivity activity = getActivity();
        PBUIHelper.dismissKeyboard(activity);

        // The checks are ordered. An auth value of 2 goes to the personal-info editor. Otherwise
        // an error count of -2 goes to UNDERLOGIN with the flag set. Otherwise the direct SMS
        // screen goes through closePage, and any other activity simply finishes.
        if (LoginSession.getInstance().getAuthValue() == 2) {
            activity.switchToPage(UiId.EDIT_PERSONAL_INFO.ordinal());
        } else if (LoginSession.getInstance().getErrorCount() == -2) {
            activity.switchPageWithFlag(UiId.UNDERLOGIN.ordinal(), true, null);
        } else if (activity instanceof PhoneUpSmsDirectActivity) {
            closePage();
        } else {
            activity.finish();
        }
    }

    /**
     * Handles actions 1, 4 and 5, where code is the result argument of handleAction. A successful
     * request yields a device id and a new-user flag. These go to loginWithPhone, with hasCode
     * true only when code is non-empty.
     */
    private void submitSmsCode(final String code) {
        showLoading(R.string.psdk_loading_wait);
        app.passport.retry.LoginManager.getInstance().smsLoginOrRegisterWithKey(getBizType(), getAreaCode(), getPhoneNumber(), getCookie(), code, new VerifyCallback() {
            @Override
            public void onFailed(String errorCode, String message) {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                sendHandlerMessage(2);
                // With an empty code, each failure is also counted as onPhotLoginFailed for
                // sl_upsms, which keeps it apart from failures after a typed code.
                if (StringUtils2.isEmpty(code)) {
                    PingbackStats.onPhotLoginFailed("sl_upsms");
                }
                // These two codes show the silent sign-in dialog, which finishes a direct SMS
                // screen on dismissal. The method returns before ErrorHandler sees the code, but
                // the page is still refreshed.
                if ("P00180".equals(errorCode) || "P00182".equals(errorCode)) {
                    DialogHelper.showSignInFailedSilently(getActivity(), message, dismissListener);
                    dismissDialog();
                    return;
                }
                // ErrorHandler gets the first chance at the remaining codes. A true result means
                // it handled the code, so showError is skipped and only the page refresh runs.
                ErrorHandler errorHandler = new ErrorHandler(view.getActivity2());
                if (errorHandler.handleError(errorCode, message)) {
                    dismissDialog();
                    return;
                }
                showError(message, errorCode);
            }

            @Override
            public void onNetworkError() {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                sendHandlerMessage(2);
                PingbackSender.sendClick("psprt_timeout", getPageTag());
                showError(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
                if (StringUtils2.isEmpty(code)) {
                    PingbackStats.onPhotLoginFailed("sl_upsms");
                }
            }

            @Override
            public void onSuccess(String deviceId, boolean isNewUser) {
                if (!isViewAttached()) {
                    return;
                }

                // The already-registered event is sent only for action 1 when the server reports
                // an existing user.
                if (getPageAction() == 1 && !isNewUser) {
                    PingbackSender.sendEvent("ar_alreadyreg");
                }
                // The device id becomes the first argument of loginByCookie. The third argument
                // records whether a code was typed.
                loginWithPhone(deviceId, isNewUser, !StringUtils2.isEmpty(code));
            }
        });
    }

    /**
     * Handles actions 18 to 21, forwarding the action number to changePhoneBinding. On success, 18
     * and 19 show the bind toast and 20 and 21 show the unbind toast.
     */
    private void unbindOrBindPhone(final int actionCode) {
        // Shows loading through the activity with an empty message, unlike showLoading, which uses
        // a string resource through the view.
        getActivity().showLoadingMessage("");
        AccountDelegator.getInstance().changePhoneBinding(actionCode, getCookie(), getAreaCode(), getPhoneNumber(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                if (actionCode == 18 || actionCode == 19) {
                    showToast(R.string.psdk_phone_my_account_bind_success);
                } else {
                    showToast(R.string.psdk_phone_my_account_unbind_success);
                }
                // When the session is flagged as updated and holds a login callback, that callback
                // receives "success" and the activity finishes. Otherwise action 6007 is
                // dispatched on the activity.
                if (UserSession.getInstance().isUpdated() && UserSession.getInstance().getLoginCallback() != null) {
                    Callback<String> callback = UserSession.getInstance().getLoginCallback();
                    // The flag and callback are cleared before the callback runs, so a later
                    // success finds isUpdated false and takes the dispatchAction path instead of
                    // calling back twice.
                    UserSession.getInstance().setUpdated(false);
                    UserSession.getInstance().setLoginCallback(null);
                    if (callback != null) {
                        callback.onSuccess("success");
                    }
                    getActivity().finish();
                    return;
                }
                getActivity().dispatchAction(6007, true, true, null);
            }

            @Override
            public void onFailed(Object data) {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                sendHandlerMessage(2);
                if (data instanceof String) {
                    showError((String) data, null);
                } else {
                    PingbackSender.sendClick("psprt_timeout", getPageTag());
                    showErrorDialog(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }
        });
    }

    private void dismissDialog() {
        view.refreshPage();
    }

    /**
     * Handles action 9. A finger type of 4 runs the account check and token login; any other value
     * sends a verification code.
     */
    private void routeByVerifyType() {
        if (LoginManager.getInstance().getFingerType() == 4) {
            requestPhoneCheck();
        } else {
            sendVerifyCode();
        }
    }

    /**
     * Does nothing when the view supplies no handler, so message 2 is simply skipped in that case.
     */
    private void sendHandlerMessage(int what) {
        if (getHandler() != null) {
            getHandler().sendEmptyMessage(what);
        }
    }

    /**
     * Marks the bundle with from_second_inspect and carries the area code and phone number, then
     * dispatches action 6000 on the activity.
     */
    private void openSecondInspect() {
        Bundle data = new Bundle();
        data.putBoolean("from_second_inspect", true);
        data.putString("areaCode", getAreaCode());
        data.putString("phoneNumber", getPhoneNumber());
        getActivity().dispatchAction(6000, true, true, data);
    }

    /**
     * The argument goes to LoginManager.bindPhone as its first parameter; every caller in this
     * class passes false. Code P00183 gets the silent dialog and any other code gets the error
     * dialog. Success shows the bind toast and continues with goNextAfterLogin.
     */
    private void bindPhone(boolean useRegisterPhone) {
        LoginManager.getInstance().bindPhone(useRegisterPhone, getAreaCode(), getPhoneNumber(), getCookie(), "", new PassportCallback2() {
            @Override
            public void onError(String code, String message) {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                // The error is reported with the page tag as soon as it arrives. showErrorDialog
                // reports a second click event when OK is tapped, because the code is passed on.
                LoginErrorHandler.reportError(getPageTag(), code);
                PBUIHelper.dismissKeyboard(getActivity());
                sendHandlerMessage(2);
                if ("P00183".equals(code)) {
                    DialogHelper.showSignInFailedSilently(getActivity(), message, dismissListener);
                } else {
                    //其他错误码弹出错误弹窗
                    showErrorDialog(message, code);
                }
            }

            @Override
            public void onFailure() {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                PBUIHelper.dismissKeyboard(getActivity());
                sendHandlerMessage(2);
                PingbackSender.sendClick("psprt_timeout", getPageTag());
                showErrorDialog(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
            }

            @Override
            public void onSuccess() {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                PBUIHelper.dismissKeyboard(getActivity());
                showToast(R.string.psdk_phone_my_account_bind_success);
                goNextAfterLogin();
            }
        });
    }


    /**
     * Handles action 6 outside inspect mode. Success refreshes the account through
     * refreshAccountInfo. Failure splits into message and network cases in the same way as
     * unbindMainDevice.
     */
    private void requestPhoneBind() {
        AccountDelegator.getInstance().verifyPhoneBinding(getCookie(), getAreaCode(), getPhoneNumber(), new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                refreshAccountInfo();
            }

            @Override
            public void onFailed(Object data) {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                sendHandlerMessage(2);
                if (data instanceof String) {
                    showError((String) data, null);
                } else {
                    PingbackSender.sendClick("psprt_timeout", getPageTag());
                    showErrorDialog(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }
        });
    }

    /**
     * Skipped without an activity, since the string resource has to be read from it.
     */
    private void showLoading(int resId) {
        if (getActivity() == null) {
            return;
        }
        view.showMessage(getActivity().getString(resId));
    }

    /**
     * Completes an SMS login with the fixed flag true and login type psms. hasCode separates the
     * typed-code path, which sends viplgctrl_upsmssuc on success, from the code-less path, which
     * records sl_upsms success or failure stats.
     */
    private void loginWithPhone(final String phone, final boolean isNewUser, final boolean hasCode) {
        app.passport.retry.LoginManager.getInstance().loginByCookie(phone, true, "psms", isNewUser, new PassportCallback2() {
            @Override
            public void onFailure(String code, String message) {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                sendHandlerMessage(2);
                LoginErrorHandler.reportError(getPageTag(), code);
                showErrorDialog(message, code);
                if (!hasCode) {
                    PingbackStats.onPhotLoginFailed("sl_upsms");
                }
            }

            @Override
            public void onNetError() {
                if (!isViewAttached()) {
                    return;
                }

                if (!hasCode) {
                    PingbackStats.onPhotLoginFailed("sl_upsms");
                }
                hideLoading();
                sendHandlerMessage(2);
                PingbackSender.sendClick("psprt_timeout", getPageTag());
                showErrorDialog(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
            }

            @Override
            public void onSuccess() {
                if (!isViewAttached()) {
                    return;
                }

                if (hasCode) {
                    PingbackSender.sendEvent("viplgctrl_upsmssuc");
                }

                // Stored before any branching, so the new-registration flag is saved for every
                // successful login on an attached view.
                PassportPrefs.setNewRegUser(isNewUser);
                // Actions 1, 4 and 5 all record LoginBySMSUI as the last login way. The
                // duanxin_sxscs event is sent only for actions 4 and 5 when no code was typed.
                if (getPageAction() == 4 || getPageAction() == 5) {
                    LoginRecord.setLastLoginWay("LoginBySMSUI");
                    if (!hasCode) {
                        PingbackSender.sendEvent("duanxin_sxscs");
                    }
                }

                if (getPageAction() == 1) {
                    LoginRecord.setLastLoginWay("LoginBySMSUI");
                }

                // The second check guards only the UI steps below; the preference writes above
                // have already happened by this point.
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                // Runs only for a logged-in user with a non-empty user id. The phone is stored
                // encrypted with CipherUtils under a per-user preference file name and is also
                // passed to PhoneLoginHistory.savePhone. The area code has its own check, so it
                // can be saved even when the phone is empty.
                if (UserInfoManager.isLogin()) {
                    String userId = UserInfoManager.getCurrentUser().getLoginResponse().getUserId();
                    if (StringUtils2.isNotEmpty(getPhoneNumber()) && !StringChecker.isEmpty(userId)) {
                        SpHelper.saveStringToSpName("SUCCESS_LOGIN_USER_PHONE", CipherUtils.encrypt(getPhoneNumber()), PassportPrefs.getSpFileName(userId));
                        PhoneLoginHistory.getInstance().savePhone(getPhoneNumber());
                    }
                    if (StringUtils2.isNotEmpty(getAreaCode()) && !StringChecker.isEmpty(userId)) {
                        PassportPrefs.saveLoginUserArea(userId, getAreaCode());
                    }
                }

                if (!isNewUser && (getPageAction() == 1 || getPageAction() == 4)) {
                    showToast(R.string.psdk_login_success);
                }
                if (!hasCode) {
                    PingbackStats.onPhotLoginSuccess("sl_upsms");
                }
                // A new user on action 1 gets the registration toast. The page closes when large
                // fonts are on or no password can be set; otherwise the set-password page opens.
                // Every other case shows the login toast and resets the page through finishFlow.
                if (getPageAction() == 1 && isNewUser) {
                    PingbackSender.sendEvent("set_pwd");
                    showToast(R.string.psdk_phone_my_account_reg_success);
                    if (FontSizeHelper.isLargeFontEnabled() || !AccountDelegator.getInstance().canSetPassword()) {
                        PBUIHelper.dismissKeyboard(getActivity());
                        closePage();
                    } else {
                        AccountDelegator.getInstance().openSetPassword(getActivity());
                    }
                } else {
                    showToast(R.string.psdk_login_success);
                    PBUIHelper.dismissKeyboard(getActivity());
                    finishFlow();
                }
            }
        });
    }

    /**
     * Falls back to the application context when no activity is available, so the toast still
     * shows after the page is gone.
     */
    private void showToast(int resId) {
        Context context = getActivity();
        if (context == null) {
            context = UserInfoManager.getAppContext();
        }
        ToastUtils2.showToast(context, resId);
    }

    private void showToastText(String text) {
        ToastUtils2.showToast(getActivity(), text);
    }

    /**
     * Handles action 3, sending its click pingback before the request. On success it records
     * LoginByPhoneUI, sets the SNS login type to 0, moves on through goNextAfterLogin and sends
     * xsb_dlcg after the navigation call.
     */
    private void loginByPhoneVerify() {
        PingbackSender.sendClick("xsb_sryzm_wcbd", "xsb_sryzm");
        LoginManager.getInstance().verifyNewDevice2(getAreaCode(), getPhoneNumber(), getCookie(), new PassportCallback2() {
            @Override
            public void onError(String code, String message) {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                sendHandlerMessage(2);
                LoginErrorHandler.reportError(getPageTag(), code);
                showError(message, code);
            }

            @Override
            public void onFailure() {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                sendHandlerMessage(2);
                PingbackSender.sendClick("psprt_timeout", getPageTag());
                showErrorDialog(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
            }

            @Override
            public void onSuccess() {
                if (!isViewAttached()) {
                    return;
                }

                //记录登录登录方式
                LoginRecord.setLastLoginWay("LoginByPhoneUI");
                app.passport.retry.LoginManager.getInstance().saveSnsLoginType(0);
                hideLoading();
                sendHandlerMessage(2);
                goNextAfterLogin();
                PingbackSender.sendEvent("xsb_dlcg");
            }
        });
    }

    /**
     * A two-step check. checkAccount runs with the uid from LoginSession's account info plus the
     * cookie, area code and phone number. Its success payload is used as a String token for
     * loginWithToken. A final success toasts the account name and closes the page.
     */
    private void requestPhoneCheck() {
        final AccountLoginRequest request = new AccountLoginRequest();
        request.checkAccount(LoginSession.getInstance().getAccountInfo().uid,
                getCookie(), getAreaCode(), getPhoneNumber(), new ResultCallback() {
                    @Override
                    public void onFailed(Object data) {
                        // A non-null payload is shown as an error message. A null payload means a
                        // network failure and shows only a toast, without the attachment check
                        // used on the other branch.
                        if (data != null) {
                            if (!isViewAttached()) {
                                return;
                            }

                            hideLoading();
                            sendHandlerMessage(2);
                            showError((String) data, null);
                        } else {
                            hideLoading();
                            showToast(R.string.psdk_tips_network_fail_and_try);
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (!isViewAttached()) {
                            return;
                        }

                        // Resetting the finger type to 0 sends the next routeByVerifyType call to
                        // sendVerifyCode until something sets the type again.
                        LoginManager.getInstance().setFingerType(0);
                        String token = (String) data;
                        request.loginWithToken(token, new PassportCallback2() {
                            @Override
                            public void onFailed(String code, String message) {
                                if (!isViewAttached()) {
                                    return;
                                }

                                hideLoading();
                                sendHandlerMessage(2);
                                showErrorDialog(message, code);
                            }

                            @Override
                            public void onNetworkError() {
                                if (!isViewAttached()) {
                                    return;
                                }

                                hideLoading();
                                showToast(R.string.psdk_tips_network_fail_and_try);
                            }

                            @Override
                            public void onSuccess() {
                                if (!isViewAttached()) {
                                    return;
                                }

                                hideLoading();
                                multiaccount.MultiAccountResult.AccountInfo account = LoginSession.getInstance().getAccountInfo();
                                // Formats the string resource with the account name, or with an
                                // empty string when LoginSession holds no account info.
                                String message = String.format(getActivity().getString(R.string.psdk_use_account_login), account != null ? account.name : "");
                                showToastText(message);
                                closePage();
                            }
                        });
                    }
                });
    }

    /**
     * One callback object serves both senders; the inspect flag picks InspectHelper with only the
     * cookie, or saveFingerInfo with area code, cookie, phone and business type. On success it
     * shows a toast through the application context and continues with navigateByCode using the
     * page action.
     */
    private void sendVerifyCode() {
        PassportCallback2 passportCallback2 = new PassportCallback2() {

            // The code can come from InspectHelper (onFailed, onNetworkError) or from the SMS
            // verify of LoginManager (onFailure, onNetError): both kinds of answer go the same way.
            @Override
            public void onFailure(String code, String message) {
                onFailed(code, message);
            }

            @Override
            public void onNetError() {
                onNetworkError();
            }

            @Override
            public void onFailed(String code, String message) {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                LoginErrorHandler.reportError(getPageTag(), code);
                sendHandlerMessage(2);
                showErrorDialog(message, code);
            }

            @Override
            public void onNetworkError() {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                PingbackSender.sendClick("psprt_timeout", getPageTag());
                sendHandlerMessage(2);
                showError(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
            }

            @Override
            public void onSuccess() {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                sendHandlerMessage(2);
                ToastUtils2.showToast(UserInfoManager.getAppContext(), R.string.psdk_phone_my_account_vcode_success);
                // For example, handleAction(7) in inspect mode calls sendVerifyCode, and its
                // success calls navigateByCode(7), which goes on to handleSubmit.
                navigateByCode(getPageAction());
            }

        };
        // Loading is shown with a null message before either request starts.
        getActivity().showLoadingMessage(null);
        if (isInspectMode()) {
            InspectHelper.sendVerifyCode(getCookie(), passportCallback2);
        } else {
            LoginManager.getInstance().saveFingerInfo(getAreaCode(), getCookie(), getPhoneNumber(), getBizType(), passportCallback2);
        }
    }

    /**
     * Handles action 7 outside inspect mode. P00159 shows a dialog whose dismissal sends a click,
     * opens the safety inspection page and closes this page. P00183 gets the silent dialog, and
     * any other code goes to showError.
     */
    private void verifyChangePhone() {
        AccountDelegator.getInstance().changePhone(isModifyPhone(), getCookie(), getAreaCode(), getPhoneNumber(), new PwdResultCallback() {

            @Override
            public void onFailed(String code, String message) {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                sendHandlerMessage(2);
                LoginErrorHandler.reportError(getPageTag(), code);
                if ("P00159".equals(code)) {
                    DialogHelper.showSignInFailed(getActivity(), message, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            PingbackSender.sendClick("psprt_P00159_1/1", getPageTag());
                            app.account.bind.SafetyInspectionFragment.openInspectPage(getActivity());
                            closePage();
                        }
                    });
                } else if ("P00183".equals(code)) {
                    DialogHelper.showSignInFailedSilently(getActivity(), message, dismissListener);
                } else {
                    showError(message, code);
                }
            }

            @Override
            public void onNetworkError() {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                PingbackSender.sendClick("psprt_timeout", getPageTag());
                sendHandlerMessage(2);
                showErrorDialog(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
            }

            @Override
            public void onNeedVerify() {
                // This path needs a captcha instead of failing. The captcha runs with request code
                // 1, and its result comes back through onActivityResult to bindNewPhone.
                hideLoading();
                PingbackSender.sendClick("psprt_P00913", getPageTag());
                PBUIHelper.startCaptchaVerify(getActivity(), getRequestParams(), 1);
            }

            @Override
            public void onSuccess() {
                if (!isViewAttached()) {
                    return;
                }

                hideLoading();
                showToast(R.string.psdk_account_changephone_setsuccuss);
                // The account's info, with its new phone, comes again from the passport.
                app.passport.retry.LoginManager.getInstance().refreshTokenWithCallback(account.UserSession.getAuthCookie(), null);
                // For example, when isModifyPhone is true the UNDERLOGIN page receives
                // page_action_vcode 1; otherwise it receives 2, together with the area code and
                // phone number.
                int pageType;
                Bundle bundle = new Bundle();
                bundle.putString("areaCode", getAreaCode());
                bundle.putString("phoneNumber", getPhoneNumber());
                if (isModifyPhone()) { //判断是修改，绑定
                    pageType = 1;
                } else {
                    pageType = 2;
                }
                bundle.putInt("page_action_vcode", pageType);
                getActivity().switchPageWithFlag(UiId.UNDERLOGIN.ordinal(), true, bundle);
            }
        });
    }

    /**
     * Called only from onActivityResult with the captcha token. Every outcome switches to
     * UNDERLOGIN first and then shows a toast: the server message on error, the network text on
     * failure, or the success text.
     */
    private void bindNewPhone(String token) {
        showLoading(R.string.psdk_loading_wait);
        LoginManager.getInstance().replacePhoneByCaptcha2(getAreaCode(),
                getPhoneNumber(), token, new PassportCallback2() {
                    @Override
                    public void onError(String code, String message) {
                        if (!isViewAttached()) {
                            return;
                        }

                        hideLoading();
                        LoginErrorHandler.reportError(getPageTag(), code);
                        getActivity().switchToPage(UiId.UNDERLOGIN.ordinal());
                        showToastText(message);
                    }

                    @Override
                    public void onFailure() {
                        if (!isViewAttached()) {
                            return;
                        }

                        hideLoading();
                        PingbackSender.sendClick("psprt_timeout", getPageTag());
                        getActivity().switchToPage(UiId.UNDERLOGIN.ordinal());
                        showToast(R.string.psdk_tips_network_fail_and_try);
                    }

                    @Override
                    public void onSuccess() {
                        if (!isViewAttached()) {
                            return;
                        }

                        hideLoading();
                        getActivity().switchToPage(UiId.UNDERLOGIN.ordinal());
                        showToast(R.string.psdk_account_changephone_setsuccuss);
                    }
                });
    }

    /**
     * Handles action 22. It passes view.getAreaCode() and the presenter's getAreaCode(), which
     * reads view.getSourceTag(), as two separate arguments alongside the token and phone number.
     */
    private void sendUnbind(String token) {
        AccountDelegator.getInstance().handleUnbindToken(getActivity(), view.getAreaCode(), token, getAreaCode(), getPhoneNumber());
    }


    /**
     * Every completed request path calls this before showing its result, except the onMessage
     * restart in verifySmsCode.
     */
    private void hideLoading() {
        view.dismissLoading();
    }

    /**
     * Runs after a verification code has been sent, receiving the page action. Cases 2 and 7
     * submit, case 12 opens the change-phone page, case 6 sends a bind code or binds, case 9
     * verifies by SMS, and cases 8 and 11 open the password-change request page. Any other value
     * binds with bindPhone(false).
     */
    public void navigateByCode(int code) {
        PBUIHelper.dismissKeyboard(getActivity());
        switch (code) {
            case 2:
            case 7:
                handleSubmit();
                break;
            case 12:
                hideLoading();
                Bundle bundle = new Bundle();
                // The inspect flag here mirrors the current mode instead of always being true. The
                // hidden phone comes from view.getAccountName().
                bundle.putBoolean("KEY_INSPECT_FLAG", isInspectMode());
                bundle.putBoolean("isMdeviceChangePhone", false);
                bundle.putString("psdk_hidden_phoneNum", getHiddenPhone());
                getActivity().switchToPageDelayed(UiId.CHANGE_PHONE.ordinal(), bundle);
                break;
            case 6:
                if (isInspectMode()) {
                    AccountBindHelper.sendBindCode(getActivity(), getHiddenPhone(), getPageAction(),
                            getPhoneNumber(), getAreaCode(), UserInfoHelper.getEmail(), false, getPageTag());
                } else {
                    bindPhone(false);
                }
                break;
            case 9:
                verifySmsCode();
                break;
            case 8:
            case 11:
                hideLoading();
                // The bundle variable declared under case 12 shares the switch scope, so it is
                // reassigned here instead of redeclared.
                bundle = new Bundle();
                bundle.putInt("page_action_vcode", getPageAction());
                bundle.putString("phoneNumber", getPhoneNumber());
                bundle.putString("areaCode", getAreaCode());
                // In inspect mode the flag is added to the bundle; otherwise LoginSession is
                // marked not insecure before the page switch.
                if (isInspectMode()) {
                    bundle.putBoolean("KEY_INSPECT_FLAG", true);
                } else {
                    LoginSession.getInstance().setInsecure(false);
                }
                getActivity().switchPageWithFlag(UiId.MODIFY_PWD_APPLY.ordinal(), true, bundle);
                break;
            default:
                bindPhone(false);
        }
    }

    /**
     * The main entry point. token is used by the finger cases (141, 14, 130, 131, 13) and by 22,
     * while result is used only by 1, 4 and 5 as the SMS code. Finger cases go through
     * getTopActivity, which may finish the direct SMS screen first. Unknown actions send a
     * verification code.
     */
    public void handleAction(int action, String token, String result) {
        switch (action) {
            case 141:
                FingerLoginHelper.loginByIqiyiFinger(getTopActivity(), token, getRequestParams(), getHandler());
                break;
            case 14:
                // Case 14 adds the password challenge held by LoginManager to the token.
                String challenge = LoginManager.getInstance().getPwdChallenge();
                FingerLoginHelper.loginWithFingerResponse(getTopActivity(),
                        challenge, token, getRequestParams(), getHandler());
                break;
            case 130:
                FingerLoginHelper.checkFingerLoginWithCallback(getTopActivity(), token, getRequestParams(), getHandler());
                break;
            case 131:
                FingerLoginHelper.checkFingerStatus(getTopActivity(), token, getRequestParams(), getHandler());
                break;
            case 13:
                // When the session is marked agreed, finger registration starts; otherwise the
                // finger status is queried first.
                if (LoginSession.getInstance().isAgreed()) {
                    FingerLoginHelper.startFingerRegister(getTopActivity(), token, getRequestParams(), getHandler());
                } else {
                    FingerLoginHelper.queryFingerStatusWithCallback(getTopActivity(), token, getRequestParams(), getHandler());
                }
                break;
            case 3:
                loginByPhoneVerify();
                break;
            case 9:
                routeByVerifyType();
                break;
            case 6:
                // Actions 6 and 7 both send a code first in inspect mode; the result then reaches
                // navigateByCode. Outside inspect mode each calls its own request directly.
                if (isInspectMode()) {
                    sendVerifyCode();
                } else {
                    requestPhoneBind();
                }
                break;
            case 7:
                if (isInspectMode()) {
                    sendVerifyCode();
                } else {
                    verifyChangePhone();
                }
                break;
            case 1:
            case 4:
            case 5:
                submitSmsCode(result);
                break;
            case 18:
            case 19:
            case 20:
            case 21:
                unbindOrBindPhone(action);
                break;
            case 22:
                sendUnbind(token);
                break;
            case 23:
                unbindMainDevice();
                break;
            default:
                sendVerifyCode();
        }
    }

    /**
     * Only request code 1 from the captcha started in verifyChangePhone is handled. RESULT_OK
     * passes the token extra to bindNewPhone, or null when no intent came back. Any other result
     * returns to UNDERLOGIN with the failure toast, and other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int result, Intent data) {
        if (requestCode == 1 && result == Activity.RESULT_OK) {
            final String token = data != null ? data.getStringExtra("token") : null;
            bindNewPhone(token);
        } else if (requestCode == 1) {
            getActivity().switchToPage(UiId.UNDERLOGIN.ordinal());
            showToast(R.string.psdk_account_changephone_setfail);
        }
    }

    /**
     * Shows a one-button dialog. Tapping OK reports the click only when the error code is
     * non-null, then refreshes the page through dismissDialog. An empty code still counts here,
     * unlike in showError.
     */
    public void showErrorDialog(final String message, final String errorCode) {
        PassportDialogs.createSimpleDialog(getActivity(), message, getActivity().getString(R.string.psdk_btn_OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorCode != null) {
                    LoginErrorHandler.reportErrorClick(getPageTag(), errorCode, "1/1");
                }
                dismissDialog();
            }
        });
    }

    /**
     * Reports the click only for a non-empty code. With large fonts, a PhoneVerifyCodeUi view and
     * a code present, the page is refreshed and the code is handed to the view without a toast.
     * Otherwise a non-empty message is toasted and the page is always refreshed.
     */
    public void showError(String message, String errorCode) {
        if (!StringUtils2.isEmpty(errorCode)) {
            LoginErrorHandler.reportErrorClick(getPageTag(), errorCode, "1/1");
        }
        if (FontSizeHelper.isLargeFontEnabled() && view instanceof PhoneVerifyCodeUi && !StringUtils2.isEmpty(errorCode)) {
            dismissDialog();
            ((PhoneVerifyCodeUi) view).handleErrorCode(errorCode);
            return;
        }
        if (!StringUtils2.isEmpty(message)) {
            ToastUtils2.showToast(UserInfoManager.getAppContext(), message);
        }
        dismissDialog();
    }

    /**
     * After this, isViewAttached returns false, so callbacks still pending drop their results.
     */
    public void detachView() {
        if (view != null) {
            view = null;
        }
    }
}
