/*
 * A fragment page for changing the bound phone number that switches among three layouts: a normal
 * SMS form, a one-tap carrier verify view, and a forbidden notice inflated from a stub. On
 * creation it restores its flags from saved state or from the activity's page data. It then either
 * shows the normal form or tries to bind a number at once. Binding goes through
 * LoginManager.setOrChangePhone; a P00223 failure reads the auth type from the scan LoginSession
 * to pick the carrier view (10) or the forbidden view (3). Carrier checks use a PhoneBindFlow
 * created in onViewCreated, and each network step shows a loading message that its callbacks
 * dismiss.
 */
package passport.phonebind;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import account.ui.helper.PBUIHelper;
import app.account.bind.AccountBindHelper;
import app.dialog.DialogHelper;
import app.passport.phone.PhoneBindFlow;
import app.passport.phone.ResultCallback;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import auth.scan.LoginSession;

import login.dispatch.ErrorCodeMapper;
import login.model.CheckEnvResult;

import mobile.login.MobileLoginHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

import passport.auth.LoginManager;
import passport.auth.PassportCallback2;
import passport.phone.ui.BasePhoneSmsFragment;

import psdk.view.PCheckBox;

import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;

public class PhoneChangeVerifyUI extends BasePhoneSmsFragment implements View.OnClickListener {
    /**
     * Together with pageActionCode 4, this makes the submit button call submitPhoneBind directly
     * instead of resending an SMS code.
     */
    private boolean isInspectFlag;
    /**
     * The number to bind, taken from the psdk_hidden_phoneNum argument or from the carrier check.
     * It is not written to saved state, so after recreation it starts as null.
     */
    private String bindPhoneNumber;
    private int pageActionCode;
    /**
     * Created in onViewCreated before any verify step, so every method that uses it assumes the
     * view has already been created.
     */
    private PhoneBindFlow phoneVerifier;

    private View normalVerifyLayout;
    /**
     * Can be inflated only once; after inflation the stub has no parent, and showForbiddenView
     * checks for that.
     */
    private ViewStub forbiddenLayoutStub;
    private View mobileVerifyLayout;
    private TextView tipsView;
    private TextView securePhoneView;
    private TextView onKeyVerifyButton;
    private TextView protocolView;
    private TextView changeAccountButton;
    private PCheckBox protocolCheckBox;
    private boolean isMdeviceChangePhone;
    /**
     * When true, onViewCreated skips automatic binding and shows the normal form.
     */
    private boolean isBindEqualsMobileNum;


    /**
     * Binds at once when a number is already known; otherwise it asks the carrier check for one
     * first.
     */
    private void startVerify() {
        if (!TextUtils.isEmpty(bindPhoneNumber)) {
            bindNewPhone(activity, bindPhoneNumber);
        } else {
            requestVerifyCode();
        }
    }

    /**
     * The carrier check either returns a number, which is stored and bound, or a status, which
     * falls back to the normal form. On the number path the loading message stays up until
     * bindNewPhone's callbacks dismiss it.
     */
    private void requestVerifyCode() {
        activity.showLoadingMessage(null);
        phoneVerifier.checkCarrierAvailable(activity, new ResultCallback() {
            @Override
            public void onStatus(String code, String fallbackMessage) {
                activity.dismissLoading();
                showNormalVerify();
            }

            @Override
            public void onMessage(String phoneNumber) {
                bindPhoneNumber = phoneNumber;
                bindNewPhone(activity, phoneNumber);
            }
        });
    }

    /**
     * Passes 4 to checkNetworkForPhone. A status shows the failure dialog with its fallback
     * message, and a token result binds the stored bindPhoneNumber.
     */
    private void onKeyVerify() {
        activity.showLoadingMessage(null);
        phoneVerifier.checkNetworkForPhone(activity, 4, new ResultCallback() {
            @Override
            public void onStatus(String code, String fallbackMessage) {
                activity.dismissLoading();
                showVerifyFailed(fallbackMessage);
            }

            @Override
            public void onMessage(String token) {
                bindNewPhone(activity, bindPhoneNumber);
            }
        });
    }

