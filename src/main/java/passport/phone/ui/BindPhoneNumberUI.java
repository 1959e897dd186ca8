/*
 * Drives a phone-binding page that first tries to bind the number the carrier reports for this
 * device, and falls back to manual SMS entry. onViewCreated restores its flags, creates a
 * PhoneBindFlow, and calls fetchSecurePhone to ask it for the carrier number. A number goes
 * straight to bindPhone, while a status result shows the normal SMS layout. A P00223 bind failure
 * switches to the one-key verification layout or the forbidden layout, depending on the session's
 * auth type; other failures and timeouts show the normal layout. The one-key button checks the
 * protocol box and then the network before requesting a code for phoneNumber2.
 */
package passport.phone.ui;

import passport.auth.LoginManager;
import passport.auth.PassportCallback2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import app.dialog.DialogHelper;

import account.ui.helper.PBUIHelper;

import login.model.CheckEnvResult;

import auth.scan.LoginSession;

import login.dispatch.ErrorCodeMapper;

import mobile.login.MobileLoginHelper;

import app.account.bind.AccountBindHelper;
import app.account.bind.InspectAgainCallback;
import app.passport.phone.PhoneBindFlow;
import app.passport.phone.ResultCallback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

import psdk.view.PCheckBox;

/**
 * Page: Bind phone number page.
 * 绑定手机号
 */
public class BindPhoneNumberUI extends BasePhoneSmsFragment implements View.OnClickListener {

    /**
     * Read from the page data or the saved state. When true, the submit button is relabelled and
     * sends a bind request with an empty number instead of resending an SMS code.
     */
    private boolean inspectFlag2;
    /**
     * Saved and restored under the page_action_vcode key, alongside inspectFlag2.
     */
    private int verifyCode;

    /**
     * Manual phone and SMS entry; showNormalVerify shows it, and initViews, showMobileVerify and
     * showForbiddenLayout hide it.
     */
    private View normalVerifyLayout;

    /**
     * Inflated at most once: after inflation a ViewStub leaves its parent, so the parent check in
     * showForbiddenLayout stops a second inflate.
     */
    private ViewStub forbiddenLayoutStub;

    /**
     * Shown only after a P00223 bind failure whose auth type is 10; it holds the masked number and
     * the one-key button.
     */
    private View mobileVerifyLayout;
    private TextView tipsView;
    private TextView securePhoneView;
    private TextView onKeyVerifyView;
    private TextView protocolView;
    private PCheckBox protocolCheckBox;
    private TextView changeAccountView;
    // 一键验证手机号
    private String phoneNumber2;
    /**
     * Created in onViewCreated just before fetchSecurePhone, which is its first user.
     */
    private PhoneBindFlow presenter;

    /**
     * Both verify layouts are hidden before the stub is checked, so neither stays visible even
     * when a repeat call returns early. The button in the forbidden view finishes the activity.
     */
    private void showForbiddenLayout() {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.GONE);

        View forbiddenView = null;
        if (forbiddenLayoutStub.getParent() != null) {
            forbiddenView = forbiddenLayoutStub.inflate();
        }
        if (forbiddenView == null) {
            return;
        }
        View cancelBtn = forbiddenView.findViewById(R.id.psdk_forbid_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * 显示本机号码校验界面
     *
     * @param secureNumber 脱敏的手机号
     */
    private void showMobileVerify(String secureNumber) {
        MobileLoginHelper.reportStartPrefetch();

        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.VISIBLE);

        tipsView.setText(R.string.psdk_bind_phone_number_reason_bindphone);
        securePhoneView.setText(secureNumber);

        onKeyVerifyView.setOnClickListener(this);
        onKeyVerifyView.setText(R.string.psdk_on_key_bind_phone_num);

        changeAccountView.setText(R.string.psdk_bind_other_phone_num);
        changeAccountView.setOnClickListener(this);

        // The presenter fills protocolView with the carrier protocol text. The one-key click will
        // not continue until protocolCheckBox is checked.
        presenter.showCarrierProtocol(activity, protocolView);
    }

