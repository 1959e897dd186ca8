/*
 * Runs the follow-up step of phone verification. startVerify stores the area code, phone, email
 * and action and calls PassportApi.checkVerifyInfo; every outcome then passes to
 * handleVerifyStatus. That method uses the auth type in LoginSession's CheckEnvResult to send an
 * SMS or email code, open the inspect page, start slide verification, or run the caller's
 * VoidCallback. Slide-verify results come back through handleResult, which saves the returned
 * token as the auth token and continues by request code. The two callback fields close the loading
 * message and, on success, open the phone or email verify page through PBActivity.dispatchAction,
 * reading the stored fields through the getters.
 */
package app.passport.phone;

import account.ui.helper.PBUIHelper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.dialog.DialogHelper;
import app.dialog3.PassportDialogs;
import app.passport.retry.UserSession;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;
import auth.scan.LoginSession;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import login.dispatch.ErrorCodeMapper;
import login.model.CheckEnvResult;
import login.model.ContentItem;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import passport.auth.LoginManager;
import passport.auth.PassportCallback2;
import apicall.ResultCallback;
public class PhoneVerifyHelper {

    /**
     * Package-private so TokenVerifyCallback can close the loading and show dialogs on it.
     */
    PBActivity activity;
    private int action;
    private String areaCode;
    private String phone;
    /**
     * Package-private so TokenVerifyCallback can pass it back into startVerify.
     */
    String email;
    private String pageName;
    /**
     * Passed to slide verification with the request code; PhoneVerifyEntranceFragment forwards the
     * results to handleResult.
     */
    private Fragment fragment;

    /**
     * Result of the email code request in requestVerifyCode. A failure reports the code and shows
     * the server message, and a network error shows a retry toast. Success opens the email verify
     * page.
     */
    private PassportCallback2 tokenCallback = new PassportCallback2() {
        @Override
        public void onFailed(String code, String reason) {
            activity.dismissLoading();
            LoginErrorHandler.reportErrorCode(getPageName(), code);
            PassportDialogs.showMessageDialog(activity, reason, code, getPageName());
        }

        @Override
        public void onNetworkError() {
            activity.dismissLoading();
            PingbackSender.sendClick("psprt_timeout", getPageName());
            ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onSuccess() {
            activity.dismissLoading();
            openEmailVerify();
        }
    };

    /**
     * Result of requestSmsCode. A special failure is handled as the SMS limit: the limit dialog
     * shows when activity.isDismissKey(action) is true, otherwise only a toast. Success closes the
     * keyboard and opens the phone verify page.
     */
    private passport.auth.ActionCallback smsCallback = new passport.auth.ActionCallback() {
        @Override
        public void onFailure(String errorCode, String errorMsg) {
            activity.dismissLoading();
            PassportDialogs.showMessageDialog(activity, errorMsg, errorCode, "");
        }

        @Override
        public void onError(Object error) {
            activity.dismissLoading();
            ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onSpecialFailure(String code, String reason) {
            activity.dismissLoading();
            PingbackSender.sendClick("psprt_P00174", getPageName());
            if (activity.isDismissKey(getAction())) {
                showSmsLimitDialog(true, getPhone(), getAreaCode(), getAction(), reason);
            } else {
                ToastUtils2.showTextToast(activity, activity.getString(R.string.psdk_sms_over_limit_tips));
            }
        }

        @Override
        public void onSuccess() {
            activity.dismissLoading();
            ToastUtils2.showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            PBUIHelper.dismissKeyboard(activity);
            openPhoneVerify();
        }
    };

    public PhoneVerifyHelper(PBActivity pbActivity, Fragment frag) {
        activity = pbActivity;
        fragment = frag;
    }

    /**
     * Does nothing if the activity is no longer valid. An empty message falls back to the limit
     * text, and quit picks a quit or cancel label for the third button. The first button goes to
     * SMS verification, and the second marks the session silent and goes to the inspect page; both
     * unlock UserSession first.
     */
    private void showSmsLimitDialog(final boolean quit, final String phone, final String areaCode, final int action, String msg) {
        if (!StringUtils2.isActivityValid(activity))
            return;
        if (StringUtils2.isEmpty(msg)) {
            msg = activity.getString(R.string.psdk_sms_over_limit_tips);
        }
        String dismiss = quit ? activity.getString(R.string.psdk_quit) : activity.getString(R.string.psdk_btn_cancel);
        PingbackSender.sendActPingbackSimple("sxdx_dxsx");
        DialogHelper.showThreeButtonDialog(activity, getPageName(), activity.getString(R.string.psdk_title_tip), msg, activity.getString(R.string.psdk_sms_btn_use_up),
                activity.getString(R.string.psdk_sms_btn_other_phone_up), dismiss, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserSession.getInstance().setLocked(false);
                        activity.gotoSmsVerify(quit, phone, areaCode, action);
                        UserSession.getInstance().setActivity(activity);
                        PingbackSender.sendActPingback("psprt_P00174_2/2", getPageName());
                        PingbackSender.sendClick("sxdx_dxsx_sxyz", "sxdx_dxsx");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserSession.getInstance().setLocked(false);
                        UserSession.getInstance().setSilent(true);
                        activity.gotoInspect(quit, phone, areaCode, action);
                        PingbackSender.sendActPingback("psprt_P00174_2/2", getPageName());
                        PingbackSender.sendClick("sxdx_dxsx_sxyz", "sxdx_dxsx");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendActPingback("psprt_P00174_1/2", getPageName());
                        PingbackSender.sendClick("sxdx_dxsx_qx", "sxdx_dxsx");
                        PingbackStats.onLoginCancel(getPageName());
                    }
                });
    }

