/*
 * Entry page of password change that offers three ways to prove ownership: a one-key carrier check
 * of the device number, SMS to the bound phone, or the bound email. Unless switch-login is
 * enabled, onViewCreated starts a chain: checkCarrierAvailable, then requestWithType, then
 * handleVerifyResult. That chain reveals the one-key layout, the forbidden view or the normal
 * layout, and each failure along it falls back to the normal layout. The one-key button runs
 * checkNetworkForPhone and opens MODIFY_PWD_APPLY on success. Both layouts start hidden in
 * findViews, so nothing shows until one of these paths reveals a layout.
 */
package app.password;

import passport.auth.LoginManager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import account.ui.helper.PBUIHelper;

import app.account.bridge.AccountDelegator;
import app.dialog.DialogHelper;
import app.dialog3.PassportDialogs;
import app.passport.phone.PhoneBindFlow;

import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.utils.MaskUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PsdkSwitchLoginHelper;
import app.passport.switchlogin.StringUtils2;

import login.dispatch.ErrorCodeMapper;
import login.model.CheckEnvResult;

import apicall.ResultCallback;

import mobile.login.MobileLoginHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import passport.phone.ui.BasePhoneSmsFragment;

import psdk.view.PCheckBox;

import account.UserInfoManager;
import account.UserSession;

public class ModifyPwdEntranceUI extends BasePhoneSmsFragment implements View.OnClickListener {

    private TextView emailButton;
    private TextView modifyPwdText;
    private View normalVerifyLayout;
    private ViewStub forbiddenStub;
    private View mobileVerifyLayout;
    private TextView tipsText;
    private TextView securePhoneText;
    private TextView onKeyVerifyButton;
    private TextView protocolText;
    private TextView changeAccountText;
    private PCheckBox protocolCheckBox;
    /**
     * Text delivered by checkCarrierAvailable; it is shown on the one-key layout and passed to the
     * apply page as psdk_hidden_phoneNum.
     */
    private String phoneNum;
    /**
     * Created in onViewCreated before any verification call, so every flow below depends on
     * onViewCreated having run.
     */
    private PhoneBindFlow verifyManager;

    private void startProtocolVerify() {
        activity.showLoadingMessage(null);
        // onStatus reports a failed check and leads through a dialog back to the normal layout;
        // onMessage reports success and moves on to the apply page.
        verifyManager.checkNetworkForPhone(activity, ErrorCodeMapper.mapErrorCode(getSmsBizType()), new app.passport.phone.ResultCallback() {
            @Override
            public void onStatus(String code, String msg) {
                activity.dismissLoading();
                showVerifyFailedDialog(msg);
            }

            @Override
            public void onMessage(String msg) {
                activity.dismissLoading();
                openModifyPwdApply();
            }

        });
    }

    private void requestVerifyToken() {
        // Type 5 is handled in onStart instead, so no carrier check and no loading indicator start
        // for it here.
        if (LoginManager.getInstance().getModifyPwdCall().type != 5) {
            activity.showLoadingMessage(null);
            // On success the loading indicator stays up; it is dismissed by the callbacks of the
            // chained requestWithType call.
            verifyManager.checkCarrierAvailable(activity, new app.passport.phone.ResultCallback() {
                @Override
                public void onStatus(String code, String msg) {
                    activity.dismissLoading();
                    showNormalVerifyLayout();
                }

                @Override
                public void onMessage(String msg) {
                    phoneNum = msg;
                    verifyPhoneNumber(phoneNum);
                }
            });
        }
    }

    private void verifyPhoneNumber(String msg) {
        verifyManager.requestWithType(activity, msg, getSmsBizType(), new ResultCallback<CheckEnvResult>() {
            @Override
            public void onSuccess(CheckEnvResult data) {
                activity.dismissLoading();
                handleVerifyResult(data);
            }

            @Override
            public void onFailed(Object data) {
                activity.dismissLoading();
                showNormalVerifyLayout();
            }
        });
    }

    private void openModifyPwdApply() {
        Bundle data = new Bundle();
        // The apply page receives the inspect flag, the one-key marker, the number text and biz
        // type 8 together.
        data.putBoolean("KEY_INSPECT_FLAG", true);
        //保存一键登录验证流程
        data.putBoolean("is_from_mobile_verify", true);
        data.putString("psdk_hidden_phoneNum", phoneNum);
        data.putInt("page_action_vcode", getSmsBizType());
        activity.switchToPageDelayed(UiId.MODIFY_PWD_APPLY.ordinal(), data);
    }