    private void showNormalVerify() {
        // Clears the carrier number first, so phoneNumber2 no longer holds it once the user moves
        // to manual entry.
        resetPhoneNumber();

        normalVerifyLayout.setVisibility(View.VISIBLE);
        mobileVerifyLayout.setVisibility(View.GONE);
        PBUIHelper.applyActivityInsets(phoneInput, activity);

        // In inspect mode the same submit button sends a bind request instead of resending an SMS
        // code (see onClick).
        if (inspectFlag2) {
            submitButton.setText(R.string.psdk_inspect_bind_phone);
        }
    }

    private void showVerifyFailed(String msg) {
        if (StringUtils2.isEmpty(msg)) {
            // No information about the verify failed
            msg = activity.getString(R.string.psdk_mobile_verify_failed_and_enter_bind_phone);
        }
        // The normal layout appears only when the user dismisses the dialog, not when it is shown.
        DialogHelper.showSignInFailed(activity, msg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNormalVerify();
            }
        });
    }

    /**
     * Combines the given number with the current input text and areaCode. Callers pass an empty
     * number in inspect mode and the carrier number after a one-key network check.
     */
    private void sendVerifyCode(String phoneNumber, int smsBizType, InspectAgainCallback callback) {
        AccountBindHelper.submitBindRequest(activity, phoneNumber, getPhoneInputText(), areaCode,
                smsBizType, true, getStatisticsPage(), callback);
    }

    private void fetchSecurePhone() {
        // For a modify-password call of type 5 no carrier check runs, and both layouts stay hidden
        // as initViews left them. Otherwise the loading shown here is dismissed on a status
        // result; on a number, bindPhone shows its own loading and dismisses it in its callbacks.
        if (LoginManager.getInstance().getModifyPwdCall().type != 5) {
            activity.showLoadingMessage(null);
            presenter.checkCarrierAvailable(activity, new ResultCallback() {
                @Override
                public void onStatus(String status, String msg) {
                    activity.dismissLoading();
                    // Show normal UI
                    showNormalVerify();
                }

                @Override
                public void onMessage(String secureNumber) {
                    // Kept so that the one-key path can later request a code for the same number.
                    phoneNumber2 = secureNumber;
                    bindPhone(activity, secureNumber);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_bind_phone_new;
    }

    @Override
    protected int getAreaType() {
        return 3;
    }

    @Override
    protected int getSmsBizType() {
        // This value is also passed through ErrorCodeMapper in bindPhone, and the result goes to
        // setOrChangePhone.
        return 2;
    }

    @Override
    protected String getPageTitle() {
        return "PhoneBindPhoneNumberUI";
    }

    @Override
    protected String getStatisticsPage() {
        return "bind_number";
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // The back pingback is sent on every back press, but back is consumed only when the login
        // step is -2, which routes to the normal login page. Otherwise false lets the host handle
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackSender.sendClick("psprt_back", getStatisticsPage());
            if (LoginSession.getInstance().getLoginStep() == -2) {
                // KEYCODE_BACK has been processed
                activity.switchPageWithFlag(UiId.UNDERLOGIN.ordinal(), true, null);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            PingbackSender.sendClick("ar_register", getStatisticsPage());
            if (inspectFlag2) {
                sendVerifyCode("", 2, null);
            } else {
                resendSmsCode();
            }
        } else if (id == R.id.psdk_tv_change_accout) {
            showNormalVerify();
        } else if (id == R.id.psdk_on_key_verify) {
            // A missing check box counts as accepted, so the one-key flow goes on.
            if (protocolCheckBox != null && !protocolCheckBox.isChecked()) {
                ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string
                        .psdk_not_select_protocol_info);
                return;
            }
            startOneKeyVerify();
        }
    }

    private void startOneKeyVerify() {
        activity.showLoadingMessage(null);
        // Checks the network with type 4 before sending. A status result means the one-key path
        // failed and leads to the failure dialog; a message result requests a code for the stored
        // carrier number.
        presenter.checkNetworkForPhone(activity, 4, new ResultCallback() {
            @Override
            public void onStatus(String status, String msg) {
                activity.dismissLoading();
                onOneKeyFailed(msg);
            }

            @Override
            public void onMessage(String message) {
                sendVerifyCode(phoneNumber2, 2, null);
            }
        });
    }

    private void onOneKeyFailed(String msg) {
        showVerifyFailed(msg);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the page data bundle, so readArguments and restoration read
        // identical names.
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag2);
        outState.putInt("page_action_vcode", verifyCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initViews();
        initDefaultRegion();
        // Page data is read only on a fresh start. After recreation the saved bundle is the
        // source, so page data cannot overwrite the restored flags.
        if (savedInstanceState == null) {
            readArguments();
        } else {
            inspectFlag2 = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            verifyCode = savedInstanceState.getInt("page_action_vcode");
        }
        reportPageShow();

        presenter = new PhoneBindFlow();
        fetchSecurePhone();
    }

    /**
     * Runs before the flags and presenter are set up, and leaves both verify layouts hidden until
     * fetchSecurePhone's result picks one.
     */
    private void initViews() {
        // 先绑定父类的view
        super.initView();
        submitButton.setOnClickListener(this);

        normalVerifyLayout = rootView.findViewById(R.id.psdk_normal_verify_layout);
        forbiddenLayoutStub = (ViewStub) rootView.findViewById(R.id.psdk_forbidden_layout);

        mobileVerifyLayout = rootView.findViewById(R.id.psdk_mobile_verify_layout);
        tipsView = (TextView) rootView.findViewById(R.id.psdk_tips);
        securePhoneView = (TextView) rootView.findViewById(R.id.psdk_tv_secure_phonenum);
        onKeyVerifyView = (TextView) rootView.findViewById(R.id.psdk_on_key_verify);
        protocolView = (TextView) rootView.findViewById(R.id.psdk_tv_protocol);
        protocolCheckBox = (PCheckBox) rootView.findViewById(R.id.psdk_cb_protocol_select_icon);
        changeAccountView = (TextView) rootView.findViewById(R.id.psdk_tv_change_accout);

        mobileVerifyLayout.setVisibility(View.GONE);
        normalVerifyLayout.setVisibility(View.GONE);
    }

    private void readArguments() {
        Object dataObj = activity.getPageData();
        // Page data that is not a Bundle leaves both flags at their defaults, false and 0.
        if (dataObj instanceof Bundle) {
            Bundle dataBundle = (Bundle) dataObj;
            inspectFlag2 = dataBundle.getBoolean("KEY_INSPECT_FLAG");
            verifyCode = dataBundle.getInt("page_action_vcode");
        }
    }

    /**
     * 使用本机号码绑定手机号
     */
    private void bindPhone(AccountBaseActivity activity, String phoneNumber) {
        // Sends the carrier number with empty code fields, plus the session id and refresh token.
        // The activity parameter shadows the field, so onSuccess names the fragment's field
        // explicitly.
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));

        String sessionId = LoginManager.getInstance().getSessionId();
        LoginManager.getInstance().setOrChangePhone(
                LoginManager.getInstance().getRefreshToken(),
                phoneNumber,
                "",
                "",
                sessionId,
                ErrorCodeMapper.mapErrorCode(getSmsBizType()),
                new PassportCallback2() {
                    @Override
                    public void onSuccess() {
                        activity.dismissLoading();
                        AccountBindHelper.handleBindPhone(BindPhoneNumberUI.this.activity, "", "", true);
                    }

                    @Override
                    public void onFailed(String failedCode, String failedMsg) {
                        activity.dismissLoading();
                        LoginErrorHandler.handleError(getStatisticsPage(), failedCode);

                        PBUIHelper.dismissKeyboard(activity);

                        // Example: P00223 with auth type 10 shows the one-key layout, using
                        // phoneNumber as the masked number, and type 3 shows the forbidden layout.
                        // P00223 without a user info entity, or any other code, falls through to
                        // the normal layout.
                        if ("P00223".equals(failedCode)) {
                            CheckEnvResult entity = LoginSession.getInstance().getUserInfoEntity();
                            if (entity != null) {
                                int authType = entity.getAuthType();
                                if (authType == 10) {
                                    // 本机号码校验
                                    showMobileVerify(phoneNumber);
                                    return;
                                } else if (authType == 3) {
                                    // 冻结
                                    showForbiddenLayout();
                                }
                                return;
                            }
                        }
                        showNormalVerify();
                    }

                    @Override
                    public void onTimeout() {
                        activity.dismissLoading();
                        // A timeout reports no error code and simply falls back to manual entry.
                        showNormalVerify();
                    }
                });
    }

    private void resetPhoneNumber() {
        phoneNumber2 = "";
    }
}
