package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyAuthListener;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginCallback;

import java.util.Map;

import colors.ColorScheme;
import colors.DarkColorScheme;
import colors.ServiceConfig;
import colors.TransparentColorScheme;

import apicall.ResultCallback;

import org.velreren.video.module.icommunication.Callback;

/**
 * 描述：登录业务接口
 */
public interface LoginHost {
    /**
     * Interface the login module calls back into for host services; only the default members of
     * LoginActions carry behaviour here, the rest is supplied by the implementer.
     */
    boolean isEnabled();

    /**
     * @return 登录回调接口
     */
    LoginCallback getLoginCallback();

    void showMessage(String message);

    void handleResultCode(int result);

    /**
     * @return LoginActions 实例
     */
    LoginActions getLoginActions();

    void initPage(Activity activity);

    void startPage(Activity activity, String from, int showPage);

    void openUrl(Activity activity, String from);

    boolean isPageVisible();

    void closePage(Activity activity);

    void restoreState(Bundle savedInstanceState);

    boolean handleIntentExtras(Bundle extras);

    boolean isUpdating();

    /**
     * A user who has just signed up may get a VIP gift from the host app; this app's hosts grant
     * none, so the default does nothing.
     */
    default void onRegisterGift(Activity activity) {
    }

    /**
     * Whether the host asks the user to rate a partner app after authorizing it; this live app's
     * host does not, unless an implementer turns it on.
     */
    default boolean isRateDialogEnabled() {
        return false;
    }

    /** Shows the host's rating prompt for the partner app (agentType) that was authorized. */
    default void showRateDialog(Activity activity, String agentType) {
    }

    /** True when the host app is exempt from the youth-mode prompt. */
    default boolean isYouthModelExempt() {
        return false;
    }

    /**
     * Actions the login UI asks the host to perform or report on; several members have defaults so
     * an implementer need only override what it supports.
     */
    interface LoginActions {
        default void onRestoreState(Bundle savedInstanceState) { }

        void scheduleTask(long executeTime, String token, Activity activity, Handler callback);

        ServiceConfig getDialogFactory();

        boolean isEnabled();

        boolean isProcessing();

        void requestLogin(int type, Callback callback);

        boolean isLoginRunning();

        boolean isCancelable();

        void fetchData(Context from, int type, Callback mail);

        boolean isAgreed();


        ColorScheme getCurrentRequest();

        void clearCache();

        boolean isQrLoginEnabled();

        boolean isFingerprintSupported();

        boolean isNetworkAvailable();

        /**
         * Defaults to false, so debug-only paths stay off unless the host opts in.
         */
        default boolean isDebugMode() {
            return false;
        }

        default boolean isRegisterAllowed() {
            return false;
        }

        default boolean isSwitchAccountSupported() {
            return false;
        }

        /** The passport's other login ways (QQ and the like) are offered unless the host hides them. */
        default boolean isOtherLoginHidden() {
            return false;
        }

        /** Weibo login is offered unless the host turns it off; the server's bind settings decide too. */
        default boolean isLoginWayEnabled() {
            return true;
        }

        /** Baidu login is offered only where the host turns it on. */
        default boolean isBaiduEnabled() {
            return false;
        }

        /**
         * Starts the Xiaomi account authorization (the host's Xiaomi SDK) and answers on the
         * handler: what 123 with the open id in obj, what 321 when it was refused. A host without
         * Xiaomi login refuses at once.
         */
        default void startXiaomiLogin(long appId, String redirectUrl, Activity activity, Handler handler) {
            handler.sendEmptyMessage(321);
        }

        /** Xiaomi account login is offered only where the host turns it on. */
        default boolean isXiaomiEnabled() {
            return false;
        }

        /** Login through a partner app that is installed and may sign in here is offered unless the host turns it off. */
        default boolean isIqiyiLoginEnabled() {
            return true;
        }

        boolean isRegisterSupported();

        void verifyCode(String phoneNumber, boolean isMobile, int countryCode, Callback<String> mail);

        boolean isLoginSuccess();

        /**
         * Defaults to true, unlike most boolean defaults here, so callers treat the user as
         * verified unless overridden.
         */
        default boolean isVerified() {
            return true;
        }

        boolean isNetworkReachable(Context from);

        /**
         * Returns an empty string by default whatever the input, so callers must handle an empty
         * result.
         */
        default String formatText(String utdid) {
            return "";
        }

        void refreshToken();

        void requestUserInfo(int ctype, PassportExBean icon, ResultCallback<PassportExBean> mail);

        boolean isVerifyRequired();

        boolean isShowProtocol();

        boolean isWeixinInstalled();

        String getWeixinAppId();

        boolean isOneKeyLoginEnabled();

        boolean isAccountLocked();

        String getToken();

        default boolean isGuestMode() {
            return false;
        }

        void onLogout();

        default boolean isOverseas() {
            return false;
        }

        void initSdk(Context from, ThirdPartyLoginCallback callback, ThirdPartyAuthListener mail);

        void loadAccount(Context context, ResultCallback<Bundle> callback);

        boolean isRealNameRequired();

        default void onThirdPartyLogin(Activity activity, String callback) { }

        boolean isPhoneLoginEnabled();

        /**
         * Each call returns a new instance; the SMS, logout and default requests use different
         * ColorScheme subclasses.
         */
        default ColorScheme createSmsRequest() {
            return new ColorScheme();
        }

        void sendSmsCode(String phone, boolean areaCode, int type, Callback<String> mail);

        void initOauth(Context from, ThirdPartyLoginCallback callback, ThirdPartyAuthListener callback1);

        default ColorScheme createLogoutRequest() {
            return new DarkColorScheme();
        }


        void resetState();


        void onAccountChanged(String token);

        default ColorScheme createDefaultRequest() {
            return new TransparentColorScheme();
        }

        boolean hasPermission(Context context);

        /**
         * Defaults to true, so auto login stays on unless the host turns it off.
         */
        default boolean isAutoLoginEnabled() {
            return true;
        }

        void onCancel();

        /**
         * Default 0 means no extra window flags are applied.
         */
        default int getWindowFlags() {
            return 0;
        }

        void onActivityResult(int requestCode, int resultCode, Intent data);

        default void onTrackEvent(Activity activity, String currentView, String triggerEvent, Map<String, String> extraParams) { }

        boolean canLoginWith(Context context);




    }

    /**
     * 登录回调相关接口
     */
    interface LoginCallback {
        void onDismiss();

        void onIntentReceived(Intent intent, String tag);

        void onActivityCreate(Activity activity);


        void onRegisterSuccess(Context context, boolean fromFindTab, boolean bindPhone);

        void onLoginFailure(Context context, boolean isManualLogin, boolean isNewContext);

        void onPageHidden(Activity activity);

        void onPageShown(Activity activity);

        void onLogoutSuccess(Context context, boolean isCompleteLogout, boolean isAutoLogout);

        void onLoginSuccess(Context context, boolean isAutoLogin, boolean isCompleteLogout);
    }

}
