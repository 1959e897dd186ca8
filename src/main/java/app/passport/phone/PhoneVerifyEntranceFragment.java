/*
 * Decides how the user confirms a phone number and switches among three layouts: normal phone
 * entry, an inspect view for one-key verification, and a forbid view. When getFingerType() is 0,
 * onViewCreated runs a carrier check through PhoneBindFlow. A returned token goes to
 * checkTokenCode, and a "G00000" status there leads to dispatchVerifyState, which branches on the
 * level stored in LoginSession's CheckEnvResult: level 1 sends a code, level 2 picks by auth type
 * or hands off to PhoneVerifyHelper.startVerify, and level 3 shows the forbid view. Other users
 * get the normal view at once. Slide-verify results come back through onActivityResult into
 * PhoneVerifyHelper.handleResult.
 */
package app.passport.phone;

import account.ui.helper.PBUIHelper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.dialog.DialogHelper;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;
import auth.scan.LoginSession;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import login.model.CheckEnvResult;
import mobile.login.MobileLoginHelper;
import org.velreren.android.video.ui.account.R;
import passport.auth.LoginManager;
import passport.phone.ui.BasePhoneSmsFragment;
import psdk.view.PCheckBox;

public class PhoneVerifyEntranceFragment extends BasePhoneSmsFragment implements View.OnClickListener {

    private LinearLayout normalLayout;

    private RelativeLayout forbidLayout;

    private RelativeLayout inspectLayout;

    private TextView secureNumberText;

    private TextView protocolText;

    /**
     * Token from the carrier check or from checkTokenCode's message. It is read later by
     * verifyTokenCode and shown by the inspect view, and stays null until the carrier check
     * returns one.
     */
    private String token;

    private PCheckBox protocolCheckBox;

    /**
     * Created in onViewCreated before any flow runs; the carrier, token and phone requests here go
     * through it.
     */
    private PhoneBindFlow apiHelper;

    /**
     * Set from the page data each time the fragment is shown again; when true, onHiddenChanged
     * re-runs dispatchVerifyState.
     */
    private boolean fromSecondInspect = false;

    /**
     * Runs the level-2 follow-up checks and receives slide-verify results from onActivityResult.
     */
    private PhoneVerifyHelper verifyHelper;


    /**
     * A finger type of 0 selects the carrier and token flow in onViewCreated and requestSms; any
     * other value takes the plain SMS path.
     */
    private boolean isNotLoggedIn() {
        return LoginManager.getInstance().getFingerType() == 0;
    }

