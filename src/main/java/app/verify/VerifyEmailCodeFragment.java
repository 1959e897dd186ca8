/*
 * Collects an email verification code typed into a row of code blocks, sends it to PassportApi,
 * and on success routes onward according to actionType. actionType is read from page data and also
 * picks the statistics page name. Resending calls PassportApi.sendEmailCode and drives
 * CountdownHandler, whose tick and finish callbacks set the resend button's text and enabled
 * state. Every method of the two PassportCallback2 fields first returns if the fragment is no
 * longer added. The fields read in readArguments are written back in onSaveInstanceState under the
 * same keys.
 */
package app.verify;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import account.page.AccountBasePage;

import account.ui.helper.PBUIHelper;

import app.account.bind.AccountBindHelper;
import app.dialog.DialogHelper;
import app.dialog3.PassportDialogs;
import app.passport.phone.PhoneBindFlow;
import app.passport.phone.ResultCallback;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import auth.scan.LoginSession;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.MaskUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import login.ui.CountdownHandler;
import login.ui.SmsCodeViewHolder;
import login.ui.SmsVerifyListener;

import passport.auth.LoginManager;
import passport.auth.PassportCallback2;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

/**
 * 邮箱验证
 */
public class VerifyEmailCodeFragment extends AccountBasePage implements CountdownHandler.CountdownListener,
        SmsVerifyListener {
    /**
     * Holds the code blocks, codeLines, the input index and lock, and the resend button; it is
     * built in onViewCreated, so it is null before then.
     */
    private SmsCodeViewHolder verifyInputGroup;

    /**
     * Created with this fragment as its listener, so its ticks arrive in onCountdownTick and
     * onCountdownFinished.
     */
    private CountdownHandler timerHandler = new CountdownHandler(this);

    /**
     * Selects both the statistics page name and the route taken after a successful verification.
     */
    private int actionType;
    private String email;
    private String phoneNumber;
    private String areaCode;
    /**
     * Required for the success routes of action types 2, 6 and 7; for 2 and 7, fromSecondInspect
     * then decides between submitting the bind at once and opening a page first.
     */
    private boolean inspectFlag;
    private boolean fromSecondInspect;
    private String hiddenPhoneNumber;
    /**
     * Rebuilt from the code blocks on every submit.
     */
    private String verifyCode;

    private void initViewGroup() {
        verifyInputGroup = new SmsCodeViewHolder(rootView, this);
    }

    /**
     * The email is masked before it is placed in the sent-text template.
     */
    private String getEmailSentText() {
        return String.format(getString(R.string.psdk_modify_pwd_emailsent_text2),
                MaskUtils.maskEmail(email));
    }

    @Override
    protected String getPageTitle() {
        return "PhoneVerifyEmailCodeUI";
    }


    @Override
    protected String getStatisticsPage() {
        // Unlisted action types, for example 2, 6, 7 or 11, fall through to bn_input_verification;
        // type 9 further splits on LoginSession's verify mode.
        String page;
        if(actionType == 5) {
            page = "resl_input_verification";
        } else if (actionType == 4){
            page = "sl_input_verification";
        } else if(actionType == 1) {
            page = "input_verification";
        } else if(actionType == 3) {
            page = "xsb_sryzm";
        } else if (actionType == 9){
            if(LoginSession.getInstance().isOlVerify()){
                page = "ol_verification_sms";
            } else if(LoginSession.getInstance().isAlVerify()) {
                page = "al_verification_sms";
            } else {
                page = "input_verification_phone";
            }
        } else if(actionType == 8) {
            page = "al_findpwd_input_verification";
        } else {
            page = "bn_input_verification";
        }
        return page;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_verify_email_code;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        if (savedInstanceState != null) {
            actionType = savedInstanceState.getInt("page_action_vcode");
            email = savedInstanceState.getString("email");
        } else {
            readArguments();
        }

        // initViewGroup must run first because setupSentView and showKeyboardDelayed both
        // dereference the view holder.
        initViewGroup();
        setupSentView(savedInstanceState);
        showKeyboardDelayed();
        reportPageShow();
    }

    /**
     * Overridden without calling super, so activity results reaching this page do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void readArguments() {
        Object pageData = activity.getPageData();
        // A non-Bundle or null page data leaves every field at its initial value: zero actionType,
        // false flags and null strings.
        if (pageData instanceof Bundle) {
            Bundle bundle = (Bundle)pageData;
            actionType = bundle.getInt("page_action_vcode");
            email = bundle.getString("email");
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            fromSecondInspect = bundle.getBoolean("from_second_inspect");
            hiddenPhoneNumber = bundle.getString("psdk_hidden_phoneNum");
        }
    }

    @Override
    public void onResend() {
        PingbackSender.sendClick("iv_resent", getStatisticsPage());
        requestSendCode();
    }

    private void requestSendCode() {
        // The loading message stays until one of sendCodeCallback's methods dismisses it.
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        // Message 1 is also sent by setupSentView when the page opens.
        timerHandler.sendEmptyMessage(1);
        // The code is requested for the area code and phone number held in account.UserSession,
        // not for this page's own fields.
        PassportApi.sendEmailCode(account.UserSession.getAreaCode(), account.UserSession.getPhoneNumber(), sendCodeCallback);
    }

    private PassportCallback2 sendCodeCallback = new PassportCallback2() {
        @Override
        public void onNetworkError() {
            if (!isAdded()) {
                return;
            }
            activity.dismissLoading();
            // Message 2 is sent on both failure paths here and on every verify result, but not
            // after a successful send.
            timerHandler.sendEmptyMessage(2);
            PingbackSender.sendClick("psprt_timeout", getStatisticsPage());
            ToastUtils2.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onFailed(String code, String msg) {
            if (!isAdded()) {
                return;
            }

            activity.dismissLoading();
            LoginErrorHandler.sendErrorPingback(getStatisticsPage(), code);
            timerHandler.sendEmptyMessage(2);
            PassportDialogs.showCodeErrorDialog(activity, msg, code, getStatisticsPage());
        }

        @Override
        public void onSuccess() {
            if (!isAdded()) {
                return;
            }

            activity.dismissLoading();
            ToastUtils2.showToastRes(activity, R.string.psdk_phone_email_code_send_success);
            // After a successful send, input restarts at the first block with every block emptied,
            // and insets are applied to that block.
            verifyInputGroup.currentIndex = 0;
            for (TextView codeBlock : verifyInputGroup.codeBlocks) {
                codeBlock.setText(null);
            }
            PBUIHelper.applyActivityInsets(verifyInputGroup.getCurrentBlock(), activity);
        }
    };

    /**
     * Runs PhoneBindFlow for the given numbers. A status result dismisses loading and shows the
     * server message in a sign-in dialog when a code is present, or a network toast when the code
     * is empty. A message result starts the flow with its tokens.
     */
    private void checkAccountStatus(final String areaCode, final String phoneNumber){
        final PhoneBindFlow flow = new PhoneBindFlow();
        flow.requestTokenInBackground(areaCode, phoneNumber, new ResultCallback() {
            @Override
            public void onStatus(String code, String errorMsg) {
                activity.dismissLoading();
                if(!TextUtils.isEmpty(code)) {
                    DialogHelper.showSignInFailed(activity, errorMsg,null);
                } else{
                    ToastUtils2.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
                }
            }

            @Override
            public void onMessage(String msg) {
                flow.startWithTokens(activity, areaCode, phoneNumber);
            }
        });
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSubmit() {
        // Clears any pending code and concatenates the blocks in order; for example, blocks 1, 2,
        // 3, 4, 5, 6 give verifyCode 123456, which verifySmsCode then sends.
        verifyInputGroup.pendingCode = null;
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        verifyCode = "";
        for (EditText block : verifyInputGroup.codeBlocks) {
            verifyCode = verifyCode + block.getText().toString();
        }
        verifySmsCode();
    }

    private void setupSentView(Bundle savedInstanceState) {
        // The masked-email text is parsed as HTML, so markup in the string resource is rendered.
        verifyInputGroup.phoneText.setText(Html.fromHtml(getEmailSentText()));
        timerHandler.sendEmptyMessage(1);
        verifyInputGroup.pendingCode = null;
    }

    private void gotoBindPhone() {
        Bundle data = new Bundle();
        // Opens the bind phone page as action 2 with the inspect flag set.
        data.putInt("page_action_vcode", 2);
        data.putBoolean("KEY_INSPECT_FLAG", true);
        activity.switchToPageWithData(UiId.BIND_PHONE_NUMBER.ordinal(), data);
    }

    private void gotoChangePhone() {
        Bundle data = new Bundle();
        data.putBoolean("KEY_INSPECT_FLAG", true);
        // Opens the change phone page as action 7 through the delayed switch.
        data.putInt("page_action_vcode", 7);
        activity.switchToPageDelayed(UiId.CHANGE_PHONE.ordinal(), data);
    }

    private void gotoModifyPwd() {
        Bundle data = new Bundle();
        data.putBoolean("KEY_INSPECT_FLAG", true);
        // The current actionType, 8 or 11 on the only call, is forwarded along with the phone and
        // area code.
        data.putInt("page_action_vcode", actionType);
        data.putString("phoneNumber", phoneNumber);
        data.putString("areaCode", areaCode);
        activity.switchPageWithFlag(UiId.MODIFY_PWD_APPLY.ordinal(), true, data);
    }

    private void showKeyboardDelayed() {
        // Insets are applied to the current block 100 ms later, posted on that block's own view.
        verifyInputGroup.getCurrentBlock().postDelayed(new Runnable() {
            @Override
            public void run() {
                PBUIHelper.applyActivityInsets(verifyInputGroup.getCurrentBlock(), activity);
            }
        }, 100L);
    }

    @Override
    public void onShowKeyboard(View view) {
        PBUIHelper.applyActivityInsets(view, activity);
    }

    public void showErrorAndReset(String message, String errorCode) {
        verifyInputGroup.pendingCode = null;
        // Resets after a failure: every code line is enabled and selected, and the toast and
        // detail pingback are sent only for non-empty values. Input then returns to an emptied
        // first block, and inputLocked stays true until unlockRunnable runs 650 ms later.
        for (View step : verifyInputGroup.codeLines) {
            step.setEnabled(true);
            step.setSelected(true);
        }
        if (!StringUtils2.isEmpty(message)) {
            ToastUtils2.showToast(activity, message);
        }
        if (!StringUtils2.isEmpty(errorCode)) {
            LoginErrorHandler.sendErrorDetailPingback(getStatisticsPage(), errorCode, "1/1");
        }
        verifyInputGroup.currentIndex = 0;
        verifyInputGroup.getCurrentBlock().requestFocus();
        for (TextView codeBlock : verifyInputGroup.codeBlocks) {
            codeBlock.setText(null);
        }
        verifyInputGroup.inputLocked = true;
        verifyInputGroup.unlockHandler.postDelayed(verifyInputGroup.unlockRunnable, 650L);
    }

    public void showSuccessDialog(String message, final String errorCode) {
        verifyInputGroup.pendingCode = null;
        for (View step : verifyInputGroup.codeLines) {
            step.setEnabled(true);
            step.setSelected(true);
        }
        // The only caller here is the verify failure path. The same reset as showErrorAndReset
        // runs only when OK is tapped, and the pingback is skipped when errorCode is null.
        PassportDialogs.showConfirmDialog(activity, message, activity.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorCode != null) {
                    LoginErrorHandler.sendErrorDetailPingback(getStatisticsPage(), errorCode, "1/1");
                }
                verifyInputGroup.currentIndex = 0;
                verifyInputGroup.getCurrentBlock().requestFocus();
                for (TextView codeBlock : verifyInputGroup.codeBlocks) {
                    codeBlock.setText(null);
                }
                verifyInputGroup.inputLocked = true;
                verifyInputGroup.unlockHandler.postDelayed(verifyInputGroup.unlockRunnable, 650L);
            }
        });
    }

    @Override
    public void onCountdownTick(int remainingSeconds) {
        if (!isAdded()) {
            return;
        }
        // The resend button shows the remaining seconds and stays disabled until
        // onCountdownFinished restores its label and enables it.
        verifyInputGroup.verifyCodeButton.setText(activity.getString(R.string.psdk_modify_pwd_emailsent_retip, remainingSeconds));
        verifyInputGroup.verifyCodeButton.setEnabled(false);
    }

    @Override
    public void onCountdownFinished() {
        if (!isAdded()) {
            return;
        }
        verifyInputGroup.verifyCodeButton.setText(R.string.psdk_bind_phone_number_get_verify_code);
        verifyInputGroup.verifyCodeButton.setEnabled(true);
    }

    private PassportCallback2 verifySmsCodeCallback = new PassportCallback2() {
        @Override
        public void onFailed(String code, String sCodeMsg) {
            /**
             *  当前页面如果还未添加到Activity，
             *  那就直接return
             */
            if (!isAdded()) {
                return;
            }

            // 消除activity上当前显示的等待框
            activity.dismissLoading();
            LoginErrorHandler.sendErrorPingback(getStatisticsPage(), code);
            timerHandler.sendEmptyMessage(2);
            showSuccessDialog(sCodeMsg, code);
        }

        @Override
        public void onNetworkError() {
            if (!isAdded()) {
                return;
            }

            activity.dismissLoading();
            PingbackSender.sendClick("psprt_timeout", getStatisticsPage());
            timerHandler.sendEmptyMessage(2);
            showErrorAndReset(getString(R.string.psdk_tips_network_fail_and_try), null);
        }

        @Override
        public void onSuccess() {
            if (!isAdded()) {
                return;
            }

            // The route depends on actionType. Types 8 and 11 open password change, and 6 with the
            // inspect flag sends a bind code. Types 2 and 7 with the flag either submit the bind
            // at once when fromSecondInspect is set, or open the bind or change phone page. Type 9
            // checks account status, and any other combination does nothing more.
            PBUIHelper.dismissKeyboard(activity);
            timerHandler.sendEmptyMessage(2);
            ToastUtils2.showToastRes(activity, R.string.psdk_phone_my_account_vcode_success);
            //邮箱验证码校验成功

            /*
             *  验证通过之后跳转到修改密码页面
             */

            if (actionType == 8 || actionType == 11) {
                // Only the branches that switch page dismiss loading here; the AccountBindHelper
                // and checkAccountStatus paths are entered with it still shown.
                activity.dismissLoading();
                gotoModifyPwd();
            } else if(actionType==6&& inspectFlag==true) {
                AccountBindHelper.sendBindCode(activity, hiddenPhoneNumber,actionType,phoneNumber, areaCode, email, false, getStatisticsPage());
            }else {
                if (actionType == 2 && inspectFlag == true) {
                    if (fromSecondInspect) {
                        AccountBindHelper.submitPhoneBind(activity, hiddenPhoneNumber,phoneNumber, areaCode, actionType, false, getStatisticsPage());
                    } else {
                        activity.dismissLoading();
                        gotoBindPhone();
                    }
                } else if (actionType == 7 && inspectFlag == true) {
                    if (fromSecondInspect) {
                        AccountBindHelper.submitPhoneBind(activity, hiddenPhoneNumber,phoneNumber, areaCode, actionType, false, getStatisticsPage());
                    } else {
                        activity.dismissLoading();
                        gotoChangePhone();
                    }
                } else if (actionType == 9) {
                    checkAccountStatus(areaCode,phoneNumber);
                }
            }
        }
    };

    private void verifySmsCode() {
        // verifyCode must already be assembled by onSubmit.
        PassportApi.verifyEmailCode(verifyCode, verifySmsCodeCallback);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The keys match those read in readArguments.
        savedInstanceState.putString("phoneNumber", phoneNumber);
        savedInstanceState.putString("areaCode", areaCode);
        savedInstanceState.putString("email", email);
        savedInstanceState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        savedInstanceState.putInt("page_action_vcode", actionType);
        savedInstanceState.putBoolean("from_second_inspect", fromSecondInspect);
        savedInstanceState.putString("psdk_hidden_phoneNum", hiddenPhoneNumber);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending message 1 once the view is gone; the countdown callbacks also return
        // early when the fragment is not added.
        timerHandler.removeMessages(1);
    }
}
