/*
 * Shared base for the SMS login pages. It keeps the area code, its +code label and the phone
 * field's length limit in step, and requests a verification code through LoginManager with
 * getPageAction. requestVcode reports a click, resolves the phone number and sends the request,
 * optionally with the token returned by slide verification. sendCodeCallback restores the submit
 * button on every outcome. Success opens a verify page, one failure code starts slide
 * verification, and the special-failure path either toasts or offers the up-SMS flow.
 * onActivityResult applies a picked region, or resends with the slide token.
 */
package login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.dialog.DialogHelper;
import app.lite.LiteUpSmsVerifyFragment;
import app.passport.retry.LoginManager;
import app.passport.retry.UserSession;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.LoginSession;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;
import account.ui.helper.ModeMapper;
import account.ui.helper.PBUIHelper;
import colors.ColorScheme;
import colors.ThemeManager;
import login.model.CheckEnvResult;
import passport.auth.ActionCallback;
import norrolia.TraceManager;
import account.UserInfoManager;

import org.velreren.android.video.ui.account.R;

/**
 * 短信验证码登录Fragment基类
 */
public abstract class SmsLoginFragment2 extends app.lite.BaseLiteFragment {

    public EditText phoneInput;
    public TextView submitButton;
    public View nextButton;
    public String phoneNumber;
    public String areaCode;
    public String areaName;
    public TextView areaCodeText; // 区号显示
    public TextView protocolText;

    /**
     * Token from the slide verification result (request 1501); it is sent only when requestVcode
     * runs with withToken true.
     */
    private String token;

