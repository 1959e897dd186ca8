/*
 * Abstract password-login screen: a subclass supplies the phone number, area code, area name,
 * statistics page and an alternate-login fragment, and this class builds the form and sends logins
 * through a ScanPresenter, then reacts to the presenter's ScanView callbacks. A login runs from
 * onClick to doLogin to presenter2.loginWithPassword. The presenter then answers through
 * showLoading and hideLoading, showLoginFailure (mapped by error code), showAuthorization (extra
 * verification whose token re-enters through loginWithCode), or finishFlow on success. onAttach
 * sets activity and onViewCreated creates the presenter and binds the views, so both must run
 * before any click. Login state is shared with other screens through the LoginSession, UserSession
 * and LoginManager singletons.
 */
package com.iqiyi.pui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.utils.PwdVisibilityPrefs;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.TokenVerifier;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import psdk.view.OtherWayView;
import psdk.view.PCheckBox;

import auth.scan.ScanView;
import auth.scan.LoginRequester;
import auth.scan.ScanPresenter;
import auth.scan.LoginSession;
import login.model.CheckEnvResult;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.FingerPrintHelper;
import app.passport.retry.UserSession;
import app.userinfo.SpHelper;
import app.ui.PhoneLoginHistory;
import app.merge.SportMergeHelper;
import app.dialog3.PassportDialogs;
import account.ui.helper.PBUIHelper;
import passport.auth.LoginManager;
import app.passport.crypto.CipherUtils;
import app.passport.helper.AccountGuard;
import account.UserInfoManager;
import app.text.StringChecker;
import passport.error.ErrorHandler;
public abstract class AbsPwdLoginFragment extends LoginBaseActivity implements View.OnClickListener, ScanView {
    protected TextView helpView;
    /**
     * Created in onViewCreated, so it is null until the view exists; every login request goes
     * through it.
     */
    private LoginRequester presenter2;
    protected TextView loginButton;
    /**
     * May be null when the layout has no protocol checkbox; initViews checks for that before
     * wiring it.
     */
    private PCheckBox protocolBox;
    protected ImageView clearButton;
    protected EditText pwdInput;
    protected OtherWayView otherWayView;

    /**
     * Called once from initViews and handed to otherWayView, which hosts the alternate login
     * methods.
     */
    protected abstract Fragment getOtherWayFragment();
    protected abstract String getAreaCode();
    protected abstract String getPhoneNumber();
    protected abstract String getAreaName();


    /**
     * Puts the current account into a bundle with security=true and dispatches action 6100 to the
     * host activity. It is reached from error P00159 and from a CheckEnvResult of level 3.
     */
    private void gotoSecurityVerify() {
        Bundle args = new Bundle();
        args.putString("to_verify_account", getPhoneNumber());
        args.putString("phoneNumber", getPhoneNumber());
        args.putString("areaCode", getAreaCode());
        args.putString("areaName", getAreaName());
        args.putBoolean("security", true);
        activity.dispatchAction(6100, false, false, args);
    }

    /**
     * Clears AccountGuard callbacks first, then records the click and the login start. It sends
     * the typed password as entered, with area code and phone, to the presenter. Results come back
     * through the ScanView callbacks, not as a return value.
     */
    private void doLogin() {
        AccountGuard.clearCallbacks();

        PingbackSender.sendClick("login_btn", getStatisticsPage());

        LoginSession.getInstance().setMasterDevice(getAreaName());
        PingbackStats.startLogin(getStatisticsPage(), "ppwd");
        presenter2.loginWithPassword(getAreaCode(), getPhoneNumber(), pwdInput.getText().toString());
        PBUIHelper.dismissKeyboard(activity);
    }

    /**
     * Repeats the password login with the same phone and typed password plus a verification token.
     * It is package-private and final so that TokenResultRunnable can call it after the
     * fingerprint token check.
     */
    final void loginWithToken(String token) {
        presenter2.loginWithCode(getAreaCode(), getPhoneNumber(), pwdInput.getText().toString(), token);
    }

    @Override
    public void showCodeError(String code, String message) {
        new ErrorHandler(activity).handleError(code,message);
    }

