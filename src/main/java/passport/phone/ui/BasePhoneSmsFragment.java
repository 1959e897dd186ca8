/*
 * Base page where the user enters a phone number and area code and asks for an SMS verification
 * code; each subclass supplies the business type. initView wires the region picker, the phone
 * field and its clear button, and a text watcher that enables submit only while the number length
 * fits the area code and the subclass check passes. checkPhoneAccount first asks whether the
 * account exists, which can switch the page into switch mode, then sendSmsCode hands the number to
 * LoginManager with the shared smsCallback. On success the callback packs the number, area code
 * and flags into a Bundle and switches to a code-entry page; failures re-enable submit and show a
 * dialog or toast. onActivityResult takes the picked region, the merge result, and the results for
 * request codes 2 and 3, which resend the request with a returned token.
 */
package passport.phone.ui;

import account.page.AccountBasePage;

import account.ui.helper.PBUIHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.DialogHelper;
import app.dialog3.PassportDialogs;
import app.merge.SportMergeHelper;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import app.passport.switchlogin.LoginRecord;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import login.dispatch.ErrorCodeMapper;
import login.model.CheckEnvResult;

import apicall.ResultCallback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

import auth.scan.LoginSession;

import passport.action.AccountRequests;
import passport.auth.ActionCallback;
import passport.auth.LoginManager;

import account.UserInfoManager;

public abstract class BasePhoneSmsFragment extends AccountBasePage {

    /**
     * Shows the current area code as "+code"; tapping it opens the area code list.
     */
    protected TextView regionView;

    protected EditText phoneInput;

    protected ImageView clearButton;

    protected TextView submitButton;

    /**
     * Set only from the area code list result; it stays null until a region is picked there.
     */
    protected Region selectedRegion;

    /**
     * Copy of the input taken at each send, so the Bundle for the next page holds the number that
     * was actually requested.
     */
    protected String phoneNumber;

    /**
     * Digits without the leading "+"; it drives the length rule and comes from the cache, the
     * region default or the picker.
     */
    protected String areaCode;

    protected String regionName;

    /**
     * Not assigned in this class; it is only forwarded to the next page and to showSmsDialog.
     */
    protected boolean inspectFlag;

    /**
     * Becomes true when checkAccount2 reports that no account exists, which forces the page action
     * to 1.
     */
    protected boolean isSwitchMode;

    /**
     * Business type used as the page action outside switch mode, and used directly for slide
     * verification and shouldHandleKey.
     */
    protected abstract int getSmsBizType();

    /**
     * Returns 1 in switch mode and the subclass business type otherwise; it is sent raw as
     * "page_action_vcode" and, mapped, as the request code.
     */
    private int getPageAction() {
        if (isSwitchMode) {
            return 1;
        }
        return getSmsBizType();
    }

    private int getPageActionCode() {
        return ErrorCodeMapper.mapErrorCode(getPageAction());
    }

    /**
     * Submit is disabled and loading is shown before the async check; the loading is later
     * dismissed by smsCallback or by the failure branches here.
     */
    protected void checkPhoneAccount() {
        LoginRecord.setLoginPage("LoginBySMSUI");
        setSubmitEnabled(false);
        phoneNumber = getPhoneInputText();
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        AccountRequests.checkAccount2(areaCode, phoneNumber, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean exist) {
                // An account that does not exist turns on switch mode; sendSmsCode gets false
                // because the loading message is already on screen.
                isSwitchMode = !exist;
                sendSmsCode(false);

            }

            @Override
            public void onFailed(Object obj) {
                // Submit is re-enabled on every failure, before the code is inspected.
                setSubmitEnabled(true);
                // "P00159" still goes on to send the code and keeps the loading; "P02040"
                // dismisses it and hands the page to the merge helper.
                if ("P00159".equals(obj)) {
                    sendSmsCode(false);
                } else if ("P02040".equals(obj)) {
                    activity.dismissLoading();
                    SportMergeHelper.handleMergeRequest(activity, activity.getCurrentPage(), "P02040", 2);
                } else {
                    activity.dismissLoading();
                    // A String failure becomes the message of the sign-in failure dialog; any
                    // other object is treated as a network failure.
                    if (obj instanceof String) {
                        DialogHelper.showSignInFailed(activity, (String) obj, null);
                    } else {
                        ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            }
        });
    }

    /**
     * Hooks with fixed defaults: area type 1 goes into the picker intent, and the two false flags
     * go into the Bundle built on success.
     */
    protected int getAreaType() {
        return 1;
    }

    protected boolean isBaseLineEnabled() {
        return false;
    }

