/*
 * Runs the cross-app login screen, which signs the user in with an interflow token. The token
 * comes either straight from the network or from an authorization page in another app, which
 * returns it encrypted through onNewIntent. The static start methods pack statistics parameters,
 * orientation and the KEY_SHOW_AUTH_PAGE switch into the intent, and they can register a callback
 * in UserSession. onCreate either builds the consent page or fetches login info at once;
 * LoginInfoCallback passes that info to showLoginState, which picks the token request or the
 * external authorization. Both paths end in loginWithToken, while failed or abandoned
 * authorization falls back to LiteAccountActivity; the protocol-agreement state is the UserSession
 * flag written by setVip.
 */
package org.velreren.android.video.ui.account.interflow;

import passport.auth.PassportCallback2;
import passport.action.AccountRequests;
import account.ui.helper.PBUIHelper;
import app.dialog3.PassportDialogs;
import app.passport.retry.UserSession;
import app.interflow.NetworkUtils2;
import passport.auth2.HttpAuthRequest;
import app.callback2.StringCallback;
import app.callback2.BundleCallback;
import app.auth.CipherUtil;
import app.auth.SignChecker;
import auth.scan.WeakTimedTask;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import apicall.ResultCallback;
import userinfo.UserInfoHelper;
import account.UserInfoManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.iqiyi.passportsdk.interflow.core.CallerInfo;
import com.iqiyi.passportsdk.interflow.core.InterflowObj;
import com.iqiyi.passportsdk.utils.ToastUtils;

import app.passport.switchlogin.LoginSession;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.LoginRecord;
import psdkutils.StringUtils;
import app.passport.switchlogin.AsyncRunner;
import app.passport.switchlogin.PsdkSwitchLoginHelper;
import app.passport.switchlogin.PassportLogger;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.BitmapUtil2;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.video.module.icommunication.Callback;

import psdk.view.PCheckBox;
import psdk.view.PDV;
import psdk.view.PLL;

/**
 * 跨app登录授权入口
 */
public class InterflowActivity extends PBActivity {

    private TextView nameView;
    private TextView loginButton;
    private PDV iconView;
    private PCheckBox protocolCheckBox;
    private PLL protocolLayout;
    /**
     * Random key created each time startIqiyiAuth runs; onNewIntent uses it to decrypt the
     * returned token, and it is saved and restored across recreation so a token that arrives after
     * the activity was rebuilt can still be read.
     */
    private long loginKey;
    /**
     * Stays true until the end of the first onResume, so the first resume is never treated as a
     * return from another screen.
     */
    private boolean firstLaunch = true;
    /**
     * While true and the auth page is shown, every onResume refetches login info;
     * requestInterflowToken and showLoginState clear it so a resume does not overwrite the state
     * already on screen.
     */
    private boolean pendingLoginInfo = true;
    // 是否显示授权页
    private boolean showAuthPage = true;
    // 是否已拉起爱奇艺授权页
    private boolean authStarted = false;
    /**
     * When true, onDestroy resets the agreement flag; startLiteAccount clears it so the flag
     * survives into the lite login screen.
     */
    private boolean clearOnExit = true;
    /**
     * Set by onNewIntent and cleared at the end of each onResume, so a later resume that got no
     * result counts as a cancelled authorization.
     */
    private boolean newIntentReceived = false;
    private boolean landscape;

    /**
     * Shows the app-login state (needLogin false): the caller app's bundled icon and a button that
     * always goes through startIqiyiAuth.
     */
    private void showDefaultLogin() {
        showLoginState(false, null, null, true);
    }

    /**
     * The tip text is replaced only when a non-empty "title" extra exists and the view is in the
     * layout; otherwise the layout's default text stays.
     */
    private void setTitleFromIntent() {
        String title = StringUtils.getIntentString(getIntent(), "title");
        TextView textView = ((TextView) findViewById(R.id.tv_tip));
        if (!StringUtils.isEmpty(title) && textView != null) {
            textView.setText(title);
        }
    }

    /**
     * Agreement is read from the session flag written by setVip, so the checkbox, the dialog,
     * saveProtocolState and onDestroy all share one value.
     */
    private boolean isProtocolAgreed() {
        return UserSession.getInstance().isVip();
    }

