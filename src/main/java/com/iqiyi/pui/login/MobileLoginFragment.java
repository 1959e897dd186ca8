/*
 * Drives a one-tap mobile login screen that greets a returning user and relays the outcome of the
 * login flow. onViewCreated binds the views, creates the presenter and fills the avatar, name and
 * protocol text, then reports the page and offers fingerprint login. The submit button hands
 * control to presenter3. Outcomes come back through the callback methods: a failure shows a toast
 * or an error handler and moves to the SMS, phone or register page, while other callbacks show
 * dialogs or switch pages. The statistics page name follows the LoginSession type and is reused by
 * every pingback and dialog here.
 */
package com.iqiyi.pui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginCallback;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;
import account.UserInfoManager;
import app.dialog.DialogHelper;
import app.dialog3.PassportDialogs;
import passport.error.ErrorCodes;
import app.passport.helper.AccountGuard;
import passport.error.ErrorHandler;
import account.ui.helper.PBUIHelper;
import app.passport.retry.LoginManager;
import app.passport.retry.UserSession;
import app.merge.SportMergeHelper;
import mobile.login.MobileLoginHelper;
import app.login3.ThirdLoginPresenter;
import psdk.view.OtherWayView;
import psdk.view.PCheckBox;
import psdk.view.PDV;
import auth.scan.LoginSession;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

public class MobileLoginFragment extends LoginBaseActivity implements View.OnClickListener, ThirdPartyLoginCallback {

    /**
     * Created in onViewCreated before initView wires the submit button, so a click always finds it
     * set.
     */
    private ThirdLoginPresenter presenter3;

    /**
     * Only set once initView has run, which is why onActivityResult and onDestroyView check it for
     * null.
     */
    private OtherWayView otherWayView;

    private PDV avatarView;
    private TextView reloginNameView;
    private TextView protocolView;
    private PCheckBox protocolCheckBox;

    private void initFingerprintLogin(PhoneAccountActivity phoneAccountActivity) {
        FingerLoginHelper.showFingerLoginIfNeeded(phoneAccountActivity, true);
    }