    /**
     * Needs rootView, which onViewCreated assigns before calling this; submitButton and rootView
     * are fields of BasePhoneSmsFragment.
     */
    private void initViews() {
        super.initView();
        normalLayout = (LinearLayout) rootView.findViewById(R.id.psdk_normal_verify_layout);
        submitButton.setOnClickListener(this);

        inspectLayout = (RelativeLayout) rootView.findViewById(R.id.psdk_inspect_verify_layout);
        secureNumberText = (TextView) rootView.findViewById(R.id.psdk_tv_secure_phonenum);
        forbidLayout = (RelativeLayout) rootView.findViewById(R.id.psdk_rv_forbid);
        rootView.findViewById(R.id.psdk_forbid_btn).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.psdk_on_key_verify)).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.psdk_tv_change_accout)).setOnClickListener(this);
        protocolText = (TextView) rootView.findViewById(R.id.psdk_tv_protocol);
        protocolCheckBox = (PCheckBox) rootView.findViewById(R.id.psdk_cb_protocol_select_icon);

        // All three layouts start hidden, so only the loading message shows until a show method
        // picks one layout.
        normalLayout.setVisibility(View.GONE);
        inspectLayout.setVisibility(View.GONE);
        forbidLayout.setVisibility(View.GONE);
    }

    /**
     * Bundle.getBoolean yields false when the key is missing, and page data that is not a Bundle
     * leaves the previous value in place.
     */
    private void readFromSecondInspect() {
        Object data = activity.getPageData();
        if (data instanceof Bundle) {
            fromSecondInspect = ((Bundle) data).getBoolean("from_second_inspect");
        }
    }

    /** The phone field takes the focus, with the cursor after a number that was filled in. */
    private void initPhoneInput() {
        phoneInput.requestFocus();
        phoneInput.setSelection(phoneInput.getText().length());
    }

    /**
     * An absent or empty phoneNumber leaves the field untouched; otherwise the cursor is placed
     * after the filled-in number.
     */
    private void fillPhoneNumber() {
        Object data = activity.getPageData();
        if (data instanceof Bundle) {
            String phone = ((Bundle) data).getString("phoneNumber", "");
            if (!TextUtils.isEmpty(phone)) {
                phoneInput.setText(phone);
                phoneInput.setSelection(phoneInput.getText().length());
            }
        }
    }

    /**
     * Level-2 branch of dispatchVerifyState. Auth type 10 shows the inspect view with the token,
     * and 8 shows the forbid view. Any other type runs PhoneVerifyHelper.startVerify with the
     * typed phone, an empty email and action 9, taken from getSmsBizType().
     */
    private void handleVerifyAction(int authType) {
        if (authType == 10) {
            activity.dismissLoading();
            showInspectView(token);
        } else if (authType == 8) {
            activity.dismissLoading();
            showForbidView();
        } else {
            // If startVerify ends in its callback (auth type 8 there), the loading is closed and
            // the forbid view is shown.
            verifyHelper.startVerify(areaCode, getPhoneInputText(), "", getSmsBizType(), new VoidCallback() {
                @Override
                public void retry() {
                    activity.dismissLoading();
                    showForbidView();
                }
            });
        }
    }

    /**
     * true verifies the carrier token, false requests an SMS code.
     */
    private void sendVerifyCode(boolean useToken) {
        if (useToken) {
            verifyTokenCode();
        } else {
            requestSms();
        }
    }

    /**
     * Reads the result stored in LoginSession by the earlier checks. Only checkTokenCode passes
     * true; requestSms and onHiddenChanged pass false.
     */
    private void dispatchVerifyState(boolean useToken) {
        CheckEnvResult result = LoginSession.getInstance().getUserInfoEntity();
        switch (result.getLevel()) {
            case 1:
                sendVerifyCode(useToken);
                break;
            case 2:
                handleVerifyAction(result.getAuthType());
                break;
            case 3:
                activity.dismissLoading();
                showForbidView();
                break;
        }
    }

    /**
     * Logged-in users resend the SMS directly through the base class. Others first request a
     * token, whose status re-enters dispatchVerifyState with useToken false.
     */
    private void requestSms() {
        if (!isNotLoggedIn()) {
            PingbackSender.sendClick("get_sms", getStatisticsPage());
            resendSmsCode();
        } else {
            activity.showLoadingMessage(null);
            apiHelper.requestTokenInBackground(areaCode, getPhoneInputText(), new ResultCallback() {
                @Override
                public void onStatus(String code, String reason) {
                    // "G00000" continues the flow, and any other non-empty code shows a failure
                    // dialog with the server's reason. An empty or null code is treated as a
                    // network failure.
                    if ("G00000".equals(code)) {
                        dispatchVerifyState(false);
                    } else if (!TextUtils.isEmpty(code)) {
                        activity.dismissLoading();
                        DialogHelper.showSignInFailed(activity, reason, null);
                    } else {
                        activity.dismissLoading();
                        ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                    }
                }

                @Override
                public void onMessage(String msg) {
                    // A message instead of a status hands the flow to
                    // PhoneBindFlow.startWithTokens with the same area code and phone.
                    apiHelper.startWithTokens(activity, areaCode, getPhoneInputText());
                }
            });
        }
    }

    /**
     * One-key verification from the inspect view. The network check (argument 26) reports failure
     * through a status, shown as a dialog that returns to the normal view. It reports success
     * through a message, after which the stored token is verified.
     */
    private void onekeyVerify() {
        activity.showLoadingMessage(null);
        apiHelper.checkNetworkForPhone(activity, 26, new ResultCallback() {
            @Override
            public void onStatus(String code, String reason) {
                activity.dismissLoading();
                showVerifyFailed(reason);
            }

            @Override
            public void onMessage(final String s) {
                // verifyTokenCode is started by posting to StringUtils2.mainHandler rather than
                // directly from inside the callback.
                StringUtils2.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        verifyTokenCode();
                    }
                });
            }
        });
    }

    /**
     * Uses the token field, so it depends on checkInitialState or checkTokenCode having stored
     * one. Any status counts as failure here, and a message opens the phone flow with the token.
     */
    private void verifyTokenCode() {
        apiHelper.requestPhoneInBackground(token, new ResultCallback() {
            @Override
            public void onStatus(String code, String reason) {
                activity.dismissLoading();
                showVerifyFailed(reason);
            }

            @Override
            public void onMessage(String s) {
                apiHelper.startWithPhone(activity, token);
            }
        });
    }

    /**
     * The parameter shadows the token field. A "G00000" status continues with
     * dispatchVerifyState(true); any other status falls back to the normal view.
     */
    private void checkTokenCode(String token) {
        apiHelper.requestPhoneInBackground(token, new ResultCallback() {
            @Override
            public void onStatus(String code, String reason) {
                if ("G00000".equals(code)) {
                    dispatchVerifyState(true);
                } else {
                    activity.dismissLoading();
                    showNormalView();
                }
            }

            @Override
            public void onMessage(String newToken) {
                // The field is written explicitly because the parameter hides it, and
                // verifyTokenCode reads the field later.
                PhoneVerifyEntranceFragment.this.token = newToken;
                apiHelper.startWithPhone(activity, PhoneVerifyEntranceFragment.this.token);
            }
        });
    }

    private void showForbidView() {
        normalLayout.setVisibility(View.GONE);
        inspectLayout.setVisibility(View.GONE);
        forbidLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Re-applies the default region and the activity insets to the phone input each time the
     * normal layout is shown.
     */
    private void showNormalView() {
        initDefaultRegion();
        PBUIHelper.applyActivityInsets(phoneInput, activity);
        normalLayout.setVisibility(View.VISIBLE);
        inspectLayout.setVisibility(View.GONE);
        forbidLayout.setVisibility(View.GONE);
    }

    /**
     * Prefixes "+86 " to the given text whatever areaCode holds, and fills protocolText with the
     * carrier protocol text.
     */
    private void showInspectView(String msg) {
        MobileLoginHelper.reportStartPrefetch();
        PBUIHelper.dismissKeyboard(activity);
        normalLayout.setVisibility(View.GONE);
        inspectLayout.setVisibility(View.VISIBLE);
        forbidLayout.setVisibility(View.GONE);
        String phoneStr = "+86 ";
        secureNumberText.setText(phoneStr + msg);
        apiHelper.showCarrierProtocol(activity, protocolText);
    }

    /**
     * An empty message is replaced by the default failure string, and closing the dialog returns
     * to the normal view.
     */
    private void showVerifyFailed(String msg) {
        if (StringUtils2.isEmpty(msg)) {
            msg = activity.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone);
        }
        DialogHelper.showSignInFailed(activity, msg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNormalView();
            }
        });
    }

    /**
     * Entry point for users with finger type 0. Any status shows the normal view; a message
     * carries a token that is stored and then checked.
     */
    private void checkInitialState() {
        activity.showLoadingMessage(null);
        apiHelper.checkCarrierAvailable(activity, new ResultCallback() {
            @Override
            public void onStatus(String code, String reason) {
                activity.dismissLoading();
                showNormalView();
            }

            @Override
            public void onMessage(String newToken) {
                token = newToken;
                checkTokenCode(newToken);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_verification_phone_entrance;
    }

    @Override
    protected int getAreaType() {
        return 2;
    }

    @Override
    protected int getSmsBizType() {
        // The same 9 is passed as the action to PhoneVerifyHelper.startVerify by
        // handleVerifyAction, and verifyAfterResult there acts only on action 9.
        return 9;
    }

    @Override
    protected String getPageTitle() {
        return "VerificationPhoneEntranceUI";
    }

    /**
     * The ol check wins when both session flags are set.
     */
    @Override
    protected String getStatisticsPage() {
        if (LoginSession.getInstance().isOlVerify()) {
            return "ol_verification_phone";
        } else if (LoginSession.getInstance().isAlVerify()) {
            return "al_verification_phone";
        }
        return "verification_phone";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, and other results are ignored. handleResult saves the returned
        // token and continues by request code; its callback shows the forbid view.
        if (resultCode == -1) {
            verifyHelper.handleResult(data, requestCode, new VoidCallback() {
                @Override
                public void retry() {
                    showForbidView();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            PingbackSender.sendClick("get_sms", getStatisticsPage());
            requestSms();
        } else if (id == R.id.psdk_on_key_verify) {
            // One-key verification needs the protocol box checked; when there is no checkbox, the
            // check is skipped.
            if (protocolCheckBox != null && !protocolCheckBox.isChecked()) {
                ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                return;
            }
            onekeyVerify();
        } else if (id == R.id.psdk_tv_change_accout) {
            // Switches straight to the normal layout without showNormalView, so the region and
            // insets are not re-applied and the forbid layout keeps its state.
            inspectLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.psdk_forbid_btn) {
            // The forbid button reports the failure and closes the whole activity.
            PingbackSender.sendClick("forbidden", "forbidden", "env_check.action");
            PingbackStats.reportPhotLoginFailed(getStatisticsPage());
            activity.finish();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-dispatches only when the fragment becomes visible and the page data sets
        // from_second_inspect, and then takes the SMS path.
        if (!hidden) {
            readFromSecondInspect();
            if (fromSecondInspect) {
                dispatchVerifyState(false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView must be set before initViews, which looks up its views from it.
        rootView = view;
        verifyHelper = new PhoneVerifyHelper(activity, this);
        // Clears the LoginManager tokens and LoginSession's user info before any check, so the
        // keystore-token tests in PhoneVerifyHelper start from null.
        verifyHelper.clearTokens();
        apiHelper = new PhoneBindFlow();
        initViews();
        fillPhoneNumber();
        initPhoneInput();
        initDefaultRegion();

        if (isNotLoggedIn()) {
            checkInitialState();
        } else {
            showNormalView();
        }
    }

}