    /**
     * Success path, also reached from onActivityResult with request 102 and RESULT_OK. It resets
     * the SNS login type to 0, notifies the client login callback and shows a toast, then stores
     * the account details. Page navigation runs only while the screen is attached.
     */
    @Override
    public void finishFlow() {
        app.passport.retry.LoginManager.getInstance().saveSnsLoginType(0);
        PingbackSender.sendEvent("mbapwdlgnok");
        UserInfoManager.getClient().getLoginCallback().onLoginSuccess(activity, false, false);
        ToastUtils2.showToast(activity, getString(R.string.psdk_login_success));
        if (UserInfoManager.isLoggedIn()) {
            String uid = UserInfoManager.getUserInfo().getLoginResponse().getUserId();
            // Phone and area are saved only when a user is logged in and the uid is non-empty,
            // because the preference file is chosen per uid.
            if(StringUtils2.isNotEmpty(getPhoneNumber()) && !StringChecker.isEmpty(uid)) {
                // The phone number is encrypted before it is written; the file name comes from
                // PassportPrefs.getSpFileName(uid).
                SpHelper.saveStringToSpName("SUCCESS_LOGIN_USER_PHONE", CipherUtils.encrypt(getPhoneNumber()),
                        PassportPrefs.getSpFileName(uid));
                PhoneLoginHistory.getInstance().savePhone(getPhoneNumber());
            }
            if(StringUtils2.isNotEmpty(getAreaCode()) && !StringChecker.isEmpty(uid)) {
                PassportPrefs.saveLoginUserArea(uid, getAreaCode());
            }
        }
        if (isAdded()) {
            PBUIHelper.dismissKeyboard(activity);
            // This branch has three outcomes. The recommend-QR flag leads to checkMustChangePwd.
            // Otherwise a bound account goes to a bind-phone page (the H5 variant on H5 devices),
            // and any other case goes to proceedNext.
            if (LoginSession.getInstance().getRecommendQrcode()) {
                checkMustChangePwd();
            } else {
                if (AccountGuard.isAccountBound()) {
                    if (PassportDeviceChecker.isH5Device()) {
                        activity.switchPageWithFlag(UiId.BIND_PHONE_H5.ordinal(), true, null);
                    } else {
                        activity.switchPageWithFlag(UiId.BIND_PHONE_NUMBER.ordinal(),
                                true, null);
                    }
                } else {
                    proceedNext();
                }
            }
        }
    }

    /**
     * Shows a three-button dialog: SMS login, find password, and cancel. A null errMsg falls back
     * to the default wrong-password text; P00119 passes null, while P00125 passes the server
     * message. from is used as the pingback block for each button.
     */
    private void showPwdWrongDialog(String errMsg, final String from){
        String content = errMsg != null ? errMsg : activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_text);
        PassportDialogs.showQuestionDialog(activity,
                content,
                activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn1),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendClick("psprt_go2sl", from);

