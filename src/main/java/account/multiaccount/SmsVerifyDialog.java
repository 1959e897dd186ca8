/*
 * Collects an SMS code for switching to an account that needs extra verification, then logs that
 * account in. showFromSwitch stores the code type, phone and token and sends the SMS before the
 * dialog is visible. Only a successful send calls show, after which onCreateView starts the resend
 * countdown instead of sending again. When the user finishes typing, verifyCode checks the code
 * for the account stored in LoginSession; on success, checkSmsCode logs in with the returned
 * value, shows a toast and closes both the dialog and the activity. Send failures can branch to a
 * slide check, whose result comes back through onActivityResult, or to an over-limit dialog that
 * offers other verification routes.
 */
package account.multiaccount;

import passport.auth.LoginManager;
import passport.auth.PassportCallback2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.utils.ToastUtils2;

import account.ui.helper.KeyboardUtils;
import account.ui.helper.PBUIHelper;

import app.dialog.DialogHelper;
import account.passport.PassportApi;
import app.passport.retry.UserSession;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import auth.scan.LoginSession;

import login.model.CheckEnvResult;
import login.ui.CountdownHandler;

import apicall.ResultCallback;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.view.PDV;
import psdk.view.PTV;
import psdk.view.PVCE;

import z2.AccountActionImpl;
import z2.AccountCallback;
import multiaccount.MultiAccountResult;
public class SmsVerifyDialog extends DialogFragment implements CountdownHandler.CountdownListener {

    private PBActivity activity;
    private View rootView;
    private PVCE codeInput;
    private PTV resendButton;

    /**
     * Only 30 is acted on by code entry and getPageActionCode; the value stays 0 unless
     * showFromSwitch sets it.
     */
    private int codeType;
    private String phoneNumber;
    private String token;
    /**
     * True when the SMS was already sent before showing, which tells onCreateView not to send
     * another.
     */
    private boolean fromSwitch = false;

    /**
     * Created with this dialog as its listener, so each tick and the end of the countdown come
     * back through onCountdownTick and onCountdownFinished.
     */
    private final CountdownHandler uiHandler = new CountdownHandler(this);

    /**
     * Closing always ends the host activity too, whether it is triggered by the back key, the
     * close icon or a successful login.
     */
    private void closeDialog() {
        dismiss();
        activity.finish();
    }

    /**
     * Maps the code type to the page action value passed to phone verification. Type 30 gives 9
     * and also sets finger type 4 as a side effect; any other type gives 0.
     */
    private int getPageActionCode(int code) {
        switch (code) {
            case 30:
                LoginManager.getInstance().setFingerType(4);
                return 9;
            default:
                return 0;
        }
    }

    /**
     * No title, transparent background, 30% dim, centred, and no cancel on outside touch. The back
     * key runs closeDialog, so it also finishes the activity.
     */
    private void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.3f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            params.gravity = Gravity.CENTER;
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeDialog();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Opens phone verification inside the current activity with the phone, area code and page
     * action.
     */
    private void goToPhoneVerify(PBActivity activity, int code, String phone, String areaCode) {
        Bundle args = new Bundle();
        args.putString("areaCode", areaCode);
        args.putString("phoneNumber", phone);
        args.putInt("page_action_vcode", getPageActionCode(code));
        activity.openPhoneVerify(false, false, args);
    }

    /**
     * Takes the same arguments as goToPhoneVerify, but starts a separate SMS verify activity.
     */
    private void goToPhoneVerifyNew(PBActivity activity, int code, String phone, String areaCode) {
        Bundle args = new Bundle();
        args.putString("areaCode", areaCode);
        args.putString("phoneNumber", phone);
        args.putInt("page_action_vcode", getPageActionCode(code));
        PBUIHelper.startSmsVerifyActivity(activity, args);
    }

    private void resendSmsCode() {
        requestSmsCode(activity, this, null, false);
    }

