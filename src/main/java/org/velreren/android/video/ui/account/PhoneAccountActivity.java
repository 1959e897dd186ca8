/*
 * Hosts the account and login pages in one activity and picks which page to show from the extras
 * of each incoming intent. Both onCreate (through setupWindow) and onNewIntent run the same path:
 * inflate the layout once, read the action id and other extras, and let the LoginFlow helper
 * consume or redirect the intent. The remaining extras are copied into the LoginSession singleton,
 * and the action id goes to dispatchActionId when the user is logged in and switch login is off,
 * or to dispatchLoginAction otherwise. Those dispatchers call switchToPage with page ids
 * registered in registerPages, and onPageChanged then sets the title bar for the page that opened.
 * The LoginSession and UserSession singletons carry flags between these steps and are reset in
 * onDestroy.
 */
package org.velreren.android.video.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.SNSType;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PwdVisibilityPrefs;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.passportsdk.utils.TokenVerifier;
import com.iqiyi.pui.login.LoginBySecondVerifyPage;
import com.iqiyi.pui.login.LoginByQrCodeFragment;
import com.iqiyi.pui.login.MobileLoginFragment;
import com.iqiyi.pui.login.PhoneLoginFragment;
import com.iqiyi.pui.login.ResmsLoginFragment;
import com.iqiyi.pui.login.ResnsLoginFragment;
import com.iqiyi.pui.login.SmsLoginFragment;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.velreren.baselib.immersion.ImmersionHelper;

import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.FingerPrintHelper;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PsdkSwitchLoginHelper;
import app.passport.switchlogin.StringUtils2;

import app.account.bridge.DefaultLoginFlow;
import app.account.bridge.LoginFlow;

import app.passport.retry.UserSession;

import auth.scan.BaseTimedTask;
import auth.scan.LoginSession;
import auth.scan.WeakTimedTask;

import userinfo.UserInfoHelper;
import account.UserInfoManager;

import account.ui.helper.PBUIHelper;

import app.verify.BindPhoneWebFragment;
import app.verify.PhoneVerifyCodeUi;
import app.verify.PhoneVerifyQrFragment;
import app.verify.PhoneVerifyUpSmsUI;
import app.verify.VerifyDeviceFragment;
import app.verify.VerifyEmailCodeFragment;

import app.password.ModifyPwdApplyPage;
import app.password.ModifyPwdEmailUI;
import app.password.ModifyPwdEntranceUI;
import app.password.ModifyPwdPhoneUI;
import app.password.ModifyPwdSentUI;

import app.passport.phone.VerificationSetPwdPage;
import app.passport.phone.PhoneVerifyEntranceFragment;

import app.account.bind.SafetyInspectionFragment;

import app.sns.login.SnsWebLoginFragment;

import app.passport.helper.AccountGuard;

import app.ui.FontSizeHelper;

import app.fingerprint.FingerAuthApi;

import colors.ColorScheme;
import colors.ThemeManager;

import login.dispatch.BizCodeMapper;
import login.dispatch.XiaomiLoginHandler;

import passport.auth.LoginManager;

import mobile.login.MobileLoginHelper;

import passport.phone.ui.BindPhoneFragment;
import passport.phone.ui.BindPhoneNumberUI;
import passport.phone.ui.SetPasswordUI;

import psdk.view.OtherWayView;
import psdk.view.PCheckBox;
import psdk.view.PRL;
import psdk.view.PSTB;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import com.velreren.zt.live.widgets.CircleLoadingView;
import org.velreren.video.module.api.client.IClientApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import java.lang.ref.WeakReference;

public class PhoneAccountActivity extends PUIPageActivity{

    /**
     * Serves as the log tag and also, in handleVerificationEntrance, as the key of a boolean
     * intent extra.
     */
    private static final String TAG = "AccountBaseActivity";
    /**
     * Overwritten on every onNewIntent from the "actionid" extra, with 1 when the extra is absent.
     * It can then be replaced by 7 on a helper redirect, by BizCodeMapper from the reg key, or by
     * mapActionId in large-font mode before dispatch.
     */
    private int actionId = 1;
    /**
     * Read from the "loginType" extra, with -1 when absent; only showSnsLoginFailure uses it, to
     * choose the title in its toast.
     */
    private int loginType = -1;

    /**
     * When true, goToLoginFallback shows the failure toast and goes to the login page instead of
     * choosing a page from the last login way.
     */
    private boolean toastLoginFailed = false;
    private PSTB mTitlebar;
    private TextView mRightTextView;

    /**
     * Stays null until the first onNewIntent; that null check is what makes the layout inflate
     * only once when later intents arrive.
     */
    ViewGroup mMainContainer;
    private PRL mLoadingView;
    /**
     * Restored from saved state in onCreate, before setupWindow dispatches, so the fallback in
     * dispatchActionId can reopen the page shown before recreation; -1 means no page was saved.
     */
    private int mCurrentPageId = -1;

    /**
     * Set only by parseRegKey when the reg key carries a biz_params object, so an intent without
     * one keeps the value from the previous intent. Action 57 reads the token from it and action
     * 62 reads the edit-info type.
     */
    private String bizParams;
    /**
     * Read from the "key_bundle" extra and passed unchanged to several pages and to openUpdatePage
     * and openSecurityPage.
     */
    private Bundle extraBundle;
    /**
     * Created in onNewIntent only when the helper does not consume the intent. Actions 27, 28 and
     * 39 start third-party login through it, and onDestroy releases it when present.
     */
    private OtherWayView mOtherWayHelper;
    /**
     * Lazily built; read it through getAccountHelper so every lifecycle call reaches the same
     * instance.
     */
    private LoginFlow accountHelper;