    /**
     * A null or empty detail is replaced by the default verify-failed text. Dismissing the dialog
     * returns to the normal form, so every failure path ends there.
     */
    private void showVerifyFailed(String detail) {
        if (StringUtils2.isEmpty(detail)) {
            detail = activity.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone);
        }
        DialogHelper.showSignInFailed(activity, detail, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNormalVerify();
            }
        });
    }

    private void showForbiddenView() {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.GONE);
        // inflate() is called only while the stub still has a parent. On a second call the method
        // returns early and does not attach the listener again.
        View viết = forbiddenLayoutStub.getParent() != null ? forbiddenLayoutStub.inflate() : null;
        if (viết == null) {
            return;
        }
        viết.findViewById(R.id.psdk_forbid_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Tips are set to INVISIBLE rather than GONE, so they keep their space. Both buttons route to
     * onClick in this class.
     */
    private void showMobileVerify(String phoneNumber) {
        MobileLoginHelper.reportStartPrefetch();
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.INVISIBLE);
        securePhoneView.setText(phoneNumber);
        onKeyVerifyButton.setOnClickListener(this);
        changeAccountButton.setOnClickListener(this);
        onKeyVerifyButton.setText(R.string.psdk_on_key_bind_phone_num);
        changeAccountButton.setText(R.string.psdk_bind_other_phone_num);
        phoneVerifier.showCarrierProtocol(activity, protocolView);
    }

    private void showNormalVerify() {
        normalVerifyLayout.setVisibility(View.VISIBLE);
        mobileVerifyLayout.setVisibility(View.GONE);
        forbiddenLayoutStub.setVisibility(View.GONE);
        // The listener is replaced each time the form is shown. Inspect mode or action code 4
        // submits the typed number for binding directly; any other case requests an SMS code.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.sendActPingback("btn_change_phone", getStatisticsPage());
                if (isInspectFlag || pageActionCode == 4) {
                    AccountBindHelper.submitPhoneBind(activity, "", getPhoneInputText(), areaCode, getSmsBizType(), true, getStatisticsPage());
                } else {
                    resendSmsCode();
                }
            }
        });
        initDefaultRegion();
        PBUIHelper.applyActivityInsets(phoneInput, activity);
    }

    /**
     * Calls setOrChangePhone with the error-code mapping of biz type 7. Success hands off to
     * handleBindPhone; every failure path dismisses loading first.
     */
    private void bindNewPhone(final AccountBaseActivity activity, final String phoneNumber) {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        String refreshToken = LoginManager.getInstance().getSessionId();
        LoginManager.getInstance().setOrChangePhone(LoginManager.getInstance().getRefreshToken(), phoneNumber, "", "", refreshToken, ErrorCodeMapper.mapErrorCode(getSmsBizType()), new PassportCallback2() {
            @Override
            public void onSuccess() {
                activity.dismissLoading();
                AccountBindHelper.handleBindPhone(activity, "", "", false);
            }

            @Override
            public void onFailure(String errorCode, String error) {
                activity.dismissLoading();
                LoginErrorHandler.handleError(getStatisticsPage(), errorCode);
                PBUIHelper.dismissKeyboard(activity);
                // For P00223 with a non-null env result, auth type 10 reopens this number in the
                // carrier view and type 3 shows the forbidden view. A null result or any other
                // error code falls through to the failure dialog.
                if ("P00223".equals(errorCode)) {
                    CheckEnvResult result = LoginSession.getInstance().getUserInfoEntity();
                    if (result != null) {
                        if (result.getAuthType() == 10) {
                            showMobileVerify(phoneNumber);
                            return;
                        }
                        if (result.getAuthType() == 3) {
                            showForbiddenView();
                        }
                        // any other auth type: no failure dialog
                        return;
                    }
                }
                showVerifyFailed(error);
            }

            @Override
            public void onNetError() {
                activity.dismissLoading();
                // Network errors pass an empty detail, so the dialog shows the default text.
                showVerifyFailed("");
            }
        });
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
    protected boolean isDeviceChangePhone() {
        return isMdeviceChangePhone;
    }

    @Override
    protected int getSmsBizType() {
        return 7;
    }

    @Override
    protected String getPageTitle() {
        return "PhoneNumberChangeUI";
    }

    @Override
    protected String getStatisticsPage() {
        return "change_phone";
    }

    @Override
    protected void initDefaultRegion() {
        // Keeps the region already chosen when areaCode is set; otherwise the base class picks the
        // default region.
        if (!TextUtils.isEmpty(areaCode)) {
            regionView.setText(regionName);
        } else {
            super.initDefaultRegion();
        }
    }

    @Override
    public void initView() {
        super.initView();
        normalVerifyLayout = rootView.findViewById(R.id.psdk_normal_verify_layout);
        forbiddenLayoutStub = (ViewStub) rootView.findViewById(R.id.psdk_forbidden_layout);
        mobileVerifyLayout = rootView.findViewById(R.id.psdk_mobile_verify_layout);
        tipsView = (TextView) rootView.findViewById(R.id.psdk_tips);
        securePhoneView = (TextView) rootView.findViewById(R.id.psdk_tv_secure_phonenum);
        onKeyVerifyButton = (TextView) rootView.findViewById(R.id.psdk_on_key_verify);
        protocolView = (TextView) rootView.findViewById(R.id.psdk_tv_protocol);
        changeAccountButton = (TextView) rootView.findViewById(R.id.psdk_tv_change_accout);
        protocolCheckBox = (PCheckBox) rootView.findViewById(R.id.psdk_cb_protocol_select_icon);
        // Both layouts start hidden; the first verify step or onViewCreated picks which one to
        // show.
        rootView.findViewById(R.id.tv_bindmsg).setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.GONE);
        normalVerifyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.psdk_tv_change_accout) {
            showNormalVerify();
        } else if (viewId == R.id.psdk_on_key_verify) {
            // Until the protocol box is checked, the one-tap button only shows a toast. A null box
            // skips this check.
            if (protocolCheckBox != null && !protocolCheckBox.isChecked()) {
                ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
            } else {
                onKeyVerify();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read back in onViewCreated, so a recreated page restores the
        // same mode.
        outState.putBoolean("KEY_INSPECT_FLAG", isInspectFlag);
        outState.putBoolean("isMdeviceChangePhone", isMdeviceChangePhone);
        outState.putInt("page_action_vcode", pageActionCode);
        outState.putBoolean("is_bind_phoneNum_equals_mobile_num", isBindEqualsMobileNum);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before initView, which looks up every view through rootView.
        rootView = view;
        if (savedInstanceState == null) {
            readArguments();
        } else {
            isMdeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            isInspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            pageActionCode = savedInstanceState.getInt("page_action_vcode");
            isBindEqualsMobileNum = savedInstanceState.getBoolean("is_bind_phoneNum_equals_mobile_num");
        }
        // PhoneBindFlow and the views must exist before startVerify or showNormalVerify runs,
        // because both use them.
        phoneVerifier = new PhoneBindFlow();
        initView();
        reportPageShow();
        if (isBindEqualsMobileNum) {
            showNormalVerify();
        } else {
            startVerify();
        }
    }

    private void readArguments() {
        Object argsWrapper = activity.getPageData();
        // Page data that is not a Bundle leaves every field at its default, so startVerify runs
        // with no number and asks the carrier check.
        if (argsWrapper instanceof Bundle) {
            Bundle args = (Bundle) argsWrapper;
            isMdeviceChangePhone = args.getBoolean("isMdeviceChangePhone");
            isInspectFlag = args.getBoolean("KEY_INSPECT_FLAG");
            pageActionCode = args.getInt("page_action_vcode");
            bindPhoneNumber = args.getString("psdk_hidden_phoneNum");
            isBindEqualsMobileNum = args.getBoolean("is_bind_phoneNum_equals_mobile_num");
        }
    }
}
