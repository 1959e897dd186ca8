/*
 * Lets the user set a login password after registering (actionType 1), or supply one while binding
 * a phone number (other action types, with 9 for the verification flows). readArguments must run
 * before initViews, because the tip text and skip button depend on actionType. The listeners then
 * validate the input, show its strength, and on submit call setPassword or bindPhone, each of
 * which resets finishOnBack and guards its callbacks with isAdded. A successful password goes
 * through onSetPwdDone to the personal-info page or exitPage, while a successful bind goes
 * straight to exitPage.
 */
package passport.phone.ui;

import passport.auth.LoginManager;
import passport.auth.PassportCallback2;
import passport.auth.PasswordRules;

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

import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.PwdVisibilityPrefs;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.StringUtils2;
import app.passport.switchlogin.PingbackSender;

import app.dialog.DialogHelper;
import app.dialog3.PassportDialogs;

import account.ui.helper.PBUIHelper;

import app.password.PasswordStrengthPage;

import account.UserInfoManager;

import auth.scan.LoginSession;


import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

/**
 * Page.
 * 设置登录密码页面
 */
public class SetPasswordUI extends PasswordStrengthPage {

    private EditText passwordEdit;
    private TextView submitView;
    private TextView skipView;
    private CheckBox showPasswordBox;
    private ImageView clearView;

    private TextView setPwdTipsView;

    // 用户输入的密码
    private String password;
    // 操作类型: 注册,1 绑定,其它
    private int actionType;

    /**
     * Taken from page data together with phoneNumber and forwarded unchanged to bindPhone; both
     * are null when the page data is absent.
     */
    private String areaCode;
    private String phoneNumber;

