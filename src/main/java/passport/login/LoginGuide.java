/*
 * Chooses and opens a login page when a user enters the passport module, and handles the results
 * and UI actions that follow. startLogin is the entry point: it copies request extras into the
 * LoginSession singleton, registers a SIM-state receiver and dispatches on an action code. The
 * default action and action 56 go through guideLogin, which picks a guide page, no-verify login or
 * routeToLogin. routeToLogin then tries to obtain a prefetched phone number within a timeout
 * before routeAfterPrefetch chooses the mobile page or routeToLastLogin. The single shared
 * instance holds the receiver fields, so release should be called with the activity that was
 * passed to startLogin for the receiver to be unregistered.
 */
package passport.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyAuthListener;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginCallback;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.passportsdk.utils.PwdVisibilityPrefs;
import com.iqiyi.pui.lite.LiteOwvView;
import com.iqiyi.pui.login.LoginWayChecker;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import app.account.bridge.AccountDelegator;
import app.dialog.DialogHelper;
import app.lite.LiteUpSmsVerifyFragment;
import app.lite.QrLoginFragment;
import app.lite.LiteNoValidateLoginFragment;
import app.lite.LiteReSnsLoginUi;
import passport.lite.LiteSmsLoginFragment;
import app.lite.LiteThirdLoginCallback;
import app.lite.MobileLoginFragment;
import app.lite.PhonePwdLoginFragment;
import app.merge.SportMergeHelper;
import app.passport.crypto.CipherUtils;
import app.passport.phone.PhoneBindFlow;
import app.passport.phone.ResultCallback;
import app.passport.retry.UserSession;
import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import app.userinfo.SpHelper;
import app.verify.PhoneVerifyCodeUi;
import account.multi.MultiAccountPresenter;
import account.multiaccount.SmsVerifyDialog;
import account.page.BasePageFragment;
import account.ui.helper.PBUIHelper;
import auth.scan.LoginSession;
import auth.scan.SuccessCallback;
import app.login3.ThirdLoginPresenter;
import login.RegisterLoginHelper;
import login.model.AccountItem;
import login.ui.SmsLoginFragment;
import login.ui.SmsVerifyFragment;
import mobile.login.MobileLoginHelper;
import passport.auth.LoginManager;
import passport.auth.PassportCallback2;
import passport.lite.LitePageState;
import elder.ElderModeUtils;
import multiaccount.MultiAccountResult;
import passport.presenter.LoginPresenter;
import passport.presenter.LoginPresenterImpl;
import passport.presenter.LoginView;
import account.UserInfoManager;

import java.util.List;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.video.module.icommunication.Callback;

/**
 * Decides which login page should be shown after user enter the passport module
 */
public class LoginGuide {
    /**
     * Receiver created by registerSimReceiver and kept so release can unregister the same
     * instance; resetSimReceiver sets it back to null.
     */
    private BroadcastReceiver simReceiver;
    /**
     * Set to true only after registerReceiver returned without throwing. release checks it so that
     * unregisterReceiver is not called for a receiver that was never registered.
     */
    private boolean receiverRegistered;