    private void reportAccountInfoAsync() {
        // Runs on the job queue, away from the UI thread; it reads the auth cookie and user id of
        // the logged-in user, so it is only started from the success branch of loginWithToken.
        AsyncRunner.runOnJobQueue(new Runnable() {
            @Override
            public void run() {
                AccountRequests.updateAppAuthStatus2(UserInfoHelper.getAuthCookie(), UserInfoManager.getUserInfo().getLoginResponse().getUserId(), 1);
            }
        });
    }

    private void startLiteAccount() {
        // The lite screen is opened before finishing, and clearOnExit is cleared before finishing
        // so onDestroy keeps the agreement flag for that screen.
        openLiteAccount(InterflowActivity.this);
        clearOnExit = false;
        finishWithAnimation(0, 0);
    }

    private void recordAuthFailure() {
        // These three recorders send a pingback only when the login session's rpage equals
        // "appAuthInner"; for any other page they do nothing.
        String rpage = LoginSession.getInstance().getRpage();
        if ("appAuthInner".equals(rpage)) {
            PingbackStats.onLoginCancel("appAuthInner");
        }
    }

    private void recordAuthError() {
        String rpage = LoginSession.getInstance().getRpage();
        if ("appAuthInner".equals(rpage)) {
            PingbackStats.reportPhotLoginFailed("appAuthInner");
        }
    }

    private void recordAuthSuccess() {
        String rpage = LoginSession.getInstance().getRpage();
        if ("appAuthInner".equals(rpage)) {
            PingbackStats.reportPhotLoginSuccess("appAuthInner");
        }
    }

    private void showAppLoginName() {
        // The button shows the caller app's name only when its package is on the authorized list
        // with a non-empty appName; otherwise the layout's text is kept.
        String pkgName = UserSession.getInstance().getPackageName();
        if (!StringUtils.isEmpty(pkgName)) {
            CallerInfo interflowApp = SignChecker.getAuthorizedList().get(UserSession.getInstance().getPackageName());
            if (interflowApp != null && !StringUtils.isEmpty(interflowApp.appName) && loginButton != null) {
                loginButton.setText(getString(R.string.psdk_interflow_applogin, interflowApp.appName));
            }
        }
    }

