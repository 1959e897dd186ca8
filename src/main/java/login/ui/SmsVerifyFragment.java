/*
 * Lite-page fragment where the user types the SMS code sent to a phone number. Building the view
 * reads the arguments, creates the code input views, shows the masked number and posts message 1
 * to the countdown handler. Submitting joins the code boxes into verifyCode. Page actions 4 and 5
 * then log in or register by SMS and finish with a cookie login; other actions go to LoginGuide. A
 * resend can first require slide verification, whose token is passed to a second send. Server
 * callbacks check isAdded before touching the UI.
 */
package login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.DialogHelper;
import app.dialog.LoadingDialog;
import app.passport.retry.LoginManager;
import app.passport.retry.UserSession;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import account.ui.helper.ModeMapper;
import account.ui.helper.PBUIHelper;

import com.iqiyi.passportsdk.utils.ToastUtils2;

import passport.error.ErrorHandler;

import login.model.CheckEnvResult;

import passport.auth.ActionCallback;
import passport.auth.PassportCallback2;
import app.passport.phone.VerifyCallback;
import passport.login.LoginGuide;

import account.UserInfoManager;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

@Deprecated
public class SmsVerifyFragment extends BaseLiteFragment implements SmsVerifyListener, CountdownHandler.CountdownListener {

