/*
 * Screen where the user types a new password twice and submits it. onViewCreated reads the page
 * arguments or saved state, binds the views and installs the listeners. Two text watchers keep the
 * strength bars, the clear buttons and the submit button's enabled state in step with the fields.
 * On submit the passwords are compared and validated, and inspectFlag and vcodeAction then pick
 * one of three LoginManager requests, each of which answers into pwdCallback. pwdCallback sends
 * success to navigateAfterModify and maps server codes to dialogs, the safety inspection page or a
 * captcha, whose result comes back through onActivityResult into modifyPwdWithToken.
 */
package app.password;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.bind.SafetyInspectionFragment;

import app.dialog.DialogHelper;

import app.dialog3.PassportDialogs;

import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import app.ui.FontSizeHelper;

import account.ui.helper.PBUIHelper;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import login.dispatch.ErrorCodeMapper;
import login.model.CheckEnvResult;
import login.model.ContentItem;

import apicall.ResultCallback;

import auth.scan.LoginSession;

import passport.auth.LoginManager;
import passport.auth.PasswordRules;
import passport.auth.PassportCallback2;
import passport.auth.PwdResultCallback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import account.UserInfoManager;

public class ModifyPwdApplyPage extends PasswordStrengthPage {

    private EditText confirmPwdInput;

    private TextView submitButton;
    /**
     * 是否经过设备检查
     */
    private boolean inspectFlag;

    private String email;

    private EditText newPwdInput;

    private ImageView clearNewButton;

    private ImageView clearConfirmButton;

    /**
     * True while the new password has 1 to 20 characters. The 8-character minimum is checked only
     * on submit, so a 5-character entry still enables the button.
     */
    private boolean pwdValid;

    /**
     * True while the confirmation field is non-empty. Whether it equals the new password is
     * checked only on submit.
     */
    private boolean confirmValid;

    private View strengthLayout = null;

    private TextView hintView;

    /**
     * Last value from PasswordRules.getStrength, refreshed on each edit of the new password. It
     * stays 0 until the first edit, and pwdCallback turns it into a pingback name.
     */
    private int pwdStrength = 0;

    private TextView levelLowTip;

    private boolean fromMobileVerify;

    private String phoneNumber;

    private String areaCode;

    /**
     * Passed as the first argument of both changePassword and findPassword. It is read under
     * psdk_hidden_phoneNum from the page data or the saved state.
     */
    private String hiddenPhone;

    /**
     * When inspectFlag is set, this picks the request on submit: 11 goes to modifyPwdByVcode and 8
     * to modifyPwdByInspect. It also picks the UI_ACTION value given to the inspection page.
     */
    private int vcodeAction;
    /**
     * Resubmits the new password with the token returned by the captcha flow; the token is null
     * when the result carried no Intent. Every outcome, success included, switches to the
     * UNDERLOGIN page. Each callback first checks isAdded, so a detached fragment never touches
     * activity.
     */
    private void modifyPwdWithToken(String token)
    {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        String new_password = newPwdInput.getText().toString();
        LoginManager.getInstance().modifyPasswordByCaptcha2(new_password, token, new PassportCallback2() {
            //PassportCallback2
            @Override
            public void onError(String code, String reason)
            {
                if (!isAdded())
                    return;
                activity.dismissLoading();
                LoginErrorHandler.handleError(getStatisticsPage(), code);
                activity.switchToPage(UiId.UNDERLOGIN.ordinal());
                ToastUtils2.showToast(activity, reason);
            }
            @Override
            public void onFailure()
            {
                if (!isAdded())
                    return;
                activity.dismissLoading();
                PingbackSender.sendClick("psprt_timeout", getStatisticsPage());
                activity.switchToPage(UiId.UNDERLOGIN.ordinal());
                ToastUtils2.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
            }

            @Override
            public void onSuccess()
            {
                if (!isAdded())
                    return;
                activity.dismissLoading();
                activity.switchToPage(UiId.UNDERLOGIN.ordinal());
                ToastUtils2.showToastRes(activity, R.string.psdk_modify_pwd_apply_success);
            }
        });
    }

