/*
 * Quick re-login page that shows the last account's avatar and masked phone number with a single
 * submit button. On view creation it reads a fingerprint flag from the page data, builds the
 * views, and fills phoneNumber and areaCode from saved login data. It then offers fingerprint
 * login, either as a direct dialog or through the helper's own check. Submit continues into the
 * inherited SMS flow through checkPhoneAccount, which reads the number from getPhoneInputText.
 */
package com.iqiyi.pui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

import app.passport.crypto.CipherUtils;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import account.UserInfoManager;
import account.UserSession;
import app.userinfo.SpHelper;
import psdk.view.OtherWayView;
import psdk.view.PCheckBox;
import psdk.view.PDV;
import auth.scan.LoginSession;
import passport.phone.ui.BasePhoneSmsFragment;
import app.text.StringChecker;
import account.ui.helper.PBUIHelper;

/**
 * 快速登录界面，无输入框，显示上次登录的手机号和头像
 */
public class ResmsLoginFragment extends BasePhoneSmsFragment implements View.OnClickListener {
    private TextView reloginNameView;
    private PDV avatarView;
    protected TextView helpView;
    private TextView changeLoginView;

    private OtherWayView otherWayView;

    private PCheckBox protocolCheckBox;

    @Override
    protected int getLayoutId() {
        LoginSession.getInstance().setCookie("LoginByResmsUI");
        return R.layout.psdk_login_resms;
    }

    @Override
    protected int getSmsBizType() {
        // SMS business type handed to the inherited SMS flow.
        return 5;
    }

    @Override
    protected String getPageTitle() {
        return "LoginByResmsUI";
    }

    @Override
    protected String getPhoneInputText() {
        return phoneNumber;
    }

    @Override
    protected String getStatisticsPage() {
        return "re_sms_login";
    }

    private String getLastLoginPhone(String uid) {
        // Phone login mode uses the session's number. Otherwise the encrypted number saved in the
        // uid's preference file is decrypted, and an empty uid gives "".
        if (PBUIHelper.isPhoneLoginMode()) {
            return UserSession.getPhoneNumber();
        }
        if (!StringChecker.isEmpty(uid)) {
            String spName = PassportPrefs.getSpFileName(uid);
            String encPhone = SpHelper.getStringFromSpName("SUCCESS_LOGIN_USER_PHONE",
                    "", spName);
            return CipherUtils.decrypt(encPhone);
        }
        return "";
    }

    // 是否指纹登录下行
    private boolean fingerFromFlag = false;

    /**
     * fingerFromFlag stays false unless the page data is a Bundle whose "KEY_FINGER_FROM" equals
     * 30002. A missing key reads as 0.
     */
    private void readFingerFlag() {
        Object param = activity.getPageData();
        if (param instanceof Bundle) {
            Bundle b = (Bundle) param;
            fingerFromFlag = b.getInt("KEY_FINGER_FROM") == 30002;
        }
    }

    private void bindUserInfo() {
        // 显示默认头像和信息
        UserInfo user = UserInfoManager.getUserInfo();
        // Falls back to the default image when there is no user or no last icon.
        if (user != null && !StringUtils2.isEmpty(user.getLastIcon())) {
            avatarView.setImageURI(Uri.parse(user.getLastIcon()));
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }

        // The uid saved at the last logout selects the per-user preference file that holds the
        // saved phone and area code.
        String currentLoginUid = SpHelper.getStringFromSpName("LOGOUT_UID_LAST_SAVE", "", "com.iqiyi.passportsdk.SharedPreferences");
        String lastLoginPhone = getLastLoginPhone(currentLoginUid);
        String area = SpHelper.getStringFromSpName("SUCCESS_LOGIN_USER_AREA",
                "", PassportPrefs.getSpFileName(currentLoginUid));
        // 优先使用保存的登录信息的手机号和区号
        phoneNumber = TextUtils.isEmpty(lastLoginPhone) ? user.getUserPhoneNum() : lastLoginPhone;
        // As with the phone number, a saved area code wins; an empty one falls back to the
        // profile's area code.
        areaCode = TextUtils.isEmpty(area) ? user.getAreaCode() : area;
        reloginNameView.setText(getDisplayPhone());
    }