    /**
     * Read from "page_action_vcode". Value 9 selects the "ol_verification_sms" pingback page name,
     * and 4 or 5 selects the submitVerifyCode path.
     */
    private int pageAction;
    private String areaCode = "";
    private String phoneNumber;
    /**
     * Token returned by the slide verification (request 1505); only resendCode(true) sends it.
     */
    private String token;
    private View rootView = null;
    private SmsCodeViewHolder views;
    /**
     * Concatenated code built by onSubmit and read by submitVerifyCode and sendVerifyCode.
     */
    public String verifyCode;
    private LoadingDialog loadingDialog;
    /**
     * Read from "KEY_INSPECT_FLAG". When set, sendVerifyCode registers the code with LoginGuide
     * instead of calling verifySmsCode2.
     */
    private boolean inspectFlag;
    /**
     * Countdown handler that calls back onCountdownTick and onCountdownFinished. Message 1 is
     * posted whenever a code is requested, and message 2 on failure paths.
     */
    public CountdownHandler handler = new CountdownHandler(this);
    /**
     * Shared by both resend variants.
     */
    private ActionCallback sendCodeCallback = new ActionCallback() {
        @Override
        public void onFailure(String code, String str) {
            PingbackSender.sendActPingbackWithSeat("", code, getPageName());
            if (isAdded()) {
                dismissLoading();
                handler.sendEmptyMessage(2);
                CheckEnvResult result = UserSession.getInstance().getLoginConfig();
                // Code P00223 with a config level other than 3 starts slide verification with
                // request code 1505, the config token and the mapped page mode; the result comes
                // back through onActivityResult. Every other failure just shows the server
                // message.
                if ("P00223".equals(code) && result.getLevel() != 3) {
                    PBUIHelper.startSlideVerify(activity, SmsVerifyFragment.this, 1505, result.getToken(), ModeMapper.mapModeToValue(getActionType()));
                } else {
                    ToastUtils2.showToast(activity, str);
                }
            }
        }

        @Override
        public void onSpecialFailure(String str, String str2) {
            if (isAdded()) {
                dismissLoading();
                // An empty server message falls back to the over-limit tip.
                if (StringUtils2.isEmpty(str2)) {
                    str2 = activity.getString(R.string.psdk_sms_over_limit_tips);
                }
                ToastUtils2.showToast(activity, str2);
            }
        }

        @Override
        public void onError(Object obj) {
            if (isAdded()) {
                PingbackSender.sendEvent("psprt_timeout", getPageName());
                dismissLoading();
                handler.sendEmptyMessage(2);
                ToastUtils2.showToast(activity, R.string.psdk_net_err);
            }
        }

        @Override
        public void onSuccess() {
            if (isAdded()) {
                dismissLoading();
                ToastUtils2.showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);
                // After a successful resend the cursor returns to the first box and all boxes are
                // cleared.
                views.currentIndex = 0;
                PBUIHelper.applyActivityInsets(views.getCurrentBlock(), activity);
                for (TextView text : views.codeBlocks) {
                    text.setText(null);
                }
            }
        }
    };

    private void initViews() {
        views = new SmsCodeViewHolder(rootView, this);
        // Back goes to exitPage when a user is logged in, otherwise to the SMS login page.
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PingbackSender.sendEvent("psprt_back", getPageName());
                if (UserInfoManager.isLoggedIn()) {
                    exitPage();
                } else {
                    SmsLoginFragment.show(activity);
                }
            }
        });
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PingbackSender.sendEvent("psprt_close", getPageName());
                PBUIHelper.dismissKeyboard(activity);
                activity.finish();
            }
        });
    }

    private String formatPhoneNumber() {
        return PBUIHelper.maskWithDefault(areaCode, phoneNumber);
    }

    /**
     * Page name used for all pingbacks: "ol_verification_sms" only for page action 9,
     * "sl_input_verification" for every other action.
     */
    private String getPageName() {
        if (pageAction == 9) {
            return "ol_verification_sms";
        }
        return "sl_input_verification";
    }

    /**
     * Without an arguments bundle the fields keep their defaults: areaCode "", pageAction 0 and
     * inspectFlag false.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            phoneNumber = arguments.getString("phoneNumber", "");
            areaCode = arguments.getString("areaCode", "");
            pageAction = arguments.getInt("page_action_vcode");
            inspectFlag = arguments.getBoolean("KEY_INSPECT_FLAG");
        }
    }

    /**
     * The loading dialog and countdown message 1 are started before the request, so a failure
     * callback must undo both.
     */
    private void resendCode(boolean withToken) {
        showLoading();
        PingbackSender.sendEvent("iv_resent", getPageName());
        handler.sendEmptyMessage(1);
        if (withToken) {
            LoginManager.getInstance().sendSmsCodeWithExtra(getPageAction(), phoneNumber, areaCode, token, sendCodeCallback);
        } else {
            LoginManager.getInstance().sendSmsCode(getPageAction(), phoneNumber, areaCode, sendCodeCallback);
        }
    }

    /**
     * Arguments take priority; the saved bundle is used only when no phone number came from the
     * arguments. Because this runs on each view creation, the countdown message is posted each
     * time.
     */
    private void restoreState(Bundle bundle) {
        if (TextUtils.isEmpty(phoneNumber) && bundle != null) {
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
        }
        views.phoneText.setText(formatPhoneNumber());
        handler.sendEmptyMessage(1);
        views.pendingCode = null;
    }

    public static void show(LiteAccountActivity liteAccountActivity, String str, Bundle bundle) {
        SmsVerifyFragment smsVerifyFragment = new SmsVerifyFragment();
        smsVerifyFragment.setArguments(bundle);
        smsVerifyFragment.showInActivity(liteAccountActivity, str);
    }

    /**
     * z is the flag returned by smsLoginOrRegister2's success and is passed to both loginByCookie
     * and handleBindResult. The success pingback and the last-login record are written even if the
     * fragment is no longer attached. The page exits only when LoginGuide does not handle the bind
     * result.
     */
    private void loginWithSmsCode(String str, boolean z) {
        LoginManager.getInstance().loginByCookie(str, true, "psms", z, new PassportCallback2() {
            @Override
            public void onFailure(String code, String str) {
                PingbackSender.sendActPingbackWithSeat("", code, getPageName());
                if (isAdded()) {
                    dismissLoading();
                    handler.sendEmptyMessage(2);
                    onVerifyFailed(str, code);
                }
            }

            @Override
            public void onSuccess() {
                PingbackSender.sendActPingbackSimple("mbasmslgnok");
                LoginRecord.setLastLoginWay("LoginBySMSUI");
                if (isAdded()) {
                    PBUIHelper.dismissKeyboard(activity);
                    dismissLoading();
                    if (!LoginGuide.getInstance().handleBindResult(z, activity, SmsVerifyFragment.this)) {
                        exitPage();
                    }
                }
            }

            @Override
            public void onTimeout() {
                if (isAdded()) {
                    PingbackSender.sendEvent("psprt_timeout", getPageName());
                    dismissLoading();
                    handler.sendEmptyMessage(2);
                    onVerifyFailed(getString(R.string.psdk_net_err), null);
                }
            }
        });
    }

    @Override
    public void onCancel() {}

    @Override
    public void onCountdownFinished() {
        if (isAdded()) {
            views.verifyCodeButton.setText(R.string.psdk_bind_phone_number_get_verify_code);
            views.verifyCodeButton.setEnabled(true);
        }
    }

    @Override
    public void onSubmit() {
        PingbackSender.sendEvent("iv_sent", getPageName());
        views.pendingCode = null;
        showLoading();
        // Reset before appending, so a second submit does not extend the previous code.
        verifyCode = "";
        EditText[] editTextArr = views.codeBlocks.toArray(new EditText[0]);
        int length = editTextArr.length;
        int i = 0;
        while (i < length) {
            verifyCode += editTextArr[i].getText().toString();
            i++;
        }
        int i2 = pageAction;
        if (i2 == 4 || i2 == 5) {
            submitVerifyCode();
        } else {
            LoginGuide.getInstance().handleButtonAction(activity, pageAction, this);
        }
    }

    @Override
    protected int getActionType() {
        return pageAction;
    }

    @Override
    protected void onBackKeyPressed() {
        // A visible keyboard is dismissed first; only a second back press leaves the page.
        PingbackSender.sendEvent("psprt_back", getPageName());
        if (activity.isKeyboardShown()) {
            PBUIHelper.dismissKeyboard(activity);
        } else if (UserInfoManager.isLoggedIn()) {
            exitPage();
        } else {
            SmsLoginFragment.show(activity);
        }
    }

    /**
     * The dialog is created once and reused. Gravity 17 is Gravity.CENTER. Back can cancel the
     * dialog, but a touch outside it cannot.
     */
    protected void showLoading() {
        String string = activity.getString(R.string.psdk_loading_wait);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setGravity(17);
            }
            loadingDialog.setMessage(string);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!StringUtils2.isEmpty(string)) {
            loadingDialog.setLoadingText(string);
        }
        loadingDialog.show();
    }

    /**
     * Order matters: arguments must be read before restoreState displays the number, and initViews
     * must create the view holder that restoreState writes to.
     */
    @Override
    public View createContentView2(Bundle bundle) {
        rootView = View.inflate(activity, R.layout.psdk_lite_verify_sms, null);
        readArguments();
        initViews();
        restoreState(bundle);
        PingbackSender.sendActPingbackSimple(getPageName());
        return wrapView(rootView);
    }

    protected void dismissLoading() {
        LoadingDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A user-triggered resend never carries the slide token.
     */
    @Override
    public void onResend() {
        resendCode(false);
    }

    @Override
    public void onShowKeyboard(View view) {
        PBUIHelper.applyActivityInsets(view, activity);
    }

    /**
     * Shows the remaining count and keeps the button disabled until onCountdownFinished re-enables
     * it.
     */
    @Override
    public void onCountdownTick(int i) {
        if (isAdded()) {
            views.verifyCodeButton.setText(activity.getString(R.string.psdk_bind_phone_number_remain_counter, i));
            views.verifyCodeButton.setEnabled(false);
        }
    }

    /**
     * i2 == -1 is Activity.RESULT_OK. A null intent still triggers the token resend, with a null
     * token.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // result of the slide verification started with request code 1505
        if (i == 1505 && i2 == -1) {
            String stringExtra = null;
            if (intent != null) {
                stringExtra = intent.getStringExtra("token");
            }
            token = stringExtra;
            resendCode(true);
        }
    }

    /**
     * Drops pending countdown messages of type 1 once the view has been destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeMessages(1);
    }

    /**
     * Reapplies insets to the current code box each time the page resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        PBUIHelper.applyActivityInsets(views.getCurrentBlock(), activity);
    }

    /**
     * P00180 and P00182 show a sign-in-failed dialog. Codes that ErrorHandler handles reset the
     * input without a toast. Any other failure resets the input and shows the message. On success
     * the returned string and flag go on to loginWithSmsCode.
     */
    public void submitVerifyCode() {
        LoginManager.getInstance().smsLoginOrRegister2(getPageAction(), areaCode, phoneNumber, verifyCode, new VerifyCallback() {
            @Override
            public void onFailed(String code, String str) {
                if (isAdded()) {
                    dismissLoading();
                    handler.sendEmptyMessage(2);
                    if ("P00180".equals(code) || "P00182".equals(code)) {
                        DialogHelper.showSignInFailedSilently(activity, str, null);
                    } else if (new ErrorHandler(activity).handleError(code, str)) {
                        resetInput(str, code, false);
                    } else {
                        onVerifyFailed(str, null);
                    }
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    dismissLoading();
                    PingbackSender.sendEvent("psprt_timeout", getPageName());
                    handler.sendEmptyMessage(2);
                    onVerifyFailed(getString(R.string.psdk_net_err), null);
                }
            }

            @Override
            public void onSuccess(String str, boolean z) {
                loginWithSmsCode(str, z);
            }
        });
    }

    /**
     * Fills the code boxes with the given string through the view holder.
     */
    public void showError(String str) {
        views.fillCode(str);
    }

    /**
     * Resets the input and shows str as a toast; str2 is ignored.
     */
    public void onVerifyFailed(String str, String str2) {
        resetInput(str, str2, true);
    }

    /**
     * Clears all boxes, re-enables and selects their underlines, and focuses the first box. Input
     * then stays locked until the holder's unlock runnable runs 850 ms later. The toast is shown
     * only when z is true.
     */
    public void resetInput(String str, String str2, boolean z) {
        SmsCodeViewHolder smsCodeViewHolder = views;
        smsCodeViewHolder.pendingCode = null;
        for (View view : smsCodeViewHolder.codeLines) {
            view.setEnabled(true);
            view.setSelected(true);
        }
        if (z) {
            ToastUtils2.showToast(activity, str);
        }
        smsCodeViewHolder.currentIndex = 0;
        smsCodeViewHolder.getCurrentBlock().requestFocus();
        for (TextView text : views.codeBlocks) {
            text.setText(null);
        }
        smsCodeViewHolder.inputLocked = true;
        smsCodeViewHolder.unlockHandler.postDelayed(smsCodeViewHolder.unlockRunnable, 850);
    }

    /**
     * On success this hides the whole root view and passes the area code and number to
     * LoginGuide.onRequestResult. Failures and timeouts reset the input with a toast.
     */
    public void sendVerifyCode() {
        PassportCallback2 callback = new PassportCallback2() {
            @Override
            public void onFailure(String code, String str) {
                PingbackSender.sendActPingbackWithSeat("", code, getPageName());
                if (isAdded()) {
                    dismissLoading();
                    handler.sendEmptyMessage(2);
                    onVerifyFailed(str, code);
                }
            }

            @Override
            public void onSuccess() {
                if (isAdded()) {
                    handler.sendEmptyMessage(2);
                    ToastUtils2.showToast(activity, R.string.psdk_phone_my_account_vcode_success);
                    StringUtils2.hideView(rootView);
                    LoginGuide.getInstance().onRequestResult(activity, pageAction, areaCode, phoneNumber);
                }
            }

            @Override
            public void onTimeout() {
                if (isAdded()) {
                    PingbackSender.sendEvent("psprt_timeout", getPageName());
                    dismissLoading();
                    handler.sendEmptyMessage(2);
                    onVerifyFailed(getString(R.string.psdk_net_err), null);
                }
            }
        };
        // With inspectFlag set, the code and callback go to LoginGuide instead of the
        // verifySmsCode2 server call.
        if (inspectFlag) {
            LoginGuide.getInstance().registerCallback(verifyCode, callback);
        } else {
            LoginManager.getInstance().verifySmsCode2(areaCode, verifyCode, phoneNumber, getPageAction(), callback);
        }
    }
}