    /**
     * 使用手机验证码重设密码：完成
     */
    private void modifyPwdByVcode(String password)
    {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        // The request carries the refresh token held by LoginManager and the error code mapped
        // from 11, the same number as the vcodeAction that leads here. toPassportCallback lets
        // pwdCallback handle the answer.
        LoginManager.getInstance().changePassword(hiddenPhone, password,
                LoginManager.getInstance().getRefreshToken(), ErrorCodeMapper.mapErrorCode(11), toPassportCallback(pwdCallback));
    }

    /**
     * 手机验证码经过安全检查重设密码
     */
    private void modifyPwdByInspect(String password)
    {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        // Type 3 of the modify-password call identifies the account by email, and every other type
        // by phone number. navigateAfterModify uses the same type to pick the next page.
        String account = LoginManager.getInstance().getModifyPwdCall().type != 3 ? phoneNumber : email;
        LoginManager.getInstance().findPassword(hiddenPhone, account,
                LoginManager.getInstance().getRefreshToken(), password, ErrorCodeMapper.mapErrorCode(8), toPassportCallback(pwdCallback));
    }
    /**
     * 绑定View
     */
    private void bindViews()
    {
        // Must run first: the base initView looks up the strength bars and tips view that
        // setStrengthLevel later writes. Both it and the lookups below need the rootView set by
        // onViewCreated.
        super.initView();

        strengthLayout = rootView.findViewById(R.id.registerStrengthLayout);

        newPwdInput = rootView.findViewById(R.id.et_passwd);
        confirmPwdInput = rootView.findViewById(R.id.et_passwd2);
        submitButton = rootView.findViewById(R.id.tv_submit);
        levelLowTip = rootView.findViewById(R.id.tv_pwd_level_low_tip);
        hintView = rootView.findViewById(R.id.tv_pwd_hint);
        clearNewButton = rootView.findViewById(R.id.img_delete_t);
        clearConfirmButton = rootView.findViewById(R.id.img_delete_b);
        if (FontSizeHelper.isFontAdjustEnabled())
        {
            FontSizeHelper.setEditTextSize(newPwdInput, 1);
            FontSizeHelper.setEditTextSize(confirmPwdInput, 1);
        }
    }
    /**
     * 恢复参数
     */
    private void restoreArguments()
    {
        // Reads the keys onSaveInstanceState writes, plus psdk_hidden_phoneNum and
        // is_from_mobile_verify. If the page data is not a Bundle, every field keeps its default
        // of null, false or 0.
        Object obj = activity.getPageData();
        if (obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
            vcodeAction = bundle.getInt("page_action_vcode");
            email = bundle.getString("email");
            hiddenPhone = bundle.getString("psdk_hidden_phoneNum");
            fromMobileVerify = bundle.getBoolean("is_from_mobile_verify");
        }
    }