    /**
     * A null callback is skipped.
     */
    void runCallback(VoidCallback callback) {
        if (callback != null)
            callback.retry();
    }

    /**
     * Builds a fresh PhoneBindFlow for each call; TokenVerifyCallback keeps it so a message result
     * can continue with startWithTokens.
     */
    private void verifyPhone(final String areaCode, final String phone, final VoidCallback callback) {
        activity.showLoadingMessage(null);
        final PhoneBindFlow apiHelper = new PhoneBindFlow();
        apiHelper.requestTokenInBackground(areaCode, phone, new TokenVerifyCallback(this, apiHelper, areaCode, phone, callback));
    }

    // Chooses the next verification step from the auth type of the last check result
    private void handleVerifyStatus(final VoidCallback callback) {
        CheckEnvResult userInfo = LoginSession.getInstance().getUserInfoEntity();
        // With no stored result, nothing happens.
        if (userInfo == null) {
            return;
        }
        // Example: auth type 3 with a keystore token starts slide verification with request code
        // 100. On return, handleResult runs verifyAfterResult, which for action 9 calls
        // verifyPhone. Types 2, 3 and 9 fall back to an SMS code when there is no token, and types
        // not listed do nothing.
        switch (userInfo.getAuthType()) {
            case 1:
            case 7:
            case 6: {
                requestSmsCode(false);
                break;
            }
            case 4: {
                activity.dismissLoading();
                openPhoneInspect();
                break;
            }
            case 2: {
                String token = LoginManager.getInstance().getKeystoreToken();
                if (!TextUtils.isEmpty(token)) {
                    activity.dismissLoading();
                    startVerifyPage(activity, ErrorCodeMapper.mapErrorCode(action), 101, fragment, token);
                } else {
                    requestSmsCode(false);
                }
                break;
            }
            case 3: {
                String token = LoginManager.getInstance().getKeystoreToken();
                if (!TextUtils.isEmpty(token)) {
                    activity.dismissLoading();
                    startVerifyPage(activity, ErrorCodeMapper.mapErrorCode(action), 100, fragment, token);
                } else {
                    requestSmsCode(false);
                }
                break;
            }
            case 5: {
                requestVerifyCode(false);
                break;
            }
            // Reads the same action through getAction(). Request code 101 returns into
            // requestSmsCode and 102 into the email code request.
            case 9: {
                String token = LoginManager.getInstance().getKeystoreToken();
                if (!TextUtils.isEmpty(token)) {
                    activity.dismissLoading();
                    startVerifyPage(activity, ErrorCodeMapper.mapErrorCode(getAction()), 102, fragment, token);
                } else {
                    requestSmsCode(false);
                }
                break;
            }
            // Type 8 hands control back to the caller; the entrance fragment shows its forbid view
            // there.
            case 8: {
                runCallback(callback);
                break;
            }
        }
    }