    /**
     * Copies a checkbox state into the UserSession VIP flag. syncCheckBox copies the other way,
     * and onDestroy resets the flag to false.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            UserSession.getInstance().setVip(b);
        }
    };

    /**
     * Called once from onNewIntent, right after setContentView. The title bar may be missing from
     * the layout, in which case mRightTextView stays null; callers of getRightTextView check for
     * that.
     */
    private void initViews() {
        mTitlebar = findViewById(R.id.skin_title_bar);
        if(mTitlebar  != null){
            mRightTextView = mTitlebar.getRightTv();

            mTitlebar.setOnLogoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the keyboard before going back, so the previous page does not open
                    // with the keyboard still up.
                    PBUIHelper.dismissKeyboard(PhoneAccountActivity.this);
                    onBackPressedPage();
                }
            });
        }
        mLoadingView =findViewById(R.id.pr_on_loading);
        // The circular loading view takes its color from the theme's ratingStar color; it is
        // skipped when the layout has no such view.
        CircleLoadingView loadingView = (CircleLoadingView) findViewById(R.id.loading_view);
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();
        if(loadingView != null){
            loadingView.setLoadingColor(StringUtils2.parseColor(scheme.ratingStar));
        }
    }

    /**
     * Uses LoginFlow.factory when one is installed, otherwise a DefaultLoginFlow bound to this
     * activity. The result is cached, so the onStart, onResume, onDestroy, onCreate and
     * onActivityResult calls made elsewhere all go to one instance.
     */
    private LoginFlow getAccountHelper() {
        if (accountHelper == null) {
            if (LoginFlow.factory == null) {
                accountHelper = new DefaultLoginFlow(this);
            } else {
                accountHelper = LoginFlow.factory.create(this);
            }
        }
        return accountHelper;
    }

    @Override
    protected int getPageMode() {
        return 2;
    }

    // Routes the action id of a logged-in user to the matching page
    private void dispatchActionId(int actionId) {

        // For a logged-in user, -2 opens UNDERLOGIN directly; the not-logged-in path treats the
        // same id by leaving for LiteAccountActivity.
        if (actionId == -2) {
            switchToPage(UiId.UNDERLOGIN.ordinal());
            return;
        }
        if (actionId == 6) {

            // Same handling as action 6 in dispatchLoginAction: when
            // PassportPrefs.isDefaultEnabled() is true, the SNS login page gets an SNSType with a
            // fixed config name and login type 1; otherwise a separate page with no data opens.
            if (PassportPrefs.isDefaultEnabled()) {
                SNSType mSNSType = new SNSType();
                mSNSType.config_name = "baidu";
                mSNSType.login_type = 1;
                switchToPageWithData(UiId.SNSLOGIN.ordinal(), mSNSType);
            } else {
                switchToPage(UiId.BAIDU_LOGIN.ordinal());
            }
            return;
        }
        if (actionId == 8) {
            switchToPage(UiId.BIND_PHONE_H5.ordinal());
            return;
        }
        // Actions 15 and 22 share one route: a ModifyPwdCall of type 0 is stored, then the safety
        // inspection page opens with vcode 11.
        if (actionId == 15 || actionId == 22) {
            goToModifyPassword(0);
            return;
        }
        if (actionId == 26) {
            openUpdatePage(false, false, extraBundle);
            return;
        }
        // Actions 14 and 31 both open PRIMARYDEVICE with isNeedRefreshData set to true.
        if (actionId == 14 || actionId == 31) {
            Bundle args = new Bundle();
            args.putBoolean("isNeedRefreshData", true);
            switchToPageWithData(UiId.PRIMARYDEVICE.ordinal(), args);
            return;
        }
        if (actionId == 41) {
            switchToPageWithData(UiId.LOGIN_PHONE.ordinal(), null);
            return;
        }
        if (actionId == 43) {
            // Action 43 does no page switch; it only calls the helper's onDestroy, and the
            // activity stays on whatever it shows.
            getAccountHelper().onDestroy();
            return;
        }
        if (actionId == 57) {
            handleAuthorization(true);
            return;
        }
        // Reads QYSeparateEditInfoType from bizParams. When StringUtils2.parseEditInfoType returns
        // 1, the nickname page opens with KEY_EDIT_REAL_INFO_TYPE 1; any other result opens the
        // self-intro page with 2.
        if (actionId == 62) {
            Bundle args = new Bundle();
            if (StringUtils2.parseEditInfoType(
                    (String) JsonUtils.parseJsonObject(bizParams).opt("QYSeparateEditInfoType")) == 1) {
                args.putInt("KEY_EDIT_REAL_INFO_TYPE", 1);
                switchToPageWithData(UiId.EDIT_NICKNAME_INFO_PAGE.ordinal(), args);
            } else {
                args.putInt("KEY_EDIT_REAL_INFO_TYPE", 2);
                switchToPageWithData(UiId.EDIT_SELFINTRO_PAGE.ordinal(), args);
            }
            return;
        }
        // Because "actionid" defaults to 1, a logged-in user who arrives with no action id is told
        // they are already logged in, and the activity finishes.
        if (actionId == 1) {
            ToastUtils2.showToast(this, getString(R.string.psdk_phone_my_account_has_login));
            finish();
            return;
        }
        // The title bar is hidden here only when a page id was restored. The page data is the
        // boxed actionId field, which equals the parameter because onNewIntent passes the field.
        if (actionId == 2) {
            if (mCurrentPageId != -1) {
                mTitlebar.setVisibility(View.GONE);
            }
            switchToPageWithData(UiId.EDIT_PERSONAL_INFO.ordinal(), this.actionId);
            return;
        }
        if (actionId == 3) {
            goToEmailSafetyInspection();
            return;
        }
        if (actionId == 50) {
            switchToPageWithData(UiId.YOUTH_APPEAL_PAGE.ordinal(), extraBundle);
            return;
        }
        if (actionId == 51) {
            switchToPageWithData(UiId.YOUTH_VERIFY_PAGE.ordinal(), extraBundle);
            return;
        }
        // Clears the SMS and insecure flags before opening the verification entrance. Unlike the
        // not-logged-in branch, no extra turns SMS back on here.
        if (actionId == 16) {
            LoginSession.getInstance().setSmsEnabled(false);
            LoginSession.getInstance().setInsecure(false);
            switchToPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
            return;
        }
        if (actionId == 18) {
            goToPhoneSafetyInspection();
            return;
        }
        // 修改绑定手机号
        if (actionId == 19) {
            Bundle args = new Bundle();
            args.putBoolean("isMdeviceChangePhone", true);
            switchToPageWithData(UiId.CHANGE_PHONE.ordinal(), args);
            return;
        }
        if (actionId == 20) {
            // Action 20 only calls the helper's onResume and switches no page.
            getAccountHelper().onResume();
            return;
        }
        if (actionId == 36) {
            switchToPageWithData(UiId.VERIFY_SMS_CODE.ordinal(), extraBundle);
            return;
        }
        if (actionId == 37) {
            openDeleteAccountPage();
            return;
        }
        if (actionId == 38) {
            openCancelAccountPage();
            return;
        }

        // Any id not matched above reopens the restored page, hiding the title bar again for the
        // edit-personal-info page as action 2 does. With nothing restored, UNDERLOGIN opens.
        if (mCurrentPageId != -1) {
            switchToPage(mCurrentPageId);
            if (mCurrentPageId == UiId.EDIT_PERSONAL_INFO.ordinal()) {
                mTitlebar.setVisibility(View.GONE);
            }
        } else {
            switchToPage(UiId.UNDERLOGIN.ordinal());
        }
    }

    // Routes the action id of a user who is not logged in to the matching login page
    private void dispatchLoginAction(final Intent intent, int actionId) {
        // Leaves this activity entirely: LiteAccountActivity is started with login type 1, and
        // this activity finishes.
        if (actionId == -2) {
            startLiteAccount(1);
            return;
        }
        if (actionId == 6) {
            if (PassportPrefs.isDefaultEnabled()) {
                SNSType mSNSType = new SNSType();
                mSNSType.config_name = "baidu";
                mSNSType.login_type = 1;
                switchToPageWithData(UiId.SNSLOGIN.ordinal(), mSNSType);
            } else {
                switchToPage(UiId.BAIDU_LOGIN.ordinal());
            }
            return;
        }
        if (actionId == 33) {
            LogUtils2.logDebug(TAG, "LOGIN_MOBILE");
            switchToPage(UiId.LOGIN_MOBILE.ordinal());
            return;
        }
        // Action 36 opens the SMS code page with extraBundle, the same as for a logged-in user.
        if (actionId == 36) {
            switchToPageWithData(UiId.VERIFY_SMS_CODE.ordinal(), extraBundle);
            return;
        }
        // Four action ids share the phone login page, opened with no data.
        if (actionId == 23 || actionId == 24 || actionId == 30 || actionId == 41) {
            switchToPageWithData(UiId.LOGIN_PHONE.ordinal(), null);
            return;
        }
        if (actionId == 44) {
            // Action 44 opens VERIFY_QR_CODE through openSecurityPage, without a new task.
            openSecurityPage(false, false, extraBundle);
            return;
        }
        if (actionId == 61) {
            // Action 61 opens LOGIN_SECOND_VERIFY through openPwdPage, without a new task.
            openPwdPage(false, false, extraBundle);
            return;
        }
        if (actionId == 65) {
            LogUtils2.logDebug(TAG, "ELDER_LOGIN");
            switchToPage(UiId.LOGIN_SMS.ordinal());
            return;
        }
        if (actionId == 3) {
            // Action 3 means something different here than when logged in. It opens the bind-phone
            // page through switchPageWithFlag with the flag set to true.
            switchPageWithFlag(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
            return;
        }
        if (actionId == 4) {
            // Login step 3 is stored before the register branch of goToRegisterOrLogin runs. That
            // step value replaces the one onNewIntent took from "requestCode".
            LoginSession.getInstance().setLoginStep(3);
            goToRegisterOrLogin(true, false);
            return;
        }
        // Actions 15 and 48 differ only in the ModifyPwdCall type stored on LoginManager, 0 or 6,
        // before the same entrance page opens.
        if (actionId == 15) {
            LoginManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(0));
            switchToPage(UiId.MODIFY_PWD_ENTRANCE.ordinal());
            return;
        }
        // Not-logged-in action 16 goes through handleVerificationEntrance, where an intent extra
        // can turn SMS back on.
        if (actionId == 16) {
            handleVerificationEntrance(intent);
            return;
        }
        if (actionId == 38) {
            openCancelAccountPage();
            return;
        }
        // The session flag is set to true before the third-party login starts. onNewIntent clears
        // it to false at the start of every intent, so it marks only the current launch.
        if (actionId == 39) {
            LoginSession.getInstance().setSessionFlag(true);
            mOtherWayHelper.weiboLogin(PhoneAccountActivity.this);
            return;
        }
        if (actionId == 48) {
            LoginManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(6));
            switchToPage(UiId.MODIFY_PWD_ENTRANCE.ordinal());
            return;
        }
        if (actionId == 49) {
            Bundle args = new Bundle();
            // The QR verify page gets the phone number and the encrypt flag from UserSession, not
            // from the intent.
            args.putString("phoneNumber", UserSession.getInstance().getPhoneNumber());
            args.putBoolean("phoneEncrypt", UserSession.getInstance().isAgreed());
            switchToPageWithData(UiId.VERIFY_QR_CODE.ordinal(), args);
            return;
        }
        if (actionId == 52) {
            // Builds an SNSType with its own config name and login type 38 for the SNS login page.
            SNSType mSNSType = new SNSType();
            mSNSType.config_name = "apple";
            mSNSType.login_type = 38;
            switchToPageWithData(UiId.SNSLOGIN.ordinal(), mSNSType);
            return;
        }
        // Hands login off to XiaomiLoginHandler and switches no page here.
        if (actionId == 53) {
            new XiaomiLoginHandler(this).startXiaomiLogin();
            return;
        }
        if (actionId == 9) {
            switchToPage(UiId.VERIFY_DEVICE.ordinal());
            return;
        }
        if (actionId == 10) {
            LogUtils2.logDebug(TAG, "SMS_LOGIN");
            switchToPage(UiId.LOGIN_SMS.ordinal());
            return;
        }
        // Actions 11, 12 and 13 open the same QR login page and differ only in the page type
        // string stored on LoginSession first.
        if (actionId == 11) {
            LoginSession.getInstance().setPageType("qr_login");
            switchToPage(UiId.LOGIN_QR_CODE.ordinal());
            return;
        }
        if (actionId == 12) {
            LoginSession.getInstance().setPageType("accguard_unprodevlogin_QR");
            switchToPage(UiId.LOGIN_QR_CODE.ordinal());
            return;
        }
        if (actionId == 13) {
            LoginSession.getInstance().setPageType("accguard_loggedout_QR");
            switchToPage(UiId.LOGIN_QR_CODE.ordinal());
            return;
        }
        if (actionId == 26) {
            openUpdatePage(false, false, extraBundle);
            return;
        }
        if (actionId == 27) {
            LoginSession.getInstance().setSessionFlag(true);
            mOtherWayHelper.wechatLogin(PhoneAccountActivity.this, false);
            return;
        }
        if (actionId == 28) {
            LoginSession.getInstance().setSessionFlag(true);
            mOtherWayHelper.qqLogin(PhoneAccountActivity.this);
            return;
        }
        if (actionId == 29) {
            switchToPage(UiId.VERIFY_DEVICE_H5.ordinal());
            return;
        }
        // Action 56 takes the login branch of goToRegisterOrLogin without the networkOnly check.
        if (actionId == 56) {
            goToRegisterOrLogin(false, false);
            return;
        }
        // With finish false, handleAuthorization only registers a callback and returns; the
        // authorization runs later, when that callback fires.
        if (actionId == 57) {
            handleAuthorization(false);
            return;
        }
        // Same SNS page as above, but with login type 29 and isQrScanType set, so the SNS page
        // gets a QR-scan variant.
        if (actionId == 58) {
            SNSType mSNSType = new SNSType();
            mSNSType.config_name = "wechat";
            mSNSType.login_type = 29;
            mSNSType.isQrScanType = true;
            switchToPageWithData(UiId.SNSLOGIN.ordinal(), mSNSType);
            return;
        }
        // Every unmatched id ends here, including 7 from a helper redirect and the default 1 when
        // large font is off. For example, actionid 7 matches no branch above, so the failure toast
        // or the last-login-way routing decides the page.
        goToLoginFallback();
    }

    /**
     * Reads the "reg_key" extra as JSON. A malformed value is logged and ignored, and actionId and
     * bizParams keep their values.
     */
    private void parseRegKey(final Intent intent) {
        final String regKey = StringUtils2.getStringExtra(intent, "reg_key");
        if (!TextUtils.isEmpty(regKey)) {
            LogUtils2.logDebug(TAG, "regKey is: " + regKey);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(regKey);
            } catch (JSONException e) {
                Object[] params = {e.getMessage()};
                LogUtils2.log(TAG, "new JSONObject(reg_key):%s", params);
            }

            if (jsonObject != null) {
                // 获取参数混传的字段
                JSONObject jsonAll = jsonObject.optJSONObject("biz_params");
                // Only an object under biz_params is used. Its inner "biz_params" string becomes
                // bizParams, and a non-empty biz_sub_id lets BizCodeMapper replace actionId. This
                // runs after the redirect check, so a mapped code can override the 7 set there.
                if (jsonAll != null) {
                    String biz_sub_id = jsonAll.optString("biz_sub_id");
                    bizParams = JsonUtils.getJsonString(jsonAll, "biz_params");
                    if (!TextUtils.isEmpty(biz_sub_id)) {
                        actionId = BizCodeMapper.mapBizCode(jsonAll, biz_sub_id, actionId);
                    }
                }
            }
        }
    }

    /**
     * Maps page ids to page classes before any switchToPage call can reach them. Several ids share
     * a class: LOGIN_PHONE, LOGIN_MAIL and LOGIN_REPWD use PhoneLoginFragment, LOGIN_SMS and
     * REGISTER use SmsLoginFragment, and both SMS-code ids use PhoneVerifyCodeUi.
     */
    private void registerPages() {
        registerPage(UiId.LOGIN_PHONE.ordinal(), PhoneLoginFragment.class);
        registerPage(UiId.LOGIN_MAIL.ordinal(), PhoneLoginFragment.class);
        registerPage(UiId.LOGIN_SMS.ordinal(), SmsLoginFragment.class);
        registerPage(UiId.LOGIN_REPWD.ordinal(), PhoneLoginFragment.class);
        registerPage(UiId.LOGIN_RESMS.ordinal(), ResmsLoginFragment.class);
        registerPage(UiId.LOGIN_RESNS.ordinal(), ResnsLoginFragment.class);
        registerPage(UiId.LOGIN_QR_CODE.ordinal(), LoginByQrCodeFragment.class);
        registerPage(UiId.LOGIN_MOBILE.ordinal(), MobileLoginFragment.class);
        registerPage(UiId.VERIFY_QR_CODE.ordinal(), PhoneVerifyQrFragment.class);
        registerPage(UiId.SNSLOGIN.ordinal(), SnsWebLoginFragment.class);
        registerPage(UiId.REGISTER.ordinal(), SmsLoginFragment.class);
        registerPage(UiId.BIND_PHONE_NUMBER.ordinal(), BindPhoneNumberUI.class);
        registerPage(UiId.VERIFY_DEVICE.ordinal(), VerifyDeviceFragment.class);
        registerPage(UiId.VERIFY_SMS_CODE.ordinal(), PhoneVerifyCodeUi.class);
        registerPage(UiId.VERIFY_SMS_CODE2.ordinal(), PhoneVerifyCodeUi.class);
        registerPage(UiId.VERIFY_DEVICE_H5.ordinal(), BindPhoneWebFragment.class);
        registerPage(UiId.BIND_PHONE_H5.ordinal(), BindPhoneFragment.class);
        registerPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), PhoneVerifyEntranceFragment.class);
        registerPage(UiId.INSPECT_SAFE_PAGE.ordinal(), SafetyInspectionFragment.class);
        registerPage(UiId.VERIFY_EMAIL_CODE.ordinal(), VerifyEmailCodeFragment.class);
        registerPage(UiId.SETTING_PWD.ordinal(), SetPasswordUI.class);
        registerPage(UiId.MODIFY_PWD_ENTRANCE.ordinal(), ModifyPwdEntranceUI.class);
        registerPage(UiId.MODIFY_PWD_APPLY.ordinal(), ModifyPwdApplyPage.class);
        registerPage(UiId.MODIFY_PWD_EMAIL.ordinal(), ModifyPwdEmailUI.class);
        registerPage(UiId.MODIFY_PWD_PHONE.ordinal(), ModifyPwdPhoneUI.class);
        registerPage(UiId.MODIFY_PWD_SENT.ordinal(), ModifyPwdSentUI.class);
        registerPage(UiId.VERIFICATION_PHONE_SETPWD.ordinal(), VerificationSetPwdPage.class);
        registerPage(UiId.VERIFY_UP_SMS.ordinal(), PhoneVerifyUpSmsUI.class);
        // The second-verify page class comes from
        // LoginBySecondVerifyPage.Companion.getPageClass(), not from a class literal.
        registerPage(UiId.LOGIN_SECOND_VERIFY.ordinal(), LoginBySecondVerifyPage.Companion.getPageClass());

        // The helper's onStart runs only after every page has been registered.
        getAccountHelper().onStart();
    }

    /**
     * ColorStateList picks the first state set that matches, in array order. A pressed, enabled
     * view therefore gets selectedAccent, because the pressed entry comes before the enabled one.
     * The empty state set last acts as the default and uses bodyText.
     */
    private void applyButtonTextColor() {
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();
        int bodyText = StringUtils2.parseColor(scheme.bodyText);
        int disabledText = StringUtils2.parseColor(scheme.disabledText);
        int[] colors = new int[] { StringUtils2.parseColor(scheme.selectedAccent), bodyText,
                disabledText, bodyText };
        int[][] states = new int[][] { new int[] { android.R.attr.state_pressed }, new int[] { android.R.attr.state_enabled },
                new int[] { -android.R.attr.state_enabled }, new int[] {} };
        ColorStateList bottomTextColor = new ColorStateList(states, colors);
        TextView rightTv = getRightTextView();
        if (rightTv != null) {
            rightTv.setTextColor(bottomTextColor);
        }
    }

    /**
     * Does nothing unless the intent asked for the failure toast. The toast title comes from
     * AccountGuard.getSnsTitleRes(loginType), and then goToLoginPage runs.
     */
    private void showSnsLoginFailure() {
        if (toastLoginFailed) {
            ToastUtils2.showToast(this, getString(R.string.psdk_sns_login_fail, getString(AccountGuard.getSnsTitleRes(loginType))));
            goToLoginPage();
        }
    }

    private boolean isTraditionalChinese() {
        // Only the exact language string "zh_TW" counts as traditional Chinese; it selects the tw
        // language links in the delete and cancel pages.
        return "zh_TW".equals(UserInfoManager.getAppConfig().getLanguage());
    }

    /**
     * A user with an empty phone number or area code goes to goToPhoneLogin. Otherwise the last
     * login way decides the page.
     */
    private void goToLoginPage() {
        final UserInfo userInfo = UserInfoManager.getUserInfo();
        if (StringUtils2.isEmpty(userInfo.getUserPhoneNum()) || StringUtils2.isEmpty(userInfo.getAreaCode())) {
            goToPhoneLogin();
            return;
        }

        //1 所使用的方式为短信登录，则回退至短信登录。
        //2 所使用的方式不为短信登录，回退至登录。
        final String loginFrom = LoginRecord.getLastLoginWay();
        if ("LoginBySMSUI".equals(loginFrom) || "login_last_by_finger".equals(loginFrom)) {
            // The re-SMS page receives extraBundle; the plain SMS page in the other branch
            // receives no data.
            switchToPageWithData(UiId.LOGIN_RESMS.ordinal(), extraBundle);
        } else {
            switchToPage(UiId.LOGIN_SMS.ordinal());
        }
    }

    /**
     * Has two modes. With finish false, it stores a weak callback on LoginSession and returns, and
     * ActivityWeakCallback.run later calls back with true. With true, it reads the token from
     * bizParams. An empty token only finishes; a token builds an AuthorizationCall of type 6 that
     * is both stored on LoginSession and put in the intent, then the authorization activity starts
     * and this one finishes.
     */
    private void handleAuthorization(boolean finish) {
        String token = null;
        if (finish) {
            token = (String) JsonUtils.parseJsonObject(bizParams).opt("token");
        } else {
            LoginSession.getInstance().setTaskCallback(new ActivityWeakCallback(this));
            return;
        }
        if (StringUtils2.isEmpty(token)) {
            LogUtils2.logDebug(TAG, "token for auth is empty, so finish");
            finish();
        } else {
            AuthorizationCall loginCall = new AuthorizationCall();
            loginCall.type = 6;
            loginCall.token = token;
            LoginSession.getInstance().setAuthCall(loginCall);
            Intent intent = new Intent();
            // The target activity is named by a class-name string within this app's package,
            // resolved by the platform at start time.
            intent.setClassName(getPackageName(), "org.velreren.android.video.ui.account.interflow.AuthorizationActivity");
            intent.putExtra("INTENT_LOGINCALL", loginCall);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The "rpage" argument is the LoginSession access token when one exists, otherwise this page's
     * rpage name. This activity finishes after the lite activity starts.
     */
    private void startLiteAccount(int loginType) {
        Bundle args = new Bundle();
        if (StringUtils2.isEmpty(LoginSession.getInstance().getAccessToken())){
            args.putString("rpage", getRpageName());
        }else{
            args.putString("rpage", LoginSession.getInstance().getAccessToken());
        }
        LiteAccountActivity.startWithBundle(this, loginType, args);
        finish();
    }

    private void goToPhoneLogin() {
        // Verified users go to SMS login; all others go to password-based phone login.
        if (AccountGuard.isUserVerified()) {
            switchToPage(UiId.LOGIN_SMS.ordinal());
        } else {
            switchToPage(UiId.LOGIN_PHONE.ordinal());
        }
    }

    private void goToLoginFallback() {
        // 提示登录失败，根据上次回退指引登录
        showSnsLoginFailure();

        // When the toast was shown, showSnsLoginFailure has already navigated, so this branch is
        // skipped to avoid a second page switch.
        if (!toastLoginFailed) {
            // The last login way picks the page: QR login returns to the QR page. Otherwise the
            // enabled PwdVisibilityPrefs setting selects the re-SNS page, and failing both, the
            // third-party login path runs with networkOnly true.
            final String loginFrom = LoginRecord.getLastLoginWay();
            if ("LoginByQRCodeUI".equals(loginFrom)) {
                switchToPage(UiId.LOGIN_QR_CODE.ordinal());
            } else if (PwdVisibilityPrefs.isEnabled()) {
                switchToPage(UiId.LOGIN_RESNS.ordinal());
            } else {
                //去第三方登录按钮点击逻辑
                goToRegisterOrLogin(false, true);
            }
        }
    }

    /**
     * Opens safety inspection with vcode 2 for the user's email and sets the need-verify flag; the
     * phone variant below uses vcode 12 and also passes phone and area code.
     */
    private void goToEmailSafetyInspection() {
        Bundle args = new Bundle();
        args.putString("email", UserInfoHelper.getEmail());
        args.putInt("page_action_vcode", 2);
        LoginSession.getInstance().setNeedVerify(true);
        switchToPageWithData(UiId.INSPECT_SAFE_PAGE.ordinal(), args);
    }

    private void goToPhoneSafetyInspection() {
        Bundle args = new Bundle();
        args.putString("phoneNumber", UserInfoHelper.getPhoneNumber());
        args.putString("areaCode", UserInfoHelper.getAreaCode());
        args.putString("email", UserInfoHelper.getEmail());
        args.putInt("page_action_vcode", 12);
        LoginSession.getInstance().setNeedVerify(true);
        switchToPageWithData(UiId.INSPECT_SAFE_PAGE.ordinal(), args);
    }

    /**
     * Stores the ModifyPwdCall before the inspection page opens. Unlike the two inspection helpers
     * above, it passes vcode 11 and leaves the need-verify flag as it is.
     */
    private void goToModifyPassword(int type) {
        LoginManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(type));
        Bundle args = new Bundle();
        args.putString("phoneNumber", UserInfoHelper.getPhoneNumber());
        args.putString("email", UserInfoHelper.getEmail());
        args.putString("areaCode", UserInfoHelper.getAreaCode());
        args.putInt("page_action_vcode", 11);
        switchToPageWithData(UiId.INSPECT_SAFE_PAGE.ordinal(), args);
    }

    /**
     * Reached from dispatchAction for biz code 6001; the verify-device page opens with
     * isSetPrimaryDevice false.
     */
    private void goToVerifyDevice() {
        Bundle args = new Bundle();
        args.putBoolean("isSetPrimaryDevice", false);
        switchToPageWithData(UiId.VERIFY_DEVICE.ordinal(), args);
    }

    /**
     * Both flags are cleared first. SMS is then turned back on only when the boolean extra keyed
     * by TAG is true, so an intent without it always gets SMS off.
     */
    private void handleVerificationEntrance(Intent intent) {
        LoginSession.getInstance().setSmsEnabled(false);
        LoginSession.getInstance().setInsecure(false);
        if (intent.getBooleanExtra(TAG, false)) {
            LoginSession.getInstance().setSmsEnabled(true);
        }
        switchToPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    /**
     * Runs from onCreate. Calling onNewIntent with the launch intent sends the first launch
     * through the same inflate-and-dispatch path as later intents. The client login callback is
     * told about creation only after that dispatch has chosen a page.
     */
    private void setupWindow() {
        // A new login page has no fingerprint prompt open yet.
        FingerAuthApi.setAuthInProgress(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        FingerPrintHelper.prefetchFingerPrint();
        onNewIntent(getIntent());

        UserInfoManager.getClient().getLoginCallback().onActivityCreate(this);
    }

    /**
     * Only the login path (isRegister false) with b true and a non-blank phone does the check. The
     * masked phone is compared with the LoginSession cookie. A mismatch on a value without "@"
     * sends a failure pingback and goes to the login page; a match, or a value containing "@",
     * opens mobile login. For example, isRegister true skips the check and opens mobile login at
     * once.
     */
    private void checkPhoneAndNavigate(final boolean isRegister, final boolean b) {
        final UserInfo userInfo = UserInfoManager.getUserInfo();

        final String encryptedPhoneForCheck = userInfo.getUserPhoneNum();
        if (!isRegister && b && !StringUtils2.isBlank(encryptedPhoneForCheck)) {
            final String encryptPhone = PBUIHelper.maskWithDefault("", encryptedPhoneForCheck);
            if (!encryptPhone.equals(LoginSession.getInstance().getCookie()) &&
                    (TextUtils.isEmpty(encryptedPhoneForCheck) || !encryptedPhoneForCheck.contains("@"))) {
                PingbackSender.sendMobileLoginFailPingback(LoginSession.getInstance().getType(), 2, 7, "");
                goToLoginPage();
            } else {
                //直接进入手机快捷登录页
                switchToPageWithData(UiId.LOGIN_MOBILE.ordinal(), null);
            }
        } else {
            switchToPageWithData(UiId.LOGIN_MOBILE.ordinal(), null);
        }
    }

    /**
     * createNewTask picks the flagged switch and passes clearTop as its flag; without it, clearTop
     * is ignored. The overrides below pass isFromExludeActivity as createNewTask and
     * currentTaskNewTask as clearTop.
     */
    private void navigateTo(final int uiId, boolean createNewTask, boolean clearTop, Bundle bundle) {
        if (createNewTask) {
            switchPageWithFlag(uiId, clearTop, bundle);
        } else {
            switchToPageWithData(uiId, bundle);
        }
    }

    /**
     * Does not open a page here. It passes an action, title and url bundle to the client's
     * restoreState, and both callers finish right after.
     */
    private void openWebPage(final String url) {
        Bundle msgBundle = new Bundle();
        msgBundle.putString("action", "webview");
        msgBundle.putString("title", null);
        msgBundle.putString("url", url);
        UserInfoManager.getClient().restoreState(msgBundle);
    }

    /**
     * Unlike setTitleRes, this assumes the title bar was found in initViews.
     */
    public ImageView getLeftLogoView() {
        return mTitlebar.getLogoView();
    }

    /**
     * A null box is ignored; otherwise the box is set from the UserSession VIP flag, the reverse
     * of checkedChangeListener.
     */
    public void syncCheckBox(PCheckBox vipBox) {
        if (vipBox == null) {
            return;
        }
        vipBox.setChecked(UserSession.getInstance().isVip());
    }

    /**
     * Holds the activity weakly while LoginSession keeps the callback, so a destroyed activity is
     * not kept alive, and both methods do nothing once it has been collected. run re-enters
     * handleAuthorization with true and reads bizParams as it is at that moment. onDestroy clears
     * this callback and sets RESULT_OK when it is a BaseTimedTask and the user is logged in.
     */
    private static class ActivityWeakCallback extends WeakTimedTask {
        WeakReference<PhoneAccountActivity> activityRef;
        public ActivityWeakCallback(PhoneAccountActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run()
        {
            if (activityRef.get() != null){
                activityRef.get().handleAuthorization(true);
            }
        }

        @Override
        public void onFinish(){
            if (activityRef.get() != null){
                activityRef.get().finish();
            }
        }
    }

    /**
     * A resource id of 0 clears and hides the title; any other id sets it and shows the bar.
     * onPageChanged uses 0 for the web and SNS pages.
     */
    public void setTitleRes(int resId) {
        if (mTitlebar == null) {
            return;
        }
        if (resId == 0) {
            mTitlebar.setTitle(null);
            mTitlebar.setVisibility(View.GONE);
        } else {
            mTitlebar.setTitle(resId);
            mTitlebar.setVisibility(View.VISIBLE);
        }
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    /**
     * The "psprt_thirdbtn" pingback is sent before either route. With the mobile SDK enabled, the
     * phone number is prefetched first; otherwise register opens REGISTER and login falls back to
     * goToLoginPage.
     */
    public void goToRegisterOrLogin(boolean isRegister, boolean networkOnly) {
        PingbackSender.sendEvent("psprt_thirdbtn");

        if (MobileLoginHelper.isMobileSdkEnable(this)) {
            prefetchPhoneAndLogin(isRegister, networkOnly);
        } else {
            if (isRegister) {
                switchToPage(UiId.REGISTER.ordinal());
            } else {
                goToLoginPage();
            }
        }
    }

    /**
     * When a prefetched number is already available, navigation happens right away. Otherwise the
     * loading view covers the page while the number is requested with a 3000 ms timeout. Both
     * callbacks hide it again before navigating, and the failure path goes to the register or
     * login page.
     */
    private void prefetchPhoneAndLogin(final boolean isRegister, final boolean b) {

        if (MobileLoginHelper.isPrefetchAvailable()) {
            checkPhoneAndNavigate(isRegister, b);
        } else {
            // 显示loading, 先预取号，超时为 3s，如果失败，则跳转登录页
            mLoadingView.setVisibility(View.VISIBLE);
            // Start time used only to log elapsed milliseconds; for example, a result after 1200
            // ms logs 1200 in either callback.
            final long startTime = System.currentTimeMillis();
            MobileLoginHelper.getPhoneWithTimeout(this, 3000L, new Callback<String>() {
                @Override
                public void onSuccess(String value) {
                    LogUtils2.log(TAG, "prefetch phone success time is %d", System.currentTimeMillis() - startTime);
                    //隐藏loading
                    mLoadingView.setVisibility(View.GONE);
                    checkPhoneAndNavigate(isRegister, b);
                }

                @Override
                public void onFail(Object var) {
                    LogUtils2.log(TAG, "prefetch phone fail time is %d", System.currentTimeMillis() - startTime);
                    //隐藏loading
                    mLoadingView.setVisibility(View.GONE);
                    if (isRegister){
                        switchToPage(UiId.REGISTER.ordinal());
                    }else{
                        goToLoginPage();
                    }
                }
            });
        }
    }

    /**
     * Used for the two pages whose titles are literal strings. It does not check the title bar for
     * null, as setTitleRes does.
     */
    public void setTitleText(String title) {
        mTitlebar.setTitle(title);
        mTitlebar.setVisibility(View.VISIBLE);
    }

    private void handleIntentParams(final Intent intent) {
        // Passes the incoming intent to StringUtils2.clearIntent before any extra is read from it.
        StringUtils2.clearIntent(intent);
    }

    /**
     * Applies the status-bar view and then the font setting in two separate ImmersionHelper calls.
     * Dark status-bar font is requested exactly when supportsDarkStatusBar() returns false.
     */
    protected void setupStatusBar(String eventBusTAG) {
        ImmersionHelper.with(this)
                .statusBarView(R.id.status_bar_mask)
                .apply();
        ImmersionHelper.with(this)
                .darkStatusBarFont(!StringUtils2.supportsDarkStatusBar())
                .apply();
    }

    protected void clearStatusBar(String TAG) {
        // Runs from onDestroy, after the base class, to release the immersion state set up here.
        ImmersionHelper.with(this).destroy();
    }

    @Override
    public void onPageChanged(int pageId) {
        // The right text view is hidden and made unclickable on every page change, before the
        // title is chosen.
        if (mRightTextView != null) {
            mRightTextView.setVisibility(View.GONE);
            mRightTextView.setClickable(false);
        }

        // Pages not listed in this chain keep the previous title and title-bar visibility. In
        // large-font mode, the SMS, register and SMS-code pages use the phone-login title instead
        // of their own.
        if (pageId == UiId.LOGIN_PHONE.ordinal() || pageId == UiId.LOGIN_MAIL.ordinal()) {
            setTitleRes(R.string.psdk_phonelogintitle);
        } else if (pageId == UiId.LOGIN_SMS.ordinal() || pageId == UiId.REGISTER.ordinal()) {
            if (FontSizeHelper.isLargeFontEnabled()) {
                setTitleRes(R.string.psdk_phonelogintitle);
            } else {
                setTitleRes(R.string.psdk_login_or_register);
            }
        } else if (pageId == UiId.LOGIN_RESMS.ordinal()) {
            setTitleRes(R.string.psdk_phone_my_account_login_sms);
        } else if (pageId == UiId.LOGIN_RESNS.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_relogin);
        } else if (pageId == UiId.LOGIN_QR_CODE.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_scan_login);
        } else if (pageId == UiId.LOGIN_MOBILE.ordinal() || pageId == UiId.LOGIN_REPWD.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_mobile_login);
        } else if (pageId == UiId.VERIFY_QR_CODE.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_authorization);
        } else if (pageId == UiId.UNDERLOGIN.ordinal()) {
            setTitleRes(R.string.psdk_phone_my_setting_account_management);
        } else if (pageId == UiId.SNSLOGIN.ordinal()) {
            setTitleRes(0);
        } else if (pageId == UiId.BAIDU_LOGIN.ordinal()) {
            setTitleRes(0);
        } else if (pageId == UiId.VERIFY_DEVICE_H5.ordinal()) {
            setTitleRes(0);
        } else if (pageId == UiId.BIND_PHONE_H5.ordinal()) {
            setTitleRes(0);
        } else if (pageId == UiId.BIND_PHONE_NUMBER.ordinal()) {
            setTitleRes(R.string.psdk_title_bind_phone_number);
        } else if (pageId == UiId.VERIFY_DEVICE.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_device_grant);
        } else if (pageId == UiId.PRIMARYDEVICE.ordinal()) {
            setTitleRes(R.string.psdk_phone_my_account_user_device);
        } else if (pageId == UiId.ONLINE_DEVICE.ordinal()) {
            setTitleRes(R.string.psdk_onlie_device);
        } else if (pageId == UiId.PHONENUMBER.ordinal()) {
            setTitleRes(R.string.psdk_phone_my_account_primarydevice_phone);
        } else if (pageId == UiId.EDIT_PERSONAL_INFO.ordinal()) {//编辑个人信息
            setTitleRes(R.string.psdk_personal_edit_info);
        } else if (pageId == UiId.EDIT_NICKNAME_INFO_PAGE.ordinal()) {//编辑昵称
            setTitleRes(R.string.psdk_editinfo_set_nickname);
        } else if (pageId == UiId.EDIT_SELFINTRO_PAGE.ordinal()) {
            setTitleRes(R.string.psdk_editinfo_set_intro);//编辑简介
        } else if (pageId == UiId.VERIFY_SMS_CODE.ordinal() || pageId == UiId.VERIFY_SMS_CODE2.ordinal()) {
            if (FontSizeHelper.isLargeFontEnabled()) {
                setTitleRes(R.string.psdk_phonelogintitle);
            } else {
                setTitleRes(R.string.psdk_title_verify_phone);
            }
        } else if (pageId == UiId.SETTING_PWD.ordinal()) {
            setTitleRes(R.string.psdk_title_setting_pwd);
        } else if (pageId == UiId.CHANGE_PHONE.ordinal()) {
            setTitleRes(R.string.psdk_title_change_phone);
        } else if (pageId == UiId.MODIFY_PWD_ENTRANCE.ordinal()) {
            setTitleRes(R.string.psdk_modify_pwd_title);
        } else if (pageId == UiId.MODIFY_PWD_APPLY.ordinal()) {
            setTitleRes(R.string.psdk_modify_pwd_title);
        } else if (pageId == UiId.MODIFY_PWD_EMAIL.ordinal()) {
            setTitleRes(R.string.psdk_modify_pwd_title);
        } else if (pageId == UiId.MODIFY_PWD_PHONE.ordinal()) {
            setTitleRes(R.string.psdk_modify_pwd_title);
        } else if (pageId == UiId.MODIFY_PWD_SENT.ordinal()) {
            setTitleRes(R.string.psdk_modify_pwd_title);
        } else if (pageId == UiId.VERIFICATION_PHONE_ENTRANCE.ordinal()) {
            setTitleRes(R.string.psdk_verification_phone_entrance_title);
        } else if (pageId == UiId.VERIFICATION_PHONE_SETPWD.ordinal()) {
            setTitleRes(R.string.psdk_login_success);
        } else if (pageId == UiId.VERIFY_PHONE_NUM.ordinal()) {
            setTitleRes(R.string.psdk_modify_phone_num_title);
        } else if (pageId == UiId.INSPECT_SAFE_PAGE.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_safety_inspection);
        } else if (pageId == UiId.VERIFY_EMAIL_CODE.ordinal()) {
            setTitleRes(R.string.psdk_inspect_enter_email_code);
        } else if (pageId == UiId.YOUTH_APPEAL_PAGE.ordinal()) {
            setTitleRes(R.string.psdk_youth_appeal_title);
        } else if (pageId == UiId.YOUTH_VERIFY_PAGE.ordinal()) {
            setTitleRes(R.string.psdk_youth_identity_verify_title);
        } else if (pageId == UiId.VERIFY_UP_SMS.ordinal()) {
            setTitleRes(R.string.psdk_sms_btn_use_up);
        } else if (pageId == UiId.SECURITY_CENTER.ordinal()) {
            setTitleRes(R.string.psdk_security_center);
        } else if (pageId == UiId.LOGIN_SECOND_VERIFY.ordinal()) {
            setTitleText("安全校验");
        } else if (pageId == UiId.CHANGE_BIND_PHONE_PAGE.ordinal()) {
            setTitleText("修改手机号");
        }

        // The base class is told of the change only after the title bar has been updated.
        super.onPageChanged(pageId);
    }

    @Override
    public void finish() {
        // Every finish, including those inside dispatch and authorization, calls the helper's
        // onCreate before the activity finishes.
        getAccountHelper().onCreate();
        super.finish();
    }
    @Override
    public void onPageCreated() {
        // Pages are registered when the base class reports that the page host exists, before any
        // dispatch switches to them.
        registerPages();
    }

    @Override
    public void openEditInfoPage(boolean isFromExludeActivity, boolean currentTaskNewTask, Bundle bundle) {
        navigateTo(UiId.EDIT_PERSONAL_INFO.ordinal(), isFromExludeActivity, currentTaskNewTask, bundle);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the helper after the base class has handled them.
        getAccountHelper().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // mCurrentPageId must be restored before setupWindow, because setupWindow runs onNewIntent
        // and dispatchActionId reads that field for its fallback.
        StringUtils2.setupActivity(this);
        FingerPrintHelper.prefetchFingerPrint();
        UserSession.getInstance().setNewUser(false);
        StringUtils2.initAppState();
        if (savedInstanceState != null) {
            mCurrentPageId = savedInstanceState.getInt("current_page_id", -1);
        }
        setupWindow();
    }


    @Override
    protected void onDestroy() {
        // Clears the session state this activity set: error count -1, the VIP and test flags off,
        // and finger type 0.
        super.onDestroy();

        clearStatusBar(TAG);
        LoginSession.getInstance().setErrorCount(-1);
        UserSession.getInstance().setVip(false);
        UserSession.getInstance().setTestMode(false);
        // A pending timed task is cleared and RESULT_OK is set only when login completed while the
        // task was registered.
        if (LoginSession.getInstance().getTaskCallback() instanceof BaseTimedTask && UserInfoManager.isLoggedIn()) {
            LoginSession.getInstance().setTaskCallback(null);
            setResult(Activity.RESULT_OK);
        }
        // A pending login callback is detached and the updated flag cleared before
        // onFail("cancel") is called, so the callback receives the cancel at most once from here.
        if (UserSession.getInstance().isUpdated()) {
            if (UserSession.getInstance().getLoginCallback() != null) {
                Callback<String> callback = UserSession.getInstance().getLoginCallback();
                UserSession.getInstance().setUpdated(false);
                UserSession.getInstance().setLoginCallback(null);
                if (callback != null) {
                    callback.onFail("cancel");
                }
            }
        }
        AccountGuard.clearCallbacks();
        if (mOtherWayHelper != null) {
            mOtherWayHelper.release();
        }
        LoginManager.getInstance().setFingerType(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentParams(intent);
        // The layout, title bar, page container, status bar and button colors are set up only on
        // the first intent; later intents reuse them.
        if (this.mMainContainer == null) {
            setContentView(R.layout.psdk_main_phone_user_root);
            initViews();
            this.mMainContainer = (ViewGroup) findViewById(R.id.mainContainer);
            attachPageView(this.mMainContainer);
            setupStatusBar(TAG);
            applyButtonTextColor();
        }

        LoginSession.getInstance().setSessionFlag(false);
        // Extras are read in order: action id, login type, failure toast, finger check (default
        // true, which schedules a finger status check), then the extra bundle.
        actionId = StringUtils2.getIntExtra(intent, "actionid", 1);
        loginType = StringUtils2.getIntExtra(intent, "loginType", -1);
        toastLoginFailed = StringUtils2.getBooleanExtra(intent, "toastLoginFailed", false);
        boolean needCheckFinger = StringUtils2.getBooleanExtra(intent, "key_check_finger", true);
        PassportLogger.logInfo(TAG, "user check Support finger result is : " + needCheckFinger);
        if (needCheckFinger) {
            FingerLoginHelper.scheduleFingerStatusCheck();
        }
        extraBundle = StringUtils2.getBundleExtra(intent, "key_bundle");
        // The helper may consume the intent, then nothing else is dispatched
        int resultCode = getAccountHelper().getResultCode(intent);
        if (resultCode == LoginFlow.RESULT_CONSUMED) {
            return;
        }
        // A redirect from getResultCode becomes action 7, which no dispatcher matches, so the
        // not-logged-in path reaches goToLoginFallback.
        if (resultCode == LoginFlow.RESULT_REDIRECT) {
            actionId = 7;
        }
        // A second helper check can also consume the intent. In that case the method ends without
        // storing session values or dispatching.
        final int loginTypeCode = getAccountHelper().getLoginType(intent);
        if (loginTypeCode != LoginFlow.RESULT_CONSUMED) {
            if (loginTypeCode == LoginFlow.RESULT_REDIRECT) {
                actionId = 7;
            }
            // "rpage" is stored only when non-empty, but "block", "rseat" and "plug" always
            // overwrite the session, even with empty values, and "requestCode" defaults to 0.
            if (!StringUtils2.isEmpty(StringUtils2.getStringExtra(intent, "rpage"))) {
                LoginSession.getInstance().setUserSecret(StringUtils2.getStringExtra(intent, "rpage"));
            }
            LoginSession.getInstance().setLoginPassword(StringUtils2.getStringExtra(intent, "block"));

            LoginSession.getInstance().setLoginCode(StringUtils2.getStringExtra(intent, "rseat"));
            LoginSession.getInstance().setLoginFrom(StringUtils2.getStringExtra(intent, "plug"));
            LoginSession.getInstance().setLoginStep(StringUtils2.getIntExtra(intent, "requestCode", 0));

            parseRegKey(intent);
            // The error count receives the action id after parseRegKey may have replaced it, and
            // before large-font mapping.
            LoginSession.getInstance().setErrorCount(actionId);
            mOtherWayHelper = new OtherWayView(this);
            // With switch login enabled, even a logged-in user takes the login dispatch.
            if (UserInfoManager.isLoggedIn() && !PsdkSwitchLoginHelper.Companion.isSwitchEnabled()) {
                //已经登录
                dispatchActionId(actionId);
            } else {
                //未登录
                actionId = mapActionId(actionId);
                dispatchLoginAction(intent, actionId);
            }
            return;
        }
    }

    // In large-font mode the listed login actions go to the elder login entry (65)
    private int mapActionId(int actionId) {
        // For example, with large font on, action 23 becomes 65 and opens LOGIN_SMS, while action
        // 11 passes through unchanged. With large font off, every id passes through.
        if (FontSizeHelper.isLargeFontEnabled()) {
            if (!(actionId == 10 || actionId == 6
                    || actionId == 23 || actionId == 33
                    || actionId == 24 || actionId == 1
                    || actionId == 25)) {
                return actionId;
            }
            return 65;
        }
        return actionId;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current page so onCreate can restore it, and the dispatchActionId fallback can
        // reopen it.
        outState.putInt("current_page_id", getCurrentPageId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        verifyPrivatePermission();
    }

    private void verifyPrivatePermission() {
        // The check runs only inside the main app package. Any Throwable from the module lookup or
        // call is logged and not rethrown, so onStart completes.
        if (!StringUtils2.isMainAppPackage(this)) {
            LogUtils2.logDebug(TAG, "not main app package ,so not check");
            return;
        }
        try {
            ModuleManager.getModule("qiyi_client", IClientApi.class).onVerifyPrivatePermission(this);
        } catch (Throwable e) {
            ExceptionLogger.logThrowable(e);
        }
    }

    private void openDeleteAccountPage() {
        // Language tw or cn is chosen by isTraditionalChinese. The link opens through the client,
        // and this activity then finishes.
        String accountUrl = isTraditionalChinese()
                ? "https://m.video.example/m/security/deleteAccount?redirect=&lang=tw&fc=baselineandroid&isHideNav=1"
                : "https://m.video.example/m/security/deleteAccount?redirect=&lang=cn&fc=baselineandroid&isHideNav=1";
        openWebPage(accountUrl);
        finish();

    }

    private void openCancelAccountPage() {
        // Same pattern as the delete page: the language chooses the link, the client opens it, and
        // this activity finishes.
        String cancelUrl = isTraditionalChinese() ?
                "https://m.video.example/m/security/queryAndCancel?lang=tw&fc=baselineandroid&isHideNav=1"
                : "https://m.video.example/m/security/queryAndCancel?lang=cn&fc=baselineandroid&isHideNav=1";
        openWebPage(cancelUrl);
        finish();

    }

    @Override
    public void dispatchAction(int bizCode, boolean isFromExludeActivity, boolean currentTaskNewTask, Bundle bundle) {
        // Only biz code 6001 is handled here; all other codes and flags go to the base class.
        if (bizCode == 6001) {
            goToVerifyDevice();
        } else {
            super.dispatchAction(bizCode, isFromExludeActivity, currentTaskNewTask, bundle);
        }
    }

    @Override
    public void onGuideAction(boolean isFromExludeActivity, boolean currentTaskNewTask, Bundle bundle) {
        // Each override below sends its call to one fixed page through navigateTo. Go by the page
        // id each one passes, not by the method name.
        navigateTo(UiId.PRIMARYDEVICE.ordinal(), isFromExludeActivity, currentTaskNewTask, bundle);
    }

    @Override
    public void openAccountInspect(boolean isFromExludeActivity, boolean currentTaskNewTask, Bundle bundle) {
        // Despite its name, this opens the QR login page.
        navigateTo(UiId.LOGIN_QR_CODE.ordinal(), isFromExludeActivity, currentTaskNewTask, bundle);
    }

    @Override
    public void openSecurityPage(boolean isFromExludeActivity, boolean currentTaskNewTask, Bundle bundle) {
        navigateTo(UiId.VERIFY_QR_CODE.ordinal(), isFromExludeActivity, currentTaskNewTask, bundle);
    }

    @Override
    public void onSecondaryAction(boolean isFromExludeActivity, boolean currentTaskNewTask, Bundle bundle) {
        navigateTo(UiId.INSPECT_SAFE_PAGE.ordinal(), isFromExludeActivity, currentTaskNewTask, bundle);
    }


    @Override
    public void onPrimaryAction(boolean isFromExludeActivity, boolean currentTaskNewTask, Bundle bundle) {
        navigateTo(UiId.SETTING_PWD.ordinal(), isFromExludeActivity, currentTaskNewTask, bundle);
    }

    @Override
    public void openAccountPage(Context mContext, int regId, boolean currentTaskNewTask, Bundle bundle) {
        // Context and regId are ignored. The SMS-code page always opens through the flagged
        // switch, with currentTaskNewTask as the flag.
        switchPageWithFlag(UiId.VERIFY_SMS_CODE.ordinal(), currentTaskNewTask, bundle);
    }

    @Override
    public void onPreparePage(boolean isFromExludeActivity, boolean currentTaskNewTask, Bundle bundle) {
        navigateTo(UiId.VERIFY_SMS_CODE.ordinal(), isFromExludeActivity, currentTaskNewTask, bundle);
    }


    @Override
    public void openPhoneVerify(boolean isFromExludeActivity, boolean currentTaskNewTask, Bundle bundle) {
        navigateTo(UiId.UNDERLOGIN.ordinal(), isFromExludeActivity, currentTaskNewTask, bundle);
    }

    @Override
    public void openUpdatePage(boolean isFromExludeActivity, boolean currentTaskNewTask, Bundle bundle) {
        navigateTo(UiId.VERIFY_UP_SMS.ordinal(), isFromExludeActivity, currentTaskNewTask, bundle);
    }

    @Override
    public void finishWithResult(int resultCode, boolean isFromExludeActivity, boolean currentTaskNewTask, Bundle bundle) {
        // resultCode is ignored; this opens the verification entrance page.
        navigateTo(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), isFromExludeActivity, currentTaskNewTask, bundle);
    }

    @Override
    public void openPwdPage(boolean isFromExludeActivity, boolean currentTaskNewTask, Bundle bundle) {
        navigateTo(UiId.LOGIN_SECOND_VERIFY.ordinal(), isFromExludeActivity, currentTaskNewTask, bundle);
    }

    @Override
    public void openLoginPage(boolean isFromH5, boolean isFromExludeActivity, boolean currentTaskNewTask, Bundle bundle) {
        // isFromH5 selects the web variant of the verify-device page; otherwise the native one
        // opens.
        int pageId = isFromH5 ? UiId.VERIFY_DEVICE_H5.ordinal() : UiId.VERIFY_DEVICE.ordinal();
        navigateTo(pageId, isFromExludeActivity, currentTaskNewTask, bundle);
    }
}