    /**
     * The stored avatar is shown only when the masked phone of the current user equals the session
     * cookie, so a different account never sees the last user's icon. With no stored icon, or on a
     * mismatch, the default image is used.
     */
    private void updateUserInfo() {
        UserInfo userInfo = UserInfoManager.getCurrentUser();
        String phoneNumber = PBUIHelper.maskWithDefault(userInfo.getAreaCode(), userInfo.getUserPhoneNum());
        String userCookie = LoginSession.getInstance().getCookie();
        if (phoneNumber.equals(userCookie)) {
            if (!StringUtils2.isEmpty(userInfo.getLastIcon())) {
                avatarView.setImageURI(Uri.parse(userInfo.getLastIcon()));
            } else {
                avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
            }
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        // The cookie is shown as the name whether or not it matched the masked phone.
        reloginNameView.setText(userCookie);

        AccountGuard.setProtocolText(activity, protocolView);
    }

    private void resetLoginState() {
        MobileLoginHelper.resetPrefetch();
    }

    private void trackPageShow() {
        MobileLoginHelper.reportStartPrefetch();
    }

    @Override
    public void onLoginFailed(String token, String phoneAreaCode) {
        PassportDialogs.showLoginFailedDialog(activity);
    }

    /**
     * Loading is dismissed first so no outcome below leaves the spinner up. A merge request
     * claimed by SportMergeHelper ends handling; codes known to ErrorCodes.checker go to
     * ErrorHandler. Anything else shows msg, or a default text when it is empty, and then leaves
     * the page.
     */
    @Override
    public void onLoginResult(int resultCode, String result, String msg) {
        onBindSuccess();
        app.passport.switchlogin.LoginSession.getInstance().recordResult(result, msg, "oneKey_auth");
        PingbackStats.reportPhotLoginFailed(getStatisticsPage());
        LogUtils2.debug("LoginByMobileUI", "onThirdLoginFailed");
        if (SportMergeHelper.handleMergeRequest(activity, activity.getCurrentPage(), result, 13)) {
            return;
        }
        if (ErrorCodes.checker.isHandled(result)) {
            new ErrorHandler(activity).handleError(result, msg);
        } else {
            if (StringUtils2.isEmpty(msg)) {
                msg = activity.getString(R.string.psdk_mobile_login_failed);
            }
            ToastUtils2.showToast(activity, msg);

            // Session type 3 goes to registration and returns, skipping the SMS or phone choice
            // below.
            if (LoginSession.getInstance().getType() == 3) {
                activity.switchPageWithFlag(UiId.REGISTER.ordinal(), true, null);
                return;
            }

            if (AccountGuard.isUserVerified()) {
                activity.switchPageWithFlag(UiId.LOGIN_SMS.ordinal(), true, null);
            } else {
                activity.switchPageWithFlag(UiId.LOGIN_PHONE.ordinal(), true, null);
            }

        }
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LoginErrorHandler.setLoginAction(1);
            resetLoginState();
            if (AccountGuard.isUserVerified()) {
                if (activity != null) {
                    activity.switchPageWithFlag(UiId.LOGIN_SMS.ordinal(), true, null);
                }
            } else {
                if (activity != null) {
                    activity.switchPageWithFlag(UiId.LOGIN_PHONE.ordinal(), true, null);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onErrorCode(int errorCode) {
        // The error code is saved as the SNS login type and also sent as the pingback value before
        // the success toast.
        LoginManager.getInstance().saveSnsLoginType(errorCode);
        app.passport.switchlogin.PingbackStats.reportPhotLoginSuccess(String.valueOf(errorCode));
        ToastUtils2.showToast(activity, activity.getString(R.string.psdk_login_success));

        FingerLoginHelper.guideFingerRegister(activity);
    }

    @Override
    protected int getLayoutId() {
        // The page type is recorded here because the layout is requested before the view exists,
        // so it is set ahead of anything that reads it in onViewCreated.
        LoginSession.getInstance().setPageType("LoginByMobileUI");
        return R.layout.psdk_login_mobile;
    }
    @Override
    protected String getPageTitle() {
        return "LoginByMobileUI";
    }

    /**
     * Maps the LoginSession type onto a page name: 1 gives quick_login2, 2 gives quick_login3, 3
     * gives quick_login4, and any other value, such as 0, gives quick_login1.
     */
    @Override
    protected String getStatisticsPage() {
        if (LoginSession.getInstance().getType() == 1) {
            return "quick_login2";
        } else if (LoginSession.getInstance().getType() == 2) {
            return "quick_login3";
        } else if (LoginSession.getInstance().getType() == 3) {
            return "quick_login4";
        }

        return "quick_login1";
    }

    @Override
    public void onBindStart() {
        activity.showLoadingMessage(getString(R.string.psdk_loading_login));
    }

    @Override
    public void onBindSuccess() {
        activity.dismissLoading();
    }

    @Override
    public void onBindCancel() {
        activity.switchToPage(UiId.VERIFY_DEVICE_H5.ordinal());
    }

    @Override
    public void onUnbind() {
        AccountGuard.showNewDeviceDialog(activity, getStatisticsPage());
    }

    @Override
    public void onRetry() {
        // Both verify flags are set before the page switch, so the entrance page opens with
        // verification required and not yet passed.
        LoginSession.getInstance().setNeedVerify(true);
        LoginSession.getInstance().setVerifiedFlag(false);
        activity.switchToPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    @Override
    protected void proceedNext() {

        // A missing extra defaults to 1, which takes the guide path. Only the one special value
        // skips the fingerprint guide and opens the UNDERLOGIN page.
        int action = activity.getIntent().getIntExtra("actionid", 1);
        if (action == 0xFFFFFFFE) {
            activity.switchPageWithFlag(UiId.UNDERLOGIN.ordinal(), true, null);
            return;
        }

        FingerLoginHelper.guideFingerRegister(activity);

    }

    @Override
    public void onTokenReceived(String token) {
        AccountGuard.showLoginProtectDialog(activity, token, getStatisticsPage());
    }

    @Override
    public void onUserInfoReceived(String phoneNum, String realName) {
        DialogHelper.showSignInFailedSilently(activity, realName, null);
    }

    public void initView() {
        avatarView = rootView.findViewById(R.id.phone_avatar_icon);
        reloginNameView = rootView.findViewById(R.id.tv_relogin_name);
        TextView btnSubmit = rootView.findViewById(R.id.tv_submit);
        TextView tvChangeLogin = rootView.findViewById(R.id.tv_chg_login);
        protocolView = rootView.findViewById(R.id.psdk_tv_protocol);
        protocolCheckBox = rootView.findViewById(R.id.psdk_cb_protocol_info);
        // The checkbox gets its page name before it is used. Its listener and state are synced
        // with the host only when the host is a PhoneAccountActivity.
        protocolCheckBox.setRPage(getStatisticsPage());
        if (activity instanceof PhoneAccountActivity) {
            if (protocolCheckBox != null) {
                protocolCheckBox.setOnCheckedChangeListener(((PhoneAccountActivity)activity).checkedChangeListener);
                ((PhoneAccountActivity)activity).syncCheckBox(protocolCheckBox);
            }
        }
        btnSubmit.setOnClickListener(this);
        // The button is enabled at once and does not depend on the checkbox; the protocol check
        // happens on click instead.
        btnSubmit.setEnabled(true);
        tvChangeLogin.setOnClickListener(this);

        otherWayView = rootView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(this);

    }

    public PCheckBox getProtocolCheckBox() {
        return protocolCheckBox;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 7000 goes only to the merge helper and returns, so otherWayView never sees it;
        // every other request is passed on.
        if (requestCode == 7000) {
            SportMergeHelper.onMergeTokenResult(activity, resultCode, data);
            return;
        }

        if (otherWayView != null) {
            otherWayView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {

            // A PhoneAccountActivity host with a non-VIP session stops at the protocol toast
            // before the login action is set. Any other host, or a VIP session, goes straight on
            // to the presenter.
            if (activity instanceof PhoneAccountActivity && !UserSession.getInstance().isVip()) {
                ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                return;
            }

            LoginErrorHandler.setLoginAction(0);
            presenter3.onCancel(activity);
        } else if (id == R.id.tv_chg_login) {
            PingbackSender.sendClick("psprt_other", getStatisticsPage());
            if (AccountGuard.isUserVerified()) {
                activity.switchPageWithFlag(UiId.LOGIN_SMS.ordinal(), true, null);
            } else {
                activity.switchPageWithFlag(UiId.LOGIN_PHONE.ordinal(), true, null);
            }
            // The prefetch is reset after the page switch here, whereas the back key resets it
            // before.
            resetLoginState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.release();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // rootView must be set before initView, which looks up every view through it.
        rootView = v;
        presenter3 = new ThirdLoginPresenter(this);
        initView();
        updateUserInfo();
        UserInfoManager.getClient().getLoginCallback().onIntentReceived(activity.getIntent(), getStatisticsPage());
        reportPageShow();
        // The activity is cast to PhoneAccountActivity here without the instanceof check that
        // initView uses.
        initFingerprintLogin((PhoneAccountActivity) activity);
        trackPageShow();
    }
}
