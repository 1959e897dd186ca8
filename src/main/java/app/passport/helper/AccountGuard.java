/*
 * Static helpers for the passport login screens. They decide which third-party logins to offer,
 * describe the last login as JSON, map platform codes to title strings and pick the protocol text.
 * They also show the new-device and login-protect dialogs, whose SMS button sends action 6104 to
 * the activity, and build the user-center web URL. State is shared through the LoginSession,
 * LoginManager, UserSession and UserInfoManager singletons, and handleLoginBack uses it to settle
 * the task left waiting for a login to finish.
 */
package app.passport.helper;

import passport.auth.LoginManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;
import app.passport.retry.UserSession;

import auth.scan.LoginSession;
import auth.scan.WeakTimedTask;

import colors.ThemeManager;

import account.ui.helper.PBUIHelper;

import app.dialog3.PassportDialogs;

import account.UserInfoManager;
import passport.core.ThirdPartyConfigHolder;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class AccountGuard extends PBUIHelper {

    /**
     * Besides checking, this starts a Weixin auth request when the client is installed and new
     * enough, and shows a toast when it is not.
     */
    public static boolean isWeixinLoginAvailable() {
        return isWeixinAvailable(UserInfoManager.getContext());
    }

    public static void setProtocolText2(Activity activity, TextView view) {
        String string = getProtocolText(activity);
        String themeColor = UserInfoManager.getInstance().getDisplayText();
        // A non-empty display text is parsed as the colour, otherwise the theme accent colour is
        // used; Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        StringUtils2.setTextWithColor(view, string, Color.parseColor(!TextUtils.isEmpty(themeColor) ? themeColor : ThemeManager.getInstance().getColorScheme().accentColor));
    }

    private static void finishActivityIfRequired(PBActivity activity) {
        // The activity is closed only when the login session already holds an auth cookie;
        // otherwise the dialog just goes away.
        if (LoginSession.getInstance().hasAuthCookie() && activity != null) {
            activity.finish();
        }
    }

    /** Whether the host offers the third-party (SNS) logins at all. */
    private static boolean isSnsLoginEnabled() {
        app.login.LoginHost host = UserInfoManager.getClient();
        // A missing host or missing login actions counts as disabled.
        return host != null && host.getLoginActions() != null && !host.getLoginActions().isOtherLoginHidden();
    }

    public static boolean isQqLoginAvailable() {
        boolean install = isSnsLoginEnabled();
        // Overseas builds rely only on the host switch and skip the app-id check.
        if (UserInfoManager.getConfig().isOverseas()) {
            return install;
        }
        if (!install) {
            return false;
        }
        // Still false while the configured app id is the placeholder value.
        return !"YOUR_QQ_APP_ID".equals(ThirdPartyConfigHolder.getInstance().getConfig().qqAppId);
    }

    public static boolean isWeiboLoginAvailable() {
        boolean install = isSnsLoginEnabled();
        if (UserInfoManager.getConfig().isOverseas()) {
            return install;
        }
        if (!install) {
            return false;
        }
        // Same rule as for QQ, applied to the Weibo app id.
        return !"YOUR_WEIBO_APP_ID".equals(ThirdPartyConfigHolder.getInstance().getConfig().weiboAppId);
    }

    public static boolean jumpToYouthModel() {
        // Returns false and does nothing while youth mode is off; true means the router start was
        // issued.
        if (!isYouthModelOn()) {
            return false;
        }
        PassportLogger.logInfo("PassportHelper--> ", "jump to youth page");
        QYIntent qyIntent = new QYIntent("iqiyi://router/youth_model_keep");
        qyIntent.withParams("type", 3);
        ActivityRouter.getInstance().start(UserInfoManager.getContext(), qyIntent);
        return true;
    }

    public static void clearCallbacks() {
        // Clears the four tokens held by LoginManager and the user info held by LoginSession, so
        // no earlier login state is reused.
        LoginManager.getInstance().setRefreshToken(null);
        LoginManager.getInstance().setKeystoreToken(null);
        LoginManager.getInstance().setAuthToken(null);
        LoginManager.getInstance().setSessionId(null);
        LoginSession.getInstance().setUserInfo(null);
    }

    // Maps the recorded last login way to a login action code; 10 when nothing matches
    private static int getLastLoginType() {
        String autoLogin = LoginRecord.getLastLoginWay();
        // Only auto-login ways are parsed as numbers. 29 becomes 27 if Weixin is installed and 4
        // becomes 28 if QQ is installed; for example, way "29" without Weixin falls through to 10.
        // A non-numeric way is logged and also gives 10.
        if (LoginRecord.isAutoLoginWay()) {
            try {
                int autoLoginNumber = Integer.parseInt(autoLogin);
                if (autoLoginNumber == 29 && StringUtils2.isWeixinInstalled(UserInfoManager.getContext())) {
                    return 27;
                } else if (autoLoginNumber == 4 && app.qq.QqApiHolder.isQqInstalled(UserInfoManager.getContext())) {
                    return 28;
                }
            } catch (NumberFormatException e) {
                PassportLogger.logInfo("PassportHelper--> ", e.getMessage());
            }
        } else if ("login_last_by_finger".equals(autoLogin)) {
            return 35;
        }

        return 10;
    }

    public static JSONObject getLastLoginInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            int loginWay = getLastLoginType();
            String str;
            // Codes 27, 28 and 35 get their own labels; every other code, including the default
            // 10, is labelled as SMS login.
            if (loginWay == 27) {
                str = UserInfoManager.getContext().getString(R.string.psdk_resns_wx);
            } else if (loginWay == 28) {
                str = UserInfoManager.getContext().getString(R.string.psdk_resns_qq);
            } else if (loginWay == 35) {
                str = UserInfoManager.getContext().getString(R.string.psdk_login_by_finger);
            } else {
                str = UserInfoManager.getContext().getString(R.string.psdk_login_by_sms);
            }
            UserInfo userInfo = UserInfoManager.getUserInfo();
            // The phone shown in the JSON is masked, built from the area code and the number.
            String maskPhone = PBUIHelper.maskWithDefault(userInfo.getAreaCode(), userInfo.getUserPhoneNum());
            jsonObject.put("isVip", PassportPrefs.isLastLoginVip());
            jsonObject.put("userId", PassportPrefs.getLatestLoginUserId());
            jsonObject.put("userName", userInfo.getUserAccount());
            jsonObject.put("loginAction", loginWay);
            jsonObject.put("loginName", str);
            jsonObject.put("phone", maskPhone);
        } catch (JSONException e) {
            LogUtils2.logError("PassportHelper--> ", " getLastLoginInfo json exception");
        }

        return jsonObject;
    }

    public static int getSnsTitleRes(int loginPlatform) {
        // Each known platform code maps to its title string; 15 gives the one-step login string,
        // and any unknown code falls back to the same string as 1.
        if (loginPlatform == 22) {
            return R.string.psdk_sns_title_huawei;
        }
        if (loginPlatform == 28) {
            return R.string.psdk_sns_title_facebook;
        }
        if (loginPlatform == 2) {
            return R.string.psdk_sns_title_weibo;
        }
        if (loginPlatform == 5) {
            return R.string.psdk_sns_title_zfb;
        }
        if (loginPlatform == 4) {
            return R.string.psdk_sns_title_qq;
        }
        if (loginPlatform == 30) {
            return R.string.psdk_sns_title_xiaomi;
        }
        if (loginPlatform == 1) {
            return R.string.psdk_sns_title_baidu;
        }
        if (loginPlatform == 32) {
            return R.string.psdk_sns_title_google;
        }
        if (loginPlatform == 15) {
            return R.string.psdk_once_login;
        }
        if (loginPlatform == 38) {
            return R.string.psdk_sns_title_apple;
        }
        if (loginPlatform == 29) {
            return R.string.psdk_sns_title_weixin;
        }
        return R.string.psdk_sns_title_baidu;
    }

    public static String getProtocolText(Activity activity) {
        // Login session type 2 or 3 selects its own protocol string; any other type gets the third
        // one.
        if (LoginSession.getInstance().getType() == 2) {
            return activity.getString(R.string.psdk_default_protocol_witi_cucc_single_front);
        }
        if (LoginSession.getInstance().getType() == 3) {
            return activity.getString(R.string.psdk_default_protocol_witi_ctcc_single_front);
        }
        return activity.getString(R.string.psdk_default_protocol_witi_cmcc_single_front);
    }

    private static String buildUserCenterUrl(String str) {
        // With a cookie, the URL carries overwrite=1 and the raw cookie; without one, it carries
        // logout=1. The redirect target always comes last.
        StringBuilder builder = new StringBuilder("https://m.videoportal.example/user.html?from=app");
        String authcookie = account.UserSession.getAuthCookie();
        if (!TextUtils.isEmpty(authcookie)) {
            builder.append("&overwrite=1&authcookie=");
            builder.append(authcookie);
        } else {
            builder.append("&logout=1");
        }
        builder.append("&redirect_url=");
        // Encoded with the platform default charset, so for example "a b" becomes "a+b".
        builder.append(URLEncoder.encode(str));

        return builder.toString();
    }

    public static boolean isAccountBound() {
        // Error counts 7, 17 and 30 force false whatever the bind type is.
        if (LoginSession.getInstance().getErrorCount() == 7 || LoginSession.getInstance().getErrorCount() == 17 ||
                LoginSession.getInstance().getErrorCount() == 30) {
            return false;
        }

        String bindType = UserInfoManager.getUserInfo().getLoginResponse().bind_type;
        // Otherwise the account counts as bound only when bind_type is exactly "1" or "2"; null or
        // anything else gives false.
        return "1".equals(bindType) || "2".equals(bindType);
    }

    public static boolean isLoggedIn() {
        // The result is just the appeal-system preference.
        return PassportPrefs.isOpenAppealSys(UserInfoManager.getContext());
    }

    public static boolean isUserVerified() {
        // True only when the stored default login switch equals 1.
        return PassportPrefs.getDefaultLoginSwitch(UserInfoManager.getContext()) == 1;
    }

    private static boolean isYouthModelOn() {
        return PassportPrefs.shouldShowYouthModel();
    }

    public static void sendTransition() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "transition");
        // Without a client the transition bundle is never sent.
        if (UserInfoManager.getClient() != null) {
            UserInfoManager.getClient().restoreState(bundle);
        }
    }

    public static void jumpToSysWebview(String str) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the start work from a
            // non-activity context.
            intent.setFlags(268435456);
            UserInfoManager.getContext().startActivity(intent);
        } catch (Exception ex) {
            LogUtils2.log("PassportHelper--> ", "jump2SysWebview:%s", ex.getMessage());
        }

    }

    private static boolean isWeixinAvailable(Context context) {
        // An empty app id is used when no client or login actions exist.
        String appId = UserInfoManager.getClient() == null || UserInfoManager.getClient().getLoginActions() == null
                ? "" : UserInfoManager.getClient().getLoginActions().getWeixinAppId();
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, appId, true);
        iwxapi.registerApp(appId);
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtils2.showToast(context, R.string.psdk_weixin_dialog_msg_no_weixin_app);
            return false;
        }
        // Installed client is too old for the auth request
        int supportApi = iwxapi.getWXAppSupportAPI();
        if (supportApi < 620823552) {
            ToastUtils2.showToast(context, R.string.psdk_weixin_dialog_msg_weixin_not_support);
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "iqiyi";
        // The result tells whether the request was handed to the Weixin client, not whether login
        // succeeded.
        return iwxapi.sendReq(req);
    }

    public static void handleLoginBack() {
        // During an auto-login the flag is only cleared; any waiting task stays in place for a
        // later call.
        if (UserSession.getInstance().isAutoLogin()) {
            UserSession.getInstance().setAutoLogin(false);
            return;
        }

        WeakTimedTask task = LoginSession.getInstance().getTaskCallback();
        ModifyPwdCall call = LoginManager.getInstance().getModifyPwdCall();
        // call.type is read only when a task exists and the sign preference is off. In this branch
        // the task is finished and the method returns before re-enabling UserSession.
        if (task != null && !PassportPrefs.isPsdkLoginSign() && 6 != call.type) {
            task.onFinish();
            LoginSession.getInstance().setTaskCallback(null);
            return;
        } else if (task != null && PassportPrefs.isPsdkLoginSign() && !UserSession.getInstance().isEnabled()) {
            task.execute();
            LoginSession.getInstance().setTaskCallback(null);
            return;
        } else if (task != null && !PassportPrefs.isPsdkLoginSign() && !UserSession.getInstance().isEnabled()) {
            task.onFinish();
            LoginSession.getInstance().setTaskCallback(null);
        }

        // Every path that gets here leaves UserSession enabled, including when no task was
        // waiting.
        UserSession.getInstance().setEnabled(true);
    }

    public static void showNewDeviceDialog(final PBActivity activity, String pingbackKey) {
        // Nothing is shown for an activity that is no longer valid.
        if (!StringUtils2.isActivityValid(activity)) {
            return;
        }
        String pingbackKeyTmp = pingbackKey;
        // An empty key falls back to "onLoginNewDevice", so pingbacks always carry a key.
        if (StringUtils2.isEmptyString(pingbackKey)) pingbackKeyTmp = "onLoginNewDevice";
        final String finalPingbackKey = pingbackKeyTmp;
        String newDeviceMessage = activity.getString(R.string.psdk_new_device_tips);
        // The keyboard is hidden first so it does not cover the dialog.
        dismissKeyboard(activity);
        PassportDialogs.createDialogWithButtons(activity, newDeviceMessage, activity.getString(R.string.psdk_close),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackStats.onLoginCancel(finalPingbackKey);
                        AccountGuard.finishActivityIfRequired(activity);
                    }
                }, activity.getString(R.string.psdk_login_by_sms),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PingbackStats.reportPhotLoginSuccess(finalPingbackKey);
                        // The phone number and area code stored for the new-device case go to the
                        // SMS login, with phone_need_encrypt set.
                        String phone = LoginSession.getInstance().getNewDevicePhone();
                        String code = LoginSession.getInstance().getNewDeviceArea();
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNumber", phone);
                        bundle.putString("areaCode", code);
                        bundle.putBoolean("phone_need_encrypt", true);
                        activity.dispatchAction(6104, false, false, bundle);
                    }
                });
    }

    public static void showLoginProtectDialog(final PBActivity activity, String message, String pingbackKey) {
        // Same flow as the new-device dialog, but the default key is "onLoginProtect". The SMS
        // action gets no bundle, and the dialog text is always the fixed login-protect string.
        if (!StringUtils2.isActivityValid(activity)) {
            return;
        }
        String pingbackKeyTmp = pingbackKey;
        if (StringUtils2.isEmptyString(pingbackKey)) pingbackKeyTmp = "onLoginProtect";
        final String finalPingbackKey = pingbackKeyTmp;
        dismissKeyboard(activity);
        PassportDialogs.createDialogWithButtons(activity, activity.getString(R.string.psdk_login_protect_tips),
                activity.getString(R.string.psdk_close),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountGuard.finishActivityIfRequired(activity);
                        PingbackStats.onLoginCancel(finalPingbackKey);
                    }
                }, activity.getString(R.string.psdk_login_by_sms),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PingbackStats.reportPhotLoginSuccess(finalPingbackKey);
                        activity.dispatchAction(6104, false, false, null);
                    }
                });
    }

    public static void startVerificationActivity(int which, String msg) {
        Context context = UserInfoManager.getContext();
        Intent intent = new Intent();
        // The activity is named by class name inside this app's own package, so no compile-time
        // reference to it is needed.
        intent.setClassName(context.getPackageName(), "org.velreren.android.video.ui.account.dialog.VerificationPhoneActivity");
        intent.putExtra("which", which);
        intent.putExtra("msg", msg);
        // The new-task flag is needed because the context may not be an activity.
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    public static void startModifyPhoneWebView(Context context) {
        // The verify-phone page is wrapped by buildUserCenterUrl, so it is reached through the
        // user-center redirect carrying either the cookie or the logout flag.
        PWebViewActivity.startWebViewWithTitle(context, buildUserCenterUrl("https://m.videoportal.example/m5/security/verifyPhone.html?isHideNav=1&f=CHANGEPHONE"),
                context.getString(R.string.psdk_modify_phone_num_title));
    }

}
