/*
 * Runs the account-and-password login screen. It checks the protocol box and the required fields,
 * then hands the account, password and optional captcha code to a LoginPresenter, which onCreate
 * creates with this activity as its LoginView. The presenter answers through the LoginView
 * callbacks: setLoading stores the account name, returns RESULT_OK and finishes, and onLogout
 * reveals or refreshes the captcha row. On creation the screen also opens OneKeyLoginActivity,
 * waiting for the privacy dialog to be dismissed when no privacy time is stored. A layout
 * listener, added in onResume and removed in onPause, hides the logo and protocol views while the
 * soft keyboard is up.
 */
package com.velreren.game.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import prefs.PrefUtil;

import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.game.live.LiveApplication;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActivity;
import com.velreren.game.live.ui.dialog.BaseDialog;
import com.velreren.game.live.ui.dialog.LoadingDialog;
import com.velreren.live.push.ui.utils.ToastUtils;

import account.ui.helper.PBUIHelper;

import app.live.login.LoginPresenter;
import app.live.login.LoginPresenterImpl;
import app.live.login.LoginView;
import app.passport.switchlogin.LoginRecord;
import app.request.AppContextHolder;
import app.ui2.ImageLoader2;
import app.util.DisplayUtils;

import privacy.PrivacyDialogFactory;
import privacy.ProtocolSpan;

import login.model.CheckEnvResult;

import org.velreren.video.module.event.passport.UserTracker;

import org.velreren.context.mode.RunModeUtil;

public class LoginActivity extends BaseActivity implements LoginView, View.OnClickListener {
    EditText accountEdit;
    EditText passwordEdit;
    View passwordSwitch;
    EditText codeEdit;
    ImageView captchaImage;
    View codeLayout;
    TextView loginButton;
    ImageView logoImage;
    private static final String TAG = "LoginActivity";

    private LoginPresenter presenter;
    private String areaCode;
    /**
     * Only setLoading writes this flag. While it is false, the tracker set up in onCreate closes
     * the screen through setLoading(false) when the current user changes.
     */
    private boolean loggedIn = false;
    /**
     * Becomes true once showCodeInput reveals the captcha row. From then on doLogin demands a
     * code, and onLogout refreshes the captcha instead of revealing the row again.
     */
    private boolean codeVisible = false;
    View contentView;
    TextView oneKeyLoginView;
    TextView privacyText;
    AppCompatCheckBox protocolCheckBox;

    private UserTracker userTracker;

    /**
     * Runs on every layout pass and infers the keyboard from how much of the window is still
     * visible, because no direct keyboard event is used here.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            findViewById(android.R.id.content).getWindowVisibleDisplayFrame(rect);
            int screenHeight = DisplayUtils.getScreenHeight();
            // Counts the pixels below the visible frame, minus the status bar. For example, a 2400
            // px screen with an 80 px status bar and rect.bottom 1300 gives 1020. That is above
            // 200 dp (600 px at density 3), so the keyboard counts as visible.
            int heightDifference = screenHeight - DisplayUtils.getStatusBarHeight() - rect.bottom;
            boolean isKeyboardVisible = heightDifference > DisplayUtils.dpToPxRounded(200);

            if (isKeyboardVisible) {
                logoImage.setVisibility(View.GONE);
                privacyText.setVisibility(View.GONE);
                protocolCheckBox.setVisibility(View.GONE);
            } else {
                logoImage.setVisibility(View.VISIBLE);
                privacyText.setVisibility(View.VISIBLE);
                protocolCheckBox.setVisibility(View.VISIBLE);

            }
        }
    };

    /**
     * Loads a new captcha image from the URL the device checker returns. It runs on the first
     * reveal, on each tap of the image and from onLogout.
     */
    private void refreshCaptcha() {
        ImageLoader2.load(captchaImage, PassportDeviceChecker.getCaptchaUrl(true));
    }

