/*
 * Shows a confirmation screen for the AuthorizationCall passed in the launching intent and runs
 * one of several login or authorization flows, chosen by its type field (0 through 6). onCreate
 * reads the call into fields and, for most types, builds the layout through initView. The confirm
 * button in onClick then hands off, per type, to a network or module request whose callback
 * dismisses the loading indicator and usually finishes the activity. Type 3 can skip the screen
 * entirely: it asks HttpAuthRequest for a token and passes it to the calling app through
 * InterflowHelper. Cancel and back paths first report the request token to the passport module.
 * The call is stored in the LoginSession singleton on confirm and cleared in onDestroy.
 */
package org.velreren.android.video.ui.account.interflow;

import callback.PassportCallback;
import passport.auth.PassportCallback2;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.passportsdk.interflow.core.CallerInfo;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PassportTextUtils;
import com.iqiyi.passportsdk.utils.StatusBarUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;

import app.dialog2.ConfirmAlertDialog;
import app.callback2.StringCallback;
import auth.scan.AuthResponseParser;
import auth.scan.AuthorizationUtils;
import auth.scan.LoginSession;
import passport.auth2.HttpAuthRequest;
import app.auth.SignChecker;
import app.dialog.DialogHelper;
import app.interflow.InterflowHelper;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import app.userinfo.SpHelper;
import psdk.view.PDV;
import psdk.view.PTB;
import psdk.view.PTV;
import passport.scan.ScanResultHolder;
import app.dialog3.PassportDialogs;
import api.AccountApi;
import account.UserInfoManager;
import account.UserSession;

import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * 授权登录页面
 *
 */
public class AuthorizationActivity extends AccountBaseActivity implements View.OnClickListener {

    // view
    private PDV iconView;
    /**
     * Both views are only assigned in initView, so they stay null until it runs. For type 3 that
     * happens only once showCallerInfo finds the caller package.
     */
    private TextView nameView;
    /**
     * Only written by showAuthorizationText, which fills it when a user name is available.
     */
    private PTV descriptionView;

    //data
    private int loginType;
    /**
     * Copied from authCall.token. It is sent to the passport module on every cancel or back path
     * and passed to the type 5 and 6 requests.
     */
    private String requestToken;
    /**
     * Set only for type 3. It is the key stored in, and checked against, package list 1, which
     * remembers apps the user already confirmed.
     */
    private String appKey;
    /**
     * Set once in onCreate from the intent extra. Every later branch relies on it being non-null,
     * because onCreate finishes early otherwise.
     */
    private AuthorizationCall authCall;