    private void showForbiddenView() {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.GONE);
        View view = null;
        // A ViewStub has a parent only until its first inflate, so a second call gets a null view
        // and returns without inflating or wiring the button again.
        if (forbiddenStub.getParent() != null) {
            view = forbiddenStub.inflate();
        }
        if (view == null) {
            return;
        }
        View button = view.findViewById(R.id.psdk_forbid_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void showMobileVerifyLayout(String maskPhone) {
        // Reports the start of prefetch before the one-key layout becomes visible.
        MobileLoginHelper.reportStartPrefetch();
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.VISIBLE);
        tipsText.setText(R.string.psdk_modify_pwd_entrance_text);
        securePhoneText.setText(maskPhone);
        onKeyVerifyButton.setOnClickListener(this);
        changeAccountText.setOnClickListener(this);
        // Carrier protocol text is filled in each time this layout is shown.
        verifyManager.showCarrierProtocol(activity, protocolText);
    }

    private void showNormalVerifyLayout() {
        mobileVerifyLayout.setVisibility(View.GONE);
        normalVerifyLayout.setVisibility(View.VISIBLE);
        // Labels and listeners are set up again each time the normal layout is shown, picking up
        // the current session data.
        showEntranceOptions();
    }

    private void findViews() {
        normalVerifyLayout = rootView.findViewById(R.id.psdk_normal_verify_layout);
        // submitButton is an inherited field, reused here as the phone option of the normal
        // layout.
        submitButton = rootView.findViewById(R.id.tv_submit);
        emailButton = rootView.findViewById(R.id.tv_submit2);
        modifyPwdText = rootView.findViewById(R.id.tv_modifypwd_text);
        // Both layouts start hidden; the verification callbacks or onStart decide which one
        // appears.
        normalVerifyLayout.setVisibility(View.GONE);

        mobileVerifyLayout = rootView.findViewById(R.id.psdk_mobile_verify_layout);
        tipsText = rootView.findViewById(R.id.psdk_tips);
        securePhoneText = rootView.findViewById(R.id.psdk_tv_secure_phonenum);
        onKeyVerifyButton = rootView.findViewById(R.id.psdk_on_key_verify);
        protocolText = rootView.findViewById(R.id.psdk_tv_protocol);
        changeAccountText = rootView.findViewById(R.id.psdk_tv_change_accout);
        protocolCheckBox = rootView.findViewById(R.id.psdk_cb_protocol_select_icon);
        mobileVerifyLayout.setVisibility(View.GONE);

        forbiddenStub = rootView.findViewById(R.id.psdk_forbidden_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_modifypwd_entrance;
    }

    @Override
    protected String getStatisticsPage() {
        return "al_findpwd";
    }

    @Override
    protected String getPageTitle() {
        return "ModifyPwdEntranceUI";
    }

    @Override
    protected String getPhoneInputText() {
        // In switch-login mode an empty string is returned, so the checks in onClick and
        // showEntranceOptions treat the account as having no bound phone.
        if (isLocalAccount()) {
            return "";
        }
        return UserSession.getPhone();
    }

    /**
     * Returns the session area code rather than a number; showEntranceOptions and onClick pair it
     * with the phone to decide whether a bound phone is complete.
     */
    private String getSecurePhone() {
        if (isLocalAccount()) {
            return "";
        }
        return UserSession.getAreaCode();
    }

    private String getBoundEmail() {
        if (isLocalAccount()) {
            return "";
        }
        return UserSession.getEmail();
    }

    @Override
    protected int getSmsBizType() {
        // Biz type 8 is also mapped through ErrorCodeMapper for the one-key check and sent to the
        // apply page as page_action_vcode.
        return 8;
    }

    private void showEntranceOptions() {
        modifyPwdText.setVisibility(View.VISIBLE);

        submitButton.setVisibility(View.VISIBLE);
        emailButton.setVisibility(View.VISIBLE);
        // Listeners are attached before the early returns, so both buttons work even when their
        // labels are not personalized.
        submitButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        if (!isAdded()) {
            return;
        }
        if (PsdkSwitchLoginHelper.Companion.isSwitchEnabled()) {
            return;
        }
        // Fills the inherited phoneNumber and areaCode fields; both must be non-empty for the
        // phone label to be rewritten with the masked number.
        this.phoneNumber = getPhoneInputText();
        this.areaCode = getSecurePhone();
        String email = getBoundEmail();
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(areaCode)) {
            String phone = PBUIHelper.maskWithDefault(areaCode, phoneNumber);
            String string = String.format(getString(R.string.psdk_modify_pwd_entrance_phone_full), phone);
            submitButton.setText(string);
        }

        if (!TextUtils.isEmpty(email)) {
            String string = String.format(getString(R.string.psdk_modify_pwd_entrance_email_full), MaskUtils.maskEmail(email));
            emailButton.setText(string);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            PingbackSender.sendClick("psprt_go2sms", getStatisticsPage());
            // A logged-in account with no phone goes to binding; a complete phone and area code
            // sends the SMS at once; otherwise the user enters a number on MODIFY_PWD_PHONE.
            if (UserInfoManager.isLogin() && TextUtils.isEmpty(getPhoneInputText()) && !isLocalAccount()) {
                activity.switchToPage(UiId.BIND_PHONE_NUMBER.ordinal());
            } else {
                if (!TextUtils.isEmpty(getPhoneInputText()) && !TextUtils.isEmpty(getSecurePhone())) {
                    resendSmsCode();
                    return;
                }
                activity.switchToPage(UiId.MODIFY_PWD_PHONE.ordinal());
            }

        } else if (id == R.id.tv_submit2) {
            PingbackSender.sendClick("psprt_go2mil", getStatisticsPage());
            // A logged-in user without a bound email only gets a dialog; other cases open the
            // email page.
            if (UserInfoManager.isLogin() && !PassportDeviceChecker.isEmailBound()) {
                PassportDialogs.showMessageDialog(activity, getString(R.string.psdk_modify_pwd_entrance_noemail), null, "");
            } else {
                Bundle data = new Bundle();
                data.putBoolean("KEY_INSPECT_FLAG", true);
                data.putInt("page_action_vcode", 8);
                activity.switchToPage(UiId.MODIFY_PWD_EMAIL.ordinal());
            }

        } else if (id == R.id.psdk_tv_change_accout) {
            showNormalVerifyLayout();
        } else if (id == R.id.psdk_on_key_verify) {
            // A missing checkbox does not block the check; only an unchecked one stops it with a
            // toast.
            if (protocolCheckBox != null && !protocolCheckBox.isChecked()) {
                ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
            } else {
                startProtocolVerify();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        verifyManager = new PhoneBindFlow();
        findViews();

        onViewsReady();

        // Switch-login mode skips the carrier chain and shows the normal options directly.
        if (isLocalAccount()) {
            showNormalVerifyLayout();
        } else {
            requestVerifyToken();
        }
    }

    private boolean isLocalAccount() {
        return PsdkSwitchLoginHelper.Companion.isSwitchEnabled();
    }

    private void handleVerifyResult(CheckEnvResult result) {
        // Level 3 shows only the forbidden view and stores no token; any other level stores the
        // token, and auth type 10 selects the one-key layout.
        if (result.getLevel() == 3) {
            showForbiddenView();
            return;
        }
        LoginManager.getInstance().setRefreshToken(result.getToken());
        if (result.getAuthType() == 10) {
            showMobileVerifyLayout(phoneNum);
        } else {
            showNormalVerifyLayout();
        }
    }

    private void showVerifyFailedDialog(String msg) {
        //一键验证失败，跳转普通验证
        if (StringUtils2.isEmpty(msg)) {
            msg = activity.getString(R.string.psdk_mobile_verify_failed_and_change_way);
        }
        DialogHelper.showSignInFailed(activity, msg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNormalVerifyLayout();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // For type 5 the loading indicator is shown and dismissed on both branches, and the normal
        // layout is revealed even after switching to the apply page.
        if (LoginManager.getInstance().getModifyPwdCall().type == 5) {
            activity.showLoadingMessage(getString(R.string.psdk_loading_wait));
            if (AccountDelegator.getInstance().isSwitchable()) {
                activity.dismissLoading();
                activity.switchPageWithFlag(UiId.MODIFY_PWD_APPLY.ordinal(), true, null);
            } else {
                activity.dismissLoading();
            }
            showNormalVerifyLayout();
        }

    }
}