    //重设密码成功后：导航至相应的页面
    private void navigateAfterModify() {
        // The modify-password call type decides where to go after success. When logged in, type 4
        // returns to UNDERLOGIN and any other type closes the activity. When logged out, 1 opens
        // LOGIN_PHONE, 2 opens LOGIN_REPWD, 3 opens LOGIN_MAIL, and every other type, 6 included,
        // closes the activity.
        int action = LoginManager.getInstance().getModifyPwdCall().type;
        if (UserInfoManager.isLoggedIn()) {
            if (action != 4) {
                activity.finish();
                return;
            }
            activity.switchPageWithFlag(UiId.UNDERLOGIN.ordinal(), true, null);
            return;
        }

        if (action != 1) {
            if (action != 2) {
                if (action != 3) {
                    if (action != 6) {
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

    /**
     * Carries the contact data and vcodeAction to INSPECT_SAFE_PAGE. UI_ACTION is 200 for
     * vcodeAction 11, 201 for 8, and is left out for any other value.
     */
    private void goInspectSafePage()
    {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putString("email", email);
        bundle.putInt("page_action_vcode", vcodeAction);

        if (vcodeAction == 11)
            bundle.putInt("UI_ACTION", 200);
        else if (vcodeAction == 8)
            bundle.putInt("UI_ACTION", 201);
        UiId action = UiId.INSPECT_SAFE_PAGE;
        activity.switchPageWithFlag(action.ordinal(), true, bundle);
    }
    /**
     * 直接修改密码
     */
    private void modifyPwdDirect(String password)
    {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        // Used when inspectFlag is false. savePassword takes pwdCallback directly, with no adapter
        // in between.
        LoginManager.getInstance().savePassword(password, pwdCallback);
    }
    /**
     * PwdResultCallback
     */
    PwdResultCallback pwdCallback = new PwdResultCallback() {
        // Shows the success toast, sends a pingback named after the strength at submit time, then
        // navigates. Strength 1 maps to weak, 2 to medium and 3 to strong, and any other value
        // gives an empty name; for example, a password rated 2 sends setpwd_medium.
        @Override
        public void onSuccess()
        {
            if (!isAdded())
                return;
            activity.dismissLoading();
            ToastUtils2.showToast(activity, getString(R.string.psdk_modify_pwd_apply_success));
            String act;
            //统计当前密码强度信息
            switch (pwdStrength)
            {
                case 3:
                    act = "setpwd_strong";
                    break;
                case 0:
                default:
                    act = "";
                    break;
                case 1:
                    act = "setpwd_weak";
                    break;
                case 2:
                    act = "setpwd_medium";
                    break;
            }
            PingbackSender.sendClick(act, getStatisticsPage());
            navigateAfterModify();
        }

        @Override
        public void onNetworkError()
        {
            if (!isAdded())
                return;
            // Leaves the user on this page, so the submit can be tried again.
            activity.dismissLoading();
            PingbackSender.sendClick("psprt_timeout", getStatisticsPage());
            ToastUtils2.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onFailed(String code, String msg)
        {
            if (!isAdded())
                return;
            // Every code is logged first, and the branches below then decide the UI. Each branch
            // dismisses the loading message itself; P00223 does so only after its follow-up
            // request answers.
            LoginErrorHandler.handleError(getStatisticsPage(), code);
            if ("P00159".equals(code))
            {
                activity.dismissLoading();
                // With inspectFlag set, the user goes straight to the safety inspection page.
                // Otherwise a dialog is shown, and its dismissal moves to MODIFY_PWD_ENTRANCE.
                if (inspectFlag)
                {
                    SafetyInspectionFragment.openInspectPage(activity);
                    return;
                }
                DialogHelper.showSignInFailed(activity, msg, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        PingbackSender.sendClick("psprt_P00159_1/1", getStatisticsPage());
                        activity.switchPageWithFlag(
                        UiId.MODIFY_PWD_ENTRANCE.ordinal(), true, null);
                    }
                });
                return;
            }
            if ("P00223".equals(code))
            {
                // The follow-up check runs only when the session holds user info with a non-empty
                // token. Otherwise the page goes straight to the inspection page.
                if (LoginSession.getInstance().getUserInfoEntity() != null && !StringUtils2.isEmpty(LoginSession.getInstance().getUserInfoEntity().getToken()))
                {
                    PassportApi.checkVerifyInfo(phoneNumber, areaCode, new ResultCallback<ContentItem>() {
                        @Override
                        public void onSuccess(ContentItem contentItem)
                        {
                            if (!isAdded())
                                return;
                            // A00000 in the item's url field counts as success, and the item
                            // becomes the login state. The keystore token comes from the icon
                            // field when level is 2 and auth type is 3, and from the description
                            // otherwise. The auth token is cleared before the inspection page
                            // opens.
                            if ("A00000".equals(contentItem.getUrl()))
                            {
                                activity.dismissLoading();
                                LoginManager.getInstance().setLoginState(contentItem);
                                CheckEnvResult result = LoginSession.getInstance().getUserInfoEntity();
                                if (result.getLevel() == 2 && result.getAuthType() == 3)
                                    LoginManager.getInstance().setKeystoreToken(contentItem.getIcon());
                                else
                                    LoginManager.getInstance().setKeystoreToken(contentItem.getDescription());
                                LoginManager.getInstance().setAuthToken(null);
                                goInspectSafePage();
                                return;
                            }
                            // Any other answer still leads to the inspection page, without
                            // changing the login state.
                            activity.dismissLoading();
                            goInspectSafePage();
                        }

                        @Override
                        public void onFailed(Object o)
                        {
                            if (!isAdded())
                                return;
                            // A failed check shows the original P00223 message and code, not the
                            // check's own failure.
                            activity.dismissLoading();
                            PassportDialogs.showMessageDialog(activity, msg, code, getStatisticsPage());
                        }
                    });
                    return;
                } else
                {
                    activity.dismissLoading();
                    goInspectSafePage();
                    return;
                }
            }
            activity.dismissLoading();
            // P00148 also sends a show pingback, named by whether the session is insecure, before
            // the shared message dialog.
            if ("P00148".equals(code))
            {
                if (LoginSession.getInstance().isInsecure())
                {
                    PingbackSender.sendShow("al_findpwd_mstdev_setrskpwd");
                } else
                {
                    PingbackSender.sendShow("al_findpwd_phone_setrskpwd");
                }
            }
            PassportDialogs.showMessageDialog(activity, msg, code, getStatisticsPage());
        }

        /**
         * 请求安全验证
         */
        @Override
        public void onNeedVerify()
        {
            // Opens captcha verification from the current page with the number 2, which
            // onActivityResult checks as its request code. The token from there reaches
            // modifyPwdWithToken.
            activity.dismissLoading();
            PingbackSender.sendClick("psprt_P00915", getStatisticsPage());
            PBUIHelper.startCaptchaVerify(activity, activity.getCurrentPage(), 2);
        }
    };

    /**
     * The password requests of LoginManager answer through PassportCallback2 (onError with the
     * server's code, onFailure for the network); this hands those answers on to pwdCallback.
     */
    private PassportCallback2 toPassportCallback(final PwdResultCallback callback) {
        return new PassportCallback2() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(String code, String msg) {
                callback.onFailed(code, msg);
            }

            @Override
            public void onFailure() {
                callback.onNetworkError();
            }
        };
    }
    /**
     * 事件监听
     */
    private void setupListeners()
    {
        newPwdInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s)
            {
                boolean flagValid_send = false;
                // The clear button follows whether the field has text. A null Editable stops after
                // this step and leaves the flags unchanged.
                if (s != null && s.length() > 0)
                {
                    clearNewButton.setVisibility(View.VISIBLE);
                } else
                {
                    clearNewButton.setVisibility(View.GONE);
                }
                if (s == null)
                    return;
                // The strength layout replaces the hint once anything is typed, and the hint comes
                // back when the field is emptied.
                if (s.toString().length() > 0)
                {
                    hintView.setVisibility(View.GONE);
                    strengthLayout.setVisibility(View.VISIBLE);
                } else
                {
                    strengthLayout.setVisibility(View.GONE);
                    hintView.setVisibility(View.VISIBLE);
                }
                // Lengths from 1 to 20 count as valid here. For example, 21 characters give false
                // and disable submit even when the confirmation is filled.
                pwdValid = s.toString().length() > 0 && s.toString().length() < 21;
                // Both watchers recompute the button from both flags, so it reflects the latest
                // state of each field.
                submitButton.setEnabled(pwdValid && confirmValid);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Strength is read from the field rather than from s and is recomputed on every
                // change. This runs before afterTextChanged, so the bars are current when the
                // layout is shown.
                pwdStrength = PasswordRules.getStrength(newPwdInput.getText().toString());
                //设置密码强壮程度表示
                setStrengthLevel(pwdStrength);
                //密码强度为结果低
                if (pwdStrength == 1)
                {
                    // Only strength 1 shows the low-strength tip. INVISIBLE rather than GONE keeps
                    // the tip's space, so the layout does not shift.
                    levelLowTip.setVisibility(View.VISIBLE);
                    return;
                } else
                {
                    levelLowTip.setVisibility(View.INVISIBLE);
                    return;
                }
            }
        });
        confirmPwdInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s)
            {
                boolean flagValid_send = false;
                if (s != null && s.length() > 0)
                {
                    clearConfirmButton.setVisibility(View.VISIBLE);
                } else
                {
                    clearConfirmButton.setVisibility(View.GONE);
                }
                if (s == null)
                    return;
                // Only emptiness matters here; whether it matches the new password is checked on
                // click.
                confirmValid = s.toString().length() > 0;
                submitButton.setEnabled(pwdValid && confirmValid);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });
        //提交密码事件
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Checks run in order: equality, the 8-character minimum, then validatePassword.
                // The first failure shows its message and stops, so a matching 6-character pair
                // gets the length toast and sends no request.
                String newPwd = newPwdInput.getText().toString();
                String developPwd = confirmPwdInput.getText().toString();
                PBUIHelper.dismissKeyboard(activity);
                if (!newPwd.equals(developPwd))
                {
                    PingbackSender.sendClick("psprt_liangcimimashurubuyiyang", getStatisticsPage());
                    PassportDialogs.showMessageDialog(activity, getString(R.string.psdk_modify_pwd_apply_notequals), null, "");
                    return;
                }
                //密码不能小于8位数
                if (newPwd.length() < 8)
                {
                    PingbackSender.sendClick("psprt_mimachangduyingweibadaoershigezifu", getStatisticsPage());
                    ToastUtils2.showToast(activity, getString(R.string.psdk_modify_pwd_apply_pwd_length));
                    return;
                }
                //验证密码是否有效
                String errorTips = validatePassword(newPwd);
                if (errorTips != null)
                {
                    PassportDialogs.showMessageDialog(activity, errorTips, null, "");
                    return;
                }
                // With inspectFlag set, vcodeAction 11 or 8 picks the request, and any other value
                // sends none. Without inspectFlag the password is saved directly.
                if (inspectFlag)
                {
                    if (vcodeAction == 11)
                    {//使用手机验证码重设密码：完成
                        modifyPwdByVcode(newPwd);
                        return;
                    }
                    if (vcodeAction == 8)
                    {//手机验证码经过安全检查重设密码
                        modifyPwdByInspect(newPwd);
                        return;
                    }
                } else
                {
                    modifyPwdDirect(newPwd);
                }
            }
        });
        clearNewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Clearing the text fires the watcher above, which hides the clear button and
                // resets pwdValid to false.
                newPwdInput.setText(null);
            }
        });
        clearConfirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                confirmPwdInput.setText(null);
            }
        });
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.psdk_modifypwd_apply;
    }

    @Override
    protected String getPageTitle()
    {
        return "ModifyPwdApplyUI";
    }

    @Override
    protected String getStatisticsPage()
    {
        // The pingback page name depends on whether the login session is insecure.
        if (LoginSession.getInstance().isInsecure())
            return "al_findpwd_mstdev";
        return "al_findpwd_phoneok";
    }

   
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
       
        // Only request code 2 is handled, and other request codes are ignored. With result -1
        // (RESULT_OK) the token extra is submitted through modifyPwdWithToken. Any other result
        // returns to UNDERLOGIN with a failure toast.
        if (!(requestCode == 2 && resultCode == -1)) {
            if (requestCode == 2) {
                activity.switchToPage(UiId.UNDERLOGIN.ordinal());
                ToastUtils2.showToastRes(activity, R.string.psdk_modify_pwd_apply_fail);
            }
        }else {
            String token = data != null ? data.getStringExtra("token") : null;
            modifyPwdWithToken(token);
            return;
        }
    }

    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These keys match the ones onViewCreated reads back.
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putInt("page_action_vcode", vcodeAction);
        outState.putString("email", email);
    }

    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);
        rootView = v;
        // A fresh start reads the page data; after recreation the saved state is used instead.
        if (savedInstanceState == null)
        {
            restoreArguments();
        } else
        {
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
            vcodeAction = savedInstanceState.getInt("page_action_vcode");
            email = savedInstanceState.getString("email");
            hiddenPhone = savedInstanceState.getString("psdk_hidden_phoneNum");
            fromMobileVerify = savedInstanceState.getBoolean("is_from_mobile_verify");
        }
        // Order matters: rootView is set above because bindViews looks views up in it. Listeners
        // are installed only once the views they touch are bound.
        bindViews();
        setupListeners();
        PBUIHelper.applyActivityInsets(newPwdInput, activity);
        onViewsReady();
        return;
    }
}
