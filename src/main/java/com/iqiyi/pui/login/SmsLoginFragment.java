/*
 * SMS login page built on BasePhoneSmsFragment. It picks a regular or large-font layout, prefills
 * the region and phone number from page data, and handles clicks on submit, help and the
 * large-font checkbox row. onViewCreated runs readAreaArguments before initDefaultRegion because
 * the region step reads the fields that readAreaArguments fills. In large-font mode the
 * OtherWayView is not bound to this fragment and gets no activity results, but it is still
 * released when the view is destroyed.
 */
package com.iqiyi.pui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

import psdk.view.OtherWayView;
import psdk.view.PCheckBox;
import psdk.view.PLL;

import app.ui.FontSizeHelper;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import auth.scan.LoginSession;
import passport.phone.ui.BasePhoneSmsFragment;
import account.ui.helper.PBUIHelper;
import account.UserInfoManager;
import app.passport.retry.UserSession;

public class SmsLoginFragment extends BasePhoneSmsFragment implements View.OnClickListener {

    private PLL elderCheckLayout;
    private PCheckBox protocolCheckBox;
    private OtherWayView otherWayView;
    private TextView protocolTextView;

    @Override
    protected int getLayoutId() {
        LoginSession.getInstance().setCookie("LoginBySMSUI");
        if (FontSizeHelper.isLargeFontEnabled()) {
            return R.layout.psdk_login_elder_sms;
        } else {
            return R.layout.psdk_login_sms;
        }
    }

    @Override
    protected int getSmsBizType() {
        return 4;
    }

    @Override
    protected String getPageTitle() {
        return "LoginBySMSUI";
    }

    @Override
    protected String getStatisticsPage() {
        return "sms_login";
    }

    private void readAreaArguments() {
        Object object = activity.getPageData();
        // Page data is used only when it is a Bundle. Missing keys give null, which makes
        // initDefaultRegion fall back to the base default.
        if (object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            regionName = bundle.getString("areaName");
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
        }
    }

    @Override
    protected void showRegisterLink() {
        ((PhoneAccountActivity) activity).getRightTextView().setVisibility(View.GONE);
    }

    @Override
    protected void initDefaultRegion() {
        // Both the area code and the region name are needed to use the passed region. The phone
        // number is filled only when isSameAccount holds for it and the area code.
        if (StringUtils2.isEmpty(areaCode) || StringUtils2.isEmpty(regionName)) {
            super.initDefaultRegion();
        } else {
            regionView.setText(regionName);
            if (StringUtils2.isSameAccount(areaCode, phoneNumber)) {
                phoneInput.setText(phoneNumber);
            }
        }
    }

    protected void checkFingerprintGuide(AccountBaseActivity activity) {
        FingerLoginHelper.showFingerLogin(activity);
    }

    public PCheckBox getProtocolCheckBox() {
        return protocolCheckBox;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView helpView = rootView.findViewById(R.id.tv_help);
        // When help is disabled, the view is hidden and gets no listener.
        if (UserInfoManager.getAppConfig().isHelpShown()) {
            helpView.setOnClickListener(this);
        } else {
            helpView.setVisibility(View.GONE);
        }

        protocolCheckBox = rootView.findViewById(R.id.psdk_cb_protocol_info);
        elderCheckLayout = rootView.findViewById(R.id.psdk_elder_check_layout);

        if (activity instanceof PhoneAccountActivity) {
            if (protocolCheckBox != null) {
                protocolCheckBox.setOnCheckedChangeListener(((PhoneAccountActivity) activity).checkedChangeListener);
                ((PhoneAccountActivity) activity).syncCheckBox(protocolCheckBox);
            }
        }
        // The row is null when the inflated layout lacks it.
        if (elderCheckLayout != null) {
            elderCheckLayout.setOnClickListener(this);
        }

        otherWayView = rootView.findViewById(R.id.other_way_view);
        // The fragment is bound only in regular-font mode, and onActivityResult applies the same
        // condition.
        if (!FontSizeHelper.isLargeFontEnabled()) {
            otherWayView.setFragment(this);
        }

        // onClick recognises the submit button by the id R.id.tv_submit.
        submitButton.setOnClickListener(this);

        protocolTextView = rootView.findViewById(R.id.psdk_tv_protocol);

        showRegisterLink();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (otherWayView != null && !FontSizeHelper.isLargeFontEnabled()) {
            otherWayView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            // This is the same gate as on the re-login page, except that the keyboard is dismissed
            // before the toast.
            if (activity instanceof PhoneAccountActivity && !UserSession.getInstance().isVip()) {
                PBUIHelper.dismissKeyboard(activity);
                ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                return;
            }

            PingbackSender.sendClickPingback("sl_login", getStatisticsPage());

            // The phone account check runs only after the click pingback has been sent.
            checkPhoneAccount();
        } else if (id == R.id.tv_help) {
            PingbackSender.sendClickPingback("psprt_help", getStatisticsPage());
            UserInfoManager.getClient().initPage(activity);
        } else if (id == R.id.psdk_elder_check_layout) {
            if (protocolCheckBox != null) {
                // The tap on the row is forwarded through callOnClick to the checkbox's own click
                // listener.
                protocolCheckBox.callOnClick();
            }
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
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (!isHidden) {
            showRegisterLink();
            // When shown again, the submit state is recomputed from the current phone length.
            setSubmitEnabled(isPhoneLengthValid());
            if (activity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) activity).syncCheckBox(protocolCheckBox);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        readAreaArguments();
        initView();
        initDefaultRegion();

        UserInfoManager.getClient().getLoginCallback().onIntentReceived(activity.getIntent(), getStatisticsPage());

        // The protocol text is set after initView, which is where protocolTextView is found.
        PBUIHelper.setProtocolText(activity, protocolTextView);

        ((ImageView) rootView.findViewById(R.id.iv_icon_logo)).setImageDrawable(UserInfoManager.getAppConfig().getLogoDrawable());
        reportPageShow();

        // The fingerprint guide is checked last, after the page has been reported as shown.
        checkFingerprintGuide(activity);
    }
}
