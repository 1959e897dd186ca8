/*
 * Lets a new user who signed in by verification code set a password, or skip this step when
 * skipping is enabled. onViewCreated reads the page arguments, then binds views, then listeners;
 * the listeners need the bound views. Typing updates a strength level and whether submit is
 * enabled. Submit checks the password locally and sends it through LoginManager; on success it
 * either switches to the under-login page or finishes the activity. Every statistics event carries
 * a page name chosen by the current verify mode.
 */
package app.passport.phone;

import app.password.PasswordStrengthPage;
import passport.auth.PasswordRules;
import passport.auth.LoginManager;
import passport.auth.PassportCallback2;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PwdVisibilityPrefs;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;

import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.PingbackSender;

import account.ui.helper.PBUIHelper;
import app.dialog3.PassportDialogs;
import auth.scan.LoginSession;
import account.UserInfoManager;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

/**
 * 验证码登录，新用户设置密码
 */

public class VerificationSetPwdPage extends PasswordStrengthPage {
    private TextView setPwdText;
    private EditText passwordInput;
    private View strengthLayout;
    private TextView submitButton;
    private TextView skipButton;
    private CheckBox showPasswordCheckBox;
    private ImageView deleteButton;

    /**
     * Holds the last level from PasswordRules and is updated on every text change. On success,
     * only levels 1 to 3 send a strength event.
     */
    private int passwordStrength = 0;