    /**
     * Maps the type to the page name used in pingbacks: 0, 3 and 4 have their own names, and every
     * other type shares "authorization_login".
     */
    @Override
    public String getRpageName() {

        if (loginType == 0) {
            // 本机登录确认页
            return "qr_login_confirm";
        } else if (loginType == 3) {
            //跨端授权确认页
            return "sso_login";
        } else if (loginType == 4) {
            //三方抽奖的授权确认页
            return "lottery_accredit";
        } else {
            return "authorization_login";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extra must be an AuthorizationCall; any other value, or none, ends the
        // activity before any field or view is set.
        super.onCreate(savedInstanceState);
        StringUtils2.setupActivity(this);
        Intent intent = getIntent();
        Parcelable callerValue = StringUtils2.getParcelableExtra(intent, "INTENT_LOGINCALL");
        if (callerValue instanceof AuthorizationCall) {
            authCall = (AuthorizationCall) callerValue;
        } else {
            finish();
            return;
        }

        loginType = authCall.type;
        requestToken = authCall.token;

        if (loginType == 1) {
            // 手机授权页面登陆
            initView();
            iconView.setImageResource(R.drawable.psdk_login_authorization_phone);
            nameView.setText(R.string.psdk_login_authorization_phoneweb);

        } else if (loginType == 2 || loginType == 0){
            // 新设备登录确认
            initView();
            showPhoneIcon();
            nameView.setText(R.string.psdk_login_authorization_newdevice);

            String frequentMessage = authCall.message; // 频繁操作提示
            if (frequentMessage != null && frequentMessage.length() > 0) {
                PassportDialogs.showTipDialog(this, getString(R.string.psdk_frequent_operation_tip)
                        , frequentMessage
                        , new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
            }

        } else if (loginType == 3) {
            // 跨端授权
            appKey = authCall.appKey;
            // With needConfirm, an app whose appKey is already in package list 1 skips the
            // confirmation and goes straight to the token request. Only unknown apps see the
            // caller info screen, and the window gets the auth background colour in either case.
            if (authCall.needConfirm) {
                setTransparentWindow();
                String packageList = PassportPrefs.getPackageList(1);
                if (!StringUtils2.isEmpty(packageList) && StringUtils2.containsItem(packageList, appKey)) {
                    authorizeWithFallback(true, requestToken);
                    return;
                }
                // requestToken is used here as the package name to look up. If the lookup fails,
                // showCallerInfo inflates nothing.
                showCallerInfo(requestToken); // 跳转授权确认页面 (点击确认跳转authorizeWithFallback)
            } else {
                // Without needConfirm, the token is requested at once. If that request fails, the
                // caller screen is shown as a fallback.
                authorizeWithFallback(true, requestToken);
            }

        } else if (loginType == 4) {
            // 三方抽奖等授权
            initView();
            PingbackSender.sendPageShow(getRpageName());

            String iconUrl = authCall.iconUrl;
            String title = authCall.title;
            // The title and icon URL come from the third party. An empty title keeps the layout's
            // default text, and an empty URL falls back to the phone drawable.
            if (!TextUtils.isEmpty(title)) {
                nameView.setText(title);
            }

            if (!TextUtils.isEmpty(iconUrl)) {
                iconView.setImageURI(Uri.parse(iconUrl));
            } else {
                iconView.setImageResource(R.drawable.psdk_login_authorization_phone);
            }
        } else if (loginType == 5) {
            initView();
            PingbackSender.sendPageShow(getRpageName());
            nameView.setText(getString(R.string.psdk_login_authorization_newdevice));
            iconView.setImageResource(R.drawable.psdk_login_authorization_phone);
        } else if (loginType == 6) {
            initView();
            nameView.setText(R.string.psdk_login_authorization_newdevice);
            // Type 6 checks the code on the server before the user can confirm. The phone icon is
            // set only when that check succeeds.
            checkAuthorizationStatus(requestToken);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils2.debug("AccountBaseActivity", " onDestroy");
        // Clears the call that onClick stored on confirm, so the session singleton does not keep
        // it after the page is gone.
        LoginSession.getInstance().setAuthCall(null);
        StatusBarUtils.release(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Type 6 always routes to the welcome page and consumes the key. Type 3 returns a null
        // token to the caller and finishes. Other types report pingbacks and fall through to the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyPassportModule();
            if (loginType == 6) {
                navigateToWelcome();
                return true;
            } else if (loginType == 0 || 3 == loginType) {
                PingbackSender.sendClick("psprt_back", getRpageName());
            }

            if (loginType == 3) {
                InterflowHelper.sendInterflowToken(this, null);
                finish();
                return true;
            } else if (loginType == 4) {
                // 三方抽奖登录的授权确认页
                PingbackSender.sendClick("lottery_back", getRpageName());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sent from onStart rather than onCreate, so the page-show pingback for types 0 and 3
        // repeats each time the activity becomes visible again.
        if (loginType == 0 || loginType == 3) {
            PingbackSender.sendPageShow(getRpageName());
        }
    }

    /**
     * 通知 passport 模块当前的请求 token
     */
    private void notifyPassportModule() {
        // Wraps the current request token in a PassportExBean and sends it to the passport module,
        // with no callback.
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean passportExBean = PassportExBean.obtain(317);
        passportExBean.token = requestToken;
        passportModule.sendDataToModule(passportExBean);
    }

    private void sendCloseBroadcast() {
        // Broadcast only after a successful loginWithToken, carrying "action_type_will_close" so
        // listeners can react before this page finishes.
        Intent intent = new Intent("com.iqiyi.android.ar.base.action");
        intent.putExtra("action_type", "action_type_will_close");
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Cancel always notifies the module and finishes. Type 3 also answers the caller with a
        // null token, so the other app is not left waiting.
        if (id == R.id.tv_authorization_cancel) {
            notifyPassportModule();
            if (loginType == 3) {
                InterflowHelper.sendInterflowToken(this, null);
                PingbackSender.sendActPingbackWithSeat("iqauth_deny", "iqauth_op", "iqauth_popup_op");
            } else if (loginType == 0) {
                // 点击取消按钮
                PingbackSender.sendClick("psprt_cncl", getRpageName());
            } else if (loginType == 4) {
                //抽奖
                PingbackSender.sendClick("lottery_no", getRpageName());
            }
            finish();
        } else if (id == R.id.tv_authorization_ok) {
            // The call is stored in LoginSession before any request starts, so code reached from
            // the request can read it. onDestroy clears it again.
            if (authCall != null) {
                LoginSession.getInstance().setAuthCall(authCall);
            }

            if (loginType == 0) {
                PingbackSender.sendClick("qr_login_confirm", getRpageName());
            }

            if (loginType == 3) {
                // Remembers this appKey so a later request from the same app skips confirmation in
                // onCreate. It is passed no fallback, so a failure only shows a toast.
                PassportPrefs.addPackageToList(this.appKey, 1);
                PingbackSender.sendActPingbackWithSeat("iqauth_confirm", "iqauth_op", "iqauth_popup_op");
                authorizeWithFallback(false, "");
            } else if (loginType == 4) {
                PingbackSender.sendClick("lottery_yes", getRpageName());
                loginWithStoredToken();
            } else if (loginType == 5) {
                authorizeAndFinish(requestToken);
            } else if (loginType == 6) {
                confirmLoginByCode(requestToken);
            } else {
                // Types 0, 1 and 2 reach this branch; types outside 0 to 6 never get here because
                // onCreate finishes for them.
                cancelAuthorization();
            }
        }
    }

    private void showRateDialogIfNeeded() {
        // Runs only for type 0 when the client enables the rate dialog. The agent type comes from
        // the scan result kept in ScanResultHolder.
        if (!UserInfoManager.getClient().isRateDialogEnabled() || loginType != 0) {
            return;
        }
        AuthResponseParser.ResponseData responseData = ScanResultHolder.getInstance().getScanResult();
        UserInfoManager.getClient()
                .showRateDialog(this, responseData.agentType + "");
    }

    /**
     * 三方抽奖授权时获取 token
     */
    private void loginWithStoredToken() {
        // Four cases: token not expired with a stored access token returns it at once; not expired
        // but empty requests a new one; expired with a refresh token refreshes; expired without
        // one requests a new token. The last three finish through TokenCallback.
        showLoadingMessage(getString(R.string.psdk_loading_login));
        boolean isExpire = isTokenExpired();//判断accessToken是否过期，true是过期
        String refreshToken = SpHelper.getStringFromSpName("passport_refresh_token", "", "com.iqiyi.passportsdk.SharedPreferences");
        if (!isExpire) {
            //未过期
            String accessToken = SpHelper.getStringFromSpName("passport_access_token", "", "com.iqiyi.passportsdk.SharedPreferences");
            if (!TextUtils.isEmpty(accessToken)) {
                LogUtils2.debug("AccountBaseActivity", "accessToken is useful ,so return now");
                finishWithToken(accessToken);
            } else {
                LogUtils2.debug("AccountBaseActivity", "accessToken is no use ,so request it");
                requestAccessToken();
            }
        } else {
            //过期
            if (!TextUtils.isEmpty(refreshToken)) {
                LogUtils2.debug("AccountBaseActivity", "refreshToken  is useful ,so refresh it");
                refreshAccessToken(refreshToken);
            } else {
                LogUtils2.debug("AccountBaseActivity", "request token default");
                requestAccessToken();
            }
        }
    }

    private void refreshAccessToken(String refreshToken) {
        // 刷新token请求refreshToken
        AccountApi.refreshToken(refreshToken, new TokenCallback());
    }

    private void requestAccessToken() {
        // 请求token
        AccountApi.requestToken(new TokenCallback());
    }

    /**
     * Dismisses the loading indicator shown by loginWithStoredToken, then returns the token to the
     * caller in the result intent under "token" with RESULT_OK.
     */
    private void finishWithToken(String token) {
        dismissLoading();
        ToastUtils2.showToast(this, R.string.psdk_auth_ok);
        Intent intent = new Intent();
        intent.putExtra("token", token);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void cancelAuthorization() {
        // Sends RESULT_OK to the passport module. The String the module returns in its success
        // callback becomes the token for loginWithToken.
        sendResultCode(RESULT_OK);

    }

    private void setTransparentWindow() {
        // 设置窗口背景色
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(
                    new ColorDrawable(ContextCompat.getColor(this, R.color.psdk_auth_bg)));
        }
    }

    private void showAuthorizationText() {
        // The description is filled only when a user name exists and the view has been inflated;
        // otherwise the layout text is left as it is.
        String userName = StringUtils2.getUserName(this);
        if (!StringUtils2.isEmpty(userName) && descriptionView != null) {
            descriptionView.setText(getString(R.string.psdk_app_login_authorization_text,
                    userName));
        }
    }

    private void initView() {
        // Must run before any use of iconView, nameView or descriptionView. showCallerInfo calls
        // it late for type 3, which swaps in the layout at that moment.
        setContentView(R.layout.psdk_authorization);
        ((PTB) findViewById(R.id.phoneTitleLayout)).getLeftBackImgView()
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });

        findViewById(R.id.tv_authorization_ok).setOnClickListener(this);
        findViewById(R.id.tv_authorization_cancel).setOnClickListener(this);

        iconView = (PDV) findViewById(R.id.iv_icon_authorization);
        nameView = (TextView) findViewById(R.id.tv_authorization_name);
        descriptionView = (PTV) findViewById(R.id.tv_authorization_text);
        showAuthorizationText();
        hideStatusBarMask();
    }

    private void handleBackPress() {
        // Unlike onKeyDown, this path always finishes, and for type 3 it also sends the
        // "iqauth_back" pingback before "psprt_back".
        notifyPassportModule();
        if (loginType == 6) {
            navigateToWelcome();
            return;
        }
        if (loginType == 3) {
            InterflowHelper.sendInterflowToken(this, null);
            PingbackSender.sendActPingbackWithSeat("iqauth_back", "iqauth_op", "iqauth_popup_op");
        }
        if (loginType == 0 || 3 == loginType) {
            PingbackSender.sendClick("psprt_back", getRpageName());
        } else if (loginType == 4) {
            PingbackSender.sendClick("lottery_back", getRpageName());
        }
        finish();
    }

    private void showErrorDialog(String mark) {
        DialogHelper.showSignInFailed(this, mark, null);
    }

    private void confirmLoginByCode(String authCode) {
        // Used for type 6. On failure the error dialog shows the server message when it is a
        // String, otherwise an empty mark, and the page stays open.
        showLoadingMessage("");
        AuthorizationUtils.confirmScanLogin(authCode, new Callback() {
            @Override
            public void onFail(Object DataOrErrorMsg) {
                dismissLoading();
                if (DataOrErrorMsg instanceof String) {
                    showErrorDialog((String) DataOrErrorMsg);
                } else {
                    showErrorDialog("");
                }
            }

            @Override
            public void onSuccess(Object Data) {
                dismissLoading();
                // The toast uses the application context, so it stays visible after
                // navigateToWelcome finishes this activity.
                ToastUtils2.showToast(UserInfoManager.getContext(), R.string.psdk_auth_ok);
                navigateToWelcome();
            }
        });
    }

    private void navigateToWelcome() {
        // The welcome page is started only when the main activity is not alive, so the user lands
        // somewhere after this page closes. The activity finishes in both cases.
        if (!PassportTextUtils.isMainActivityAlive(this)) {
            QYIntent intent = new QYIntent("iqiyi://router/welcome");
            ActivityRouter.getInstance().start(this, intent);
        }
        finish();
    }

    // 发送结果码给 passport 模块，回调返回 token 后登录
    private void sendResultCode(final int resultCode) {
        // The module callback's data is cast straight to String and used as the access token for
        // loginWithToken.
        Bundle data = new Bundle();
        data.putInt("resultCode", resultCode);
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean passportExBean = PassportExBean.obtain(219);
        passportExBean.bundle = data;
        passportModule.sendDataToModule(passportExBean, new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                loginWithToken((String) data);
            }
        });
    }

    private void loginWithToken(String accessToken) {
        // Sends the token to the passport module to complete the login. Both callbacks return
        // early if the activity is already finishing, so no dialog or toast is attached to a
        // closing window.
        showLoadingMessage(getString(R.string.psdk_loading_login));
        Bundle p = new Bundle();
        p.putString("token", accessToken);
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean obtain = PassportExBean.obtain(216);
        obtain.bundle = p;
        passportModule.sendDataToModule(obtain, new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (isFinishing()) {
                    return;
                }
                // On success the order is result, close broadcast, then the optional rate dialog,
                // and only then finish.
                dismissLoading();
                ToastUtils2.showToast(AuthorizationActivity.this, R.string.psdk_auth_ok);
                setResult(RESULT_OK);
                sendCloseBroadcast();
                showRateDialogIfNeeded();
                finish();
            }

            @Override
            public void onFail(Object data) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // A String failure is shown in a non-cancelable dialog that only dismisses itself.
                // The activity stays open so the user can try confirming again.
                if (data instanceof String) {
                    new ConfirmAlertDialog
                            .ConfirmAlertDialogBuilder(AuthorizationActivity.this)
                            .setMessage((String) data)
                            .setPositiveButton(
                                    R.string.psdk_btn_OK,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setCancelable(false).show();

                } else {
                    ToastUtils2.showToast(AuthorizationActivity.this, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    private boolean isTokenExpired() {
        // expires_in is in seconds and save_time in milliseconds, hence the factor of 1000. For
        // example, expires_in 3600 saved at T, checked at T+3,700,000 ms, gives 3,700,000 >
        // 3,600,000, so the token is expired. With nothing stored, both defaults are 0 and the
        // token counts as expired.
        long expireInTime = SpHelper.getLong("passport_expires_in", 0, "com.iqiyi.passportsdk.SharedPreferences");
        long requestTokenTime = SpHelper.getLong("passport_save_time", 0, "com.iqiyi.passportsdk.SharedPreferences");
        boolean value = (System.currentTimeMillis() - requestTokenTime > expireInTime * 1000);
        LogUtils2.debug("AccountBaseActivity", "value is : " + value);
        return value;
    }

    private void hideStatusBarMask() {
        StatusBarUtils.applyStatusBarMask(this, R.id.status_bar_mask);
    }

    /**
     * The callback parameter requestToken shadows the field and holds the token returned by the
     * request. That token goes back to the caller app through InterflowHelper before finishing.
     */
    private void authorizeWithFallback(final boolean fallback, final String packageName) {
        showLoadingMessage(getString(R.string.psdk_loading_wait));
        HttpAuthRequest.requestOptKeyDefault(new StringCallback() {
            @Override
            public void onSuccess(String requestToken) {
                dismissLoading();
                InterflowHelper.sendInterflowToken(AuthorizationActivity.this, requestToken);
                finish();
            }

            @Override
            public void onFail() {
                dismissLoading();
                // With fallback set, a failure shows the caller confirmation screen for the given
                // name. Without it, as on the confirm button where the name is empty, only an
                // error toast appears.
                if (fallback) {
                    showCallerInfo(packageName);
                } else {
                    ToastUtils2.showTextToast(AuthorizationActivity.this, getString(R.string.psdk_auth_err));
                }
            }
        });
    }

    private void authorizeAndFinish(String requestToken) {
        // Used for type 5. A failure dialog closes the page when dismissed. A network error only
        // shows a toast and leaves the page open, and success finishes without a message.
        AuthorizationUtils.requestAction(requestToken, new PassportCallback2() {
            @Override
            public void onFailed(String code, String message) {
                DialogHelper.showSignInFailed(AuthorizationActivity.this, message, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }

            @Override
            public void onNetworkError() {
                ToastUtils2.showToast(UserInfoManager.getContext(), R.string.psdk_net_err);
            }

            @Override
            public void onSuccess() {
                finish();
            }
        });
    }

    private void checkAuthorizationStatus(String requestToken) {
        showLoadingMessage("");
        // Non-empty success data is a tip that blocks confirmation: its dialog sends the user to
        // the welcome page. Empty data leaves the screen ready for confirm. Any failure shows the
        // dialog with the message, or with null if none is a String.
        AuthorizationUtils.requestCodeAction(requestToken, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                dismissLoading();
                showPhoneIcon();
                if (!StringUtils2.isEmpty(data)) {
                    showFrequentOperationDialog(data);
                }
            }

            @Override
            public void onFail(Object DataOrErrorMsg) {
                dismissLoading();
                String msg = null;
                if (DataOrErrorMsg instanceof String) {
                    msg = (String) DataOrErrorMsg;
                }
                showFrequentOperationDialog(msg);
            }
        });
    }

    private void showPhoneIcon() {
        iconView.setImageResource(R.drawable.psdk_login_authorization_phone);
    }

    private void showFrequentOperationDialog(String msg) {
        PassportDialogs.showTipDialog(this, getString(R.string.psdk_frequent_operation_tip), msg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                navigateToWelcome();
            }
        });
    }

    // 显示授权的调用方信息
    private void showCallerInfo(String packageName) {
        // info stays null when the package is not installed. The whole display block is then
        // skipped after the exception is logged.
        PackageItemInfo info = null;
        try {
            info = this.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            PassportLogger.logFormatted("AccountBaseActivity", "getPackageManager().getApplicationInfo:%s", e.getMessage());
        }

        if (info != null) {
            // The caller's name is the installed app's label. The icon comes from the authorized
            // caller data when it has a URL; otherwise the phone drawable is used.
            CharSequence caller = info.loadLabel(this.getPackageManager());
            Uri iconUri = null;
            // The cached caller map is checked first; SignChecker.getAuthorizedCaller is only asked when
            // the map has no entry, not when the entry just lacks an icon.
            CallerInfo callerInfo = SignChecker.getAuthorizedList().get(packageName);
            if (callerInfo != null && !TextUtils.isEmpty(callerInfo.iconUrl)) {
                iconUri = Uri.parse(callerInfo.iconUrl);
            }

            if (callerInfo == null) {
                callerInfo = SignChecker.getAuthorizedCaller(packageName);
                if (callerInfo != null && !TextUtils.isEmpty(callerInfo.iconUrl)) {
                    iconUri = Uri.parse(callerInfo.iconUrl);
                }
            }
            PassportLogger.logInfo("AccountBaseActivity","call app name: "+caller +" icon is : "+iconUri);
            initView();
            if (iconUri != null) {
                iconView.setImageURI(iconUri);
            } else {
                iconView.setImageResource(R.drawable.psdk_login_authorization_phone);
            }
            nameView.setText(caller);
            // Sent only when the caller screen is actually shown, after its views are filled.
            PingbackSender.sendActPingbackSimple("iqauth_popup");
        }
    }

    /**
     * An inner class so its callbacks can reach the activity. Success returns the token through
     * finishWithToken. Failures dismiss the loading indicator but keep the page open for another
     * try.
     */
    class TokenCallback implements PassportCallback<String> {
        @Override
        public void onSuccess(String token) {
            finishWithToken(token);
        }

        @Override
        public void onFailed(String code, String message) {
            dismissLoading();
            DialogHelper.showSignInFailed(AuthorizationActivity.this, message, null);
        }

        @Override
        public void onNetworkError() {
            dismissLoading();
            ToastUtils2.showToast(AuthorizationActivity.this, R.string.psdk_tips_network_fail_and_try);
        }
    }
}