                        Bundle bundle = new Bundle();
                        bundle.putString("areaCode", getAreaCode());
                        bundle.putString("areaName", getAreaName());
                        // The phone number is prefilled on the SMS page only when it is valid for
                        // the current area code; area code and name are always passed.
                        if(StringUtils2.isValidPhone(getAreaCode(), getPhoneNumber())){
                            bundle.putString("phoneNumber", getPhoneNumber());
                        }
                        activity.switchToPageWithData(UiId.LOGIN_SMS.ordinal(), bundle);
                    }
                },
                activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn2),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendClick("lost_pwd", from);
                        gotoFindPwd();
                    }
                },
                activity.getString(R.string.psdk_btn_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendClick("psprt_cncl", from);
                    }
                });
    }

    /**
     * Picks ModifyPwdCall type 1 when the page title equals "LoginByPhoneUI" and type 0 otherwise.
     * Both branches then open the same modify-password entrance page, so they differ only in the
     * call type stored in LoginManager.
     */
    private void gotoFindPwd(){
        PingbackSender.sendClick(
                "psprt_findpwd",
                getStatisticsPage());
        PBUIHelper.dismissKeyboard(activity);
        if(!getPageTitle().equals("LoginByPhoneUI")) {
            LoginManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(0));
            gotoModifyPwd();
        } else {
            LoginManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(1));
            gotoModifyPwd();
        }
    }

    /**
     * Every code is first reported through LoginErrorHandler, then mapped to a screen action. A
     * code not listed falls to the default toast "msg(code)"; for example, message "fail" with
     * code "A1" shows "fail(A1)".
     */
    private void handleLoginError(String code, String msg){
        LoginErrorHandler.handleError(getStatisticsPage(), code);
        switch (code) {
            // Unregistered account: the register page opens prefilled with area code, area name
            // and phone, flagged isBaseLine.
            case "P00108": {
                PingbackSender.sendClick("psprt_go2reg", "al_noreg");
                ToastUtils2.showToast(activity, R.string.psdk_account_not_register);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBaseLine", true);
                bundle.putString("areaCode", getAreaCode());
                bundle.putString("areaName", getAreaName());
                bundle.putString("phoneNumber", getPhoneNumber());
                activity.switchToPageWithData(UiId.REGISTER.ordinal(), bundle);
                break;
            }
            case "P00117": {
                PingbackSender.sendEvent("al_ronpwd");
                ToastUtils2.showToast(activity, msg);
                break;
            }
            // P00125 and P00119 both open the wrong-password dialog; only P00125 shows the server
            // message.
            case "P00125": {
                PingbackSender.sendEvent("al_fgtpwd");
                showPwdWrongDialog(msg, "al_fgtpwd");
                break;
            }
            case "P00119":{
                PingbackSender.sendEvent("al_fgtpwd");
                showPwdWrongDialog(null, "al_fgtpwd");
                break;
            }
            case "P02040": {
                SportMergeHelper.handleMergeRequest(
                        activity, activity.getCurrentPage(), code,
                        1);
                break;
            }
            case "P00159": {
                gotoSecurityVerify();
                break;
            }
            default: {
                ToastUtils2.showToast(activity, msg + "(" + code + ")");
                break;
            }
        }
    }

    /**
     * When LoginSession's error count is exactly 7, 17 or 30, the activity closes with no dialog.
     * Any other count, including 0, shows a titled dialog. Its first button stores ModifyPwdCall
     * type 5 and opens the modify-password entrance; cancel also closes the activity.
     */
    private void checkMustChangePwd() {
        if (LoginSession.getInstance().getErrorCount() == 7
                || LoginSession.getInstance().getErrorCount() == 17
                || LoginSession.getInstance().getErrorCount() == 30) {
            activity.finish();
            return;
        }

        PassportDialogs.createTitledDialog(activity,
                getString(R.string.psdk_phone_my_account_mustchangepsw0),
                getString(R.string.psdk_phone_my_account_mustchangepsw),
                getString(R.string.psdk_phone_my_account_mustchangepsw1),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendClick("CoAttack_tip_chgpwd", "CoAttack_tip");
                        // go to change password
                        LoginManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(5));
                        activity.switchPageWithFlag(UiId.MODIFY_PWD_ENTRANCE.ordinal(), true, null);
                    }
                },
                getString(R.string.psdk_phone_my_account_mustchangepsw3),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendClick("CoAttack_tip_cancel", "CoAttack_tip");
                        activity.finish();
                    }
                }
        );
        // The display pingback is sent after the dialog has been created.
        PingbackSender.sendEvent("CoAttack_tip");
    }

    private void gotoModifyPwd() {
        activity.switchToPage(UiId.MODIFY_PWD_ENTRANCE.ordinal());
    }

    /**
     * Ignored when the screen is detached, because the handlers need activity, getString and page
     * switching.
     */
    @Override
    public void showLoginFailure(final String code, final String error) {
        if (!isAdded()) {
            return;
        }

        handleLoginError(code, error);
    }

    /**
     * Shows a confirmation dialog built only from resource strings. The OK listener takes no
     * action of its own.
     */
    @Override
    public void showNotice(String desc) {
        if (!isAdded()) {
            return;
        }

        PassportDialogs.showConfirmDialog(activity, getString(R.string.psdk_verification_phone_entrance_title),
                getString(R.string.psdk_system_preserve), getString(R.string.psdk_phone_my_account_cancel),
                getString(R.string.psdk_btn_OK),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }
                , true);
    }

    /**
     * Null-checked because it can be called before initViews has bound the button.
     */
    protected void setLoginEnabled(boolean enabled) {
        if (loginButton != null)
            loginButton.setEnabled(enabled);
    }

    /**
     * Argument-less overload used by LoginTokenCallback when token verification fails. It posts
     * the toast through StringUtils2.handler instead of showing it directly, and uses the
     * application context.
     */
    final void showLoginFailure() {
        StringUtils2.handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils2.showToast(activity.getApplicationContext(), R.string.psdk_login_failure);
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        if (!isAdded()) {
            return;
        }
        // The phone number is passed to UserSession.setAvatarUrl before the login-protect dialog
        // opens.
        UserSession.getInstance().setAvatarUrl(getPhoneNumber());
        AccountGuard.showLoginProtectDialog(activity, msg, getStatisticsPage());
    }

    @Override
    public void showLoading() {
        if (!isAdded()) {
            return;
        }
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_login));
    }

    /**
     * Re-enables the login button that onClick disabled before doLogin, so every request the
     * presenter ends with hideLoading can be retried.
     */
    @Override
    public void hideLoading() {
        if (!isAdded()) {
            return;
        }
        setLoginEnabled(true);
        activity.dismissLoading();
    }

    @Override
    public void dismissDialog() {
        if (!isAdded()) {
            return;
        }
        PingbackSender.sendClick("psprt_timeout", getStatisticsPage());
        ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
    }

    /**
     * Opens the H5 device-verification page.
     */
    @Override
    public void showPhoneError() {
        if (!isAdded()) {
            return;
        }
        PingbackSender.sendClick("psprt_P00803", getStatisticsPage());
        PBUIHelper.dismissKeyboard(activity);
        activity.switchToPage(UiId.VERIFY_DEVICE_H5.ordinal());
    }

    /**
     * Shows AccountGuard's new-device dialog instead of switching pages.
     */
    @Override
    public void navigateNext() {
        if (!isAdded()) {
            return;
        }
        PingbackSender.sendClick("psprt_P00801", getStatisticsPage());
        PBUIHelper.dismissKeyboard(activity);
        AccountGuard.showNewDeviceDialog(activity, getStatisticsPage());
    }

    /**
     * Does nothing when detached or when result is null. Level 3 goes to gotoSecurityVerify. Auth
     * type 11 verifies the token with the device fingerprint, and LoginTokenCallback then logs in
     * with the returned or the original token. Any other type starts slide verification; a
     * RESULT_OK with request 2 or 3 in onActivityResult resumes the login with its token.
     */
    @Override
    public void showAuthorization(CheckEnvResult result) {
        if (!isAdded()) {
            return;
        }
        if (result == null) {
            return;
        }
        if (result.getLevel() == 3) {
            gotoSecurityVerify();
            return;
        }
        int type = result.getAuthType();
        final String token = result.getToken();
        LogUtils2.log("AbsPwdLoginUI-->", "onP00223 token received");
        if (type == 11) {
            String fp = FingerPrintHelper.getFingerPrint();
            TokenVerifier.verify(activity, token, fp, new LoginTokenCallback(this, token));
        } else {
            PBUIHelper.startSlideVerify(activity,
                    activity.getCurrentPage(), 3, result.getToken(), 0);
        }
    }

    /**
     * Turns SMS off and marks the session insecure in LoginSession before switching. That way both
     * flags are already set when the phone-verification entrance opens.
     */
    @Override
    public void finishAuth() {
        if (!isAdded()) {
            return;
        }
        PingbackSender.sendClick("psprt_P00807", getStatisticsPage());
        PBUIHelper.dismissKeyboard(activity);
        LoginSession.getInstance().setSmsEnabled(false);
        LoginSession.getInstance().setInsecure(true);
        activity.switchToPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    /**
     * Requests 2 and 3 with RESULT_OK resume the login using the "token" extra, or null when data
     * is null. Request 7000 goes to the merge helper for any result code. Request 102 with
     * RESULT_OK completes through finishFlow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 2 || requestCode == 3)
                && resultCode == Activity.RESULT_OK) {
            String token = data != null ? data.getStringExtra("token") : null;
            presenter2.loginWithCode(getAreaCode(), getPhoneNumber(), pwdInput.getText().toString(), token);
        } else if (requestCode == 7000) {
            SportMergeHelper.onMergeTokenResult(activity, resultCode, data);
        } else if (resultCode == Activity.RESULT_OK
                && requestCode == 102) {
            finishFlow();
        }
        // otherWayView receives every result, whichever branch ran, so the alternate login flows
        // get their own results.
        if(otherWayView != null){
            otherWayView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PhoneAccountActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (PhoneAccountActivity) context;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            // Login starts only when UserSession.isVip() is true; the button is disabled first and
            // hideLoading re-enables it. Otherwise the keyboard closes and a protocol toast is
            // shown against protocolBox.
            if (UserSession.getInstance().isVip()) {
                setLoginEnabled(false);
                doLogin();
            } else {
                PBUIHelper.dismissKeyboard(activity);
                ToastUtils2.showProtocolToast(activity, protocolBox,
                        R.string.psdk_not_select_protocol_info);
            }
        } else if (id == R.id.tv_help) {
            PingbackSender.sendClick("psprt_help",
                    getStatisticsPage());
            UserInfoManager.getClient().initPage(activity);
        } else if (id == R.id.tv_forget_pwd) {
            gotoFindPwd();
        } else if (id == R.id.img_delete_b) {
            // The delete icon clears only the password field.
            pwdInput.setText(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(otherWayView != null){
            // Releases the alternate-login view together with this screen's view.
            otherWayView.release();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // The presenter is created here, so nothing that uses presenter2 may run before the view
        // exists.
        presenter2 = new ScanPresenter(this);

        initViews();
        // Passes the host activity's intent and the statistics page to the client login callback.
        UserInfoManager.getClient().getLoginCallback().onIntentReceived(activity.getIntent(), getStatisticsPage());
    }

    /** Declared again here so that this package's callbacks (LoginTokenCallback) may read it. */
    @Override
    protected abstract String getStatisticsPage();

    public PCheckBox getProtocolBox() {
        return protocolBox;
    }

    /**
     * An error count of -2 sends the user to the UNDERLOGIN page. Any other count goes to the
     * fingerprint registration guide.
     */
    @Override
    protected void proceedNext() {
        if (LoginSession.getInstance().getErrorCount() == -2) {
            activity.switchPageWithFlag(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            FingerLoginHelper.guideFingerRegister(activity);
        }
    }

    /**
     * Needs rootView set first. Every view except protocolBox is used without a null check, so the
     * layout must contain other_way_view, tv_help, tv_login, et_pwd, img_delete_b, cb_show_passwd
     * and tv_forget_pwd.
     */
    public void initViews() {
        otherWayView = rootView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(getOtherWayFragment());

        helpView = rootView.findViewById(R.id.tv_help);
        loginButton = rootView.findViewById(R.id.tv_login);
        pwdInput = rootView.findViewById(R.id.et_pwd);
        protocolBox = rootView.findViewById(R.id.psdk_cb_protocol_info);
        if(protocolBox != null) {
            // The protocol checkbox uses the activity's checked-change listener and is synced
            // through the activity, so its state is shared with the host.
            protocolBox.setOnCheckedChangeListener(((PhoneAccountActivity)activity).checkedChangeListener);
            ((PhoneAccountActivity)activity).syncCheckBox(protocolBox);
        }
        CheckBox showPwdCheckBox = rootView.findViewById(R.id.cb_show_passwd);
        TextView forgetPwdView = rootView.findViewById(R.id.tv_forget_pwd);
        clearButton = rootView.findViewById(R.id.img_delete_b);
        StringUtils2.setDarkLightImage(clearButton, R.drawable.psdk_close_gray_icon_dark,
                R.drawable.psdk_close_gray_icon);
        loginButton.setOnClickListener(this);
        // Help and forget-password are shown according to app config. Hiding either one also hides
        // the line_help divider, and a hidden view gets no click listener.
        if (UserInfoManager.getAppConfig().isHelpShown()) {
            helpView.setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.line_help).setVisibility(View.GONE);
            helpView.setVisibility(View.GONE);
        }
        if (UserInfoManager.getAppConfig().isForgetPwdShown()) {
            forgetPwdView.setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.line_help).setVisibility(View.GONE);
            forgetPwdView.setVisibility(View.GONE);
        }
        clearButton.setOnClickListener(this);
        // Toggling switches the input type between visible and masked password. Changing the type
        // can move the cursor, so it is put back at the end of the text. The choice is saved so
        // the next screen starts the same way.
        showPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    PingbackSender.sendClick(
                            "psprt_swvisi",
                            getStatisticsPage());
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                pwdInput.setSelection(pwdInput.getText().length());
                PwdVisibilityPrefs.saveVisible(isChecked);
            }
        });
        // The saved visibility preference sets the initial input type and the checkbox state.
        boolean isPwdVisible = PwdVisibilityPrefs.isVisible();
        if(isPwdVisible){
            pwdInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            pwdInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        showPwdCheckBox.setChecked(isPwdVisible);
        showPwdCheckBox.setOnClickListener(this);
    }

}
