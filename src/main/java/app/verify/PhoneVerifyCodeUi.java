/*
 * Drives the SMS verification-code page. It reads the phone number, area code and page flags from
 * the host activity's page data or from saved state, shows the masked number, and starts the
 * countdown at once. A resend goes through requestVerifyCode, which picks one of two LoginManager
 * clients by inspectFlag and reports to checkCallback or sendCodeCallback. Both callbacks clear
 * the code boxes and send countdown message 1 on success, and send message 2 on ordinary failures.
 * Submitting joins the digits into verifyCode and hands the action to PhoneBindPresenter, which is
 * created last in onViewCreated and reads page state back through the PageDelegate methods. Back
 * presses, the problems menu and slide-verify results lead to dialogs, help pages or a fresh send.
 */
package app.verify;

import passport.auth.LoginManager;
import passport.auth.ActionCallback;
import passport.callback.PassportCallback;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import com.iqiyi.pui.login.LoginBaseActivity;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import net.dorraro.NetworkUtils2;
import app.dialog.DialogHelper;
import app.dialog3.PassportDialogs;
import app.dialog3.ProblemsDialog;
import app.ui.FontSizeHelper;
import app.account.page.PageDelegate;
import app.account.page.PhoneBindPresenter;
import account.page.AccountBasePage;
import account.ui.helper.KeyboardUtils;
import account.ui.helper.PBUIHelper;
import account.UserInfoManager;
import app.passport.helper.AccountGuard;
import login.ui.CountdownHandler;
import login.ui.SmsVerifyListener;
import login.ui.SmsCodeViewHolder;
import login.dispatch.ErrorCodeMapper;
import login.model.CheckEnvResult;
import auth.scan.LoginSession;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

/**
 * 登录-短信验证码页面
 */
public class PhoneVerifyCodeUi extends LoginBaseActivity implements CountdownHandler.CountdownListener,SmsVerifyListener, PageDelegate {
    /**
     * These keys serve three places: the page-data Bundle read in readArgumentsFromActivity,
     * onSaveInstanceState, and the restore branch of onViewCreated. A rename must change all
     * three.
     */
    private static final String KEY_AREA_CODE = "areaCode";
    private static final String KEY_AREA_NAME = "areaName";
    private static final String KEY_BASE_LINE = "isBaseLine";
    private static final String KEY_DEVICE_CHANGE_PHONE = "isMdeviceChangePhone";
    private static final String KEY_FROM_INSPECT = "from_second_inspect";
    private static final String KEY_HIDDEN_PHONE = "psdk_hidden_phoneNum";
    private static final String KEY_INSPECT_FLAG = "KEY_INSPECT_FLAG";
    private static final String KEY_PAGE_ACTION_VCODE = "page_action_vcode";
    private static final String KEY_PHONE_NUMBER = "phoneNumber";

    /**
     * Holds the code boxes, the resend button and the phone label. It is built in initViews from
     * rootView, so it stays null until onViewCreated runs.
     */
    private SmsCodeViewHolder codeInput;