    /**
     * showSmsDialog is true for the first send from showFromSwitch and false for resends from
     * inside the visible dialog. A resend disables the button up front so it cannot be pressed
     * again while the request is in flight.
     */
    private void requestSmsCode(final PBActivity pbActivity, final Fragment fragment, String extraToken, final boolean showSmsDialog) {
        if (!showSmsDialog) {
            resendButton.setEnabled(false);
        }
        pbActivity.showLoadingMessage(pbActivity.getString(R.string.psdk_loading_wait));
        app.passport.retry.LoginManager.getInstance().sendSmsCodeNoPhone(codeType, phoneNumber, token, extraToken, new apicall.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Ignores replies that arrive after the activity has started finishing.
                if (pbActivity == null || pbActivity.isFinishing()) {
                    return;
                }

                pbActivity.dismissLoading();
                String code = data.optString("code");
                String msg = data.optString("msg");
                CheckEnvResult result = UserSession.getInstance().getLoginConfig();

                // A00000 means the SMS was sent: the first send now shows the dialog, and a resend
                // starts the countdown.
                if ("A00000".equals(code)) {
                    if (showSmsDialog) {
                        show(pbActivity.getSupportFragmentManager(), "MultiAccountSmsVerifyDialog-->");
                    } else {
                        // start the resend countdown
                        uiHandler.sendEmptyMessage(1);
                    }
                } else if ("P00223".equals(code) && result.getLevel() != 3) {
                    // P00223 with a config level other than 3 asks for a slide check. Request code
                    // 30007 marks the first send and 30008 a resend, and onActivityResult here
                    // handles only 30008. For example, a resend whose slide check passes is sent
                    // again with the returned token.
                    int requestCode = showSmsDialog ? 30007 : 30008;
                    PBUIHelper.startSlideVerify(pbActivity, fragment, requestCode, result.getToken(), codeType);
                } else {
                    if (!showSmsDialog) {
                        // stop the resend countdown
                        uiHandler.sendEmptyMessage(2);
                    }
                    // P00174 opens the over-limit dialog; any other code shows the server message
                    // as a toast.
                    if ("P00174".equals(code)) {
                        showOverLimitDialog(pbActivity, codeType, token, phoneNumber, msg);
                    } else {
                        ToastUtils2.showToast(pbActivity, msg);
                    }
                }
            }

            @Override
            public void onFailed(Object data) {
                if (pbActivity == null || pbActivity.isFinishing()) {
                    return;
                }

                pbActivity.dismissLoading();
                // Unlike the server-error branch, this stops the countdown even when the failure
                // is for the first send.
                uiHandler.sendEmptyMessage(2);
                ToastUtils2.showToastById(pbActivity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * Does nothing if the activity is no longer alive, and falls back to the over-limit tip string
     * when the message is empty. The first button starts the separate SMS verify activity and
     * records the activity in UserSession. The second marks UserSession silent and opens phone
     * verification in place. Cancel has no listener.
     */
    private void showOverLimitDialog(final PBActivity activity, final int code, final String token, final String phone, String msg) {
        if (!StringUtils2.isActivityAlive(activity)) {
            return;
        }
        if (StringUtils2.isEmpty(msg)) {
            msg = activity.getString(R.string.psdk_sms_over_limit_tips);
        }
        String title = activity.getString(R.string.psdk_title_tip);
        String cancel = activity.getString(R.string.psdk_btn_cancel);
        String p1 = activity.getString(R.string.psdk_sms_btn_use_up);
        String p2 = activity.getString(R.string.psdk_sms_btn_other_phone_up);
        PingbackSender.sendActPingbackSimple("sxdx_dxsx");
        DialogHelper.showThreeButtonDialog(activity, "", title,
                msg,
                p1, p2, cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToPhoneVerifyNew(activity, code, phone, token);
                        UserSession.getInstance().setActivity(activity);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserSession.getInstance().setSilent(true);
                        goToPhoneVerify(activity, code, phone, token);
                    }
                }, null);
    }

    private void initView(View view) {
        codeInput = (PVCE) view.findViewById(R.id.et_verify_code);
        resendButton = (PTV) view.findViewById(R.id.tv_resend);
        PDV closeView = (PDV) view.findViewById(R.id.psdk_iv_cancel);
        TextView phoneView = (TextView) view.findViewById(R.id.tv_phone);
        // The sent-to line shows the phone number masked by PBUIHelper.
        phoneView.setText(getString(R.string.psdk_sms_sended, PBUIHelper.maskString(null, phoneNumber, " **** ")));

        // Verification starts by itself when the input reports completion; there is no submit
        // button.
        codeInput.setInputFinishListener(new PVCE.InputFinishListener() {
            @Override
            public void onInputFinish(String input) {
                onCodeInputFinished(input);
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendSmsCode();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        KeyboardUtils.showKeyboard(codeInput);
    }

    /**
     * Second step after verifyCode: logs in with the value that verification returned. Each
     * callback returns early if the fragment is no longer added, because getString and view
     * updates need an attached fragment. Failures clear the input and put it into the error state
     * so the user can type again.
     */
    private void checkSmsCode(final AccountCallback accountCallback, String code) {
        accountCallback.loginAccount(code, new PassportCallback2() {
            @Override
            public void onSuccess() {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                MultiAccountResult.AccountInfo account = LoginSession.getInstance().getAccountInfo();
                String msg = String.format(getString(R.string.psdk_use_account_login), account != null ? account.name : "");
                ToastUtils2.showToast(activity, msg);
                closeDialog();
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                ToastUtils2.showToast(activity, msg);
                codeInput.setText(null);
                codeInput.setErrorPending();
            }

            @Override
            public void onNetworkError() {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                ToastUtils2.showToastById(activity, R.string.psdk_tips_network_fail_and_try);
                codeInput.setText(null);
                codeInput.setErrorPending();
            }
        });
    }

    /**
     * Ignores the input unless the code type is 30.
     */
    private void onCodeInputFinished(String code) {
        if (codeType == 30) {
            verifyCode(token, phoneNumber, code);
        }
    }

    /**
     * Requires an account stored in LoginSession, whose uid identifies who is being verified. The
     * AccountActionImpl created here is reused for the login step. A String failure payload is
     * shown as is; any other payload counts as a network failure.
     */
    private void verifyCode(String token, String phone, String code) {
        final AccountCallback accountCallback = new AccountActionImpl();
        String uid = LoginSession.getInstance().getAccountInfo().uid;
        ResultCallback result = new ResultCallback() {
            @Override
            public void onFailed(Object data) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                if (data instanceof String) {
                    ToastUtils2.showToast(activity, (String) data);
                } else {
                    ToastUtils2.showToastById(activity, R.string.psdk_tips_network_fail_and_try);
                }
                codeInput.setText(null);
                codeInput.setErrorPending();
            }

            @Override
            public void onSuccess(Object data) {
                if (!isAdded()) {
                    return;
                }
                // Finger type is reset to 0 once verification passes, before the login runs.
                LoginManager.getInstance().setFingerType(0);
                String code = (String) data;
                checkSmsCode(accountCallback, code);
            }
        };

        accountCallback.verifySms(uid, code, token, phone, result);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PBActivity; otherwise the cast throws ClassCastException.
        activity = (PBActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.psdk_layout_multi_account_dialog, container);
        setupWindow();
        initView(rootView);

        if (fromSwitch) {
            // the code was already sent, start the resend countdown
            uiHandler.sendEmptyMessage(1);
        } else {
            resendSmsCode();
        }

        return rootView;
    }

    @Override
    public void onCountdownTick(int time) {
        if (!isAdded()) {
            return;
        }
        resendButton.setTextcolorLevel(3);
        resendButton.setEnabled(false);
        resendButton.setText(getString(R.string.psdk_resend_count, time));
    }

    @Override
    public void onCountdownFinished() {
        if (!isAdded()) {
            return;
        }
        resendButton.setTextcolorLevel(4);
        resendButton.setEnabled(true);
        resendButton.setText(getString(R.string.psdk_modify_pwd_emailsent_resend));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful slide check for a resend (30008) is handled here. A missing intent
        // resends with a null extra token.
        if (requestCode != 30008) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String extraToken = data != null ? data.getStringExtra("token") : null;
        requestSmsCode(activity, this, extraToken, false);
    }

    /**
     * Entry point for the switch flow: stores the data, then sends the SMS with showSmsDialog
     * true, so the dialog appears only if the send succeeds. The activity is passed in because
     * onAttach has not yet run, and no fragment is passed for the slide check.
     */
    public void showFromSwitch(int codeType, String phoneNumber, String token, PBActivity activity, String extraToken) {
        fromSwitch = true;
        this.codeType = codeType;
        this.phoneNumber = phoneNumber;
        this.token = token;
        requestSmsCode(activity, null, extraToken, true);
    }
}