    protected boolean isDeviceChangePhone() {
        return false;
    }

    protected String getPhoneInputText() {
        return phoneInput.getText().toString();
    }

    /**
     * Unlike checkPhoneAccount, this path shows the loading message itself.
     */
    protected void resendSmsCode() {
        setSubmitEnabled(false);
        sendSmsCode(true);
    }

    protected void sendSmsCode(boolean showLoading) {
        PBUIHelper.dismissKeyboard(getActivity());
        if (showLoading) {
            activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        }
        // The input is read again here so the request uses what is in the field at send time.
        phoneNumber = getPhoneInputText();
        LoginManager.getInstance().requestFinger(getPageActionCode(), phoneNumber, areaCode, smsCallback);
    }

    protected boolean isExtraInputValid() {
        return true;
    }

    /**
     * Counts characters, not digits: "86" needs exactly 11, "886" exactly 10, and any other code
     * accepts anything non-empty. For example, ten characters fail under 86 but pass under 886.
     */
    protected boolean isPhoneLengthValid() {
        if ("86".equals(areaCode)) {
            return getPhoneInputText().length() == 11;
        } else if ("886".equals(areaCode)) {
            return getPhoneInputText().length() == 10;
        }
        return getPhoneInputText().length() != 0;
    }

    /**
     * The null check lets this run before initView has looked up the button.
     */
    protected void setSubmitEnabled(boolean enable) {
        if (submitButton != null) {
            submitButton.setEnabled(enable);
        }
    }

    /**
     * Prefers the cached area code and region name from LoginRecord, and uses them only when both
     * are non-empty. Otherwise it picks the region by the user's region flag. It needs regionView,
     * so initView must run first.
     */
    protected void initDefaultRegion() {
        String areaCodeDefault = LoginRecord.getCachedLoginType();
        String regionNameDefault = LoginRecord.getCachedLoginSource();
        if (!StringUtils2.isEmpty(areaCodeDefault) && !StringUtils2.isEmpty(regionNameDefault)) {
            areaCode = areaCodeDefault;
            regionName = regionNameDefault;
            regionView.setText("+" + areaCode);
        } else {
            // getString needs the fragment to be attached, so a detached fragment leaves both
            // fields unset.
            if (!isAdded()) {
                return;
            }
            final boolean isTWRegion = UserInfoManager.getInstance().isTaiwanRegion();
            regionName = isTWRegion ? getString(R.string.psdk_phone_my_setting_region_taiwan) :
                    getString(R.string.psdk_phone_my_setting_region_mainland);
            areaCode = isTWRegion ? "886" : "86";
            regionView.setText("+" + areaCode);
        }
    }

