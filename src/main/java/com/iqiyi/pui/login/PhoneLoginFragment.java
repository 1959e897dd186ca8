/*
 * Runs a phone-number-and-code login page in which the user chooses a region, types a number and
 * fills the code field inherited as pwdInput. The login button is enabled only when the code field
 * is non-empty and the number passes isPhoneValid, whose length rule depends on regionCode. The
 * region comes from LoginRecord's cache or a default at start, and from the area code picker
 * through onActivityResult, which also writes it back to LoginRecord. Both text watchers and
 * refreshState keep smsCodeFilled and the clear buttons in step with the fields.
 */
package com.iqiyi.pui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.utils.PassportTextUtils;

import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import account.UserInfoManager;
import account.ui.helper.PBUIHelper;
import auth.scan.LoginSession;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

public class PhoneLoginFragment extends AbsPwdLoginFragment {
    private EditText phoneEditText;
    private ImageView clearPhoneButton;

    /**
     * Dialing code that selects the length rule in isPhoneValid; set by restoreRegion or by a
     * picked region.
     */
    private String regionCode;
    private TextView regionNameView;

    /**
     * True when the code field holds at least one character; combined with isPhoneValid to enable
     * login.
     */
    private boolean smsCodeFilled;

    @Override
    protected int getLayoutId() {
        LoginSession.getInstance().setPageType(getPageTitle());
        return R.layout.psdk_login_phone;
    }
    @Override
    protected String getPageTitle() {
        return "LoginByPhoneUI";
    }

    @Override
    protected String getStatisticsPage() {
        return "account_login";
    }

    public void initView() {
        regionNameView = rootView.findViewById(R.id.phone_my_account_region_choice);
        regionNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.sendClick("psprt_region", getStatisticsPage());
                PBUIHelper.dismissKeyboard(activity);
                Intent intent = new Intent(activity, AreaCodeListActivity.class);
                intent.putExtra("KEY_AREA_TYPE", 1);
                // Request code 0 is the one onActivityResult checks for the picker's result.
                startActivityForResult(intent, 0);
            }
        });

        clearPhoneButton = rootView.findViewById(R.id.img_delete_t);
        StringUtils2.setDarkLightImage(clearPhoneButton, R.drawable.psdk_close_gray_icon_dark, R.drawable.psdk_close_gray_icon);
        clearPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEditText.setText(null);
            }
        });

        TextView protocolView = rootView.findViewById(R.id.psdk_tv_protocol);
        PBUIHelper.setProtocolText(activity, protocolView);

        phoneEditText = rootView.findViewById(R.id.et_phone);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                }
                // isPhoneValid switches on regionCode, which restoreRegion sets only after
                // initView, so this check relies on edits happening after onViewCreated.
                loginButton.setEnabled(smsCodeFilled && isPhoneValid());
            }
        });

        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                // The clear button is updated before this null return, so only the filled flag and
                // login button are skipped for a null editable.
                if (editable == null) {
                    return;
                }
                smsCodeFilled = editable.toString().length() != 0;
                loginButton.setEnabled(smsCodeFilled && isPhoneValid());
            }
        });

        refreshState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker is read; a cancel keeps the current region.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Region region = data.getParcelableExtra("region");
            if (region != null) {
                regionCode = region.regionCode;
                // The button is re-evaluated right after the code changes because the length rule
                // changes with it. For example, a 10-digit number is rejected under 86 but
                // accepted under 886.
                updateSubmitState();
                regionNameView.setText(region.regionName);
                // The picked code and name are cached so restoreRegion brings this region back
                // next time.
                LoginRecord.setPendingLoginFlag(regionCode);
                LoginRecord.setPendingLoginStatus(region.regionName);
            }
        }
    }

    @Override
    protected String getAreaCode() {
        return regionCode;
    }

    @Override
    protected String getPhoneNumber() {
        return phoneEditText.getText().toString();
    }

    @Override
    protected String getAreaName() {
        return regionNameView.getText().toString();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both fields and the region may have changed while hidden, so the flag is rebuilt before
        // the button is re-evaluated.
        if (!hidden) {
            refreshState();
            updateSubmitState();
        }
    }

    @Override
    protected Fragment getOtherWayFragment() {
        return this;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initView();
        // Runs after initView, which needs regionNameView and does not read regionCode.
        restoreRegion();

        ImageView logo = this.rootView.findViewById(R.id.iv_icon_logo);
        logo.setImageDrawable(UserInfoManager.getAppConfig().getLogoDrawable());

        reportPageShow();

    }

    /**
     * Brings the clear buttons and the filled flag in line with what the fields hold now. The
     * login button is left to updateSubmitState, which needs the region (isPhoneValid).
     */
    private void refreshState() {
        clearPhoneButton.setVisibility(phoneEditText.length() > 0 ? View.VISIBLE : View.GONE);
        clearButton.setVisibility(pwdInput.length() > 0 ? View.VISIBLE : View.GONE);
        smsCodeFilled = pwdInput.length() != 0;
    }

    private void updateSubmitState() {
        loginButton.setEnabled(smsCodeFilled && isPhoneValid());
    }

    private void restoreRegion() {
        // Both the cached code and name are needed; if either is empty, the default from the
        // Taiwan region flag is used, giving 886 or 86 with the matching name.
        String code = LoginRecord.getCachedLoginType();
        String name = LoginRecord.getCachedLoginSource();
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(name)) {
            boolean isTw = UserInfoManager.getInstance().isTaiwanRegion();
            regionNameView.setText(isTw ? R.string.psdk_phone_my_setting_region_taiwan : R.string.psdk_phone_my_setting_region_mainland);
            regionCode = isTw ? "886" : "86";
        } else {
            regionCode = code;
            regionNameView.setText(name);
        }
    }

    // An input accepted by PassportTextUtils is valid as is; otherwise the length must fit the region.
    private boolean isPhoneValid() {
        // For a number rejected by the account check: under 86 a length of 11 passes and a length
        // of 10 fails, under 886 only a length of 10 passes, and any other region accepts any
        // non-empty input. An empty field always reaches the switch, so it is rejected under 86
        // and 886 as well.
        if (phoneEditText.length() == 0 || !PassportTextUtils.isValidAccount(phoneEditText.getText().toString())) {
            int len = phoneEditText.length();
            switch (regionCode) {
                case "86":
                    return (len == 11);
                case "886":
                    return (len == 10);
                default:
                    return (len != 0);
            }
        }
        return true;
    }
}
