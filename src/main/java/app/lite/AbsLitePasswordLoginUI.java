/*
 * Drives a password login page: it inflates a portrait or landscape layout, wires the account and
 * password fields, and submits area code, account and password through a ScanPresenter created in
 * initData. It implements the ScanView callbacks (showLoading, showLoginFailure,
 * showAuthorization, finishFlow and others) that react to login outcomes. Shared state lives in
 * the UserSession singleton (stored account, agreed and synced flags, and the isVip flag the
 * protocol check box writes) and in the area code and name fields, which initRegion seeds and the
 * area code list result replaces. Server error codes are routed by handleLoginResult to dialogs,
 * SMS login or security verification, and extra verification returns through TokenCallback or
 * onActivityResult into doLoginWithToken.
 */
package app.lite;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.MaskUtils;
import com.iqiyi.passportsdk.utils.PassportTextUtils;
import com.iqiyi.passportsdk.utils.PwdVisibilityPrefs;
import com.iqiyi.passportsdk.utils.TokenVerifier;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.lite.LiteOtherLoginView;
import com.iqiyi.pui.lite.LiteOwvView;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

import psdk.view.PCheckBox;
import psdk.view.PEyeCheckBox;
import psdk.view.PLL;
import psdk.view.PSRL;
import psdk.view.SimpleTextWatcher;

import auth.scan.LoginManager;
import auth.scan.LoginRequester;
import auth.scan.ScanPresenter;
import auth.scan.ScanView;
import login.model.CheckEnvResult;
import app.dialog.DialogHelper;
import app.dialog3.PassportDialogs;
import passport.error.ErrorHandler;
import app.passport.helper.AccountGuard;
import account.ui.helper.PBUIHelper;
import app.merge.SportMergeHelper;
import mobile.login.MobileLoginHelper;
import app.passport.switchlogin.FingerPrintHelper;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.LoginSession;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;
import app.passport.retry.UserSession;
import login.ui.SmsLoginFragment;
import account.UserInfoManager;

/**
 * 登录：密码登录页
 */