    /**
     * Needs rootView to be inflated already, since every view is looked up from it.
     */
    protected void initView() {
        submitButton = rootView.findViewById(R.id.tv_submit);
        regionView = rootView.findViewById(R.id.phone_my_account_region_choice);
        regionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.sendActPingback("psprt_region", getStatisticsPage());
                PBUIHelper.dismissKeyboard(activity);
                Intent ve = new Intent(activity, AreaCodeListActivity.class);
                ve.putExtra("KEY_AREA_TYPE", getAreaType());
                // Request code 0 matches the region branch in onActivityResult.
                startActivityForResult(ve, 0);
            }
        });

        phoneInput = rootView.findViewById(R.id.et_phone);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                // Re-checked on every edit, so submit tracks both the length rule and the subclass
                // check.
                submitButton.setEnabled(isPhoneLengthValid() && isExtraInputValid());
            }
        });
        clearButton = rootView.findViewById(R.id.img_delete_t);
        StringUtils2.setDarkLightImage(clearButton, R.drawable.psdk_close_gray_icon_dark, R.drawable.psdk_close_gray_icon);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this button and disables
                // submit.
                phoneInput.setText(null);
            }
        });
    }

    /**
     * Shared by sendSmsCode and the token resend in onActivityResult. Each method returns early
     * when the fragment is detached, because it uses the activity and getString.
     */
    private ActionCallback smsCallback = new ActionCallback() {
        @Override
        public void onFailure(String code, String msg) {
            if (!isAdded()) {
                return;
            }
            submitButton.setEnabled(true);
            activity.dismissLoading();
            // The error handler sees every code first; the switch then adds the page-specific
            // reaction.
            LoginErrorHandler.handleErrorCode(getStatisticsPage(), code);
            switch (code) {
                case "P00223": {
                    CheckEnvResult userInfo = LoginSession.getInstance().getUserInfoEntity();
                    // Level 3 only shows the message; any other level starts slide verification
                    // with the session token and the mapped business type, not the page action.
                    if (userInfo.getLevel() == 3) {
                        PassportDialogs.showMessageDialog(activity, msg, code, getStatisticsPage());
                    } else {
                        PBUIHelper.startSlideVerify(activity, activity.getCurrentPage(), 3, userInfo.getToken(), ErrorCodeMapper.mapErrorCode(getSmsBizType()));
                    }
                    return;
                }
                case "P00421": {
                    // Both limit codes show an OK dialog whose click sends a pingback, and each
                    // also sends its own event.
                    PassportDialogs.createSimpleDialog(activity, msg, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PingbackSender.sendActPingback("psprt_P00421_1/1", getStatisticsPage());
                        }
                    });
                    PingbackSender.sendEvent("ver_versmstop");
                    return;
                }
                case "P00422": {
                    PassportDialogs.createSimpleDialog(activity, msg, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PingbackSender.sendActPingback("psprt_P00422_1/1", getStatisticsPage());
                        }
                    });
                    PingbackSender.sendEvent("ver_vercounttop");
                    return;
                }
                default: {
                    PassportDialogs.showMessageDialog(activity, msg, code, getStatisticsPage());
                    return;
                }
            }

        }

        @Override
        public void onError(Object obj) {
            if (!isAdded()) {
                return;
            }
            setSubmitEnabled(true);
            activity.dismissLoading();
            PingbackSender.sendActPingback("psprt_timeout", getStatisticsPage());
            ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onSuccess() {
            if (!isAdded()) {
                return;
            }
            activity.dismissLoading();
            setSubmitEnabled(true);
            ToastUtils2.showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            PBUIHelper.dismissKeyboard(activity);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", areaCode);
            bundle.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
            bundle.putBoolean("isBaseLine", isBaseLineEnabled());
            bundle.putBoolean("isMdeviceChangePhone", isDeviceChangePhone());
            bundle.putInt("page_action_vcode", getPageAction());
            // The session's SMS flag is cleared before leaving for the code-entry page.
            LoginSession.getInstance().setSmsEnabled(false);
            // The page title picks which code-entry page receives the Bundle.
            if ("PhoneVerifyPhoneNum".equals(getPageTitle())) {
                activity.switchToPageWithData(org.velreren.android.video.ui.account.UiId.VERIFY_SMS_CODE2.ordinal(), bundle);
            } else {
                activity.switchToPageWithData(UiId.VERIFY_SMS_CODE.ordinal(), bundle);
            }
        }

        @Override
        public void onSpecialFailure(String code, String msg) {
            if (!isAdded()) {
                return;
            }
            setSubmitEnabled(true);
            activity.dismissLoading();
            PingbackSender.sendActPingback("psprt_P00174", getStatisticsPage());
            if ("VerificationPhoneEntranceUI".equals(getPageTitle())) {
                PingbackSender.sendEvent("ver_smstop");
            }
            // Business types that shouldHandleKey accepts get the custom SMS dialog; others get a
            // plain message, which falls back to the over-limit text when msg is empty.
            if (shouldHandleKey(getSmsBizType())) {
                showSmsDialog(inspectFlag, phoneNumber, areaCode, getSmsBizType(), msg);
            } else {
                String message = StringUtils2.isEmpty(msg) ? activity.getString(R.string.psdk_sms_over_limit_tips) : msg;
                PassportDialogs.showMessageDialog(activity, message, code, getStatisticsPage());
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 7000 is the merge result, 0 the area code list, and 2 or 3 resend the request with a
        // token.
        if (requestCode == 7000) {
            SportMergeHelper.onMergeTokenResult(activity, resultCode, data);
            return;
        } else if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                selectedRegion = (Region) data.getParcelableExtra("region");
                if (selectedRegion != null) {
                    areaCode = selectedRegion.regionCode;
                    regionView.setText("+" + areaCode);
                    // Changing the area code changes the length rule, so submit is re-checked; for
                    // example, ten characters become valid when switching from 86 to 886.
                    submitButton.setEnabled(isPhoneLengthValid() && isExtraInputValid());
                    // Stores the chosen code and region name through LoginRecord.
                    LoginRecord.setPendingLoginFlag(areaCode);
                    LoginRecord.setPendingLoginStatus(selectedRegion.regionName);
                }
            }
        } else if (requestCode == 2 || requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
                phoneNumber = getPhoneInputText();
                // Without result data the resend goes out with a null token.
                String token = data != null ? data.getStringExtra("token") : null;
                LoginManager.getInstance().requestFingerWithExtra(getPageActionCode(), phoneNumber, areaCode, token, smsCallback);
            }
        }
    }

}