    private void setupPrivacyText() {
        String summary = getString(R.string.privacy_protocol_policy_summary);
        SpannableString spannableString = new SpannableString(summary);

        // The links cover characters 2–8 and 9–15 of the summary resource, so they only line up
        // while that text keeps those offsets. Text shorter than 15 characters makes setSpan throw
        // IndexOutOfBoundsException.
        spannableString.setSpan(new ProtocolSpan(this, "http://www.iqiyi.com/common/loginProtocol.html", getString(R.string.privacy_user_protocol_title)), 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ProtocolSpan(this, "https://activity.m.iqiyi.com/h5base/act/yinsizhengce.html", getString(R.string.privacy_protocol_policy_title)), 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyText.setText(spannableString);
        // Without LinkMovementMethod, taps on the spans are not dispatched and the text only
        // renders.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Falls back to a default area code unless both the region code and the region name that the
     * last phone login saved exist. In that case the saved region code is used as the area code.
     */
    private void initAreaCode() {
        String savedNumber = LoginRecord.getCachedLoginType();
        String password = LoginRecord.getCachedLoginSource();
        if (TextUtils.isEmpty(savedNumber) || TextUtils.isEmpty(password)) {
            // The default is "886" in Taiwan run mode and "86" otherwise. When both cached values
            // are present, the cached login-type value is used as the area code unchanged.
            areaCode = RunModeUtil.isTaiwanMode() ? "886" : "86";
        } else {
            areaCode = savedNumber;
        }
    }

    /**
     * The switch's selected state is the only record of visibility. togglePasswordVisibility reads
     * it back, and onCreate passes false so the field starts masked.
     */
    private void setPasswordVisible(boolean visible) {
        passwordSwitch.setSelected(visible);
        if (visible) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void showCodeInput() {
        // The reveal and the first captcha load happen only once. Focus and the tap listener are
        // set on every call, and each new listener replaces the previous one.
        if (!codeVisible) {
            findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            codeVisible = true;
            refreshCaptcha();
        }
        codeEdit.requestFocus();
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCaptcha();
            }
        });
    }

    private void showOneKeyLogin() {
        openOneKeyLogin();
        oneKeyLoginView.setVisibility(View.VISIBLE);
    }


    void doLogin() {
        String account = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        // The protocol check comes first, so a user who has not ticked the box sees only that
        // toast, even when the fields are empty. After it come account, password and, once the
        // captcha row is shown, the code.
        if (!protocolCheckBox.isChecked()){
            ToastUtils.INSTANCE.showToast(this, R.string.protocol_check_box_toast);
            return;
        }

        if (TextUtils.isEmpty(account)) {
            ToastUtils.INSTANCE.showToast(this, getString(R.string.no_account));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.INSTANCE.showToast(this, getString(R.string.no_password));
            return;
        }
        if (codeVisible && TextUtils.isEmpty(codeEdit.getText())) {
            ToastUtils.INSTANCE.showToast(this, getString(R.string.please_input_cvode));
            return;
        }

        // With the code row visible, all three inputs go to registerWithPhone; otherwise only
        // account and password go to loginWithPassword. showCodeInput sets this visibility and
        // codeVisible together, so both tests agree after it runs.
        if(codeLayout.getVisibility() == View.VISIBLE) {
            presenter.registerWithPhone(account, password, codeEdit.getText().toString());
            return;
        }
        presenter.loginWithPassword(account, password);
    }

    void openForgetPassword() {
        PBUIHelper.launchAccountPageWithLogin(this, 15 /*ActionId.ACTION_FORGET_PWD*/, false, -1);
    }


    void openRegister() {
        PBUIHelper.launchAccountPageWithLogin(this, 4, false, -1);
    }

    void openOneKeyLogin() {
        startActivity(new Intent(this, OneKeyLoginActivity.class));
    }

    void togglePasswordVisibility() {
        setPasswordVisible(!passwordSwitch.isSelected());
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismissLoading();
    }

    /**
     * Both verify callbacks only write a debug log; no dialog is created or dismissed.
     */
    @Override
    public void showVerifyDialog() {
        Log.d(TAG, "login new device h5");
    }

    @Override
    public void dismissVerifyDialog() {
        Log.d(TAG, "login new device");
    }

    @Override
    public void onLoginSuccess() {
        ToastUtils.INSTANCE.showToast(this, "网络错误");
    }

    @Override
    public void onLoginError(CheckEnvResult result) {

    }

