/*
 * Lets the user request a password-reset email. The page shows either a masked bound address or an
 * input field, and on tap it either sends the reset email or hands off to the safety-check page.
 * The inspect flag comes from page data or restored state and is only read when the send button is
 * tapped. A successful send stores the address in LoginManager with setFingerToken and switches to
 * the sent page, which reads it back from there.
 */
package app.password;

import passport.auth.LoginManager;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import account.page.AccountBasePage;

import app.dialog3.PassportDialogs;

import account.ui.helper.PBUIHelper;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.utils.PassportTextUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.passport.switchlogin.PingbackSender;

import apicall.ResultCallback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import psdk.view.EAC;

import account.UserInfoManager;
import account.UserSession;

public class ModifyPwdEmailUI extends AccountBasePage {

    private TextView boundEmailText;
    private EAC emailInput;
    private TextView sendEmailButton;
    private ImageView clearButton;
    /**
     * Session email of a logged-in user; stays null when nobody is logged in, and when non-empty
     * it replaces the input field in the layout.
     */
    private String boundEmail;
    private View emailLayout;
    /**
     * When true, tapping send opens INSPECT_SAFE_PAGE instead of sending the email; saved and
     * restored under KEY_INSPECT_FLAG.
     */
    private boolean inspectFlag;

    /**
     * Typed text wins; when the field is empty, as it always is while the bound-email layout hides
     * it, boundEmail is returned, which may be null.
     */
    private String getInputEmail() {

        String email = emailInput.getText().toString();
        if (!TextUtils.isEmpty(email)) {
            return email;
        } else {
            return boundEmail;
        }
    }

    /**
     * Leaves inspectFlag unchanged unless the page data is a Bundle; a Bundle without the key
     * yields false.
     */
    private void loadInspectFlag() {
        Object data = activity.getPageData();
        if (data instanceof Bundle) {
            inspectFlag = ((Bundle) data).getBoolean("KEY_INSPECT_FLAG");
        }
    }

    private void openSafePage() {
        Bundle data = new Bundle();
        data.putString("email", getInputEmail());
        // Action code 8 is the same value the entrance and phone pages return from getSmsBizType.
        data.putInt("page_action_vcode", 8);
        activity.switchToPageWithData(UiId.INSPECT_SAFE_PAGE.ordinal(), data);
    }

    private void sendResetEmail() {
        PingbackSender.sendClick("get_mil", getStatisticsPage());
        PBUIHelper.dismissKeyboard(activity);
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        PassportApi.sendModifyPwdEmail(getInputEmail(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The request can complete after the page is detached; returning early keeps the
                // callback from touching the activity for a removed page.
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                // ModifyPwdSentUI reads this token back to display the address and to resend to
                // it.
                LoginManager.getInstance().setFingerToken(getInputEmail());
                activity.switchPageWithFlag(UiId.MODIFY_PWD_SENT.ordinal(), true, null);
            }

            @Override
            public void onFailed(Object data) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                // A String payload is shown as a dialog message; anything else, including null, is
                // treated as a network failure with a timeout pingback and toast.
                if (data != null && data instanceof String) {
                    PassportDialogs.showMessageDialog(activity, (String) data, null, "");
                } else {
                    PingbackSender.sendClick("psprt_timeout", getStatisticsPage());
                    ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    private void loadBoundEmail() {
        if (UserInfoManager.isLogin()) {
            boundEmail = UserSession.getEmail();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_modifypwd_email;
    }

    @Override
    protected String getStatisticsPage() {
        return "al_findpwd_mil";
    }

    @Override
    protected String getPageTitle() {
        return "ModifyPwdEmailUI";
    }

    public void initView() {
        emailLayout = this.rootView.findViewById(R.id.rl_modifypwd_emailaddress);
        boundEmailText = this.rootView.findViewById(R.id.tv_modifypwd_bindemail);
        emailInput = this.rootView.findViewById(R.id.phoneMyAccountEmail);
        sendEmailButton = this.rootView.findViewById(R.id.tv_sendemail);
        // Keeps the clear icon and send button in step with the text; the button is enabled only
        // when PassportTextUtils.isEmail accepts the text, and empty text disables it.
        emailInput.addTextChangedListener(new TextWatcher() {
            boolean enable = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // clearButton is assigned only at the end of initView, so no text may be set into
                // emailInput before initView finishes.
                if (s != null && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                if (s == null) {
                    return;
                }
                if (s.toString().length() == 0) {
                    enable = false;
                } else {
                    if (PassportTextUtils.isEmail(s.toString())) {
                        enable = true;
                    } else {
                        enable = false;
                    }
                }
                sendEmailButton.setEnabled(enable);
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


            }
        });

        sendEmailButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // In inspect mode the keyboard is closed here because openSafePage does not do it,
                // while sendResetEmail closes it itself.
                if (inspectFlag) {
                    PBUIHelper.dismissKeyboard(activity);
                    openSafePage();
                } else {
                    sendResetEmail();
                }
            }
        });
        // With a bound email the input row is hidden and the button enabled at once, since
        // getInputEmail then falls back to boundEmail.
        if (!TextUtils.isEmpty(boundEmail)) {
            emailLayout.setVisibility(View.GONE);
            boundEmailText.setVisibility(View.VISIBLE);
            String accountStr = boundEmail.split("@")[0];
            int length = accountStr.length();
            char startChar = accountStr.charAt(0);
            char endChar = accountStr.charAt(length - 1);
            StringBuilder sb = new StringBuilder();
            sb.append(startChar);
            for (int i = 0; i < length - 2; i++) {
                sb.append("*");
            }
            sb.append(endChar);
            String string = String.format(getString(R.string.psdk_modify_pwd_email_bind), boundEmail.replace(accountStr, sb.toString()));
            boundEmailText.setText(Html.fromHtml(string));
            sendEmailButton.setEnabled(true);
            this.rootView.findViewById(R.id.phoneMyAccountDividerImage).setVisibility(View.GONE);
        }
        clearButton = this.rootView.findViewById(R.id.img_delete_t);

        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                emailInput.setText("");
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        final String INSPECT_FLAG = "KEY_INSPECT_FLAG";
        // Must run before initView, which reads boundEmail to choose between the bound-email text
        // and the input row.
        loadBoundEmail();
        initView();
        // A fresh page reads the flag from page data; after recreation the value written in
        // onSaveInstanceState is used instead.
        if (savedInstanceState == null) {
            loadInspectFlag();
        } else {
            inspectFlag = savedInstanceState.getBoolean(INSPECT_FLAG);
        }
        PBUIHelper.applyActivityInsets(emailInput, activity);

        onViewsReady();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        final String INSPECT_FLAG = "KEY_INSPECT_FLAG";
        outState.putBoolean(INSPECT_FLAG, inspectFlag);
    }
}