    /**
     * The bundle marks the inspect flow and carries the email and action to the page opened by
     * dispatchAction.
     */
    private void openEmailVerify() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putString("email", getEmail());
        bundle.putInt("page_action_vcode", getAction());
        activity.dispatchAction(6002, true, false, bundle);
    }

    private void startVerifyPage(PBActivity activity, int bizId, int requestCode, Fragment fragment, String token) {
        PBUIHelper.startSlideVerify(activity, fragment, requestCode, token, bizId);
    }

    private void openPhoneInspect() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", getPhone());
        bundle.putString("areaCode", getAreaCode());
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", getAction());
        // SMS is switched off in LoginSession before the inspect page opens.
        LoginSession.getInstance().setSmsEnabled(false);
        activity.dispatchAction(6004, true, false, bundle);
    }

    private void openPhoneVerify() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", getPhone());
        bundle.putString("areaCode", getAreaCode());
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", getAction());
        activity.dispatchAction(6003, true, false, bundle);
    }

    /**
     * Used for request code 102: the email code is requested again, this time with a loading
     * message.
     */
    private void retryWithLoading() {
        requestVerifyCode(true);
    }

    /**
     * handleVerifyStatus passes false, leaving in place any loading the caller has shown.
     */
    private void requestVerifyCode(boolean showLoading) {
        if (showLoading) {
            activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        }
        // Takes the refresh token and the local phone from LoginManager, not the phone field.
        PassportApi.sendEmailCode(LoginManager.getInstance().getRefreshToken(), LoginManager.getInstance().getLocalPhone(), tokenCallback);
    }

    /**
     * The action is mapped through ErrorCodeMapper before sending; the phone and area code come
     * from the fields set by startVerify.
     */
    private void requestSmsCode(boolean showLoading) {
        if (showLoading) {
            activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        }
        app.passport.retry.LoginManager.getInstance().sendSmsCodeWithExtra(ErrorCodeMapper.mapErrorCode(getAction()), getPhone(), getAreaCode(), LoginManager.getInstance().getRefreshToken(), smsCallback);
    }

    /**
     * Only action 9 continues, with a new token check through verifyPhone; other actions stop
     * here.
     */
    private void verifyAfterResult(final VoidCallback callback) {
        switch (action) {
            case 9:
                verifyPhone(areaCode, phone, callback);
                break;
            default:
                break;
        }
    }

    /**
     * The token is saved before branching, so the continuation runs with the new auth token.
     * Unknown request codes only save it.
     */
    public void handleResult(Intent data, int requestCode, final VoidCallback callback) {
        saveToken(data);
        switch (requestCode) {
            case 100:
                verifyAfterResult(callback);
                break;
            case 101:
                requestSmsCode(true);
                break;
            case 102:
                retryWithLoading();
                break;
            default:
                break;
        }
    }

    /**
     * Resets the refresh, keystore and auth tokens, the session id and the stored check result, so
     * handleVerifyStatus returns early until a result is stored again.
     */
    public void clearTokens() {
        LoginManager.getInstance().setRefreshToken(null);
        LoginManager.getInstance().setKeystoreToken(null);
        LoginManager.getInstance().setAuthToken(null);
        LoginManager.getInstance().setSessionId(null);
        LoginSession.getInstance().setUserInfo(null);
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getEmail() {
        return email;
    }

    public int getAction() {
        return action;
    }

    public String getPhone() {
        return phone;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * The fields are stored first because later steps read them through the getters. On an
     * "A00000" result, the login state is stored and a keystore token is chosen: the icon field
     * for level 2 with auth type 3, the description otherwise; the auth token is then cleared. Any
     * other result or a failure goes straight to handleVerifyStatus with whatever result is
     * already stored.
     */
    public void startVerify(final String areaCode, final String phone, String email, int action, final VoidCallback callback) {
        this.areaCode = areaCode;
        this.phone = phone;
        this.email = email;
        this.action = action;
        PassportApi.checkVerifyInfo(phone, areaCode, new ResultCallback<ContentItem>() {
            @Override
            public void onSuccess(ContentItem keystoreInfo) {
                if ("A00000".equals(keystoreInfo.getUrl())) {
                    LoginManager.getInstance().setLoginState(keystoreInfo);
                    CheckEnvResult result = LoginSession.getInstance().getUserInfoEntity();
                    if (result != null && result.getLevel() == 2 && result.getAuthType() == 3) {
                        LoginManager.getInstance().setKeystoreToken(keystoreInfo.getIcon());
                    } else {
                        LoginManager.getInstance().setKeystoreToken(keystoreInfo.getDescription());
                    }
                    LoginManager.getInstance().setAuthToken(null);
                    handleVerifyStatus(callback);
                } else {
                    handleVerifyStatus(callback);
                }
            }

            @Override
            public void onFailed(Object object) {
                handleVerifyStatus(callback);
            }
        });
    }

    /**
     * A result without a token extra sets the auth token to null.
     */
    public void saveToken(Intent data) {
        String token = data.getStringExtra("token");
        LoginManager.getInstance().setAuthToken(token);
    }

    /**
     * Handles the token result for verifyPhone. "G00000" restarts verification with action 9, any
     * other non-empty code shows a failure dialog, and an empty code is treated as a network
     * failure.
     */
    static class TokenVerifyCallback implements app.passport.phone.ResultCallback {

        final PhoneBindFlow apiHelper;
        /**
         * Captured when verifyPhone runs, so a later startVerify that changes the helper's fields
         * does not change what this callback sends.
         */
        final String areaCode;
        final String phone;
        final PhoneVerifyHelper verifyHelper;
        final VoidCallback callback;

        TokenVerifyCallback(PhoneVerifyHelper verifyHelper, PhoneBindFlow apiHelper, String areaCode, String phone, VoidCallback callback) {
            this.verifyHelper = verifyHelper;
            this.apiHelper = apiHelper;
            this.areaCode = areaCode;
            this.phone = phone;
            this.callback = callback;
        }
        @Override
        public void onStatus(String code, String reason) {
            if ("G00000".equals(code)) {
                // Restarts with action 9 and wraps itself in a ResendCallback, so an auth type 8
                // outcome still reaches the original callback.
                verifyHelper.startVerify(areaCode, phone, verifyHelper.email, 9, new ResendCallback(this));
            } else if (!TextUtils.isEmpty(code)) {
                verifyHelper.activity.dismissLoading();
                app.dialog.DialogHelper.showSignInFailed(verifyHelper.activity, reason, null);
            } else {
                verifyHelper.activity.dismissLoading();
                ToastUtils2.showToast(verifyHelper.activity, R.string.psdk_tips_network_fail_and_try);
            }
        }

        @Override
        public void onMessage(String msg) {
            // Continues with startWithTokens using the captured area code and phone.
            apiHelper.startWithTokens(verifyHelper.activity, areaCode, phone);
        }
    }
}