    /**
     * Every call ends the screen whatever the argument. It stores the flag, shows a toast, saves
     * the account text under pref_user_name (read back in onCreate), sets RESULT_OK and finishes.
     */
    @Override
    public void setLoading(boolean loading) {
        loggedIn = loading;
        ToastUtils.INSTANCE.showToast(LoginActivity.this, "登录成功");
        PrefUtil.putString(LiveApplication.getAppContext(), "pref_user_name", accountEdit.getText().toString());
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.INSTANCE.showToast(this, message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled. The token stays null when no intent comes
        // back. The presenter then receives the areaCode set by initAreaCode plus the current
        // account and password field text.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String token = null;
            if (data != null) {
                token = data.getStringExtra("token");
            }
            String phone = accountEdit.getText().toString();
            String passwordMd5 = passwordEdit.getText().toString();
            presenter.loginWithPhoneCode(areaCode, phone, passwordMd5, token);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the five views onCreate registers; any other id falls through with no
        // action.
        int id = v.getId();
        if (id == R.id.tv_one_key_login) {
            openOneKeyLogin();
        } else if (id == R.id.switch_password) {
            togglePasswordVisibility();
        } else if (id == R.id.text_view_forget_password) {
            openForgetPassword();
        } else if (id == R.id.text_view_register) {
            openRegister();
        } else if (id == R.id.button_login) {
            doLogin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_login);
        this.accountEdit = findViewById(R.id.edit_text_account);
        this.passwordEdit = findViewById(R.id.edit_text_password);
        this.passwordSwitch = findViewById(R.id.switch_password);
        this.codeEdit = findViewById(R.id.code_et);
        this.captchaImage = findViewById(R.id.vcode_iv);
        this.codeLayout = findViewById(R.id.code_Layout);
        this.loginButton = findViewById(R.id.button_login);
        this.logoImage = findViewById(R.id.image_view_logo);
        this.contentView = findViewById(android.R.id.content);
        this.oneKeyLoginView = findViewById(R.id.tv_one_key_login);
        this.privacyText = findViewById(R.id.tv_privacy_protocol_summary);
        this.protocolCheckBox = findViewById(R.id.check_box_protocol);

        this.oneKeyLoginView.setOnClickListener(this);
        this.passwordSwitch.setOnClickListener(this);
        findViewById(R.id.text_view_forget_password).setOnClickListener(this);
        findViewById(R.id.text_view_register).setOnClickListener(this);
        this.loginButton.setOnClickListener(this);

        // Runs before the presenter exists, so areaCode is already set when onActivityResult
        // passes it on.
        initAreaCode();
        presenter = new LoginPresenterImpl(this);
        // Prefills the account that setLoading saved, or an empty string if none was saved, and
        // moves the cursor to its end.
        accountEdit.setText(PrefUtil.getString(this, "pref_user_name", ""));
        accountEdit.setSelection(accountEdit.getText().length());

        setPasswordVisible(false);
        setupPrivacyText();

        // The screen closes on a user change only while loggedIn is false; the call goes through
        // setLoading, so it saves the account and returns RESULT_OK like a normal success.
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo oldInfo, UserInfo newInfo) {
                // Notify when user changed from sdk other than login
                if (!loggedIn) {
                    setLoading(false);
                }
            }
        };

        // A stored privacy time of 0 (also the default when the key is absent) shows the privacy
        // dialog first, and OneKeyLoginActivity opens only once the dialog is dismissed. Any other
        // value opens it at once.
        if (PrefUtil.getLong(AppContextHolder.getContext(), "prefer_privacy_update_time", 0) == 0) {
            BaseDialog dialog = PrivacyDialogFactory.create(true);

            dialog.setOnDismissListener(dialogInterface -> {
                showOneKeyLogin();
            });
            dialog.show(getSupportFragmentManager(), "privacy");
        } else {
            showOneKeyLogin();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stopping the tracker keeps its callback from reaching a destroyed activity; the null
        // check and reset make a repeated call do nothing.
        if (userTracker != null) {
            userTracker.stopTracking();
            userTracker = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with onResume, so exactly one keyboard listener is registered across pause and
        // resume cycles. The presenter is unsubscribed while the screen is in the background.
        presenter.unSubscribe();
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        loginButton.setFocusable(true);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    @Override
    public void onLogout() {
        // Either branch shows a fresh captcha: a refresh when the row is already visible,
        // otherwise showCodeInput reveals the row and loads the first image.
        if (codeVisible) {
            refreshCaptcha();
        } else {
            showCodeInput();
        }
    }
}