    public View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SmsLoginFragment2.this.onNextClick();
        }
    };

    protected void onNextClick() {
        throw null;
    }

    /**
     * 跳转到内联验证页面
     */
    protected void gotoInlineVerify() {
        throw null;
    }

    /**
     * 判断是否应该使用内联验证页面
     */
    protected boolean shouldUseInlineVerify() {
        throw null;
    }

    /**
     * 获取当前Fragment实例
     */
    protected Fragment getCurrentFragment() {
        throw null;
    }

    /**
     * 应用输入过滤器
     */
    protected void applyPhoneLengthFilter() {
        // Area code 86 limits the field to 11 characters; any other code, including null, allows
        // 50.
        if ("86".equals(this.areaCode)) {
            if (this.phoneInput != null) {
                this.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            }
            return;
        }
        if (this.phoneInput != null) {
            this.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }
    }

    public String getPhoneInput() {
        // A field containing * is treated as masked. If masking the value saved in UserSession
        // with PBUIHelper.maskWithDefault gives exactly the field text, the saved value is
        // returned; otherwise the text is returned as typed.
        String inputPhone = this.phoneInput.getText().toString();
        String avatarPhone = UserSession.getInstance().getAvatarUrl();
        // 输入框显示的是打码后的号码时，使用保存的完整号码
        if (!StringUtils2.isEmpty(inputPhone)) {
            if (inputPhone.contains("*")) {
                if (PBUIHelper.maskWithDefault("", avatarPhone).equals(inputPhone)) {
                    return avatarPhone;
                } else {
                    return inputPhone;
                }
            }
        }
        return inputPhone;
    }


    @Override
    protected void onBackKeyPressed() {
        throw new AbstractMethodError();
    }

    public String getPageTag() {
        throw null;
    }

    @Override
    protected int getActionType() {
        throw null;
    }

    protected void hideKeyboard() {
        throw null;
    }

    protected void hideLoading() {
        throw null;
    }

    public void requestVcode(boolean hideKeyboard, boolean withToken) {
        if (hideKeyboard) {
            hideKeyboard();
        }
        // The relogin click is reported only when the login intent was LoginBySMSUI and this page
        // is the embedded SMS login; every other case reports sl_login.
        if (("LoginBySMSUI".equals(LoginRecord.getIntentToLogin())) && (getPageTag().equals("sms_login_embed"))) {
            PingbackSender.sendClick("sl_relogin", getPageTag());
        } else {
            PingbackSender.sendClick("sl_login", getPageTag());
        }
        // Stored on the fragment because the callback's success and up-SMS paths read phoneNumber
        // when building their bundles.
        phoneNumber = getPhoneInput();
        // In this class withToken is true only for the resend after slide verification in
        // onActivityResult.
        if (withToken) {
            LoginManager.getInstance().sendSmsCodeWithExtra(getPageAction(), phoneNumber, areaCode, token, sendCodeCallback);
        } else {
            LoginManager.getInstance().sendSmsCode(getPageAction(), phoneNumber, areaCode, sendCodeCallback);
        }
    }

    private ActionCallback sendCodeCallback = new ActionCallback() {
        // 发验证码接口返回错误码
        @Override
        public void onFailure(String code, String msg) {
            PingbackSender.sendActPingbackWithSeat("", code, getPageTag());
            // Every outcome re-enables the submit button and, with lite login on, sets state 2
            // before deciding what to show.
            hideLoading();
            submitButton.setEnabled(true);
            if (PBUIHelper.isLiteLoginEnabled(activity)) {
                setSubmitButtonState(2);
            }
            PBUIHelper.dismissKeyboard(activity);
            CheckEnvResult checkEnvResult = UserSession.getInstance().getLoginConfig();
            // Code P00223 starts slide verification with request 1501 unless the login config
            // level is 3, and onActivityResult then resends with the returned token. Any other
            // code, or level 3, shows the server message and reports the failure.
            if ("P00223".equals(code) && checkEnvResult.getLevel() != 3) {
                PBUIHelper.startSlideVerify(activity, getCurrentFragment(), 1501,
                        checkEnvResult.getToken(), ModeMapper.mapModeToValue(getActionType()));
            } else {
                ToastUtils2.showToast(activity, msg);
                PingbackStats.reportPhotLoginFailed(getPageTag());
            }
        }

        @Override
        public void onSpecialFailure(String code, String msg) {
            hideLoading();
            submitButton.setEnabled(true);
            if (PBUIHelper.isLiteLoginEnabled(activity)) {
                setSubmitButtonState(2);
            }
            PBUIHelper.dismissKeyboard(activity);
            PingbackSender.sendClick("psprt_P00174", getPageTag());
            String content = msg;
            // An empty server message falls back to the over-limit tip string.
            if (StringUtils2.isEmpty(content)) {
                content = activity.getString(R.string.psdk_sms_over_limit_tips);
            }
            // When the host does not report this action type as a dismiss key, only a toast is
            // shown; otherwise the user is led to the up-SMS flow.
            if (!activity.isDismissKey(getActionType())) {
                ToastUtils2.showToast(activity, content);
            } else {
                // The up-SMS flow needs the protocol accepted, so an unchecked box shows the
                // protocol toast and stops. A page without a check box skips this check.
                if (getProtocolCheckBox() != null && !getProtocolCheckBox().isChecked()) {
                    ToastUtils2.showProtocolToast(activity, getProtocolCheckBox(), R.string.psdk_not_select_protocol_info);//协议
                    return;
                }
                TraceManager.getInstance().logLoginResult(getPageTag(), "plogin", "psms",
                        LoginSession.getInstance(), "goToUpSms");
                PingbackStats.startLogin("sl_upsms", "upsms");
                //保存到缓存中并跳转
                auth.scan.LoginSession.getInstance().setPhone(phoneNumber);
                // Half-page style opens LiteUpSmsVerifyFragment directly with the number and area
                // code; other styles show the dialog below.
                if (PBUIHelper.isHalfPageStyle()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNumber", phoneNumber);
                    bundle.putString("areaCode", areaCode);
                    LiteUpSmsVerifyFragment.showWithBundle(activity, bundle);
                    return;
                }
                String dialogMsg = content;
                String str1 = activity.getString(R.string.psdk_title_tip);
                String str2 = activity.getString(R.string.psdk_btn_cancel);
                String str3 = activity.getString(R.string.psdk_sms_btn_use_up);
                String str4 = activity.getString(R.string.psdk_sms_btn_other_phone_up);
                PingbackSender.sendShow("duanxin_sx");
                // Of the three listeners, the first unlocks the session and starts the SMS verify
                // activity. The second unlocks, turns on silent mode and opens the update page.
                // The third only reports a cancel.
                DialogHelper.showThreeButtonDialog(activity, getPageTag(), str1, dialogMsg, str3, str4, str2, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserSession.getInstance().setLocked(false);
                        UserSession.getInstance().setActivity(activity);
                        startSmsVerifyActivity();
                        PingbackSender.sendClick("duanxin_sx_ljfs", "duanxin_sx");
                        UserSession.getInstance().setDialogShowing(false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserSession.getInstance().setLocked(false);
                        UserSession.getInstance().setSilent(true);
                        gotoLiteSmsVerify();
                        UserSession.getInstance().setDialogShowing(false);
                        PingbackSender.sendClick("duanxin_sx_qt", "duanxin_sx");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PingbackSender.sendClick("sxdx_dxsx_qx", "duanxin_sx");
                        PingbackStats.onLoginCancel("sl_upsms");
                    }
                });
            }
        }

        @Override
        public void onError(Object o) {
            // Errors from onError restore the button and show the network error string, with no
            // slide or up-SMS handling.
            hideLoading();
            submitButton.setEnabled(true);
            if (PBUIHelper.isLiteLoginEnabled(activity)) {
                setSubmitButtonState(2);
            }
            PingbackSender.sendClick("psprt_timeout", getPageTag());
            ToastUtils2.showToastRes(activity, R.string.psdk_net_err);
        }

        @Override
        public void onSuccess() {
            hideLoading();
            ToastUtils2.showToastRes(activity, R.string.psdk_phone_email_register_vcodesuccess);
            submitButton.setEnabled(true);

            if (PBUIHelper.isLiteLoginEnabled(activity)) {
                setSubmitButtonState(2);
            }

            PingbackStats.sendSmsQualityPingback("sms_send", "0");

            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", areaCode);
            // The verify page gets getActionType, while the request itself was sent with
            // getPageAction.
            bundle.putInt("page_action_vcode", getActionType());
            UserSession.getInstance().setLocked(false);

            // The subclass chooses between its inline verify page and SmsVerifyFragment tagged
            // LiteSmsVerifyUI; only the latter receives this bundle.
            if (shouldUseInlineVerify()) {
                gotoInlineVerify();
            } else {
                SmsVerifyFragment.show(activity, "LiteSmsVerifyUI", bundle);
            }
        }
    };

    /**
     * This and startSmsVerifyActivity build the same bundle of number, area code and action type
     * and differ only in where it goes.
     */
    private void gotoLiteSmsVerify() {
        Bundle mbundle = new Bundle();
        mbundle.putString("phoneNumber", phoneNumber);
        mbundle.putString("areaCode", areaCode);
        mbundle.putInt("page_action_vcode", getActionType());
        activity.openUpdatePage(false, false, mbundle);
    }

    private void startSmsVerifyActivity() {
        Bundle mbundle = new Bundle();
        mbundle.putString("phoneNumber", phoneNumber);
        mbundle.putString("areaCode", areaCode);
        mbundle.putInt("page_action_vcode", getActionType());
        PBUIHelper.startSmsVerifyActivity(activity, mbundle);
    }

    public void initData() {
        // The area code is chosen in priority order: a value already on the fragment, then the
        // cached one from LoginRecord, then 886 or 86 from the region check with the matching
        // region name. Each branch refreshes the label and the length filter.
        String myAreaCode = LoginRecord.getCachedLoginType();
        String myAreaName = LoginRecord.getCachedLoginSource();
        if (!TextUtils.isEmpty(areaCode)) {
            areaCodeText.setText("+" + areaCode);
            applyPhoneLengthFilter();
        } else if (!TextUtils.isEmpty(myAreaCode)) {
            areaCode = myAreaCode;
            areaName = myAreaName;
            areaCodeText.setText("+" + areaCode);
            applyPhoneLengthFilter();
        } else {
            boolean usingTw = UserInfoManager.getInstance().isTaiwanRegion();
            areaCode = usingTw ? "886" : "86";
            int regionNameRes = usingTw
                    ? R.string.psdk_phone_my_setting_region_taiwan
                    : R.string.psdk_phone_my_setting_region_mainland;
            areaName = activity.getString(regionNameRes);
            areaCodeText.setText("+" + areaCode);
            applyPhoneLengthFilter();
        }
        // A non-blank stored number is put back with the cursor at its end; a blank one becomes an
        // empty string.
        if (!StringUtils2.isBlank(phoneNumber)) {
            phoneInput.setText(phoneNumber);
            phoneInput.setSelection(phoneInput.getText().length());
        } else {
            phoneNumber = "";
        }
    }

    /**
     * Checks length only: 11 characters for 86, 10 for 886, and anything non-empty for other
     * codes. For example, 10 digits under 86 is invalid.
     */
    public boolean isPhoneValid() {
        if ("86".equals(areaCode)) {
            return phoneInput.length() == 11;
        } else if ("886".equals(areaCode)) {
            return phoneInput.length() == 10;
        } else {
            return phoneInput.length() != 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // resultCode -1 is Activity.RESULT_OK. Request 0 returns a picked Region, whose code and
        // name replace the current ones. The filter and the validity-driven button states are then
        // refreshed, the choice is saved to LoginRecord and the keyboard reopens.
        if (requestCode == 0 && resultCode == -1) {
            Region region = intent.getParcelableExtra("region");
            if (region != null) {
                areaCode = region.regionCode;
                areaName = region.regionName;
                areaCodeText.setText("+" + areaCode);
                applyPhoneLengthFilter();
                submitButton.setEnabled(isPhoneValid());
                if (PBUIHelper.isLiteLoginEnabled(activity)) {
                    if (isPhoneValid()) {
                        setSubmitButtonState(2);
                    } else {
                        setSubmitButtonState(1);
                    }
                }
                if (nextButton != null) {
                    nextButton.setEnabled(isPhoneValid());
                }
                LoginRecord.setPendingLoginFlag(areaCode);
                LoginRecord.setPendingLoginStatus(region.regionName);
                account.ui.helper.KeyboardUtils.showKeyboard(phoneInput);
            }
        } else {
            // Request 1501 is the slide verification started in onFailure. Its token is stored,
            // left null if the intent is missing, and the code is requested again with it.
            if (requestCode == 1501 && resultCode == -1) {
                String token = intent != null ? intent.getStringExtra("token") : null;
                this.token = token;
                requestVcode(true, true);
            } else {
                if (intent != null && resultCode == -1) {
                    throw null;
                }
            }
        }
    }

    public void setSubmitButtonState(int state) {
        // Does nothing without a submit button or when lite login is off.
        if ((submitButton == null) || (!PBUIHelper.isLiteLoginEnabled(activity))) {
            return;
        }
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();
        // State 0 disables the button with the scheme's disabled text color. State 1 enables it
        // with a fixed color that has a dark-mode variant, and state 2 enables it with the
        // scheme's primary text color. Any other value changes nothing.
        switch (state) {
            case 0:
                submitButton.setEnabled(false);
                submitButton.setTextColor(StringUtils2.parseColor(scheme.disabledText));
                break;
            case 1:
                submitButton.setEnabled(true);

                String SecondPrimaryColor = "#6600B32D";
                String SecondPrimaryColorDark = "#6619A63E";
                int color1 = StringUtils2.parseColor(SecondPrimaryColor);
                if (StringUtils2.isDarkMode()) {
                    color1 = StringUtils2.parseColor(SecondPrimaryColorDark);
                }
                submitButton.setTextColor(color1);
                break;
            case 2:
                submitButton.setEnabled(true);
                submitButton.setTextColor(StringUtils2.parseColor(scheme.textPrimary));
                break;
        }
    }
}