    private String phoneNumber;
    /**
     * Starts as an empty string but can become null after a restore, because the saved-state reads
     * in onViewCreated give no default.
     */
    private String areaCode = "";
    private String areaName = "";
    private boolean baseLine = false;
    /**
     * Only onSubmit fills this, and the presenter reads it back through getPageId2.
     */
    private String verifyCode;
    private TextView problemsView;
    /**
     * Created lazily by the first showProblemsMenu call and reused after that.
     */
    private ProblemsDialog problemsDialog;
    private boolean inspectFlag;
    /**
     * While true, a back press asks for confirmation first. The back dialog's leave button and the
     * device-count dialog set it to false before navigating away.
     */
    private boolean resendEnabled = true;
    private boolean mDeviceChangePhone;
    /**
     * Drives the statistics page name, the problems list, the biz type and the special cases for
     * 1, 2 and 130. It comes from page data or saved state and is 0 when absent.
     */
    private int pageAction;
    private boolean fromSecondInspect;
    /**
     * Built with this page as its CountdownListener, so its callbacks arrive in onCountdownTick
     * and onCountdownFinished. Message 1 is sent at page start and after each successful send;
     * message 2 is sent after failed sends.
     */
    private final CountdownHandler countdownHandler = new CountdownHandler(this);
    private String hiddenPhoneNum;
    /**
     * Kept so that onDestroyView can unregister the same listener instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Created at the end of onViewCreated. submitVerifyCode and the non-slide branch of
     * onActivityResult use it without a null check.
     */
    private PhoneBindPresenter vcodeHelper;
    private View elderToastView;
    /**
     * Receives the results of the inspectFlag path in requestVerifyCode.
     */
    private final passport.auth.ActionCallback checkCallback = new passport.auth.ActionCallback() {

        @Override
        public void onFailure(String code, String message) {
            // Each handler returns early once the page is no longer added, because the response
            // can arrive after the page is gone and the calls below use its views and activity.
            if (!isAdded()) return;
            activity.dismissLoading();
            LoginErrorHandler.reportError(getStatisticsPage(), code);
            // Ordinary failures and errors send countdown message 2. The special failure below
            // skips that message.
            countdownHandler.sendEmptyMessage(2);
            PassportDialogs.showMessageDialog(activity, message, code, getStatisticsPage());
        }

        @Override
        public void onError(Object error) {
            if (!isAdded()) return;
            activity.dismissLoading();
            countdownHandler.sendEmptyMessage(2);
            PingbackSender.sendActPingback("psprt_timeout", getStatisticsPage());
            ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        }


        @Override
        public void onSpecialFailure(String code, String message) {
            // Sends no countdown message; handleSendFailure chooses between a limit dialog and a
            // toast.
            if (!isAdded()) return;
            activity.dismissLoading();
            PingbackSender.sendActPingback("psprt_P00174", getStatisticsPage());
            handleSendFailure(message);
        }

        @Override
        public void onSuccess() {
            if (!isAdded()) return;
            activity.dismissLoading();
            ToastUtils2.showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            // Moves input back to the first box and empties every box so the new code is typed
            // from the start, then sends message 1 and reapplies insets to the first box.
            codeInput.currentIndex = 0;
            for (TextView textView : codeInput.codeBlocks) {
                textView.setText(null);
            }
            countdownHandler.sendEmptyMessage(1);
            PBUIHelper.applyActivityInsets(codeInput.getCurrentBlock(), activity);
        }
    };