public abstract class AbsLitePasswordLoginUI extends BaseLiteFragment implements View.OnClickListener,
	ScanView {

    /**
     * Log tag for the token log in showAuthorization; TokenCallback logs under the same string.
     */
    private static final String TAG = "AbsLiteSuperPwdLoginUI";

    /**
     * Value of the show_type argument that isSuperPwdType compares against; initData leaves
     * showType at 0 when the fragment has no arguments.
     */
    protected static final int SUPER_PWD_TYPE = 1;
    /**
     * Request code passed to startSlideVerify; onActivityResult treats it, together with 1501, as
     * a verification result carrying a token extra.
     */
    private static final int REQUEST_CODE_SLIDE_VERIFY = 1502;
    private PCheckBox protocolCheckBox;
    protected TextView regionText;
    private PLL protocolLayout;
    private LiteOtherLoginView otherLoginView;
    
    private View rootView;
    private EditText phoneEdit;
    private EditText pwdEdit;

    private TextView loginBtn;
    private ImageView clearPwdBtn;
    private ImageView clearPhoneBtn;
    private PSRL userNameSupport;
    /**
     * Set by the password watcher to whether the password field is non-empty; refreshLoginButton
     * requires it together with a valid account before enabling the login button.
     */
    private boolean hasPhoneInput;
    protected LiteOwvView otherWayView;


    /**
     * Cleared by fillPhoneText while a masked stored account is shown; while false the phone
     * field's focus listener leaves the clear button alone. clearPhoneInput sets it back to true.
     */
    private boolean inputEnabled = true;
    //pwd type: 1, superpwd
    protected int showType;
    /**
     * Created in initData before any listener can fire; every password and token login goes
     * through it.
     */
    private LoginRequester presenter;

    private boolean isInputEnabled() {
        return inputEnabled;
    }

    /**
     * Dialing code without the plus sign, e.g. "86"; set by initRegion and replaced by the region
     * chosen in the area code list.
     */
    private String areaCode;
    private String areaName;


    /**
     * A null Editable counts as empty and hides the button with GONE.
     */
    private void updateClearPhoneBtn(Editable editable) {
        if (editable != null && editable.length() > 0) {
            clearPhoneBtn.setVisibility(View.VISIBLE);
        } else {
            clearPhoneBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Besides emptying the field, it resets the stored account in UserSession (avatar URL, user
     * name, agreed and synced flags) so getPhoneNumber and isPhoneValid no longer resolve a masked
     * value, and re-enables the field fillPhoneText may have locked.
     */
    private void clearPhoneInput() {
        phoneEdit.setText(null);
        UserSession.getInstance().setAvatarUrl("");
        UserSession.getInstance().setAgreed(false);
        UserSession.getInstance().setSynced(false);
        UserSession.getInstance().setUserName("");
        phoneEdit.setEnabled(true);
        setInputEnabledFlag(true);
    }

    /**
     * Handles the keyboard Done action. Returns true when the action was consumed: after a toast
     * for an invalid account, after a toast for an empty password, or after triggering the login
     * button's click handler; returns false when no branch applies, such as both checks passing
     * while the button is disabled.
     */
    private boolean submitLoginInput() {
        if (phoneEdit != null && !isPhoneValid()) {
            ToastUtils2.showToast(activity, R.string.psdk_lite_enter_phone_or_email_new);
            return true;
        }
        if (pwdEdit != null && pwdEdit.length() == 0) {
            ToastUtils2.showToast(activity, R.string.psdk_lite_enter_pwd_new);
            return true;
        }
        if (loginBtn != null && loginBtn.isEnabled()) {
            loginBtn.callOnClick();
            return true;
        }
        return false;
    }

    private String getAreaCode() {
        return areaCode;
    }

    private String getAreaName() {
        return areaName;
    }

    /**
     * Resolves the account to send. Text without '*' is returned as typed, untrimmed. Text with
     * '*' is compared with the masked forms of the session's stored avatar URL and user name; on a
     * match the unmasked stored value is returned, e.g. if maskWithDefault of the stored avatar
     * URL equals the field text, that URL is sent, otherwise the masked text itself is sent.
     */
    private String getPhoneNumber() {
        String phoneNumberTrim = getPhoneText();
        if (StringUtils2.isEmpty(phoneNumberTrim)) {
            return "";
        } else if (phoneNumberTrim.contains("*")){
            String mPhone = UserSession.getInstance().getAvatarUrl();
            String mName = UserSession.getInstance().getUserName();
            if(PBUIHelper.maskWithDefault("", mPhone).equals(phoneNumberTrim)) {
                return mPhone;
            } else if(MaskUtils.maskUserName(mName).equals(phoneNumberTrim)) {
                return mName;
            } else {
                return phoneNumberTrim;
            }
        } else {
            return phoneNumberTrim;
        }
    }

    private String getPhoneText() {
        return phoneEdit.getText().toString();
    }



    /**
     * Called from finishFlow when the login session's getRecommendQrcode is true. For error counts
     * of 7, 17 or 30 it only finishes the activity. Otherwise the confirm button records a
     * ModifyPwdCall of type 5, opens account page 15, disables the user session and exits; cancel
     * finishes the activity.
     */
    private void showMustChangePwdDialog() {
        if (auth.scan.LoginSession.getInstance().getErrorCount() == 7
                || auth.scan.LoginSession.getInstance().getErrorCount() == 17
                || auth.scan.LoginSession.getInstance().getErrorCount() == 30) {
            activity.finish();
            return;
        }
        PassportDialogs.showWarningDialog(activity,
                getString(R.string.psdk_phone_my_account_mustchangepsw0),
                getString(R.string.psdk_phone_my_account_mustchangepsw),
                getString(R.string.psdk_phone_my_account_mustchangepsw1),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PingbackSender.sendClick("CoAttack_tip_chgpwd", "CoAttack_tip");
                        passport.auth.LoginManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(5));
                        PBUIHelper.launchAccountPage(activity, 15);
                        UserSession.getInstance().setEnabled(false);
                        exitPage();
                    }
                },
                getString(R.string.psdk_phone_my_account_mustchangepsw3),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PingbackSender.sendClick("CoAttack_tip_cancel", "CoAttack_tip");
                        activity.finish();
                    }
                });
        // This pingback is sent once the dialog is requested, never on the early finish path.
        PingbackSender.sendActPingbackSimple("CoAttack_tip");
    }

    /**
     * 登录失败处理
     */
    private void handleLoginResult(String code, String msg) {
        // A null or empty code becomes "" so the switch, which would throw on a null String, falls
        // through to the default toast of the message.
        if(StringUtils2.isEmpty(code)) {
            code = "";
        }
        LoginErrorHandler.reportError(getRPage(), code);
        switch (code) {
            case "P00108": //not registered
                PingbackSender.sendClick("psprt_go2reg", "al_noreg");
                // P00108 with a phone number or a masked value shows the server message in a
                // dialog; any other text toasts and opens SMS login with isBaseLine set and the
                // current area and account prefilled.
                if (isPhoneMasked() || StringUtils2.isPhoneNumber(getPhoneText())) {
                    // 手机号输入 or 脱敏号显示
                    showLoginMessage(msg);
                } else { // 邮箱登录
                    ToastUtils2.showToast(activity, R.string.psdk_account_not_register);
                    Bundle argu = new Bundle();
                    argu.putBoolean("isBaseLine", true);
                    argu.putString("areaCode", getAreaCode());
                    argu.putString("areaName", getAreaName());
                    argu.putString("phoneNumber", getPhoneNumber());
                    SmsLoginFragment.showWithArguments(activity, argu);
                }
                break;
            case "P00117":
                PingbackSender.sendActPingbackSimple("al_ronpwd");
                showLoginMessage(msg);
                break;
            case "P00119": //pwd is wrong
                PingbackSender.sendActPingbackSimple("al_fgtpwd");
                // P00119 uses the default wrong-password text while P00125 shows the server
                // message in the same dialog; both use the same rseat.
                showPwdWrongDialog(null,"al_fgtpwd");
                break;
            case "P00125": //pwd is wrong, with server message
                PingbackSender.sendActPingbackSimple("al_fgtpwd");
                showPwdWrongDialog(msg,"al_fgtpwd");
                break;
            case "P02040":
                // P02040 goes to SportMergeHelper with mode 1; onActivityResult also routes
                // request code 7000 to SportMergeHelper.
                SportMergeHelper.handleMergeRequest(activity, activity.getConfigHelper(), code, 1);
                break;
            case "P00159": // need_security_verify
                gotoVerifySecurity();
                break;
            default:
                ToastUtils2.showToastText(activity, msg);
                break;
        }
    }


    /**
     * Builds the row of alternative login entries: SMS login is always set up and handled by
     * onClick, one-tap mobile login appears only when the mobile SDK is enabled, and fingerprint
     * login only when canUseFingerprint allows. Each entry calls saveProtocolIfNeeded before
     * leaving.
     */
    private void initLoginSwitchViews() {
        TextView leftLine = (TextView) rootView.findViewById(R.id.psdk_change_left_tv);
        leftLine.setText(getString(R.string.psdk_login_by_sms));
        leftLine.setOnClickListener(this);
        if (MobileLoginHelper.isMobileSdkEnable(activity)) {
            // 本机号码一键登录
            TextView midLineTv = rootView.findViewById(R.id.psdk_change_middle_tv);
            View midLineView = rootView.findViewById(R.id.psdk_change_middle_line);
            midLineView.setVisibility(View.VISIBLE);
            midLineTv.setVisibility(View.VISIBLE);
            midLineTv.setText(getString(R.string.psdk_login_by_mobile));
            midLineTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveProtocolIfNeeded();
                    PingbackSender.sendClick("pssdkhf-psph-oc", "Passport", getRPage());
                    MobileLoginHelper.quickLogin(activity, AbsLitePasswordLoginUI.this);
                }
            });
        }

        if (canUseFingerprint()) {
            TextView rightTv = (TextView) rootView.findViewById(R.id.psdk_change_right_tv);
            View rightLine = rootView.findViewById(R.id.psdk_change_right_line);
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText(getString(R.string.psdk_login_by_finger));

            rightLine.setVisibility(View.VISIBLE);
            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveProtocolIfNeeded();
                    // Fingerprint login needs the session's isVip flag set; without it the page
                    // toasts, sends a pingback and shakes the protocol layout instead of opening
                    // setup.
                    if (!UserSession.getInstance().isVip()) {
                        ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                        PingbackSender.sendActPingbackWithSeat("", "pssdkhf-xy", getRPage());
                        PBUIHelper.shakeView(protocolLayout);
                    } else {
                        PingbackSender.sendClick("pssdkhf-psph-f", "Passport", getRPage());
                        openFingerprintSetup(activity);
                    }
                }
            });
            enableFingerprint(activity);
        }
    }


    /**
     * Must run after initView, because the listeners are attached to views that initView looks up;
     * only the protocol check box is null-checked here.
     */
    private void bindListeners() {

        if (protocolCheckBox != null) {
            protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // This check box is what writes the session's isVip flag, which onClick and
                    // the fingerprint entry read to decide whether the protocol prompt is needed.
                    UserSession.getInstance().setVip(isChecked);
                }
            });
        }

        loginBtn.setOnClickListener(this);


        forgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFindPassword();
            }
        });

        clearPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdEdit.setText("");
            }
        });

        clearPhoneBtn.setOnClickListener(this);
        regionText.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateClearPhoneBtn(s);
                refreshLoginButton();
                // Empty text or an email address is written to the session's avatar URL and clears
                // the agreed flag; other text, such as a phone number, leaves the session
                // untouched.
                if (StringUtils2.isEmpty(String.valueOf(s)) || StringUtils2.isEmailAddress(String.valueOf(s))) {
                    UserSession.getInstance().setAvatarUrl(String.valueOf(s));
                    UserSession.getInstance().setAgreed(false);
                }

                // Suggestions are refreshed only when auto-fill of saved user names is enabled in
                // preferences.
                if (userNameSupport != null && PassportPrefs.isAutoSavePhoneFillUserName()) {
                    userNameSupport.updateSuggestions(String.valueOf(s));
                }
            }
        });

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While a masked account is locked in, focus changes do not toggle the clear
                // button, so it stays as updateClearPhoneBtn left it.
                if (!isInputEnabled()) {
                    return;
                }
                if (!hasFocus) {
                    // Losing focus uses INVISIBLE, keeping the button's layout space, whereas
                    // empty text uses GONE.
                    clearPhoneBtn.setVisibility(View.INVISIBLE);
                } else {
                    if (!StringUtils2.isEmpty(phoneEdit.getText().toString())) {
                        clearPhoneBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        pwdEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                if (s.length() > 0) {
                    clearPwdBtn.setVisibility(View.VISIBLE);
                } else {
                    clearPwdBtn.setVisibility(View.GONE);
                }

                // refreshLoginButton reads this flag, so it has to be updated before that call.
                hasPhoneInput = s.toString().length() != 0;
                refreshLoginButton();
            }
        });

        pwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearPwdBtn.setVisibility(View.INVISIBLE);
                } else if (!StringUtils2.isEmpty(pwdEdit.getText().toString())) {
                    clearPwdBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        pwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action submits; other editor actions return false and keep default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return submitLoginInput();
                }
                return false;
            }
        });
    }


    /**
     * A '*' anywhere in non-empty text is treated as a masked stored account.
     */
    private boolean isPhoneMasked() {
        String phoneText = phoneEdit.getText().toString();
        return !StringUtils2.isEmpty(phoneText) && phoneText.contains("*");
    }

    /**
     * The Taiwan region accepts any non-empty text. Masked text is valid only if the session is agreed
     * or synced, since the real value cannot be checked on screen.
     */
    private boolean isPhoneValid() {
        String phone = getPhoneText();
        if (StringUtils2.isEmpty(phone)) {
            return false;
        }
        // Validation works on the trimmed text, while getPhoneNumber sends the untrimmed field
        // text.
        phone = phone.trim();
        if (UserInfoManager.getInstance().isTaiwanRegion()) {
            return true;
        }
        if (!phone.contains("*")) {
            // The selected area code is not consulted here; unmasked text passes as either an
            // email address or a valid phone number.
            return StringUtils2.isEmailAddress(phone) || PassportTextUtils.isPhoneValid(phone);
        } else {
            UserSession sessionManger = UserSession.getInstance();
            return sessionManger.isAgreed() || sessionManger.isSynced();
        }
    }

    /**
     * Request code 0 is what onActivityResult matches to read the chosen Region; KEY_STYLE is 2 in
     * landscape and 1 otherwise.
     */
    private void openAreaCodeList() {
        PBUIHelper.dismissKeyboard(activity);
        Intent intent = new Intent(activity, AreaCodeListActivity.class);
        if (activity.isLandscape()) {
            intent.putExtra("KEY_STYLE", 2);
        } else {
            intent.putExtra("KEY_STYLE", 1);
        }
        intent.putExtra("KEY_AREA_TYPE", 1);
        startActivityForResult(intent, 0);
    }

    private void openAccountRecovery() {
        PBUIHelper.launchAccountPage(activity, 48);
    }


    /**
     * Sends the resolved account, unmasked where getPhoneNumber can resolve it, as both
     * to_verify_account and phoneNumber, with the current region and security set, to activity
     * action 6100.
     */
    private void gotoVerifySecurity() {
        Bundle argBundle = new Bundle();
        String userStr = getPhoneNumber();
        argBundle.putString("to_verify_account", userStr);
        argBundle.putString("phoneNumber", userStr);
        argBundle.putString("areaCode", getAreaCode());
        argBundle.putString("areaName", getAreaName());
        argBundle.putBoolean("security", true);
        activity.dispatchAction(6100, false, false, argBundle);
    }

    /**
     * Callers disable the login button first; the region failure path re-enables it here, and
     * hideLoading also re-enables it.
     */
    private void doPasswordLogin() {
        AccountGuard.clearCallbacks();
        if (!checkRegionValid()) {
            ToastUtils2.showToast(activity, R.string.psdk_net_err);
            setLoginButtonEnabled(true);
            return;
        }
        auth.scan.LoginSession.getInstance().setMasterDevice(getAreaName());
        StringUtils2.hideSoftKeyboard(pwdEdit);
        PingbackStats.startLogin(getRPage(), "ppwd");
        LoginSession.getInstance().setSource(getPhoneNumber());
        // The account comes from getPhoneNumber, so a masked field sends the stored unmasked value
        // when the masks match.
        presenter.loginWithPassword(getAreaCode(), getPhoneNumber(), pwdEdit.getText().toString());
    }

    /**
     * Repeats the password login with a verification token; reached from onActivityResult after
     * slide verification and from TokenRetryRunnable after token verification. The token is null
     * when the result Intent had no token extra.
     */
    final void doLoginWithToken(String token) {
        presenter.loginWithCode(getAreaCode(), getPhoneNumber(), pwdEdit.getText().toString(), token);
    }

    /**
     * Called from both text watchers and after a region change; enables the button only when the
     * password is non-empty and the account passes isPhoneValid.
     */
    private void refreshLoginButton() {
        if (hasPhoneInput && isPhoneValid()) {
            setLoginButtonEnabled(true);
        } else {
            setLoginButtonEnabled(false);
        }
    }

    /********************************init********************************/
    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            showType = args.getInt("show_type");
        }
        presenter = new ScanPresenter(this);
        activity.clearGuideFlag();
    }

    /**
     * Prefers the cached region code and name from LoginRecord. With no cached code both are
     * replaced: 886 and the Taiwan name when user info is in the Taiwan region, otherwise 86 and
     * the mainland name, so a cached name is kept only together with a cached code. Writes
     * regionText, so initView must run first.
     */
    private void initRegion() {
        String regionCode = LoginRecord.getCachedLoginType();
        areaName = LoginRecord.getCachedLoginSource();

        if (!TextUtils.isEmpty(regionCode)) {
            areaCode = regionCode;
        } else {
            boolean isTaiwan = UserInfoManager.getInstance().isTaiwanRegion();
            areaCode = isTaiwan ? "886" : "86";
            areaName = activity.getString(isTaiwan ?
                    R.string.psdk_phone_my_setting_region_taiwan : R.string.psdk_phone_my_setting_region_mainland);
        }

        regionText.setText("+" + areaCode);
    }

    /**
     * Empty messages are dropped without any dialog.
     */
    private void showLoginMessage(String msg) {
        if (!StringUtils2.isEmpty(msg)) {
            DialogHelper.showSignInFailed(activity, msg, null);
        }
    }

    /**
     * Shown when login is tapped without isVip set. Agreeing checks the box, sets isVip and
     * continues straight into doPasswordLogin with the button disabled; the other button only
     * repeats the toast, pingback and shake hint.
     */
    private void showProtocolDialog() {
        PassportDialogs.showPrivacyAgreementDialog(activity, activity.getString(R.string.psdk_default_protocol),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                        PingbackSender.sendActPingbackWithSeat("", "pssdkhf-xy", getRPage());
                        PBUIHelper.shakeView(protocolLayout);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoginButtonEnabled(false);
                        protocolCheckBox.setChecked(true);
                        UserSession.getInstance().setVip(true);
                        doPasswordLogin();
                    }
                }, getRPage(), R.string.psdk_lite_login_protocol_dialog_agree);
    }

    /**
     * Offers SMS login with the region prefilled and the account added only when it is a valid
     * phone for the current area code, password recovery, or cancel; each sends a click pingback
     * with the given rseat. A null msg falls back to the default wrong-password text.
     */
    private void showPwdWrongDialog(String msg, final String rseat) {
        if(msg == null) {
            msg = activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_text);
        }
        PassportDialogs.showQuestionDialog(activity,
                msg,
                activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn1),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendClick("psprt_go2sl", rseat);
                        Bundle argu = new Bundle();//保存登录过程需要用到的参数
                        argu.putString("areaCode", getAreaCode());
                        argu.putString("areaName", getAreaName());
                        String text = getPhoneNumber();
                        if (StringUtils2.isValidPhone(getAreaCode(), text)) {//当前输入的是手机号
                            argu.putString("phoneNumber", text);
                        }
                        SmsLoginFragment.showWithArguments(activity, argu);
                    }
                },
                activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn2),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendClick("lost_pwd", rseat);
                        gotoFindPassword();
                    }
                },
                activity.getString(R.string.psdk_btn_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendClick("psprt_cncl", rseat);
                    }
                });
    }

    /**
     * Shared by the forget-password link and the wrong-password dialog; hides the keyboard before
     * opening account page 48.
     */
    private void gotoFindPassword() {
        PingbackSender.sendClick("psprt_findpwd", getRPage());
        StringUtils2.hideSoftKeyboard(pwdEdit);
        openAccountRecovery();
    }

    /**
     * Posts the toast to the main handler so it can be called from any thread, and uses the
     * application context.
     */
    final void showLoginFailure() {
        StringUtils2.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils2.showToast(activity.getApplicationContext(), R.string.psdk_login_failure);
            }
        });
    }

    @Override
    public void showNotice(String msg) {
        // Like most callbacks here, it returns early when the fragment is no longer added. The msg
        // argument is not shown; the dialog uses fixed texts and confirming exits the page.
        if (!isAdded()) {
            return;
        }
        PassportDialogs.showConfirmDialog(activity, getString(R.string.psdk_verification_phone_entrance_title),
                getString(R.string.psdk_system_preserve), getString(R.string.psdk_phone_my_account_cancel),
                getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitPage();
                    }
                }, true);
    }

    @Override
    public void showLoginFailure(String code, String msg) {
        if (!isAdded()) {
            return;
        }
        handleLoginResult(code, msg);
    }


    /**
     * The returned view must contain every id that initView and the other setup methods look up.
     */
    protected View inflateLoginView() {
        return View.inflate(activity, activity.isLandscape() ? R.layout.psdk_lite_password_land : R.layout.psdk_lite_password, null);
    }

    @Override
    public PCheckBox getProtocolCheckBox() {
        return protocolCheckBox;
    }

    /**
     * Page identifier attached to pingbacks, the protocol check box and dialogs throughout this
     * class and TokenCallback.
     */
    public String getRPage() {
        return "pssdkhf-psph";
    }

    @Override
    public PLL getPLLayout() {
        return protocolLayout;
    }

    /**
     * Copies the session's isVip flag onto the check box, whose listener writes the same value
     * back.
     */
    public void syncProtocolCheckBox() {
        if(protocolCheckBox == null) {
            return;
        }
        protocolCheckBox.setChecked(UserSession.getInstance().isVip());
    }

    @Override
    protected void onBackKeyPressed() {
        PingbackStats.onLoginCancel(getRPage());
        exitPage();
    }

    /**
     * Prefills the account from the session's avatar URL. When the agreed flag is set the value is
     * masked first; any text containing '*' then disables the field and clears inputEnabled, so it
     * changes only after the clear button runs clearPhoneInput. An empty stored value leaves the
     * field untouched.
     */
    protected void fillPhoneText(final EditText phone) {
        if (phone != null) {
            UserSession session = UserSession.getInstance();
            String avatar = session.getAvatarUrl();
            if (!StringUtils2.isEmpty(avatar)) {
                if (session.isAgreed()) {
                    avatar = PBUIHelper.maskWithDefault("", avatar);
                }
                phone.setText(avatar);
                phone.setSelection(phone.getText().length());
                if (avatar.contains("*")) {
                    setInputEnabledFlag(false);
                    phone.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onPageShown() {
        PingbackSender.sendActPingbackWithSeat("pssdkhf_close", "pssdkhf_close", getRPage());
    }

    /**
     * Exactly one of the two third-party views is shown: in any-phone login mode
     * LiteOtherLoginView is used and the login switch row is hidden, otherwise LiteOwvView and the
     * switch row are shown.
     */
    protected void initOtherLoginWays() {
        if (PBUIHelper.isAnyPhoneLoginMode()) {
            otherWayView.setVisibility(View.GONE);
            otherLoginView.setVisibility(View.VISIBLE);
            otherLoginView.setType(this, thirdPartyHelper, getRPage());
            rootView.findViewById(R.id.psdk_change_login_view).setVisibility(View.GONE);
        } else {
            otherWayView.setVisibility(View.VISIBLE);
            otherLoginView.setVisibility(View.GONE);
            otherWayView.setInitDatas(this, thirdPartyHelper, getRPage());
            rootView.findViewById(R.id.psdk_change_login_view).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        if (!isAdded()) {
            return;
        }
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_login));
    }

    /**
     * Setup order matters: the root view must exist before initView, initData reads showType and
     * creates the presenter, bindListeners needs the views from initView, and initRegion writes to
     * regionText.
     */
    @Override
    public View createContentView2(Bundle savedInstanceState) {
        activity.getFrameView().setVisibility(View.VISIBLE);
        rootView = inflateLoginView();
        initData();
        initView();
        bindListeners();
        initRegion();
        PingbackSender.sendShow(getRPage());
        return wrapView(rootView);
    }

    protected boolean isSuperPwdType() {
        return showType == SUPER_PWD_TYPE;
    }

    /**
     * Re-enables the login button that onClick or the protocol dialog disabled before the request.
     */
    @Override
    public void hideLoading() {
        if (!isAdded()) {
            return;
        }
        setLoginButtonEnabled(true);
        activity.dismissLoading();
    }

    @Override
    public void showPhoneError() {
        if (!isAdded()) {
            return;
        }
        // Opens account page 29 and leaves this page.
        PingbackSender.sendClick("psprt_P00803", getRPage());
        PBUIHelper.dismissKeyboard(activity);
        PBUIHelper.launchAccountPage(activity, 29);
        exitPage();
    }

    @Override
    public void navigateNext() {
        if (!isAdded()) {
            return;
        }
        PingbackSender.sendClick("psprt_P00801", getRPage());
        PBUIHelper.dismissKeyboard(activity);
        AccountGuard.showNewDeviceDialog(activity, getRPage());
    }

    @Override
    public void showCodeError(String code, String msg) {
        new ErrorHandler(activity).handleError(code, msg);
    }

    /**
     * Level 3 sends the user to security verification with the button re-enabled. Otherwise auth
     * type 11 verifies the token with the device fingerprint and continues via TokenCallback; any
     * other type opens slide verification, whose result onActivityResult handles under
     * REQUEST_CODE_SLIDE_VERIFY.
     */
    @Override
    public void showAuthorization(CheckEnvResult data) {
        if (!isAdded() || data == null) {
            return;
        }
        if (data.getLevel() == 3) {
            setLoginButtonEnabled(true);
            gotoVerifySecurity();
        } else {
            int authType = data.getAuthType();
            String token = data.getToken();
            LogUtils2.logInfo(TAG, "onP00223 token is : " + token);
            if (authType == 11) {
                final String fingerPrint = FingerPrintHelper.getFingerPrint();
                TokenVerifier.verifyToken(activity, token, fingerPrint, new TokenCallback(this, token));
            } else {
                PBUIHelper.startSlideVerify(activity, this, REQUEST_CODE_SLIDE_VERIFY, token, 0);
            }
        }
    }

    /**
     * Marks the login session for verification with SMS disabled, opens account page 16, disables
     * the user session and exits.
     */
    @Override
    public void finishAuth() {
        if (!isAdded()) {
            return;
        }
        PingbackSender.sendClick("psprt_P00807", getRPage());
        PBUIHelper.dismissKeyboard(activity);
        auth.scan.LoginSession.getInstance().setSmsEnabled(false);
        auth.scan.LoginSession.getInstance().setNeedVerify(true);
        PBUIHelper.launchAccountPage(activity, 16);
        UserSession.getInstance().setEnabled(false);
        exitPage();
    }

    @Override
    public void showMessage(String message) {
        if (!isAdded()) {
            return;
        }
        AccountGuard.showLoginProtectDialog(activity, message, getRPage());
    }

    /**
     * Looks up the views and applies initial state: the protocol box from the session, the account
     * from fillPhoneText, and password visibility from PwdVisibilityPrefs. The stored visibility
     * is applied to the field before setChecked because a CompoundButton listener fires only when
     * the checked state actually changes.
     */
    public void initView() {
        loginBtn = (TextView) rootView.findViewById(R.id.tv_login);

        protocolCheckBox = (PCheckBox) rootView.findViewById(R.id.psdk_cb_protocol_info);
        protocolCheckBox.setRPage(getRPage());
        syncProtocolCheckBox();
        regionText = (TextView) rootView.findViewById(R.id.phone_my_account_region_choice);
        protocolLayout = (PLL) rootView.findViewById(R.id.protocol_select_layout_pwd);
        PLL checkView = (PLL) rootView.findViewById(R.id.psdk_icon_select_check_box_pll);

        pwdEdit = (EditText) rootView.findViewById(R.id.et_pwd);
        clearPwdBtn = (ImageView) rootView.findViewById(R.id.img_delete_b);
        forgetPwdView = rootView.findViewById(R.id.tv_forget_pwd);

        clearPhoneBtn = (ImageView) rootView.findViewById(R.id.img_delete_t);
        checkView.setOnClickListener(this);

        TextView textView = (TextView) rootView.findViewById(R.id.psdk_tv_protocol);
        PBUIHelper.setProtocolText(activity, textView);

        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
        fillPhoneText(phoneEdit);
        updateClearPhoneBtn(phoneEdit.getText());
        PEyeCheckBox eyeCheckBox = rootView.findViewById(R.id.cb_show_passwd);
        eyeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Changing the input type can reset the cursor, so it is moved back to the
                    // end, and the choice is persisted for later pages.
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                pwdEdit.setSelection(pwdEdit.getText().length());
                PwdVisibilityPrefs.setPasswordVisible(isChecked);
            }
        });
        boolean isPwdVisible = PwdVisibilityPrefs.isPasswordVisible();
        if (isPwdVisible) {
            pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        eyeCheckBox.setChecked(isPwdVisible);
        eyeCheckBox.setOnClickListener(this);
        initLoginSwitchViews();
        otherWayView = rootView.findViewById(R.id.other_lite_way_view);
        otherLoginView = rootView.findViewById(R.id.lite_other_login_way_view);
        initOtherLoginWays();
        userNameSupport = rootView.findViewById(R.id.psdk_passwd_user_name_support);
        userNameSupport.setUserNameEnter(phoneEdit);
    }


    private View forgetPwdView;

    protected void setLoginButtonEnabled(boolean enabled) {
        if (loginBtn != null) {
            loginBtn.setEnabled(enabled);
        }
    }

    @Override
    public void dismissDialog() {
        if (!isAdded()) {
            return;
        }
        ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
    }

    protected void setInputEnabledFlag(boolean flag) {
        inputEnabled = flag;
    }

    /**
     * A resultCode of -1 is Activity.RESULT_OK. Request 0 applies the chosen region to the field,
     * LoginRecord's pending values and the login button; 1501 or the slide-verify code retries
     * login with the returned token; 7000 goes to SportMergeHelper whatever the result; 102
     * completes the flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == -1) {
            Region region = (Region) data.getParcelableExtra("region");
            if (region != null) {
                areaCode = region.regionCode;
                refreshLoginButton();
                regionText.setText("+" + areaCode);
                LoginRecord.setPendingLoginFlag(areaCode);
                LoginRecord.setPendingLoginStatus(region.regionName);
                areaName = region.regionName;
                return;
            }
        } else if ((requestCode == 1501 || requestCode == REQUEST_CODE_SLIDE_VERIFY) && resultCode == -1) {
            String token = data != null ? data.getStringExtra("token") : null;
            doLoginWithToken(token);
            return;
        } else if (requestCode == 7000) {
            SportMergeHelper.onMergeTokenResult(activity, resultCode, data);
            return;
        }
        if (resultCode == -1 && requestCode == 102) {
            finishFlow();
        }
    }

    /**
     * Handles the views that register this fragment as their listener. Login starts at once, with
     * the button disabled against repeat taps, only when isVip is set; otherwise the protocol
     * dialog decides.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            saveProtocolIfNeeded();
            PingbackSender.sendClick("pssdkhf-psphlg", "Passport", getRPage());
            if(UserSession.getInstance().isVip()) {
                setLoginButtonEnabled(false);
                doPasswordLogin();
            } else {
                showProtocolDialog();
            }
        } else if (id == R.id.psdk_change_left_tv) {
            saveProtocolIfNeeded();
            PingbackSender.sendClick("pssdkhf-psph-msg", "Passport", getRPage());
            SmsLoginFragment.show(activity);
        } else if (id == R.id.psdk_icon_select_check_box_pll) {
            if (protocolCheckBox != null) {
                // Tapping the row toggles the check box, whose listener then updates isVip.
                protocolCheckBox.setChecked(!protocolCheckBox.isChecked());
            }
        } else if (id == R.id.phone_my_account_region_choice) {
            openAreaCodeList();
        }else if (id == R.id.img_delete_t) {
            clearPhoneInput();
        }
    }

    /**
     * Runs after a successful login: notifies the login callback, saves the user id and area, then
     * picks one next step: the change-password tip when recommended, account page 8 or 3
     * (depending on the device check) when the account is bound, or closing the activity.
     */
    @Override
    public void finishFlow() {
        if (!isAdded()) {
            return;
        }
        app.passport.retry.LoginManager.getInstance().saveSnsLoginType(0);
        UserInfoManager.getClient().getLoginCallback().onLoginSuccess(activity, false, false);
        ToastUtils2.showToastText(activity, getString(R.string.psdk_login_success));
        String uid = UserInfoManager.getUserInfo().getLoginResponse().getUserId();
        PassportPrefs.saveLoginUserInfo(uid);
        PassportPrefs.saveLoginUserArea(uid, getAreaCode());
        PBUIHelper.dismissKeyboard(activity);
        PingbackSender.sendActPingbackSimple("pssdkhf-psphscs");

        if (auth.scan.LoginSession.getInstance().getRecommendQrcode()) {
            showMustChangePwdDialog();
        } else if (AccountGuard.isAccountBound()) {
            if (PassportDeviceChecker.isDeviceChecked()) {
                PBUIHelper.launchAccountPage(activity, 8);
            } else {
                PBUIHelper.launchAccountPage(activity, 3);
            }
            UserSession.getInstance().setEnabled(false);
            exitPage();
        } else {
            closeActivity();
        }
    }
}