    private String authCode;
    private String areaCode;
    private String phoneNumber;
    private String password;
    /**
     * Set by the skip button so that handleKeyEvent stops sending the back statistics event.
     */
    private boolean skipped = false;

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_verification_setpwd;
    }

    @Override
    protected String getPageTitle() {
        return "VerificationPhoneSetpwdUI";
    }

    /**
     * Checks the ol verify mode before the al mode. If neither mode is set, it falls back to the
     * phone page name.
     */
    @Override
    protected String getStatisticsPage() {
        if(LoginSession.getInstance().isOlVerify()) {
            return "ol_verification_setpwd";
        } else if(LoginSession.getInstance().isAlVerify()) {
            return "al_verification_setpwd";
        }
        return "verification_phone_setpwd";
    }

    /**
     * Needs rootView to be assigned first, because every lookup goes through it. The skip button
     * is hidden unless UserInfoManager enables skipping.
     */
    private void bindViews() {
        super.initView();
        setPwdText = rootView.findViewById(R.id.tv_setPwd_text);
        passwordInput = rootView.findViewById(R.id.et_passwd);
        submitButton = rootView.findViewById(R.id.tv_submit);
        skipButton = rootView.findViewById(R.id.tv_skip);
        showPasswordCheckBox = rootView.findViewById(R.id.cb_show_passwd);
        strengthLayout = rootView.findViewById(R.id.registerStrengthLayout);
        deleteButton = rootView.findViewById(R.id.img_delete_b);
        if (!UserInfoManager.getInstance().isSkipSetPwdEnabled())
            skipButton.setVisibility(View.GONE);
    }

    /**
     * If the page data is missing or is not a Bundle, all three fields stay null.
     */
    private void readBundleArgs() {
        Object pageData = activity.getPageData();
        if (pageData != null && pageData instanceof Bundle) {
            Bundle b = (Bundle) pageData;
            authCode = b.getString("authCode");
            areaCode = b.getString("areaCode");
            phoneNumber = b.getString("phoneNumber");
        }
    }

    /**
     * An error count of exactly -2 switches to the UNDERLOGIN page; any other count finishes the
     * activity.
     */
    private void goBackOrLogin() {
        if(LoginSession.getInstance().getErrorCount() == -2) {
            activity.switchPageWithFlag(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            activity.finish();
        }
    }

    private void bindListeners() {
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strength is computed from the field's whole text, not just the changed part.
                passwordStrength = PasswordRules.getStrength(passwordInput.getText().toString());
                setStrengthLevel(passwordStrength);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
                // The delete button is updated before this null check, so it still hides when the
                // editable is null.
                if (editable == null) {
                    return;
                }
                // Submit is enabled only for 1 to 20 characters, so 21 characters disables it. The
                // 8-character minimum is checked only on click.
                boolean validator = editable.toString().length() > 0 && editable.toString().length() < 21;
                submitButton.setEnabled(validator);
                if (editable.toString().length() > 0) {
                    strengthLayout.setVisibility(View.VISIBLE);
                } else {
                    strengthLayout.setVisibility(View.INVISIBLE);
                }
            }

        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is stored in a field because submitPassword reads it from there. The
                // checks run in order: empty text shows the too-short dialog, fewer than 8
                // characters shows a toast, and then any message from validatePassword shows a
                // dialog. Only a password that passes all three is sent.
                password = passwordInput.getText().toString();
                if(!TextUtils.isEmpty(password)) {

                    if (password.length() < 8) {
                        PingbackSender.sendClick("psprt_mimachangduyingweibadaoershigezifu", getStatisticsPage());
                        ToastUtils2.showToast(activity, getString(R.string.psdk_modify_pwd_apply_pwd_length));
                        return;
                    }
                    String errorMessage = validatePassword(password);
                    if (errorMessage != null) {
                        PassportDialogs.showErrorDialog(activity, errorMessage, null, "");
                        return;
                    }
                } else {
                    PingbackSender.sendClick("psprt_mimachangduyingweibadaoershigezifu", getStatisticsPage());
                    PassportDialogs.showErrorDialog(activity, activity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short),
                            null, "");
                    return;
                }

                submitPassword();
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PingbackSender.sendClick("skipsetpwd", getStatisticsPage());
                skipped = true;
                activity.onBackPressedPage();
            }
        });

        showPasswordCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                        if (isChecked) {
                            PingbackSender.sendClick("psprt_swvisi", getStatisticsPage());
                            passwordInput
                                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {
                            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                        // Changing the input type can move the cursor, so it is put back at the
                        // end of the text. The choice is saved in PwdVisibilityPrefs, which sets
                        // the initial state below.
                        passwordInput.setSelection(passwordInput.getText().length());
                        PwdVisibilityPrefs.setPwdVisible(isChecked);
                    }

                });

        // The stored preference sets the first input type. The listener is already attached, so
        // when setChecked changes the box's state the listener also fires and sends its event.
        boolean isPwdVisibile = PwdVisibilityPrefs.isPwdVisible();
        if (isPwdVisibile) {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        showPasswordCheckBox.setChecked(isPwdVisibile);
        showPasswordCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides the delete button and strength
                // bar and disables submit.
                passwordInput.setText(null);
            }
        });
    }

    /**
     * Shows a loading message and then sends the stored password. Each callback returns early if
     * the fragment is no longer added; otherwise it dismisses the loading message before anything
     * else.
     */
    private void submitPassword() {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        LoginManager.getInstance().setPassword2(password, true, new PassportCallback2() {
            @Override
            public void onSuccess() {
                // The last login way is recorded before the isAdded check, so it is saved even
                // after the page has been removed.
                LoginRecord.setLastLoginWay("LoginByPhoneUI");
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                switch (passwordStrength) {
                    case 1:
                        PingbackSender.sendClick("setpwd_weak", getStatisticsPage());
                        break;
                    case 2:
                        PingbackSender.sendClick("setpwd_medium", getStatisticsPage());
                        break;
                    case 3:
                        PingbackSender.sendClick("setpwd_strong", getStatisticsPage());
                        break;
                }

                goBackOrLogin();
            }

            @Override
            public void onFailed(String code, String msg) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                // Records the error code and shows the message in a dialog. For code P00148 it
                // also sends a show event named by verify mode; if neither mode is set, nothing
                // extra is sent.
                LoginErrorHandler.recordErrorCode(getStatisticsPage(), code);
                PassportDialogs.showErrorDialog(activity, msg, code, getStatisticsPage());
                if("P00148".equals(code)) {
                    if(LoginSession.getInstance().isOlVerify()) {
                        PingbackSender.sendShow("ol_verification_setrskpwd");
                    } else if(LoginSession.getInstance().isAlVerify()) {
                        PingbackSender.sendShow("al_verification_setrskpwd");
                    }
                }
            }

            @Override
            public void onNetworkError() {
                if(!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                // A network error shows a toast rather than a dialog and sends a timeout event.
                PingbackSender.sendClick("psprt_timeout", getStatisticsPage());
                ToastUtils2.showToastById(activity, R.string.psdk_tips_network_fail_and_try);
            }

        });
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // The back key is always routed through goBackOrLogin and returns true to mark it handled.
        // The back event is sent only if skip was not pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!skipped) {
                PingbackSender.sendClick("psprt_back", getStatisticsPage());

            }
            goBackOrLogin();
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is set before bindViews, which looks up every view through it. onViewsReady
        // runs last, after the listeners and insets are in place.
        rootView = view;
        readBundleArgs();
        bindViews();
        bindListeners();
        PBUIHelper.applyActivityInsets(passwordInput, activity);
        onViewsReady();
    }
}