    /**
     * Receives the results of the normal send path and of the slide-verify re-send in
     * onActivityResult.
     */
    private final ActionCallback sendCodeCallback = new ActionCallback() {

        @Override
        public void onFailure(String code, String message) {
            if (!isAdded()) return;
            activity.dismissLoading();
            LoginErrorHandler.reportError(getStatisticsPage(), code);
            countdownHandler.sendEmptyMessage(2);
            // Session info is read only for the slide-verification branch, which needs its level
            // and token.
            CheckEnvResult result = LoginSession.getInstance().getUserInfoEntity();
            // P00223 opens slide verification unless the level is 3. The 2 passed here is the same
            // value onActivityResult tests as requestCode before it re-sends with the returned
            // token. P00223 at level 3 falls through to the generic dialog.
            if ("P00223".equals(code) && result.getLevel() != 3) {
                PBUIHelper.startSlideVerify(activity, activity.getCurrentPage(), 2, result.getToken(), getBizType());
            } else if ("P00421".equals(code)) {
                // P00421 and P00422 each show a one-button dialog. Each logs one pingback
                // immediately and a second, code-specific one when OK is tapped.
                PassportDialogs.createSimpleDialog(activity, message, getString(R.string.psdk_btn_OK), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendActPingback("psprt_P00421_1/1", getStatisticsPage());
                    }
                });
                PingbackSender.sendActPingbackSimple("ver_versmstop");
            } else if ("P00422".equals(code)) {
                PassportDialogs.createSimpleDialog(activity, message, getString(R.string.psdk_btn_OK), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendActPingback("psprt_P00422_1/1", getStatisticsPage());
                    }
                });
                PingbackSender.sendActPingbackSimple("ver_vercounttop");
            } else {
                // Any other code shows the generic message dialog with the code attached.
                PassportDialogs.showMessageDialog(activity, message, code, getStatisticsPage());
            }
        }

        @Override
        public void onSpecialFailure(String code, String message) {
            if (!isAdded()) return;
            activity.dismissLoading();
            PingbackSender.sendActPingback("psprt_P00174", getStatisticsPage());
            handleSendFailure(message);
        }

        @Override
        public void onError(Object what) {
            if (!isAdded()) return;
            activity.dismissLoading();
            countdownHandler.sendEmptyMessage(2);
            PingbackSender.sendActPingback("psprt_timeout", getStatisticsPage());
            ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onSuccess() {
            if (!isAdded()) return;
            activity.dismissLoading();
            // Same reset as the success path of checkCallback.
            ToastUtils2.showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            codeInput.currentIndex = 0;
            for (TextView textView : codeInput.codeBlocks) {
                textView.setText(null);
            }
            countdownHandler.sendEmptyMessage(1);
            PBUIHelper.applyActivityInsets(codeInput.getCurrentBlock(), activity);
        }
    };

    private void initViews() {
        // rootView must already be assigned; onViewCreated sets it before calling here.
        codeInput = new SmsCodeViewHolder(rootView, this);

        problemsView = rootView.findViewById(R.id.tv_problems);
        problemsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When neither isConnected nor isMobileDataOn holds, a notice dialog replaces the
                // menu, and its dismiss listener does nothing.
                if (!NetworkUtils2.isConnected(activity) && !StringUtils2.isMobileDataOn(
                        activity)) {
                    DialogHelper.showSignInFailed(activity, getString(R.string
                            .psdk_phone_my_account_no_sms_tip), new DialogInterface
                            .OnDismissListener() {


                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                } else {
                    showProblemsMenu();
                }
            }
        });


        // The returned listener is stored in layoutListener so onDestroyView can remove it.
        layoutListener = KeyboardUtils.addKeyboardListener(activity, new KeyboardUtils
                .KeyboardListener() {


            @Override
            public void onVisibleFrameChanged(boolean shown, Rect visibleFrame, View rootView) {

            }


            @Override
            public void onKeyboardVisibilityChanged(boolean visible) {
                // New params are built on every change, so hiding the keyboard drops the margin
                // back to 0. With the keyboard shown, the margin is the saved height minus 20; for
                // example, 600 gives 580.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                if (visible) {
                    lp.bottomMargin = KeyboardUtils.getSavedKeyboardHeight(PhoneVerifyCodeUi.this.activity) - 20;
                }
                problemsView.setLayoutParams(lp);
            }


            @Override
            public void onKeyboardHeightChanged(int height) {

            }
        });

        // onCancel and handleErrorCode both null-check this view before using it.
        elderToastView = rootView.findViewById(R.id.psdk_elder_toast_info_iv);
    }

    private String getFormattedPhone() {
        // Masks the number using areaCode as well, so both must be set before initPhoneView calls
        // this.
        return PBUIHelper.maskWithDefault(this.areaCode, this.phoneNumber);
    }

    private int getBizType() {
        // Derived from pageAction alone. It is used for every send request and for slide
        // verification.
        return ErrorCodeMapper.mapErrorCode(this.pageAction);
    }

    private void readArgumentsFromActivity() {
        // If page data is missing or is not a Bundle, every field keeps its initializer:
        // phoneNumber null, areaCode empty, pageAction 0 and all flags false.
        Object data = activity.getPageData();
        if (data != null && data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            // The number and area code default to empty strings; areaName and hiddenPhoneNum
            // default to null.
            phoneNumber = bundle.getString(KEY_PHONE_NUMBER, "");
            areaCode = bundle.getString(KEY_AREA_CODE, "");
            areaName = bundle.getString(KEY_AREA_NAME);
            hiddenPhoneNum = bundle.getString(KEY_HIDDEN_PHONE);
            inspectFlag = bundle.getBoolean(KEY_INSPECT_FLAG, false);
            baseLine = bundle.getBoolean(KEY_BASE_LINE, false);
            mDeviceChangePhone = bundle.getBoolean(KEY_DEVICE_CHANGE_PHONE, false);
            pageAction = bundle.getInt(KEY_PAGE_ACTION_VCODE);
            fromSecondInspect = bundle.getBoolean(KEY_FROM_INSPECT);
        }
    }

    private void requestVerifyCode() {
        PUIPageActivity pageActivity = this.activity;
        // Loading is shown before either request, and every callback path dismisses it.
        pageActivity.showLoadingMessage(pageActivity.getString(R.string.psdk_loading_wait));
        // inspectFlag picks the client. With the flag set, the retry-package LoginManager sends
        // with the current refresh token and reports to checkCallback. Otherwise, the auth
        // LoginManager reports to sendCodeCallback.
        if (inspectFlag) {
            final String phone = this.phoneNumber;
            final String token = LoginManager.getInstance().getRefreshToken();
            final
            String areaCodeStr = LoginManager.getInstance().getLocalPhone();
            app.passport.retry.LoginManager.getInstance().sendSmsCodeWithExtra(getBizType(), phone, this.areaCode, token, checkCallback);
        } else {
            LoginManager.getInstance().requestFinger(getBizType(), this.phoneNumber, this.areaCode, sendCodeCallback);
        }
    }

    private void submitVerifyCode(int pageAction) {
        // Passes getPageId2(), which returns verifyCode, so onSubmit must build the code before
        // calling here.
        this.vcodeHelper.handleAction(pageAction, getPageId2(), "");
    }

    private void initPhoneView(Bundle savedInstanceState) {
        // Acts as a fallback only when the number is still empty after onViewCreated's own read.
        if (TextUtils.isEmpty(this.phoneNumber) && savedInstanceState != null) {
            this.phoneNumber = savedInstanceState.getString(KEY_PHONE_NUMBER);
            this.areaCode = savedInstanceState.getString(KEY_AREA_CODE);
        }
        codeInput.phoneText.setText(getFormattedPhone());
        // Countdown message 1 is sent on every view creation, including after a restore.
        this.countdownHandler.sendEmptyMessage(1);
        codeInput.pendingCode = null;
    }

    private boolean isSmsAccountType() {
        return 4 == LoginManager.getInstance().getModifyPwdCall().type;
    }

    private boolean isResendEnabled() {
        return resendEnabled;
    }

    private void gotoNextStep() {
        // Hands off to the inspect flow with false as the first argument, carrying the number,
        // area code and page action.
        this.activity.gotoInspect(false, this.phoneNumber, this.areaCode, this.pageAction);
    }

    private void handleSendFailure(String message) {
        // shouldHandleKey chooses between a limit dialog and a toast. The dialog uses its simple
        // form under large font and its full form otherwise. For the toast, a blank message falls
        // back to the over-limit string.
        if (shouldHandleKey(this.pageAction)) {
            if (FontSizeHelper.isLargeFontEnabled()) {
                showSmsLimitDialogSimple(this.inspectFlag, this.fromSecondInspect, this.mDeviceChangePhone, getAccountName(), this.phoneNumber, this.areaCode, this.pageAction, message);
            } else {
                showSmsLimitDialogFull(this.inspectFlag, this.fromSecondInspect, this.mDeviceChangePhone, getAccountName(), this.phoneNumber, this.areaCode, this.pageAction, message);
            }
        } else {
            String msg = StringUtils2.isBlank(message) ? activity.getString(R.string.psdk_sms_over_limit_tips) : message;
            ToastUtils2.showToast(activity, msg);
        }
    }

    private void openHelp() {
        PingbackSender.sendActPingback("psprt_help", getStatisticsPage());
        UserInfoManager.getClient().initPage(this.activity);
    }

    private void openAppeal() {
        PingbackSender.sendActPingback("psprt_appeal", getStatisticsPage());
        // Logged-in users get a transition from AccountGuard. Everyone else sees the same page
        // that openHelp opens.
        if (AccountGuard.isLoggedIn()) {
            AccountGuard.sendTransition();
        } else {
            UserInfoManager.getClient().initPage(this.activity);
        }
    }

    private void clearFingerLogin() {
        // Only pageAction 130 triggers the finger-login notification, which passes two empty
        // strings.
        if (this.pageAction == 130) {
            FingerLoginHelper.notifyFingerLoginResult("", "");
        }
    }

    private void sendCountdownMessage(int what) {
        if (countdownHandler != null) {
            countdownHandler.sendEmptyMessage(what);
        }
    }

    private void scheduleKeyboardShow() {
        // Posted on the current box with a 100 ms delay instead of running inline, so it fires
        // after onViewCreated has returned.
        codeInput.getCurrentBlock().postDelayed(new Runnable() {

            @Override
            public void run() {
                PBUIHelper.applyActivityInsets(codeInput.getCurrentBlock(), activity);
            }
        }, 100);
    }

    private void showProblemsMenu() {
        // The problem list is chosen from pageAction only when the dialog is first built; later
        // calls reuse that list.
        if (problemsDialog == null) {
            this.problemsDialog = new ProblemsDialog(this.activity);
            if (this.pageAction == 2 || this.pageAction == 1) {
                this.problemsDialog.setProblems(this.activity.getResources().getStringArray(R.array.psdk_account_problems_verify3));
            } else {
                this.problemsDialog.setProblems(this.activity.getResources().getStringArray(R.array.psdk_account_problems_verify2));
            }
            this.problemsDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // For action 2, items 0, 1 and 2 give delay tips, help and help. For action 1,
                    // item 0 gives the choose dialog and item 1 depends on shouldHandleKey. For
                    // any other action, item 0 opens the appeal. Item 2 always opens help, and
                    // other positions do nothing.
                    PhoneVerifyCodeUi.this.problemsDialog.dismiss();
                    switch (position) {
                        case 0:
                            if (PhoneVerifyCodeUi.this.pageAction == 2) {
                                PhoneVerifyCodeUi.this.showSmsDelayTips();
                                return;
                            } else if (PhoneVerifyCodeUi.this.pageAction == 1) {
                                PhoneVerifyCodeUi.this.showSmsChooseDialog();
                                return;
                            } else {
                                PhoneVerifyCodeUi.this.openAppeal();
                                return;
                            }
                        case 1:
                            if (PhoneVerifyCodeUi.this.pageAction == 2) {
                                PhoneVerifyCodeUi.this.openHelp();
                                return;
                            } else if (PhoneVerifyCodeUi.this.shouldHandleKey(PhoneVerifyCodeUi.this.pageAction)) {
                                PhoneVerifyCodeUi.this.showSmsChooseDialog();
                                return;
                            } else {
                                PhoneVerifyCodeUi.this.showSmsDelayTips();
                                return;
                            }
                        case 2:
                            PhoneVerifyCodeUi.this.openHelp();
                            return;
                        default:
                            return;
                    }
                }
            });
        }
        this.problemsDialog.show();
        // The help pingback is sent each time the menu is shown, and openHelp sends it again if
        // help is picked.
        PingbackSender.sendActPingback("psprt_help", getStatisticsPage());
    }

    /*短信问题处理*/
    private void showSmsChooseDialog() {
        // Returns without any pingback once the activity is gone.
        if (!StringUtils2.isActivityValid(this.activity)) return;
        PingbackSender.sendActPingbackSimple("sxdx_ydwt");
        // Cancel only logs a pingback. The use-up button logs and then continues through
        // gotoNextStep.
        PassportDialogs.createDialogWithButtons(activity, getString(R.string
                        .psdk_sms_choose_tips), getString(R.string.psdk_btn_cancel), new View
                        .OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendActPingback("sxdx_ydwt_qx", "sxdx_ydwt");
                    }
                }, getString(R.string.psdk_sms_btn_use_up), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendActPingback("sxdx_ydwt_sxyz", "sxdx_ydwt");
                        gotoNextStep();
                    }
                }
        );
    }

    private void showSmsDelayTips() {
        // The pingback is sent before the attachment check, so it is recorded even when no toast
        // can appear.
        PingbackSender.sendActPingback("psprt_smsdelay", getStatisticsPage());
        if (!isAdded()) return;
        ToastUtils2.showToast(activity, R.string.psdk_sms_over_reg_tips);
    }


    @Override
    public void dismissLoading() {
        activity.dismissLoading();
    }


    @Override
    public String getAreaCode() {
        return "";
    }


    @Override
    public boolean isPhoneMode() {
        return this.fromSecondInspect;
    }


    @Override
    public boolean isSmsLogin() {
        return isAdded();
    }


    @Override
    public CountdownHandler getTaskRunner() {
        return this.countdownHandler;
    }


    @Override
    public void onCancel() {
        // Hides the large-font notice that handleErrorCode may have made visible.
        if (elderToastView != null) elderToastView.setVisibility(View.INVISIBLE);
    }


    @Override
    public String getAuthToken() {
        return getStatisticsPage();
    }


    @Override
    public void showMessage(String msg) {
        activity.showLoadingMessage(msg);
    }


    @Override
    public void onCountdownFinished() {
        // Restores the resend button that onCountdownTick disabled and relabels it.
        if (!isAdded()) return;
        codeInput.verifyCodeButton.setText(R.string.psdk_bind_phone_number_get_verify_code);
        codeInput.verifyCodeButton.setEnabled(true);
    }


    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back is always logged. With resendEnabled true, back is consumed and a confirmation
        // dialog opens; otherwise it goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackSender.sendActPingback("psprt_back", getStatisticsPage());
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && isResendEnabled()) {
            // Returns true without a dialog when the page is detached, so back is still swallowed.
            if (!isAdded()) return true;
            PassportDialogs.createDialogWithButtons(this.activity, this.activity.getString(R.string.psdk_get_verify_code_back_tip), getString(R.string.psdk_no_wait), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingbackSender.sendActPingback("psprt_cncl", getStatisticsPage());
                    // resendEnabled is cleared first, so any later back press skips this dialog.
                    // The account-type check then chooses between reopening phone verification and
                    // a plain page back.
                    setResendEnabled(false);
                    clearFingerLogin();
                    if (isSmsAccountType()) {
                        activity.openPhoneVerify(true, true, null);
                    } else {
                        activity.onBackPressedPage();
                    }
                }
            }, getString(R.string.psdk_wait_again), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setResendEnabled(true);
                    PingbackSender.sendActPingback("psprt_ok", getStatisticsPage());
                }
            });
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }


    @Override
    protected int getLayoutId() {
        // handleErrorCode shows elderToastView only in this same large-font mode.
        if (FontSizeHelper.isLargeFontEnabled()) {
            return R.layout.psdk_verify_code_elder;
        }
        return R.layout.psdk_verify_code;
    }


    @Override
    public void onSubmit() {
        // Boxes are joined in order; for example, 1, 2, 3, 4, 5 and 6 become "123456". verifyCode
        // is reset first so that a second submit does not append to the first.
        codeInput.pendingCode = null;
        PingbackSender.sendActPingback("iv_sent", getStatisticsPage());
        PUIPageActivity pageActivity = this.activity;
        pageActivity.showLoadingMessage(pageActivity.getString(R.string.psdk_loading_wait));
        verifyCode = "";
        for (EditText inputView : codeInput.codeBlocks) {
            verifyCode += inputView.getText().toString();
        }
        submitVerifyCode(pageAction);
    }


    @Override
    public int getPageType() {
        return this.pageAction;
    }


    @Override
    public void resetPage() {
        this.activity.handleBack();
    }


    @Override
    protected String getPageTitle() {
        return "PhoneVerifyCodeUI";
    }


    @Override
    protected String getStatisticsPage() {
        // Chosen by pageAction. Action 9 splits further on session flags, with OL checked before
        // AL, and unlisted values such as 2 fall to bn_input_verification. Every pingback and
        // error report on this page uses this name.
        if (this.pageAction == 5) {
            return "resl_input_verification";
        } else if (this.pageAction == 4) {
            return "sl_input_verification";
        } else if (this.pageAction == 1) {
            return "input_verification";
        } else if (this.pageAction == 3) {
            return "xsb_sryzm";
        } else if (this.pageAction == 9) {
            if (LoginSession.getInstance().isOlVerify()) {
                return "ol_verification_sms";
            } else if (LoginSession.getInstance().isAlVerify()) {
                return "al_verification_sms";
            } else {
                return "input_verification_phone";
            }
        } else if (this.pageAction == 8) {
            return "al_findpwd_input_verification";
        }
        return "bn_input_verification";
    }


    @Override
    public String getPageId2() {
        return this.verifyCode;
    }


    @Override
    public boolean isPageActive() {
        return mDeviceChangePhone;
    }


    @Override
    protected void proceedNext() {
        FingerLoginHelper.guideFingerRegister(activity);
    }


    @Override
    public void onResend() {
        PingbackSender.sendActPingback("iv_resent", getStatisticsPage());
        requestVerifyCode();
    }


    @Override
    public void refreshPage() {
        // Re-enables and selects each code line, focuses the first box, empties all boxes, then
        // sets inputLocked and posts unlockRunnable 650 ms later.
        codeInput.pendingCode = null;
        for (View v : codeInput.codeLines) {
            v.setEnabled(true);
            v.setSelected(true);
        }

        codeInput.currentIndex = 0;
        codeInput.getCurrentBlock().requestFocus();
        for (TextView textView : codeInput.codeBlocks) {
            textView.setText(null);
        }
        codeInput.inputLocked = true;
        codeInput.unlockHandler.postDelayed(codeInput.unlockRunnable, 650);
    }


    @Override
    public PUIPageActivity getActivity2() {
        return this.activity;
    }


    @Override
    public void onShowKeyboard(View view) {
        PBUIHelper.applyActivityInsets(view, activity);
    }


    @Override
    public void onCountdownTick(int seconds) {
        if (!isAdded()) return;
        // Shows the seconds left, such as 42, and keeps the button disabled until
        // onCountdownFinished runs.
        codeInput.verifyCodeButton.setText(activity.getString(R.string.psdk_bind_phone_number_remain_counter, seconds));
        codeInput.verifyCodeButton.setEnabled(false);
    }

    public void setCodeText(String code) {
       codeInput.fillCode(code);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode 2 is the value passed to startSlideVerify, and -1 is Activity.RESULT_OK. The
        // token is null when no Intent came back, and the re-send reports to sendCodeCallback
        // after countdown message 1. Every other result goes to the presenter.
        if (requestCode == 2 && resultCode == -1) {
            showMessage(getString(R.string.psdk_loading_wait));
            sendCountdownMessage(1);
            String token = null;
            if (null != data) {
                token = data.getStringExtra("token");
            }
            LoginManager.getInstance().requestFingerWithExtra(getBizType(), phoneNumber, areaCode, token, sendCodeCallback);
        } else {
            vcodeHelper.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached only if onViewCreated ever created it.
        PhoneBindPresenter phoneBindPresenter = vcodeHelper;
        if (phoneBindPresenter != null) {
            phoneBindPresenter.detachView();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the same listener instance registered in initViews. Only pending countdown
        // message 1 is dropped.
        KeyboardUtils.removeKeyboardListener(activity, layoutListener);
        countdownHandler.removeMessages(1);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys and fields as the restore branch of onViewCreated; new state must be
        // added to both.
        outState.putString(KEY_PHONE_NUMBER, phoneNumber);
        outState.putString(KEY_AREA_CODE, areaCode);
        outState.putString(KEY_AREA_NAME, areaName);
        outState.putBoolean(KEY_BASE_LINE, baseLine);
        outState.putBoolean(KEY_DEVICE_CHANGE_PHONE, mDeviceChangePhone);
        outState.putInt(KEY_PAGE_ACTION_VCODE, pageAction);
        outState.putBoolean(KEY_INSPECT_FLAG, inspectFlag);
        outState.putBoolean(KEY_FROM_INSPECT, fromSecondInspect);
        outState.putString(KEY_HIDDEN_PHONE, hiddenPhoneNum);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: rootView is set before initViews, initViews runs before initPhoneView
        // because that method writes to codeInput, and the presenter comes last.
        rootView = view;
        if (savedInstanceState == null) {
            readArgumentsFromActivity();
        } else {
            // Reads without defaults, so missing strings come back as null.
            phoneNumber = savedInstanceState.getString(KEY_PHONE_NUMBER);
            areaCode = savedInstanceState.getString(KEY_AREA_CODE);
            areaName = savedInstanceState.getString(KEY_AREA_NAME);
            baseLine = savedInstanceState.getBoolean(KEY_BASE_LINE);
            mDeviceChangePhone = savedInstanceState.getBoolean(KEY_DEVICE_CHANGE_PHONE);
            pageAction = savedInstanceState.getInt(KEY_PAGE_ACTION_VCODE);
            inspectFlag = savedInstanceState.getBoolean(KEY_INSPECT_FLAG);
            fromSecondInspect = savedInstanceState.getBoolean(KEY_FROM_INSPECT);
            hiddenPhoneNum = savedInstanceState.getString(KEY_HIDDEN_PHONE);
        }
        initViews();
        initPhoneView(savedInstanceState);
        scheduleKeyboardShow();
        onViewsReady();
        vcodeHelper = new PhoneBindPresenter(this);
    }

    public void showResult(String wirteText, String ecode) {
        // The toast and the error report each run only for non-blank input, and the page is reset
        // in every case.
        if (!StringUtils2.isBlank(wirteText)) {
            ToastUtils2.showToast(getActivity(), wirteText);
        }
        if (!StringUtils2.isBlank(ecode)) {
            LoginErrorHandler.reportError(getStatisticsPage(), ecode, "1/1");
        }
        refreshPage();
    }



    @Override
    public String getAccountName() {
        return this.hiddenPhoneNum;
    }


    @Override
    public AccountBasePage getCallback() {
        return this;
    }


    @Override
    public String getSourceTag() {
        return this.areaCode;
    }

    @Override
    public boolean isAgreementChecked() {
        return inspectFlag;
    }

    public void setResendEnabled(boolean bool) {
        this.resendEnabled = bool;
    }

    public void handleErrorCode(String code) {
        // Acts only in large-font mode. There, P00950 on a PhoneAccountActivity opens a retry
        // dialog whose dismissal disables the back confirmation and goes back, and any other code
        // shows elderToastView if it exists. In normal font nothing happens.
        if (FontSizeHelper.isLargeFontEnabled()) {
            if ("P00950".equals(code) && this.activity instanceof PhoneAccountActivity) {
                String message = this.activity.getString(R.string.psdk_login_more_device_count);
                PassportDialogs.showRetryDialog(activity, message, "P00950", getStatisticsPage(), new DialogInterface.OnDismissListener() {


                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (activity != null) {
                            setResendEnabled(false);
                            activity.onBackPressedPage();
                        }
                    }
                });
            } else if (this.elderToastView != null) {
                this.elderToastView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String getRegion() {
        return phoneNumber;
    }
}
