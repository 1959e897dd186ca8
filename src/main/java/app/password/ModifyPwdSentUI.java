/*
 * Confirmation page shown after a reset email was sent. It displays the address that
 * ModifyPwdEmailUI stored with setFingerToken, lets the user resend to it, and opens the mail
 * provider's web page. A static Handler counts down 60 seconds while the resend link is disabled.
 * The countdown starts when the view is created, on each resend tap and again when a resend fails,
 * and onDestroyView removes pending ticks. The back key is consumed and routed by the
 * modifyPwdCall type and the login state.
 */
package app.password;

import passport.auth.LoginManager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import account.page.AccountBasePage;

import app.dialog3.PassportDialogs;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.passport.switchlogin.PingbackSender;

import java.lang.ref.WeakReference;

import apicall.ResultCallback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import app.passport.helper.AccountGuard;

import account.UserInfoManager;

public class ModifyPwdSentUI extends AccountBasePage {

    /**
     * Created lazily by startResendCountdown and reused; onDestroyView relies on it existing,
     * which holds because onViewCreated starts the countdown.
     */
    private ResendCountdownHandler resendHandler;
    private TextView emailNameText;
    private TextView resendText;
    private TextView submitText;

    private void startResendCountdown() {
        if (resendHandler == null) {
            resendHandler = new ResendCountdownHandler(this);
        }
        resendHandler.startCountdown();
    }

    private void initViews() {
        emailNameText = rootView.findViewById(R.id.tv_emailsent_name);
        resendText = rootView.findViewById(R.id.tv_emailsent_resend);
        submitText = rootView.findViewById(R.id.tv_submit);
        String email = LoginManager.getInstance().getFingerToken();
        String string = String.format(getString(R.string.psdk_modify_pwd_emailsent_text2), email);
        emailNameText.setText(Html.fromHtml(string));
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendEmail();
                // The countdown restarts as soon as the request is issued, so the link is disabled
                // while the request is pending.
                startResendCountdown();
            }
        });

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.sendClick("go2mil", getStatisticsPage());
                AccountGuard.jumpToSysWebview(buildMailUrl(LoginManager.getInstance().getFingerToken()));
            }
        });
    }

    private String buildMailUrl(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        String domain = email.split("@")[1];
        if ("gmail.com".equals(domain)) {
            domain = "google.com";
        }
        return "http://" + "mail." + domain;
    }

    private void navigateBackByState() {
        int state = LoginManager.getInstance().getModifyPwdCall().type;
        // Logged in: type 4 returns to UNDERLOGIN and any other type closes the activity. Logged
        // out: 1 opens LOGIN_PHONE, 2 LOGIN_REPWD and 3 LOGIN_MAIL, and any other value closes the
        // activity.
        if (UserInfoManager.isLogin()) {
            if (state != 4) {
                activity.finish();
                return;
            }
            activity.switchPageWithFlag(UiId.UNDERLOGIN.ordinal(), true, null);
            return;
        }
        if (state != 1) {
            if (state != 2) {
                if (state != 3) {
                    if (state != 6) {
                        activity.finish();
                        return;
                    }
                    activity.finish();
                    return;
                }
                activity.switchPageWithFlag(UiId.LOGIN_MAIL.ordinal(), true, null);
                return;
            }
            activity.switchPageWithFlag(UiId.LOGIN_REPWD.ordinal(), true, null);
            return;
        }
        activity.switchPageWithFlag(UiId.LOGIN_PHONE.ordinal(), true, null);
    }

    private void showCountdown(int second) {
        resendText.setText(activity.getString(R.string.psdk_modify_pwd_emailsent_retip, second));
        // Disabling the text blocks resend taps until showResendEnabled runs.
        resendText.setEnabled(false);
    }

    private void showResendEnabled() {
        resendText.setText(R.string.psdk_modify_pwd_emailsent_resend);
        resendText.setEnabled(true);
    }

    private void resendEmail() {
        PingbackSender.sendClick("iv_resent", getStatisticsPage());
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        PassportApi.sendModifyPwdEmail(LoginManager.getInstance().getFingerToken(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
            }

            @Override
            public void onFailed(Object data) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                // A failed resend restarts the full countdown even though the email was not sent.
                startResendCountdown();
                if (data != null && data instanceof String) {
                    PassportDialogs.showMessageDialog(activity, (String) data, null, "");
                } else {
                    PingbackSender.sendClick("psprt_timeout", getStatisticsPage());
                    ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackSender.sendClick("psprt_back", getStatisticsPage());
            navigateBackByState();
            // Back is always consumed here, so the default back handling never runs on this page.
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_modifypwd_sent;
    }

    @Override
    protected String getStatisticsPage() {
        return "al_findpwd_input_verification";
    }

    @Override
    protected String getPageTitle() {
        return "ModifyPwdSentUI";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        initViews();
        startResendCountdown();

        onViewsReady();

    }

    @Override
    public void onDestroyView() {
        // Removes pending ticks so no countdown message reaches this page after its view is gone.
        resendHandler.removeMessages(1);
        super.onDestroyView();
    }

    private static class ResendCountdownHandler extends Handler {

        /**
         * A weak reference lets the page be collected while messages are queued; once it is gone,
         * the tick chain stops because nothing reposts.
         */
        private WeakReference<ModifyPwdSentUI> pageRef;
        private int countdownSeconds;

        public ResendCountdownHandler(ModifyPwdSentUI page) {
            this.pageRef = new WeakReference<>(page);
        }

        public void startCountdown() {
            // Dropping pending ticks first keeps repeated starts from running two chains at once.
            this.removeMessages(1);
            countdownSeconds = 60;
            this.sendEmptyMessage(1);
        }

        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                // Each tick decrements, then shows: the first message shows 59, and ticks follow
                // one second apart down to 0. The next tick finds 0, resets the counter to 60 and
                // re-enables the link, about 60 seconds after the start.
                if (countdownSeconds > 0) {
                    countdownSeconds--;
                    ModifyPwdSentUI page = pageRef.get();
                    if (page != null) {
                        page.showCountdown(countdownSeconds);
                        this.sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    countdownSeconds = 60;
                    ModifyPwdSentUI page = pageRef.get();
                    if (page != null) {
                        page.showResendEnabled();
                    }
                }
            }
        }
    }
}