    private String getDisplayPhone() {
        // The text shown is the number masked by the helper together with its area code.
        return PBUIHelper.maskWithDefault(areaCode, phoneNumber);
    }

    protected void handleFingerLogin(AccountBaseActivity paramBaseAccountActivity) {
        // When the page was opened with the fingerprint flag, the dialog is shown for the bound
        // number. Otherwise the helper decides whether to show it.
        if (fingerFromFlag) {
            FingerLoginHelper.showFingerLoginDialog(paramBaseAccountActivity, phoneNumber);
        } else {
            FingerLoginHelper.showFingerLoginIfNeeded(paramBaseAccountActivity, true);
        }
    }

    public PCheckBox getProtocolCheckBox() {
        return this.protocolCheckBox;
    }
    @Override
    public void initView() {
        TextView protocolInfoTv = (TextView) rootView.findViewById(R.id.psdk_tv_protocol);
        // 快速登录界面
        PBUIHelper.setProtocolText(activity, protocolInfoTv);
        avatarView = (PDV) rootView.findViewById(R.id.phone_avatar_icon);
        reloginNameView = (TextView) rootView.findViewById(R.id.tv_relogin_name);
        submitButton = (TextView) rootView.findViewById(R.id.tv_submit);
        changeLoginView = (TextView) rootView.findViewById(R.id.tv_chg_login);
        helpView = (TextView) rootView.findViewById(R.id.tv_help);

        protocolCheckBox = (PCheckBox) rootView.findViewById(R.id.psdk_cb_protocol_info);
        // 同步协议勾选状态
        if (this.activity instanceof PhoneAccountActivity) {
            protocolCheckBox.setOnCheckedChangeListener(((PhoneAccountActivity)this.activity).checkedChangeListener);
            ((PhoneAccountActivity)this.activity).syncCheckBox(protocolCheckBox);
        }

        submitButton.setOnClickListener(this);
        changeLoginView.setOnClickListener(this);
        if (UserInfoManager.getAppConfig().isHelpShown()) {
            helpView.setOnClickListener(this);
        } else {
            // The divider next to help is hidden along with the link.
            rootView.findViewById(R.id.line_help).setVisibility(View.GONE);
            helpView.setVisibility(View.GONE);
        }

        otherWayView = (OtherWayView) rootView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(this);

        showRegisterLink();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(otherWayView != null){
            otherWayView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            // On PhoneAccountActivity, non-VIP users get the protocol toast instead of a submit.
            // VIP users and other activities go on to checkPhoneAccount.
            if (activity instanceof PhoneAccountActivity &&
                    !app.passport.retry.UserSession.getInstance().isVip()) {
                ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
            } else {
                PingbackSender.sendClickPingback("sl_login", getStatisticsPage());
                checkPhoneAccount();
            }
        } else if (id == R.id.tv_chg_login) {
            PingbackSender.sendClickPingback("psprt_other", getStatisticsPage());
            gotoLoginPage();
        } else if (id == R.id.tv_help) {
            PingbackSender.sendClickPingback("psprt_help", getStatisticsPage());
            UserInfoManager.getClient().initPage(activity);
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
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Re-enables submit whenever the page becomes visible again.
            submitButton.setEnabled(true);

            // 当前界面恢复为可见时，需要同步协议勾选状态
            if (this.activity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity)this.activity).syncCheckBox(protocolCheckBox);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // The flag must be read before handleFingerLogin. initView must run before bindUserInfo,
        // which writes to the views. Fingerprint login comes last, so it sees the bound
        // phoneNumber.
        readFingerFlag();
        initView();
        bindUserInfo();
        UserInfoManager.getClient().getLoginCallback().onIntentReceived(activity.getIntent(), getStatisticsPage());
        this.reportPageShow();
        handleFingerLogin(this.activity);
    }
}