    private void dimWindowBackground() {
        // Dims the content behind this window to 20 percent so the page reads as an overlay.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.2f;
            window.setAttributes(params);
        }
    }

    private void loadIconImage(final QiyiDraweeView imageView, final String iconUrl) {
        // Returns early for a null view, an empty URL or a finishing activity; on an HTTP error it
        // falls back to setAppIcon, which sets the bundled icon on iconView rather than on the
        // passed view, and a null bitmap leaves the current image unchanged.
        if (imageView == null || StringUtils.isEmpty(iconUrl) || isFinishing()) {
            return;
        }
        ImageLoader.loadImage(this, iconUrl, new AbstractImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(int httpCode) {
                setAppIcon();
            }

            @Override
            public void onSuccessResponse(Bitmap bitmap, String s) {
                if (bitmap != null) {
                    imageView.setImageBitmap(BitmapUtil2.cropCircle(bitmap));
                }
            }
        });
    }

    private void setAppIcon() {
        // Maps the caller's package name to a bundled drawable; an unknown package gets the
        // generic interflow icon, and an empty package name or missing view leaves the icon
        // untouched.
        if (StringUtils.isEmpty(UserSession.getInstance().getPackageName()) || iconView == null) {
            return;
        }
        switch (UserSession.getInstance().getPackageName()) {
            case "com.velreren.video.lite":
                iconView.setImageResource(R.drawable.psdk_icon_fast_iqiyi);
                break;
            case "com.iqiyi.paopao":
                iconView.setImageResource(R.drawable.psdk_icon_paopao);
                break;
            case "com.iqiyi.jiandan":
                iconView.setImageResource(R.drawable.psdk_icon_suikechaungzuo);
                break;
            case "tv.pps.mobile":
                iconView.setImageResource(R.drawable.psdk_icon_suike);
                break;
            case "tv.tvguo.androidphone":
                iconView.setImageResource(R.drawable.psdk_icon_dianshiguo);
                break;
            case "com.iqiyi.acg":
                iconView.setImageResource(R.drawable.psdk_icon_bada);
                break;
            case "com.velreren.video.child":
                iconView.setImageResource(R.drawable.psdk_icon_qibabu);
                break;
            case "com.velreren.video.reader":
                iconView.setImageResource(R.drawable.psdk_icon_yuedu);
                break;
            case "com.iqiyi.qixiu":
                iconView.setImageResource(R.drawable.psdk_icon_qixiu);
                break;
            case "com.iqiyi.comic":
                iconView.setImageResource(R.drawable.psdk_icon_manhua);
                break;
            case "com.velreren.game.live":
                iconView.setImageResource(R.drawable.psdk_icon_boboji);
                break;
            case "com.velreren.video.pad":
                iconView.setImageResource(R.drawable.psdk_icon_qiyi_pad);
                break;
            case "com.iqiyi.ivrcinema.cb":
                iconView.setImageResource(R.drawable.psdk_icon_vr);
                break;
            case "com.iqiyi.mall.fanfan":
                iconView.setImageResource(R.drawable.psdk_icon_fanfan);
                break;
            default:
                iconView.setImageResource(R.drawable.psdk_icon_interflow);
                break;
        }
    }

    /**
     * The first listener shows a check toast, sends the "pssdkhf-xy" click and shakes the protocol
     * row; the agree listener sets the flag and the checkbox, then continues the path chosen by
     * useIqiyiAuth: true leads to startIqiyiAuth, false to requestInterflowToken.
     */
    private void showProtocolDialog(final boolean useIqiyiAuth) {
        // 显示用户协议
        PassportDialogs.showPrivacyAgreementDialog(this, getString(R.string.psdk_default_protocol),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showCheckToast(InterflowActivity.this, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                        PingbackSender.sendClickPingback(InterflowActivity.this.getRpageName(), "pssdkhf-xy");
                        PBUIHelper.shakeView(protocolLayout);
                    }
                }, /* agree */new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 1 保存选中状态
                        UserSession.getInstance().setVip(true);
                        // The checkbox listener also writes setVip(true), so flag and box stay in
                        // step.
                        protocolCheckBox.setChecked(true);
                        // 2登录
                        PingbackStats.startLogin("appAuthInner", "appauth");
                        if (useIqiyiAuth) {
                            startIqiyiAuth(true);
                        } else {
                            requestInterflowToken();
                        }
                    }
                }, getRpageName(),
                R.string.psdk_lite_login_protocol_dialog_agree);
    }

    /**
     * 静默登录，成功后若仍未登录则进入授权页
     */
    @Deprecated
    public static void startSilentLogin(Activity activity) {
        // The conditional always yields false, so the silent login runs in portrait.
        silentLoginWithCallback(activity, false ? Boolean.TRUE : Boolean.FALSE);
    }

    @Deprecated
    public static void silentLoginWithCallback(final Activity activity, boolean landscape) {
        if (activity == null) {
            PassportLogger.logInfo("InterflowActivity ", "silentLogin activity null");
            return;
        }
        // On success this screen opens with default parameters only if the user is still not
        // logged in; a failure is only logged.
        NetworkUtils2.silentLogin(activity, landscape, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (UserInfoManager.isLoggedIn()) {
                    return;
                }
                InterflowActivity.launchInterflow(activity);
            }

            @Override
            public void onFailed(Object o) {
                PassportLogger.logInfo("InterflowActivity ", String.valueOf(o));
            }
        });
    }

    @Deprecated
    public static void launchInterflow(Activity activity) {
        launchInterflowLandscape(activity, false);
    }

    @Deprecated
    public static void launchInterflowLandscape(Activity activity, boolean landscape) {
        startInterflow(activity, "", "", "", landscape, null);
    }

    public static void startInterflowFromBundle(Context context, Bundle bundle, Callback<String> callback) {
        // Unless KEY_NO_SEARCH_ACCREDIT_APP is true, an Activity caller first gets
        // dismissSearchAccredit; the other keys are forwarded unchanged to startInterflowActivity.
        String rpage = StringUtils.getBundleString(bundle, "rpage");
        String block = StringUtils.getBundleString(bundle, "block");
        String rseat = StringUtils.getBundleString(bundle, "rseat");
        boolean showAuthPage = StringUtils.getBundleBoolean(bundle, "KEY_SHOW_AUTH_PAGE");
        boolean landscape = StringUtils.getBundleBoolean(bundle, "key_landscape");
        boolean noSearchAccredit = StringUtils.getBundleBoolean(bundle, "KEY_NO_SEARCH_ACCREDIT_APP");
        String title = StringUtils.getBundleString(bundle, "title");
        if (!noSearchAccredit && context instanceof Activity) {
            NetworkUtils2.dismissSearchAccredit((Activity) context);
        }
        startInterflowActivity(context, title, rpage, block, rseat, landscape, showAuthPage, callback);
    }

    public static void startInterflowActivity(Context context, String tipText, String rpage, String block, String rseat, boolean landscape, boolean showAuthPage, Callback<String> callback) {
        if (context == null) {
            PassportLogger.logInfo("InterflowActivity ", "activity is null ,so return");
            return;
        }
        Intent intent = new Intent(context, InterflowActivity.class);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
                // The caller's extras are copied first, so the explicit putExtra calls below
                // override any keys with the same name.
                intent.putExtras(activity.getIntent().getExtras());
            }
        } else {
            // A non-Activity context can only start an activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("key_landscape", landscape);
        intent.putExtra("rpage", rpage);
        intent.putExtra("rseat", rseat);
        intent.putExtra("block", block);
        intent.putExtra("KEY_SHOW_AUTH_PAGE", showAuthPage);
        if (!StringUtils.isEmpty(tipText)) {
            intent.putExtra("title", tipText);
        }
        // The callback is wrapped in a WeakTimedTask stored in UserSession: run reports
        // onSuccess(null) and onFinish reports onFail(null).
        if (callback != null) {
            UserSession.getInstance().setPassportApi(new WeakTimedTask<Object>() {
                @Override
                public void run() {
                    callback.onSuccess(null);
                }

                @Override
                public void onFinish() {
                    callback.onFail(null);
                }
            });
        }
        // CLEAR_CALLBACK is true only when no passport API is registered; with a null callback, an
        // API registered earlier still makes it false.
        intent.putExtra("CLEAR_CALLBACK", UserSession.getInstance().getPassportApi() == null);
        context.startActivity(intent);
    }

    /**
     * @param rpage   业务来源，统计使用
     * @param block   业务来源，统计使用
     * @param rseat   业务来源，统计使用
     */
    public static void startInterflow(Context context, String rpage, String block, String rseat, boolean landscape, Callback<String> callback) {
        // Always shows the auth page and sets no tip text.
        startInterflowWithAuth(context, rpage, block, rseat, landscape, true, callback);
    }

    public static void startInterflowWithAuth(Context context, String rpage, String block, String rseat, boolean landscape, boolean showAuthPage, Callback<String> callback) {
        // Passes an empty tip, so no "title" extra is added.
        startInterflowActivity(context, "", rpage, block, rseat, landscape, showAuthPage, callback);
    }

    /**
     * 进入爱奇艺登录授权
     */
    private void startIqiyiAuth(boolean landscape) {
        // authStarted and a fresh loginKey are set before the launch, so onNewIntent can decrypt
        // the reply and checkAuthResume can detect a return without one; a false launch result or
        // any exception falls back to the lite screen and records a cancel.
        PassportLogger.logInfo("InterflowActivity ", "toIqiyiLogin for iqiyi Auth");
        authStarted = true;
        loginKey = CipherUtil.randomKey();
        try {
            if (!NetworkUtils2.launchIqiyiAuth(this, loginKey, landscape)) {
                startLiteAccount();
                recordAuthFailure();
            }
        } catch (Exception e) {
            PassportLogger.logInfo("InterflowActivity ", "iqiyi version < 9.6.5");
            startLiteAccount();
            recordAuthFailure();
        }
    }

    private void loginWithToken(String interflowToken, final boolean reportAccountInfo) {
        // Every failure dismisses the loading view, shows a toast and sets pendingLoginInfo so the
        // next resume refetches; without an auth page nothing is left to show, so the activity
        // finishes. A server failure records an error, while a network error records a cancel.
        HttpAuthRequest.loginByAuth(interflowToken, new PassportCallback2() {
            @Override
            public void onFailure(String failureCode, String message) {
                dismissLoading();
                ToastUtils.showToast(InterflowActivity.this, R.string.psdk_login_failure);
                setPendingLoginInfo(true);
                recordAuthError();
                if (!showAuthPage) {
                    finishWithAnimation(0, 0);
                }
            }

            @Override
            public void onNetworkError() {
                dismissLoading();
                ToastUtils.showToast(InterflowActivity.this, R.string.psdk_net_err);
                setPendingLoginInfo(true);
                recordAuthFailure();
                if (!showAuthPage) {
                    finishWithAnimation(0, 0);
                }
            }

            @Override
            public void onSuccess() {
                PingbackSender.sendActPingbackSimple("pssdkhf-iqauthscs");
                dismissLoading();
                ToastUtils.showToast(InterflowActivity.this, R.string.psdk_login_success);
                // 发送登录成功action
                Intent intent = new Intent("BRORDCAST_INTERFLOW_LOGIN_SUCCESS");
                // Delivered through LocalBroadcastManager, so only receivers registered with it in
                // this process get the event.
                LocalBroadcastManager.getInstance(InterflowActivity.this).sendBroadcast(intent);

                // 记录登录历史
                LoginRecord.setLastLoginWay("login_last_by_auth");
                // 记录上一个跨应用的包名
                LoginRecord.setLastLoginAuthApp(UserSession.getInstance().getPackageName());
                // 记录跨应用登录列表
                CallerInfo interflowApp = SignChecker.getAuthorizedList().get(UserSession.getInstance().getPackageName());
                recordAuthSuccess();
                // The caller joins the cross-app login list only if its package is on the
                // authorized list; a missing entry still counts as success.
                if (interflowApp != null) {
                    PassportPrefs.addPackageToList(interflowApp.pkgName, 2);
                }
                // Only the onNewIntent path passes true; the direct token request does not report.
                if (reportAccountInfo) {
                    reportAccountInfoAsync();
                }
                setPendingLoginInfo(true);
                finish();
            }
        });
    }

    /**
     * Must run before showLoginState on the auth-page path, because it assigns nameView and
     * loginButton, which that method uses without null checks.
     */
    private void initView() {
        setContentView(isLandscape() ? R.layout.psdk_interflow_landspace : R.layout.psdk_interflow);
        dimWindowBackground();
        nameView = ((TextView) findViewById(R.id.tv_interflow_name));
        loginButton = ((TextView) findViewById(R.id.tv_btn1));
        iconView = ((PDV) findViewById(R.id.iv_icon_logo));
        protocolCheckBox = ((PCheckBox) findViewById(R.id.psdk_cb_protocol_info));
        protocolLayout = ((PLL) findViewById(R.id.psdk_protocl_layout));
        bindProtocolCheckBox(protocolCheckBox);
        setTitleFromIntent();
        PBUIHelper.setProtocolText(this, ((TextView) this.findViewById(R.id.psdk_tv_protocol)));
        // Close finishes first, then sends the cancel click.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                PingbackSender.sendClick("iqauth_req_cancel", "iqauth_req_op", "iqauth_req");
            }
        });
        // Choosing another login method opens the lite screen and keeps the agreement flag.
        findViewById(R.id.tv_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLiteAccount();
                PingbackSender.sendClick("iqauth_req_change", "iqauth_req_op", "iqauth_req");
            }
        });
        if (protocolCheckBox != null) {
            // Each toggle is written to the session flag at once, so the flag always matches the
            // box.
            protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton checkBox, boolean check) {
                    UserSession.getInstance().setVip(check);
                }
            });
        }
        // 不管怎样，都先显示默认的
        showAppLoginName();
        // This default app-login state stays until LoginInfoCallback reports a logged-in user; the
        // fetch happens on the first onResume because pendingLoginInfo starts true.
        showDefaultLogin();
    }

    private void saveProtocolState() {
        // Called before each button check so isProtocolAgreed reads the box's current state.
        if (protocolCheckBox != null) {
            UserSession.getInstance().setVip(protocolCheckBox.isChecked());
        }
    }

    private void fetchAppLoginInfo() {
        PassportLogger.logInfo("InterflowActivity ", "try to getappLoginInfo");
        // The result goes to LoginInfoCallback, which holds the activity only weakly.
        NetworkUtils2.getAppLoginInfo(new LoginInfoCallback(this));
    }

    private void requestInterflowToken() {
        // Cleared before the request so a resume during it cannot refetch and reset the button;
        // each failure sets it back.
        setPendingLoginInfo(false);
        PassportLogger.logInfo("InterflowActivity ", "getInterflowToken without iqiyi auth");
        showLoadingMessage(getString(R.string.psdk_loading_wait));
        NetworkUtils2.getInterflowToken(new StringCallback() {
            @Override
            public void onSuccess(String interflowToken) {
                PassportLogger.logInfo("InterflowActivity ", "getInterflowToken onGetInterflowToken success");
                // The token from this path is logged in without reporting account info.
                loginWithToken(interflowToken, /* reportAccountInfo */false);
            }

            @Override
            public void onFail() {
                PassportLogger.logInfo("InterflowActivity ", "getInterflowToken onGetInterflowToken failed");
                dismissLoading();
                recordAuthError();
                ToastUtils.showToastMessage(InterflowActivity.this, getString(R.string.psdk_auth_err));
                setPendingLoginInfo(true);
                if (!showAuthPage) {
                    finishWithAnimation(0, 0);
                }
            }
        });
    }

    /**
     * 以下条件满足时转到lite登录界面
     * 1.不是第一次启动，为resume状态;
     * 2.没有显示授权页;
     * 3.没有finish;
     * 4.认证已经启动;
     */
    private void checkAuthResume() {
        // Example: with no auth page, startIqiyiAuth opens the other app and the user comes back
        // without a token; onNewIntent never ran, so authStarted is still true, and this resume
        // (firstLaunch already false) opens the lite screen. A token reply sets authStarted to
        // false first, so no fallback happens.
        if (!firstLaunch && !showAuthPage && !isFinishing() && authStarted) {
            startLiteAccount();
            recordAuthFailure();
        }
    }

    private void showLoginState(boolean needLogin, String iqiyiName, String iqiyiIconUrl, boolean needAuth) {
        // With the page shown, needLogin chooses between the user's account and the caller app;
        // without it the method acts at once, asking for a token only when the user is logged in
        // and needAuth is false.
        if (showAuthPage) {
            // 当登录爱奇艺
            if (needLogin) {
                if (!StringUtils.isEmpty(iqiyiIconUrl)) {
                    loadIconImage(iconView, iqiyiIconUrl);
                }
                // Cleared so later resumes keep the user's name and icon instead of refetching.
                this.setPendingLoginInfo(false);
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(iqiyiName);
                loginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 0 保存协议选中状态
                        saveProtocolState();
                        // 1点击前判断用户是否选中协议
                        if (isProtocolAgreed()) {
                            // 2登录
                            PingbackStats.startLogin("appAuthInner", "appauth");
                            PingbackSender.sendClick("iqauth_req", "iqauth_req_op", "iqauth_req");
                            // needAuth true requires the external authorization page; false means
                            // a token can be requested directly.
                            if (needAuth) {
                                startIqiyiAuth(true);
                            } else {
                                requestInterflowToken();
                            }
                        } else {
                            showProtocolDialog(needAuth);
                        }
                    }
                });
            }
            // 当登录应用
            else {
                setAppIcon();
                nameView.setVisibility(View.GONE);
                loginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 0 保存协议选中状态
                        saveProtocolState();
                        // 1点击前判断用户是否选中协议
                        if (isProtocolAgreed()) {
                            // 2登录
                            PingbackStats.startLogin("appAuthInner", "appauth");
                            PingbackSender.sendClick("iqauth_req", "iqauth_req_op", "iqauth_req");
                            // The app-login button always uses the external authorization, and so
                            // does its protocol dialog.
                            startIqiyiAuth(true);
                        } else {
                            showProtocolDialog(true);
                        }
                    }
                });
            }
        } else {
            // 已登录爱奇艺但是没有授权其他用户信息，则跳过授权页
            if (needLogin && !needAuth) {
                requestInterflowToken();
            } else {
                // 否则拉起爱奇艺登录界面
                startIqiyiAuth(true);
            }
        }
    }

    private void bindProtocolCheckBox(PCheckBox checkBox) {
        // Does nothing when the layout lacks the checkbox; otherwise the box starts from the
        // stored agreement flag.
        if (checkBox == null) {
            return;
        }
        checkBox.setChecked(isProtocolAgreed());
    }

    public boolean isLandscape() {
        return landscape;
    }

    @Override
    public String getRpageName() {
        return "sso_login";
    }

    /**
     * These accessors let onResume and the callbacks read and change pendingLoginInfo.
     */
    public void setPendingLoginInfo(boolean value) {
        pendingLoginInfo = value;
    }

    public boolean getPendingLoginInfo() {
        return pendingLoginInfo;
    }

    /**
     * 跳转到lite登录界面
     *
     * @param activity 当前activity
     */
    public void openLiteAccount(Activity activity) {
        // Forwards rpage, block, rseat and title from this screen's intent, and sets
        // CLEAR_CALLBACK by the same rule as startInterflowActivity, so a registered callback
        // passes on to the lite screen.
        Intent intent = activity.getIntent();
        Intent accountIntent = new Intent(activity, LiteAccountActivity.class);
        accountIntent.putExtra("actionid", 1);
        // 关键，跳过爱奇艺检查流程
        accountIntent.putExtra("key_skip_iqiyi_auth", true);
        accountIntent.putExtra("key_landscape", isLandscape());
        if (intent != null) {
            accountIntent.putExtra("rpage", StringUtils.getIntentString(intent, "rpage"));
            accountIntent.putExtra("block", StringUtils.getIntentString(intent, "block"));
            accountIntent.putExtra("rseat", StringUtils.getIntentString(intent, "rseat"));
            accountIntent.putExtra("title", StringUtils.getIntentString(intent, "title"));
        }
        boolean clearCallback = UserSession.getInstance().getPassportApi() == null;
        accountIntent.putExtra("CLEAR_CALLBACK", clearCallback);
        activity.startActivity(accountIntent);
    }

    @Override
    public void finish() {
        // Every finish() here goes through finishWithAnimation(0, 0), the same call the other
        // exits use directly.
        super.finishWithAnimation(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Landscape defaults to false and KEY_SHOW_AUTH_PAGE to true when the extras are absent.
        landscape = StringUtils.getIntentBoolean(intent, "key_landscape", false);
        String rpage = StringUtils.getIntentString(intent, "rpage");
        String block = StringUtils.getIntentString(intent, "block");
        String rseat = StringUtils.getIntentString(intent, "rseat");
        showAuthPage = StringUtils.getIntentBoolean(intent, "KEY_SHOW_AUTH_PAGE", true);

        // 保存参数
        UserSession.getInstance().setPhoneNumber(rpage);
        UserSession.getInstance().setToken(block);
        UserSession.getInstance().setRefreshToken(rseat);
        // An already logged-in user leaves at once, before any layout, unless switch login is
        // enabled.
        if (UserInfoManager.isLoggedIn() && !PsdkSwitchLoginHelper.Companion.isSwitchEnabled()) {
            finish();
            return;
        }
        // 是否支持跨app登录
        if (!NetworkUtils2.isInterflowSupported(this, UserSession.getInstance().getPackageName())) {
            startLiteAccount();
        }
        if (isLandscape()) {
            StringUtils.setLandscapeFullscreen(this);
            setTheme(R.style.psdk_lite_fullscreen);
        } else {
            StringUtils.setPortraitFullscreen(this);
            com.iqiyi.passportsdk.utils.PassportActivityHelper.register(this);
        }
        UserSession.getInstance().setDeviceId("InterflowActivity ");
        if (savedInstanceState != null) {
            // Restores the key saved in onSaveInstanceState so a token returned after recreation
            // still decrypts.
            loginKey = savedInstanceState.getLong("iqiyiLoginKey");
        }
        // 显示登录界面则显示，否则直接发起获取接口
        if (showAuthPage) {
            initView();
        } else {
            // Without a page the login info is fetched here, and onResume never fetches because
            // its fetch requires showAuthPage.
            fetchAppLoginInfo();
            PingbackStats.startLogin("appAuthInner", "appauth");
        }
        PingbackSender.sendActPingbackSimple(getRpageName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the agreement flag unless startLiteAccount handed the screen over.
        if (clearOnExit) {
            UserSession.getInstance().setVip(false);
        }
        com.iqiyi.passportsdk.utils.PassportActivityHelper.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back counts as a cancelled login, then default handling proceeds.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackSender.sendClick("psprt_back", getRpageName());
            recordAuthFailure();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 授权页面返回时的回调函数
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Android delivers onNewIntent before onResume, so newIntentReceived is already set when
        // that resume checks it.
        super.onNewIntent(intent);
        newIntentReceived = true;
        // A key of zero or less means no authorization was started here, so any reply counts as an
        // error.
        if (loginKey > 0) {
            InterflowObj interflowObj = (InterflowObj) StringUtils.getIntentSerializable(intent, "EXTRA_INTERFLOW_OBJ");
            if (interflowObj != null && !TextUtils.isEmpty(interflowObj.interflowToken)) {
                String decryInterflowToken = CipherUtil.decrypt(interflowObj.interflowToken, loginKey);
                // A decrypted value equal to "TOKEN_FAILED" marks a refused authorization and
                // falls back to the lite screen; any other value is used as the token.
                if ("TOKEN_FAILED".equals(decryInterflowToken)) {
                    LoginSession.getInstance().recordResult("SQ00001", "error token", "other.app");
                    PassportLogger.logInfo("InterflowActivity ", "InterflowTransferActivity.TOKEN_FAILED");
                    recordAuthError();
                    startLiteAccount();
                } else {
                    showLoadingMessage(getString(R.string.psdk_loading_wait));
                    loginWithToken(decryInterflowToken, /* reportAccountInfo */true);
                }
                // Reset only when a token object arrived; a reply without one leaves authStarted
                // set, so checkAuthResume can still fall back.
                authStarted = false;
            }
        } else {
            LoginSession.getInstance().recordResult("SQ00001", "error key", "other.app");
            recordAuthError();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PassportLogger.logInfo("InterflowActivity ", "auth app name:" + UserSession.getInstance().getPackageName());
        // Example: on the first resume with the page shown, pendingLoginInfo is true, so login
        // info is fetched and the "iqauth_req" pingback is sent; on a later resume with no new
        // intent a cancel is recorded instead.
        if (showAuthPage && getPendingLoginInfo()) {
            fetchAppLoginInfo();
        }
        if (firstLaunch) {
            PingbackSender.sendActPingbackSimple("iqauth_req");
        }
        if (!firstLaunch && !newIntentReceived && showAuthPage) {
            recordAuthFailure();
        }
        newIntentReceived = false;
        // Runs before firstLaunch is cleared, so the first resume can never trigger the lite
        // fallback.
        checkAuthResume();
        firstLaunch = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so the key survives process death while the other app is in front.
        outState.putLong("iqiyiLoginKey", loginKey);
    }

    /**
     * Static with a weak reference, so a pending request does not keep a closed activity alive;
     * once it is collected, results are only logged.
     */
    private static class LoginInfoCallback implements BundleCallback {
        private WeakReference<InterflowActivity> activityRef;

        LoginInfoCallback(InterflowActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess2(Bundle bundle) {
            PassportLogger.logInfo("InterflowActivity ", "onGetIqiyiUserInfo success");
            // A missing key gives false for the booleans and null for the strings; a null name
            // empties nameView, and a null icon URL skips the image load.
            boolean isLogin = bundle.getBoolean("KEY_INFO_ISLOGIN");
            String userName = bundle.getString("KEY_INFO_UNAME");
            String userIcon = bundle.getString("KEY_INFO_UICON");
            boolean needAuth = StringUtils.getBundleBoolean(bundle, "KEY_NEED_IQIYI_AUTH");
            final InterflowActivity activity = activityRef.get();
            if (activity == null) {
                PassportLogger.logInfo("InterflowActivity ", "onGetIqiyiUserInfo interflowActivity is null, so return");
                return;
            }
            activity.showLoginState(isLogin, userName, userIcon, needAuth);
        }

        @Override
        public void onFail() {
            PassportLogger.logInfo("InterflowActivity ", "getIqiyiLoginInfo onFail");
            InterflowActivity interflowActivity = activityRef.get();
            if (interflowActivity == null) {
                PassportLogger.logInfo("InterflowActivity ", "onFail interflowActivity is null, so return");
                return;
            }
            // Without a page there is no UI to fall back to, so the external authorization starts
            // at once; with a page the default app-login state is shown.
            if (!interflowActivity.showAuthPage) {
                interflowActivity.startIqiyiAuth(!StringUtils.isNewRegUser());
            } else {
                interflowActivity.showDefaultLogin();
            }
        }
    }
}