    // 短信验证码
    private String authCode;
    // 为true时设置密码后进入完善个人信息页
    private boolean isBaseLine;
    /**
     * Latest level from PasswordRules for the current text. setPassword's success handler reports
     * levels 1 to 3; any other value sends nothing.
     */
    private int passwordStrength = 0;
    // 是否已经设置密码页点击"跳过"
    private boolean skipped = false;
    // 返回时是否直接关闭页面
    private boolean finishOnBack = false;

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_set_passwd;
    }

    @Override
    protected String getPageTitle() {
        return "PhoneSettingPwdUI";
    }

    @Override
    protected String getStatisticsPage() {
        // Example: actionType 9 in an ol verification session yields ol_verification_setpwd, and
        // any value other than 1 or 9 yields bn_set_pwd. The name is recomputed on each call, so
        // it follows session changes.
        if (actionType == 1) {
            return "set_pwd";
        } else if (actionType == 9) {
            // 上报埋点
            if (LoginSession.getInstance().isOlVerify()) {
                return "ol_verification_setpwd";
            } else if (LoginSession.getInstance().isAlVerify()) {
                return "al_verification_setpwd";
            }
            return "verification_setpwd";
        }
        return "bn_set_pwd";
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Every back press is consumed here. Flows 1 and 9 finish through onSetPwdDone as if done.
        // Other flows either close, or submit the bind with an empty password, so leaving still
        // completes the binding unless a P00183 failure set finishOnBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!skipped) {
                PingbackSender.sendClick("psprt_back", getStatisticsPage());
            }
            if (actionType == 1 || actionType == 9) {
                onSetPwdDone();
            } else {
                // finishOnBack = true, 直接关闭页面; finishOnBack = false, 以空密码绑定手机号码
                if (finishOnBack) {
                    activity.finish();
                } else {
                    password = "";
                    bindPhone();
                }
            }
            return true;// 事件已处理完成,不需要上抛
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        // readArguments must come before initViews, which picks the tip text and skip visibility
        // from actionType.
        readArguments();
        initViews();
        initListeners();
        PBUIHelper.applyActivityInsets(passwordEdit, activity);

        reportPageShow();
    }

    /**
     * Shared by the successful password request and by back in flows 1 and 9.
     */
    private void onSetPwdDone() {
        // 将其置为0
        app.passport.retry.LoginManager.getInstance().saveSnsLoginType(0);

        // Only a registerid intent extra equal to 1 grants the gift and shows the toast; a missing
        // extra defaults to 0.
        if (StringUtils2.getIntExtra(activity.getIntent(), "registerid", 0) == 1) {
            // VIP 免费赠送
            UserInfoManager.getClient().onRegisterGift(activity);
            ToastUtils2.showToast(activity, R.string.psdk_phone_my_account_vip_festival);
        }

        // 隐藏键盘
        PBUIHelper.dismissKeyboard(activity);
        // 基线流程且开关开启时进入完善个人信息页
        if (isBaseLine && PassportPrefs.isGuideEditUserInfoAfterRegister()) {
            // Carries isBaseLine forward to the personal-info page.
            Bundle data = new Bundle();
            data.putBoolean("isBaseLine", isBaseLine);
            activity.switchPageWithFlag(UiId.EDIT_PERSONAL_INFO.ordinal(), true, data);
        } else {
            exitPage();
        }
    }

    /**
     * Skip is visible only for actionType 1, and only when the skip switch allows it; the bind
     * flows always hide it.
     */
    private void initViews() {
        // 先绑定父类的view
        super.initView();
        setPwdTipsView = (TextView) rootView.findViewById(R.id.tv_setPwd_text);
        passwordEdit = (EditText) rootView.findViewById(R.id.et_passwd);
        submitView = (TextView) rootView.findViewById(R.id.tv_submit);
        skipView = (TextView) rootView.findViewById(R.id.tv_skip);
        showPasswordBox = (CheckBox) rootView.findViewById(R.id.cb_show_passwd);
        clearView = (ImageView) rootView.findViewById(R.id.img_delete_b);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the text watcher, which hides this button and the
                // strength views again.
                passwordEdit.setText(null);
            }
        });

        if (actionType == 1) {
            setPwdTipsView.setText(R.string.psdk_phone_my_account_reg_success);
            // 不允许跳过时隐藏"跳过"
            if (!UserInfoManager.getInstance().isSkipSetPwdEnabled()) {
                skipView.setVisibility(View.GONE);
            }
        } else {
            setPwdTipsView.setText(R.string.psdk_phone_my_account_bind_success);
            skipView.setVisibility(View.GONE);
        }
    }

    /**
     * Without a Bundle every field keeps its default: actionType 0 selects the bind flow and the
     * strings stay null.
     */
    private void readArguments() {
        Object dataObj = activity.getPageData();
        Bundle dataBundle = null;
        if (dataObj instanceof Bundle) {
            dataBundle = (Bundle) dataObj;

            authCode = dataBundle.getString("authCode");
            areaCode = dataBundle.getString("areaCode");
            phoneNumber = dataBundle.getString("phoneNumber");
            actionType = dataBundle.getInt("page_action_vcode");
            isBaseLine = dataBundle.getBoolean("isBaseLine");
        }
    }

    /**
     * Login step -2 sends the user to the normal login entry instead of finishing the activity.
     */
    private void exitPage() {
        if (LoginSession.getInstance().getLoginStep() == -2) {
            // 返回到正常登录入口
            activity.switchPageWithFlag(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            activity.finish();
        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        // Also reached from back with an empty password; actionType 9 is passed as the request's
        // first argument.
        activity.showLoadingMessage(activity.getString(R.string.psdk_tips_binding));

        // Cleared before the request, so only a fresh P00183 failure can make back close the page.
        setFinishOnBack(false);
        LoginManager.getInstance().bindPhone(actionType == 9, areaCode, phoneNumber, authCode, password,
                new PassportCallback2() {
                    @Override
                    public void onSuccess() {
                        // Callbacks can arrive after the fragment is detached, and in that case
                        // each returns before touching the activity or views.
                        if (!isAdded()) {
                            return;
                        }
                        activity.dismissLoading();
                        ToastUtils2.showToast(activity, R.string.psdk_phone_my_account_bind_success);
                        // 隐藏键盘
                        PBUIHelper.dismissKeyboard(activity);
                        exitPage();
                    }

                    @Override
                    public void onFailed(String failedCode, String failedMsg) {
                        if (!isAdded()) {
                            return;
                        }
                        activity.dismissLoading();
                        LoginErrorHandler.handleError(getStatisticsPage(), failedCode);
                        // A non-empty server message is shown as given. P00183 uses the silent
                        // dialog and makes the next back finish the page rather than retry the
                        // bind with an empty password. An empty message falls back to the generic
                        // bind-failure text.
                        if (!StringUtils2.isEmpty(failedMsg)) {
                            if ("P00183".equals(failedCode)) {
                                DialogHelper.showSignInFailedSilently(activity, failedMsg, null);
                                setFinishOnBack(true);
                            } else {
                                PassportDialogs.showMessageDialog(activity, failedMsg, failedCode,
                                        getStatisticsPage());
                            }
                        } else {
                            // 提示未知错误
                            String msg = activity.getString(R.string.psdk_phone_my_account_bind_fail);
                            PassportDialogs.showMessageDialog(activity, msg, failedCode, getStatisticsPage());
                        }
                        // 隐藏键盘
                        PBUIHelper.dismissKeyboard(activity);
                    }

                    @Override
                    public void onTimeout() {
                        if (!isAdded()) {
                            return;
                        }
                        activity.dismissLoading();
                        // Unlike a failure, a timeout shows only a toast and leaves finishOnBack
                        // false.
                        ToastUtils2.showToast(activity, R.string.psdk_phone_my_account_bind_fail);
                        PingbackSender.sendClick("psprt_timeout", getStatisticsPage());
                        // 隐藏键盘
                        PBUIHelper.dismissKeyboard(activity);
                    }
                });
    }

    private void initListeners() {
        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strength is recomputed from the whole field on every change, not just the
                // changed range, and handed to the inherited strength display.
                passwordStrength = PasswordRules.getStrengthLevel(passwordEdit.getText().toString());
                applyStrengthLevel(passwordStrength, false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button and strength views follow emptiness. Submit is enabled for 1 to
                // 20 characters, so 21 characters disables it. Lengths 1 to 7 stay enabled here
                // but are rejected on click, so only 8 to 20 characters reach a request.
                if (s != null && s.length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
                if (s == null) {
                    return;
                }
                boolean validPassword = s.toString().length() > 0 && s.toString().length() < 21;
                submitView.setEnabled(validPassword);

                boolean enableClear = false;
                if (s.toString().length() > 0) {
                    enableClear = true;
                }
                // setClearVisible toggles the three strength bars and the tip view, not the clear
                // button.
                setClearVisible(enableClear);
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied into the field because bindPhone and setPassword read password, not the
                // view.
                password = passwordEdit.getText().toString();
                if (!TextUtils.isEmpty(password)) {
                    if (password.length() < 8) {
                        PingbackSender.sendClick("psprt_mimachangduyingweibadaoershigezifu", getStatisticsPage());
                        ToastUtils2.showTextToast(activity, getString(R.string.psdk_modify_pwd_apply_pwd_length));
                        return;
                    }
                    // The inherited validatePassword returns a message for a rejected password and
                    // null when it passes.
                    String errorMsg = validatePassword(password);
                    if (errorMsg != null) {
                        PassportDialogs.showMessageDialog(activity, errorMsg, null, "");
                        return;
                    }
                    // Flow 1 sets a password on the account; every other action type binds the
                    // phone with it.
                    if (actionType == 1) {
                        // 设置密码
                        setPassword();
                    } else {
                        // 绑定手机
                        bindPhone();
                    }
                } else {
                    // An empty password sends the same pingback as the short-length case, but
                    // shows a dialog instead of a toast.
                    PingbackSender.sendClick("psprt_mimachangduyingweibadaoershigezifu", getStatisticsPage());
                    PassportDialogs.showMessageDialog(activity,
                            activity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short), null, "");
                }
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping is only reachable in flow 1, since initViews hides the button
                // otherwise.
                PingbackSender.sendClick("skipsetpwd", getStatisticsPage());
                // 设置"已跳过标志"
                skipped = true;
                activity.onBackPressedPage();
            }
        });
        showPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PingbackSender.sendClick("psprt_swvisi", getStatisticsPage());
                    // Visible text and masked text are two input-type variations; the caret is
                    // moved to the end after each switch.
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // 调整光标位置
                passwordEdit.setSelection(passwordEdit.getText().length());
                PwdVisibilityPrefs.setShowPassword(isChecked);// 保存密码显示
            }
        });

        // 密码展示
        boolean checked = PwdVisibilityPrefs.isShowPassword();
        // The saved choice is applied to the field directly, then mirrored on the check box.
        if (checked) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        showPasswordBox.setChecked(checked);
        // The click listener does nothing; toggling is handled by the checked-change listener
        // above.
        showPasswordBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do nothing
            }
        });
    }

    private void setFinishOnBack(boolean finish) {
        finishOnBack = finish;
    }

    /**
     * 设置密码
     */
    private void setPassword() {
        // Sends only the password, with the flag false, and resets finishOnBack first, as
        // bindPhone does.
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        setFinishOnBack(false);
        LoginManager.getInstance().setPassword2(password, false, new PassportCallback2() {
            @Override
            public void onSuccess() {
                // Runs before the isAdded check, so LoginByPhoneUI is recorded as the login intent
                // even when the page is gone.
                LoginRecord.setIntentToLogin("LoginByPhoneUI");
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                // Example: strength 2 sends setpwd_medium; 0, or any level above 3, sends nothing.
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
                    default:
                        break;
                }
                onSetPwdDone();
            }

            @Override
            public void onFailed(String failedCode, String failedMsg) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                LoginErrorHandler.handleError(getStatisticsPage(), failedCode);
                PassportDialogs.showMessageDialog(activity, failedMsg, failedCode, getStatisticsPage());
                // P00148 also reports a show event, whose name follows the same ol/al/plain split
                // as getStatisticsPage.
                if ("P00148".equals(failedCode)) {
                    if (LoginSession.getInstance().isOlVerify()) {
                        PingbackSender.sendShow("ol_verification_setrskpwd");
                    } else if (LoginSession.getInstance().isAlVerify()) {
                        PingbackSender.sendShow("al_verification_setrskpwd");
                    } else {
                        PingbackSender.sendShow("set_pwd_rsk");
                    }
                }
            }

            @Override
            public void onTimeout() {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                PingbackSender.sendClick("psprt_timeout", getStatisticsPage());
                // A timeout leaves the page open, so the user can submit again.
                ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * true shows the strength bars and tips view. false uses INVISIBLE rather than GONE, so they
     * keep their layout space.
     */
    private void setClearVisible(boolean visible) {
        if (visible) {
            strengthBar1.setVisibility(View.VISIBLE);
            strengthBar2.setVisibility(View.VISIBLE);
            strengthBar3.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            strengthBar1.setVisibility(View.INVISIBLE);
            strengthBar2.setVisibility(View.INVISIBLE);
            strengthBar3.setVisibility(View.INVISIBLE);
            tipsView.setVisibility(View.INVISIBLE);
        }
    }
}