    /**
     * Static nested class, so it holds no reference to a LoginGuide or an activity. On a SIM
     * change it resets MobileLoginHelper's prefetch so that later routing does not rely on a
     * number fetched for the previous SIM.
     */
    private static class SimStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // The constant is compared on the left, so an intent with a null action is ignored
            // instead of throwing.
            if ("android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())) {
                LogUtils2.logDebug("PassportLoginUI", "SimStateReceiver receiver");
                MobileLoginHelper.resetPrefetch();
            }
        }
    }

    /**
     * Three paths lead to routeAfterPrefetch. If the mobile SDK is disabled, routing uses the
     * failure branch at once. If a prefetch is already available, routing uses the success branch
     * at once. Otherwise the phone is requested with a 3000 ms timeout and routing happens later
     * in the callback. routeAfterPrefetch hides the loading view on every path, which balances the
     * showLoading below.
     */
    private void prefetchPhoneAndRoute(final LiteAccountActivity activity, final boolean showPLOrEP, final boolean fromGuidePage, final boolean continueLogout) {
        if (!MobileLoginHelper.isMobileSdkEnable(activity)) {
            routeAfterPrefetch(false, activity, showPLOrEP, continueLogout);
            return;
        }
        if (MobileLoginHelper.isPrefetchAvailable()) {
            routeAfterPrefetch(true, activity, showPLOrEP, continueLogout);
            return;
        }
        // Only the guide-page callers show a spinner; routeToLoginByFlag passes false, so nothing
        // is shown while waiting.
        if (fromGuidePage) {
            activity.showLoading();
        }
        // Start time is used only to log how long the prefetch took, for example 800 when the
        // callback arrives 800 ms later.
        final long startTime = System.currentTimeMillis();
        MobileLoginHelper.getPhoneWithTimeout(activity, 3000L, new Callback<String>(){

            @Override
            public void onSuccess(String phone) {
                LogUtils2.log("PassportLoginUI", "prefetch phone success time is %d", System.currentTimeMillis() - startTime);
                routeAfterPrefetch(true, activity, showPLOrEP, continueLogout);
            }

            @Override
            public void onFail(Object error) {
                LogUtils2.log("PassportLoginUI", "prefetch phone fail time is %d", System.currentTimeMillis() - startTime);
                routeAfterPrefetch(false, activity, showPLOrEP, continueLogout);
                // The failure pingback is sent after routing, so the page switch is not held back
                // by it.
                PingbackSender.sendActPingbackSimple("quick_getphoneex");
            }
        });
    }

    /**
     * Clears the stored receiver reference first, then registers only when READ_PHONE_STATE is
     * granted. On success it returns before the trailing reset. A SecurityException is logged and
     * falls through, so receiverRegistered stays false.
     */
    private void registerSimReceiver(LiteAccountActivity mActivity) {
        if (mActivity == null) {
            return;
        }
        resetSimReceiver();
        if (ContextCompat.checkSelfPermission(mActivity, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            simReceiver = new SimStateReceiver();
            try {
                mActivity.registerReceiver(simReceiver, new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
                receiverRegistered = true;
                return;
            } catch (SecurityException e) {
                ExceptionLogger.logError(e);
            }
        }
        // Reached when the permission is denied or registration threw; it leaves both fields
        // cleared.
        resetSimReceiver();
    }

    /**
     * Only clears the fields and does not unregister anything; release calls unregisterReceiver
     * before this.
     */
    private void resetSimReceiver() {
        receiverRegistered = false;
        simReceiver = null;
    }

    /**
     * Returns true only when the no_verify_login value read from the passport shared preferences
     * equals "1" and the first account in the sorted history has a non-empty user id.
     */
    private boolean canNoVerifyLogin() {
        if (!"1".equals(SpHelper.getStringFromSpName(
                "no_verify_login", "1",
                "com.iqiyi.passportsdk.SharedPreferences"))) {
            return false;
        }

        // An empty history yields false. Only the first entry is checked, and a null entry also
        // yields false.
        final List<AccountItem> accountList = app.passport.switchlogin.PsdkSwitchLoginHelper.Companion.getSortedHistory();
        if (accountList.size() > 0) {
            AccountItem account = accountList.get(0);
            return account != null && !StringUtils2.isEmpty(account.getUserId());
        }
        return false;
    }

    private void openFingerLogin(PBActivity activity) {
        FingerLoginHelper.guideFingerRegister(activity);
    }

    /**
     * If a user is already logged in, the activity is closed and no page is chosen. Otherwise the
     * three flags are passed unchanged to the prefetch step.
     */
    private void routeToLogin(LiteAccountActivity mActivity, final boolean showPLOrEP, final boolean fromGuidePage, final boolean continueLogout) {
        if (UserInfoManager.isLoggedIn()) {
            mActivity.finish();
            LogUtils2.logDebug("PassportLoginUI", "current is login ,so return");
            return;
        }
        prefetchPhoneAndRoute(mActivity, showPLOrEP, fromGuidePage, continueLogout);
    }

    /**
     * The session flag is set before the finger check, so it stays true even when the code falls
     * back to routeToLogin with showPLOrEP true, fromGuidePage true and continueLogout false.
     */
    private void routeWithFinger(LiteAccountActivity mActivity) {
        LoginSession.getInstance().setSessionFlag(true);
        if (FingerLoginHelper.canShowFingerLogin(mActivity)) {
            FingerLoginHelper.showFingerLoginIfNeeded(mActivity, true);
        } else {
            routeToLogin(mActivity, true, true, false);
        }
    }

    /**
     * Picks a page from the recorded login intent. The finger or SMS modes open
     * LiteSmsLoginFragment. Otherwise, when continueLogout is false, a visible-password preference
     * opens LiteReSnsLoginUi, and email or password modes open the phone-password page. Example:
     * mode "login_last_by_pwd" with continueLogout true skips both early returns and ends at the
     * finger-match choice.
     */
    private void routeToLastLogin(LiteAccountActivity mActivity, boolean continueLogout) {
        String mode = LoginRecord.getIntentToLogin();
        if ("login_last_by_finger".equals(mode)
                || "LoginBySMSUI".equals(mode)) {
            LiteSmsLoginFragment.show(mActivity);
        } else {
            // This check comes before the mode check, so it wins over the email and password
            // modes.
            if (!continueLogout && PwdVisibilityPrefs.isPwdVisible()) {
                LiteReSnsLoginUi.start(mActivity);
                return;
            }
            if (!continueLogout
                    && ("login_last_by_email".equals(mode)
                    || "login_last_by_pwd".equals(mode))) {
                PhonePwdLoginFragment.startWithShowType(mActivity);
                return;
            }
            // Fallback for every other mode: the lite SMS page when finger login matches, and the
            // plain SMS login page otherwise.
            if (FingerLoginHelper.matchFingerLogin(mActivity)) {
                LiteSmsLoginFragment.show(mActivity);
            } else {
                SmsLoginFragment.show(mActivity);
            }
        }
    }

    private void openGuideUI(LiteAccountActivity mActivity) {
        LiteReSnsLoginUi.start(mActivity);
    }

    /**
     * Initialization-on-demand holder: INSTANCE is created when InstanceHolder is first touched,
     * and JVM class initialization makes the creation happen once, even across threads.
     */
    public static LoginGuide getInstance() {

        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final LoginGuide INSTANCE = new LoginGuide();
    }

    /**
     * Always returns true. On success, a set PassportApi, a non-phone login or a waiting session
     * each lead to a success toast and the finger-register guide; otherwise onLiteCreate is
     * called. On failure the finger-register guide opens directly.
     */
    public boolean handleBindResult(boolean isSuccess, LiteAccountActivity activity, SmsVerifyFragment fragment) {
        if (isSuccess) {
            if (UserSession.getInstance().getPassportApi() != null
                    || !AccountDelegator.getInstance().isPhoneLogin()
                    || UserSession.getInstance().isWaiting()) {
                ToastUtils2.showToast(activity,
                        activity.getString(R.string.psdk_phone_my_account_reg_success));
                openFingerLogin(activity);
            } else {
                AccountDelegator.getInstance().onLiteCreate(activity);
            }
        } else {
            openFingerLogin(activity);
        }
        return true;
    }

    /**
     * Requests a token in the background. onMessage continues the flow with the same session token
     * and auth code. onStatus dismisses the loading view, then shows the sign-in-failed dialog
     * with the error when authToken is non-empty, and the network-failure toast when it is empty.
     */
    private void startBindFlow(final LiteAccountActivity activity, final String sessionToken, final String authCode) {
        final PhoneBindFlow phoneBindFlow = new PhoneBindFlow();
        phoneBindFlow.requestTokenInBackground(sessionToken, authCode, new ResultCallback() {
            @Override
            public void onMessage(String message) {
                phoneBindFlow.startWithTokens(activity, sessionToken, authCode);
            }

            @Override
            public void onStatus(String authToken, String error) {
                activity.dismissLoading();
                if (!TextUtils.isEmpty(authToken)) {
                    DialogHelper.showSignInFailed(activity, error, null);
                } else {
                    ToastUtils2.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    /**
     * Order matters: page visibility and the receiver are set up first, then extras are copied
     * into LoginSession, a page-show pingback is sent, and the session flag is cleared. The
     * requested action is then stored, and only after that can elder mode replace it before the
     * dispatch.
     */
    public void startLogin(LiteAccountActivity activity, View view, int action) {
        LitePageState.setVisible(true);
        registerSimReceiver(activity);
        Intent intent = activity.getIntent();
        // The extra defaults to true when absent and is passed to AccountDelegator.setDebugMode;
        // setupSwitchViews later sets it to false for a "pay" source.
        boolean improveSelfInfo = StringUtils2.getBooleanExtra(intent, "key_improve_selfinfo", true);
        AccountDelegator.getInstance().setDebugMode(improveSelfInfo);
        PassportLogger.logInfo("PassportLoginUI", "user check Support finger result is : " + false);
        String rpage = StringUtils2.getStringExtra(intent, "rpage");
        LoginSession.getInstance().setRpage(rpage);
        PassportLogger.logInfo("PassportLoginUI", "src_rpage:" + LoginSession.getInstance().getRpage());
        LoginSession.getInstance().setBlock(StringUtils2.getStringExtra(intent, "block"));
        LoginSession.getInstance().setRseat(StringUtils2.getStringExtra(intent, "rseat"));
        LoginSession.getInstance().setPlug(StringUtils2.getStringExtra(intent, "plug"));
        // Actions 34, 63 and 64 keep the previous keepLiteState and pending callback; they open
        // the bind, verify and confirm pages below. Every other action clears both.
        if (action != 34 && action != 63 && action != 64) {
            LoginSession.getInstance().setKeepLiteState(false);
            LoginSession.getInstance().setPendingCallback(null);
        }
        PingbackSender.sendPageShow("pssdkhalf");
        // Cleared here for every action; cases 27, 28 and 40 set it to true again, and so does
        // routeWithFinger for case 35.
        LoginSession.getInstance().setSessionFlag(false);
        // The original action is stored before the elder-mode override, so LoginSession keeps
        // the requested action even when 65 is dispatched.
        LoginSession.getInstance().setLoginStep(action);
        // the elder mode replaces the requested action while nobody is logged in
        if (ElderModeUtils.isElderMode() && !UserInfoManager.isLoggedIn()) {
            action = 65;
        }
        // Cases 27, 28 and 40 share this listener and differ only in the call they make:
        // onActivityReady, onStart or onPrepare. A null presenter skips the call, but the view
        // stays hidden.
        ThirdPartyAuthListener authListener;
        switch (action) {
            case 10:
                activity.openRpageLite();
                break;
            // Disables SMS and the insecure flag, launches account page 16 and closes this
            // activity. exitAfterLogin does the same steps but enables SMS.
            case 16:
                LoginSession.getInstance().setSmsEnabled(false);
                LoginSession.getInstance().setInsecure(false);
                PBUIHelper.launchAccountPage(activity, 16);
                activity.finish();
                break;
            case 24:
                PhonePwdLoginFragment.start(activity);
                break;
            case 27:
                // INVISIBLE hides the host view but keeps its layout space while the third-party
                // flow runs.
                view.setVisibility(View.INVISIBLE);
                LoginSession.getInstance().setSessionFlag(true);
                authListener = activity.getThirdpartyPresenter();
                if (authListener != null) {
                    authListener.onActivityReady(activity);
                }
                break;
            case 28:
                view.setVisibility(View.INVISIBLE);
                LoginSession.getInstance().setSessionFlag(true);
                authListener = activity.getThirdpartyPresenter();
                if (authListener != null) {
                    authListener.onStart(activity);
                }
                break;
            case 32:
                AccountDelegator.getInstance().onLiteCreate(activity);
                break;
            case 34:
                AccountDelegator.getInstance().openLiteBindPage(activity);
                break;
            case 35:
                // Besides hiding the view, case 35 marks LitePageState as not visible before the
                // finger routing.
                view.setVisibility(View.INVISIBLE);
                LitePageState.setVisible(false);
                routeWithFinger(activity);
                break;
            case 40:
                view.setVisibility(View.INVISIBLE);
                LoginSession.getInstance().setSessionFlag(true);
                authListener = activity.getThirdpartyPresenter();
                if (authListener != null) {
                    authListener.onPrepare(activity);
                }
                break;
            case 54:
                AccountDelegator.getInstance().openLitePage(activity);
                break;
            case 55:
                SmsLoginFragment.showWithArguments(activity,
                        StringUtils2.getBundleExtra(activity.getIntent(), "extra_lite_bundle"));
                break;
            // Same guide flow as the default case, but with continueLogout false, which guideLogin
            // passes to routeToLogin as showPLOrEP.
            case 56:
                guideLogin(activity, false);
                break;
            case 59:
                QrLoginFragment.start(activity);
                break;
            case 60:
                SmsLoginFragment.show(activity);
                break;
            case 63:
                AccountDelegator.getInstance().openLiteVerifyPage(activity);
                break;
            case 64:
                AccountDelegator.getInstance().openLiteConfirmPage(activity);
                break;
            // Reached both by an explicit 65 and by the elder-mode override above.
            case 65:
                activity.openPageFromContext(activity, true, null);
                break;
            case 66:
                LiteUpSmsVerifyFragment.show(activity);
                break;
            case 70:
                LiteReSnsLoginUi.start(activity);
                break;
            // Any action code not listed, including unknown ones, goes through guideLogin with
            // continueLogout true.
            default:
                guideLogin(activity, true);
                break;
        }
    }

    /**
     * Resets the phone-login flag and the last account. If an email login is active, the success
     * callback is notified with a fixed code. The email flag is read before it is cleared at the
     * end, so this order must be kept.
     */
    public void release(LiteAccountActivity activity) {
        LoginSession.getInstance().setLoginByPhone(true);
        LoginSession.getInstance().setLastAccount("");
        if (LoginSession.getInstance().isEmailLogin()) {
            SuccessCallback successCallback = LoginSession.getInstance().getSuccessCallback();
            if (successCallback != null) {
                successCallback.onSuccess("P94F");
            }
        }
        // Unregisters only a receiver that was actually registered. An IllegalArgumentException,
        // for example from a second release, is logged instead of propagated.
        if (receiverRegistered && activity != null && simReceiver != null) {
            try {
                activity.unregisterReceiver(simReceiver);
            } catch (IllegalArgumentException e) {
                ExceptionLogger.logError(e);
            }
        }
        LoginSession.getInstance().setEmailLogin(false);
        resetSimReceiver();
    }

    /**
     * A result that is not RESULT_OK, or that has a null intent, is reported as "cancel" to the
     * session listener. The activity is also finished when it is the finger-login activity or an
     * auth cookie exists.
     */
    public void handleActivityResult(PBActivity activity, int requestCode, int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            LoginSession.PassportListener listener = LoginSession.getInstance().getListener();
            if (listener != null) {
                listener.onResult("cancel", "cancel");
            }
            if (activity instanceof PassportFingerLoginActivity
                    || LoginSession.getInstance().hasAuthCookie()) {
                activity.finish();
            }
            return;
        }
        final String token = intent.getStringExtra("token");
        // The token is stored before delegation, so it is set whichever branch handles the result;
        // it is null when the intent has no "token" extra.
        app.passport.retry.LoginManager.getInstance().setLoginName(token);
        // If AccountDelegator reports the result as handled, none of the request-code branches
        // run.
        boolean handled = AccountDelegator.getInstance().handleResult(activity, requestCode, token);
        if (handled) {
            return;
        }
        // Request codes not listed below are ignored.
        if (requestCode == 7000) {
            String mode = LoginRecord.getLastLoginWay();
            if ("login_last_by_mobile".equals(mode)) {
                // When the last login way was mobile, serviceId 1 is added to the intent before it
                // goes to the merge helper.
                intent.putExtra("serviceId", 1);
            }
            SportMergeHelper.onMergeTokenResult(activity, resultCode, intent);
        } else if (requestCode == 30003) {
            RegisterLoginHelper.getInstance().confirmRegister(activity);
        } else if (requestCode == 29999) {
            FingerLoginHelper.requestFingerSmsVerify(activity, account.UserSession.getPhone(), token, "rpage");
        } else if (requestCode == 30000) {
            // With agreement recorded, the direct SMS request is used; otherwise the plain finger
            // SMS request is used.
            if (LoginSession.getInstance().isAgreed()) {
                FingerLoginHelper.requestFingerSmsDirect(activity, token);
            } else {
                FingerLoginHelper.requestFingerSms(activity, token);
            }
        } else if (requestCode == 30001) {
            FingerLoginHelper.requestVerifyCode(activity, PassportDeviceChecker.getDeviceId(),
                    token, 33,
                    "rpage");
        } else if (requestCode == 30005) {
            FingerLoginHelper.requestIqiyiFingerSms(activity, token);
        } else if (requestCode == 30006) {
            FingerLoginHelper.requestSmsVerifyWithSign(activity, account.UserSession.getPhone(), token, 32,
                    "rpage");
        } else if (requestCode == 30007) {
            LoginManager.getInstance().setFingerType(4);
            // A missing AccountInfo gives an empty area code and phone, so the dialog still opens.
            MultiAccountResult.AccountInfo info = LoginSession.getInstance().getAccountInfo();
            String code = info != null ? info.areaCode : "";
            String phone = info != null ? info.phoneNumber : "";
            new SmsVerifyDialog().showFromSwitch(30, code, phone, activity, token);
        }
    }

    /**
     * Handles only the system paste id and returns false for any other id. The targets depend on
     * the host: the current PhoneVerifyCodeUi page in a PUIPageActivity, or the fragments tagged
     * LiteSmsVerifyUI and LiteSmsLoginUI in a LiteAccountActivity.
     */
    public boolean handlePasteCode(int id, Context context) {
        if (id != android.R.id.paste) {
            return false;
        }
        PhoneVerifyCodeUi phoneUi = null;
        SmsLoginFragment loginUi = null;
        SmsVerifyFragment verifyFragment = null;
        if (context instanceof PUIPageActivity) {
            BasePageFragment pageFragment = ((PUIPageActivity) context).getCurrentPage();
            if (pageFragment instanceof PhoneVerifyCodeUi) {
                phoneUi = (PhoneVerifyCodeUi) pageFragment;
            }
        } else if (context instanceof LiteAccountActivity) {
            // LiteAccountActivity is a FragmentActivity here, so its support fragment manager can
            // be searched by tag.
            FragmentActivity activity = (LiteAccountActivity) context;
            Fragment verifyUi = activity.getSupportFragmentManager().findFragmentByTag("LiteSmsVerifyUI");
            Fragment loginFragment = activity.getSupportFragmentManager().findFragmentByTag("LiteSmsLoginUI");
            if (verifyUi instanceof SmsVerifyFragment) {
                verifyFragment = (SmsVerifyFragment) verifyUi;
            }
            if (loginFragment instanceof SmsLoginFragment) {
                loginUi = (SmsLoginFragment) loginFragment;
            }
        }

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            try {
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0) {
                    // coerceToText turns a non-text clip item into text, so URI or intent items
                    // are also tested.
                    String pasteStr = clip.getItemAt(0).coerceToText(context).toString();
                    LogUtils2.logDebug("SMSEditText", pasteStr);
                    // "[0-9]*" also matches an empty string, so the length check is needed.
                    // Example: "123456" passes, while "12 34" and "" fail and the method returns
                    // false.
                    if (pasteStr.matches("[0-9]*") && pasteStr.length() > 0) {
                        if (phoneUi != null) {
                            phoneUi.setCodeText(pasteStr);
                        }
                        if (verifyFragment != null) {
                            verifyFragment.showError(pasteStr);
                        }
                        if (loginUi != null) {
                            loginUi.setAreaCode(pasteStr);
                        }
                        // Returns true once the digits are accepted, even when no target fragment
                        // was found. An exception while reading the clip is swallowed and leads to
                        // false.
                        return true;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Dispatches on the button status: 1 submits the code, 14 logs in by finger with the stored
     * challenge, 13 registers or queries the finger depending on agreement, 141 uses the other
     * finger login, and any other value sends a code. verifyFragment must be non-null for every
     * status.
     */
    public void handleButtonAction(LiteAccountActivity activity, int status, SmsVerifyFragment verifyFragment) {
        switch (status) {
            case 1:
                verifyFragment.submitVerifyCode();
                break;
            case 14:
                FingerLoginHelper.loginByFinger(activity, LoginManager.getInstance().getPwdChallenge(), verifyFragment.verifyCode);
                break;
            case 13:
                if (LoginSession.getInstance().isAgreed()) {
                    FingerLoginHelper.startFingerRegister(activity, verifyFragment.verifyCode, null, verifyFragment.handler);
                } else {
                    FingerLoginHelper.queryFingerStatusWithCallback(activity, verifyFragment.verifyCode, null, verifyFragment.handler);
                }
                break;
            case 141:
                FingerLoginHelper.loginByIqiyiFinger(activity, verifyFragment.verifyCode, null, verifyFragment.handler);
                break;
            default:
                verifyFragment.sendVerifyCode();
                break;
        }
    }

    /**
     * Does the same check as isFingerEnabled; onLiteCreate runs only for a phone login.
     */
    public void showFingerIfEnabled(LiteAccountActivity activity) {
        if (AccountDelegator.getInstance().isPhoneLogin()) {
            AccountDelegator.getInstance().onLiteCreate(activity);
        }
    }

    public boolean isFingerEnabled() {
        return AccountDelegator.getInstance().isPhoneLogin();
    }

    public void registerCallback(String ownerKey, PassportCallback2 callback2) {
        com.iqiyi.passportsdk.InspectHelper.sendVerifyCode(ownerKey, callback2);
    }

    /**
     * Each factory below returns a new instance on every call, with no caching.
     */
    public LoginPresenter createPresenter(LoginView loginView) {
        return new LoginPresenterImpl(loginView);
    }

    public LoginView createView(PBActivity activity) {
        return new MultiAccountPresenter(activity);
    }

    public ThirdPartyLoginCallback createThirdPartyHelper(LiteAccountActivity activity) {
        return new LiteThirdLoginCallback(activity);
    }

    public ThirdPartyAuthListener createThirdPartyLogin(ThirdPartyLoginCallback impl) {
        return new ThirdLoginPresenter(impl);
    }

    /**
     * Only request code 9 starts the bind flow; other codes do nothing.
     */
    public void onRequestResult(LiteAccountActivity activity, int requestCode, String sessionToken, String authCode) {
        if (requestCode == 9) {
            startBindFlow(activity, sessionToken, authCode);
        }
    }

    /**
     * Builds the other-login-way row only when no phone-login mode is active. fragment must be
     * non-null, because getPageTag is called on it. Each click handler first copies the protocol
     * checkbox into UserSession.
     */
    public void setupSwitchViews(final LiteAccountActivity activity, View root, ThirdPartyAuthListener listener,
                                 final SmsLoginFragment fragment) {
        Intent intent = activity.getIntent();
        String from = StringUtils2.getStringExtra(intent, "key_from");

        // A "pay" source turns the setDebugMode flag off, overriding the value startLogin set from
        // the intent extra.
        if ("pay".equals(from)) {
            AccountDelegator.getInstance().setDebugMode(false);
        }
        if (!PBUIHelper.isAnyPhoneLoginMode()) {
            LiteOwvView view = (LiteOwvView) root.findViewById(R.id.other_lite_way_view);
            view.setInitDatas(fragment, listener, fragment.getPageTag());

            TextView leftView = (TextView) root.findViewById(R.id.psdk_change_left_tv);
            leftView.setText(activity.getString(R.string.psdk_login_by_pwd));
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    syncProtocolCheck(fragment);
                    fragment.reportPrivacyClick();
                    PhonePwdLoginFragment.start(activity);
                }
            });

            // The middle entry and its divider are shown only when the mobile SDK is enabled;
            // otherwise they keep their layout visibility.
            if (MobileLoginHelper.isMobileSdkEnable(activity)) {
                TextView middleView = (TextView) root.findViewById(R.id.psdk_change_middle_tv);
                View middleLine = root.findViewById(R.id.psdk_change_middle_line);
                middleLine.setVisibility(View.VISIBLE);
                middleView.setVisibility(View.VISIBLE);
                middleView.setText(activity.getString(R.string.psdk_login_by_mobile));
                middleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        syncProtocolCheck(fragment);
                        fragment.reportOtherLoginClick();
                        MobileLoginHelper.quickLogin(activity, fragment);
                    }
                });
            }

            if (FingerLoginHelper.matchFingerLogin(activity)) {
                TextView rightTv = (TextView) root.findViewById(R.id.psdk_change_right_tv);
                rightTv.setText(activity.getString(R.string.psdk_login_by_finger));
                View lineView = root.findViewById(R.id.psdk_change_right_line);

                rightTv.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                rightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        syncProtocolCheck(fragment);
                        // After syncProtocolCheck, the flag is false only when the checkbox was
                        // unchecked. The finger login then does not start, and a toast and a shake
                        // point the user to the protocol.
                        if (!UserSession.getInstance().isVip()) {
                            ToastUtils2.showProtocolToast(activity,
                                    fragment.getProtocolCheckBox(), R.string.psdk_not_select_protocol_info);
                            PBUIHelper.shakeView(fragment.getPLLayout());
                            return;
                        }
                        fragment.reportPhoneFocus();
                        FingerLoginHelper.showFingerLoginWithDefaults(activity, true, true);
                    }
                });

                // On the lite SMS page, finger login is also opened right away when it can be
                // shown, without waiting for a click.
                if (fragment instanceof LiteSmsLoginFragment
                        && FingerLoginHelper.canShowFingerLogin(activity)) {
                    FingerLoginHelper.showFingerLoginIfIdle(activity, true);
                }
            }
        }
    }

    /**
     * Routes with showPLOrEP true and without the loading spinner; reFetch becomes continueLogout,
     * which controls whether the last-login routing may pick the password pages.
     */
    public void routeToLoginByFlag(LiteAccountActivity activity, boolean reFetch) {
        routeToLogin(activity, true, false, reFetch);
    }

    /**
     * Launches account page 9 and closes this activity.
     */
    public void skipPrimaryDevice(LiteAccountActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSetPrimaryDevice", false);
        PBUIHelper.launchAccountPage(activity, 9);
        activity.finish();
    }

    /**
     * Reads the user id saved at logout, then the phone and area code from that user's preference
     * file, and decrypts the phone only when it is non-empty. LiteSmsLoginFragment opens only when
     * the area code is set, the type is "LoginBySMSUI", and the decrypted value is non-empty and
     * fails isPhoneNumber. Every other case opens SmsLoginFragment.
     */
    public void routeToSavedLogin(LiteAccountActivity activity) {
        String userId = SpHelper.getStringFromSpName("LOGOUT_UID_LAST_SAVE", "",
                "com.iqiyi.passportsdk.SharedPreferences");
        String last = SpHelper.getStringFromSpName(
                "SUCCESS_LOGIN_USER_PHONE", "", PassportPrefs.getSpFileName(userId));
        if (!StringUtils2.isEmpty(last)) {
            last = CipherUtils.decrypt(last);
        }
        String type = LoginRecord.getIntentToLogin();
        String areaCode = SpHelper.getStringFromSpName(
                "SUCCESS_LOGIN_USER_AREA", "", PassportPrefs.getSpFileName(userId));


        if (StringUtils2.isEmpty(areaCode) ||
                !"LoginBySMSUI".equals(type) || StringUtils2.isEmpty(last)
                || StringUtils2.isPhoneNumber(last)) {
            SmsLoginFragment.show(activity);
        } else {
            LiteSmsLoginFragment.show(activity);
        }
    }

    /**
     * Copies the checkbox state only while the flag is false. Once it becomes true, later calls
     * leave it true even if the box is unchecked.
     */
    private void syncProtocolCheck(SmsLoginFragment fragment) {
        if (fragment == null || UserSession.getInstance().isVip()) {
            return;
        }
        CompoundButton checkBox = fragment.getProtocolCheckBox();
        if (checkBox != null) {
            UserSession.getInstance().setVip(checkBox.isChecked());
        }
    }

    /**
     * Hides the loading view first on every path. On success, a phone that fails isPhoneNumber
     * while showPLOrEP is true must match the masked session cookie or contain "@" to reach the
     * mobile page; otherwise a failure pingback is sent and routing falls back to the last login.
     */
    private void routeAfterPrefetch(boolean success, LiteAccountActivity activity,
                                    boolean showPLOrEP, boolean continueLogout) {
        activity.hideLoading();
        if (success) {
            UserInfo userInfo = UserInfoManager.getUserInfo();
            String phone = userInfo.getUserPhoneNum();
            if (showPLOrEP && !StringUtils2.isPhoneNumber(phone)) {
                String areaCode = userInfo.getAreaCode();
                if (PBUIHelper.maskWithDefault(areaCode, phone).equals(LoginSession.getInstance().getCookie())
                        || phone.contains("@")) {
                    MobileLoginFragment.show(activity);
                } else {
                    PingbackSender.sendMobileLoginFailPingback(LoginSession.getInstance().getType(), 2, 7, "");
                    routeToLastLogin(activity, continueLogout);
                }
            } else {
                MobileLoginFragment.show(activity);
            }
        } else {
            routeToLastLogin(activity, continueLogout);
        }
    }

    /**
     * For a transparent login without the kaiping flag, the answer is true only when the last page
     * type is 29. Otherwise it is true when isWx12Guide holds, or when isEcWxGuide holds and the
     * last page type is 29.
     */
    private boolean shouldGuideWeChat(LiteAccountActivity activity) {
        if (activity.isTransparentLogin() && !PBUIHelper.shouldShowKaipingWxLogin()) {
            int lastPageType = StringUtils2.getPageType(LoginRecord.getIntentToLogin());
            if (lastPageType == 29) {
                return true;
            }
        } else {
            if (PBUIHelper.isWx12Guide()) {
                return true;
            }
            if (PBUIHelper.isEcWxGuide()) {
                int lastPageType = StringUtils2.getPageType(LoginRecord.getIntentToLogin());
                if (lastPageType == 29) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLogoutNeedGuide() {
        int type = UserSession.getInstance().getLogoutType();
        PassportLogger.logInfo("loginGuide", "logoutType : " + type);
        // Only logout types 4, 5, 10 and 11 count.
        return type == 5 || type == 10 || type == 11 || type == 4;
    }

    /**
     * Returns true only when no last login way is recorded and the account history has at least
     * one item; a recorded way gives false at once.
     */
    private boolean isLastLoginValid() {
        String lastType = LoginRecord.getIntentToLogin();
        if (!StringUtils2.isEmpty(lastType)) {
            return false;
        }

        final List<AccountItem> accountList = app.passport.switchlogin.PsdkSwitchLoginHelper.Companion.getSortedHistory();
        return StringUtils2.hasItems(accountList);
    }

    /**
     * Checks run in a fixed order: availability, then account history, then guide-plus-logout,
     * then no-verify, then the guide alone, then the plain login route. The guide is checked
     * before no-verify only when the logout type also needs a guide.
     */
    private void guideLogin(LiteAccountActivity activity, boolean continueLogout) {
        // The local flag comes from LoginWayChecker.isFingerprintAvailable; when it is false,
        // every guide page is skipped.
        boolean isWeiXinInstall = LoginWayChecker.isFingerprintAvailable(activity, true);
        PassportLogger.logInfo("loginGuide", "isWeiXinInstall : " + isWeiXinInstall);
        if (!isWeiXinInstall) {
            // routeToLogin receives continueLogout as showPLOrEP, while its own continueLogout is
            // always false from this method.
            routeToLogin(activity, continueLogout, true, false);
            return;
        }
        if (isLastLoginValid()) {
            if (PBUIHelper.isNewDeviceWxGuide()) {
                // Equivalent to: not a transparent login, or a transparent login with the kaiping
                // flag set.
                if (!activity.isTransparentLogin() ||
                        (activity.isTransparentLogin() && PBUIHelper.shouldShowKaipingWxLogin())) {
                    PassportLogger.logInfo("loginGuide", "guide new user");
                    openGuideUI(activity);
                    return;
                }
            }
            routeToLogin(activity, continueLogout, true, false);
            return;
        }
        if (shouldGuideWeChat(activity) && isLogoutNeedGuide()) {
            PassportLogger.logInfo("loginGuide", "guide wx before no verify login");
            openGuideUI(activity);
            return;
        }
        if (canNoVerifyLogin()) {
            PassportLogger.logInfo("loginGuide", "guide new no no verify login");
            LiteNoValidateLoginFragment.show(activity);
            return;
        }
        // Reached when the logout type did not need a guide and no-verify login was not possible.
        // The guide then applies without the logout condition.
        if (shouldGuideWeChat(activity)) {
            PassportLogger.logInfo("loginGuide", "guide wx after no verify login");
            openGuideUI(activity);
            return;
        }
        routeToLogin(activity, continueLogout, true, false);
    }

    /**
     * Enables SMS, clears the insecure flag, launches account page 16 and closes the activity; the
     * args bundle is not read.
     */
    public void exitAfterLogin(LiteAccountActivity activity, Bundle args) {
        LoginSession.getInstance().setSmsEnabled(true);
        LoginSession.getInstance().setInsecure(false);
        PBUIHelper.launchAccountPage(activity, 16);
        activity.finish();
    }
}
