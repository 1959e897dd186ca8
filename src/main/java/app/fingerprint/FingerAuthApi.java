/*
 * Decides whether fingerprint login and payment can be used on this device and account, and starts
 * the related flows by handing them to LoginManager. Eligibility runs through checkFingerSupport,
 * which checks the login module, a preference switch, isFingerHardwareReady and the stored FIDO
 * and keystore flags. It also records the FIDO answer as a cookie flag, which canLoginByFinger
 * reads back later. Failure paths clear stored capability through resetFingerState and file a
 * report through sendFingerFailureReport. State lives in preferences plus two static fields: the
 * prompt flag and the time of the last background recheck.
 */
package app.fingerprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.passport.switchlogin.AsyncRunner;
import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import app.userinfo.SpHelper;
import auth.scan.LoginSession;
import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PassportPrefUtils;
import com.iqiyi.passportsdk.utils.PassportTextUtils;
import passport.auth.LoginManager;
import passport.auth.PassportCallback2;
import account.UserInfoManager;
import account.UserSession;
public class FingerAuthApi {

    /** A fingerprint prompt is open: set as it opens, so a second one is not started meanwhile. */
    private static volatile boolean authInProgress;

    public static void setAuthInProgress(boolean inProgress) {
        authInProgress = inProgress;
    }

    /**
     * Reads the flag that setAuthInProgress and cancelAuth write; it is volatile, so a change made
     * on one thread is seen by readers on others.
     */
    public static boolean isFingerDialogShowing() {
        return authInProgress;
    }

    /** The open fingerprint prompt is given up. */
    public static void cancelAuth() {
        authInProgress = false;
    }

    /**
     * Stored as the auto-show-dialog preference, which isFingerLoginSupported returns.
     */
    public static void setFingerSwitch(boolean isOpen) {
        PassportPrefs.setFingerAutoShowDialog(isOpen);
    }

    public static void reportFingerFailure(final String freason) {
        sendFingerFailureReport(freason, "0");
    }

    /**
     * An empty reason sends nothing. Every reason except 2 sends a QoS pingback on each call. The
     * HTTP report below goes out only the first time a given reason is seen, tracked by a stored
     * flag per reason.
     */
    public static void sendFingerFailureReport(final String freason, String usc) {
        if (!TextUtils.isEmpty(freason)) {
            if (!"2".equals(freason)) {
                PingbackSender.sendQosPingback(3, "");
            }

            final String hadSendKey = "psdk_finger_has_send_" + freason;
            if (!SpHelper.getBoolean(hadSendKey, false, "com.iqiyi.passportsdk.SharedPreferences")) {
                // The flag is stored before the request is sent, so if that request fails the
                // report for this reason is not tried again.
                SpHelper.saveBoolean(hadSendKey, true, "com.iqiyi.passportsdk.SharedPreferences");
                final String sendUrl = "http://report.example/v5/yhy/ffail";
                StringBuilder url = new StringBuilder(sendUrl);
                url.append("?").append("pu=").append(UserSession.getUserId()).append("&os=")
                        .append(StringUtils2.getOsVersion()).append("&agenttype=").append(UserInfoManager.getAppConfig().getAgentType())
                        .append("&appver=").append(StringUtils2.getAppVersion(UserInfoManager.getContext())).append("&qyid=")
                        .append(StringUtils2.getDeviceId()).append("&device_type=").append(StringUtils2.getDeviceType())
                        .append("&freason=").append(freason).append("&usc=").append(usc);
                UserInfoManager.getNetworkHelper().sendRequest(String.valueOf(url));

            }
        }
    }

    /**
     * Per-uid availability flag that isFingerLoginAllowed reads back; saveFingerRegistered(true)
     * also turns it on.
     */
    public static void syncFingerSwitch(boolean isOpen) {
        PassportPrefs.setFingerAvailedWithUid(isOpen);
    }

    public static void startFingerAuth(String pwd, int scene, PassportCallback2 callback) {
        boolean isOpenFinger = LoginManager.getInstance().isFingerEnabled();
        int operation = 1;
        // Scene 2 always uses operation 1. Other scenes use 1 when finger login is already enabled
        // and 2 when it is not, e.g. scene 0 with it off sends 2.
        if (scene != 2) {
            operation = isOpenFinger ? 1 : 2;
        }
        LoginManager.getInstance().setLoginFinger2(operation, pwd, scene, callback);
    }

    public static void startFingerPayAuth(String phoneNumber, PassportCallback2 callback) {
        // The session token is what is passed to turnOnLoginFinger2 as its user id argument.
        String userId = UserSession.getToken();
        LoginManager.getInstance().turnOnLoginFinger2(userId, phoneNumber, callback);
    }

    private static void notifyCallback(final PassportCallback2 callback, final String status,
                                       final String result) {
        if (callback != null) {
            callback.onResult(status, result);
        }
    }

    /**
     * True only when checkFingerSupport(true) passes and the session has a phone number.
     */
    public static boolean isFingerLoginAvailable() {
        boolean fingerEnabled = FingerAuthApi.isFingerLoginEnabled();
        boolean isUsrPhoneEmpty = StringUtils2.isEmpty(UserSession.getUserPhone());
        return fingerEnabled && !isUsrPhoneEmpty;
    }

    public static boolean isFingerLoginReady() {
        boolean result = isFingerLoginAvailable();
        return result;
    }

    /**
     * Held in memory only and starts at 0, so the first failed check after process start always
     * queues a recheck.
     */
    private static long lastCheckTime;

    /**
     * Requires a logged-in session with a user id and a phone, then runs the pay-switch path of
     * checkFingerSupport; on failure it may queue a background recheck.
     */
    public static boolean checkFingerLoginSupport() {
        if (!UserInfoManager.isLogin()) {
            LogUtils2.debug("FingerSDKLoginHelper-->", " user is logout, so return");
            return false;
        }
        if (StringUtils2.isEmpty(UserSession.getUserId())) {
            LogUtils2.debug("FingerSDKLoginHelper-->", "user uerId is empty, so return");
            return false;
        }
        if (StringUtils2.isEmpty(UserSession.getUserPhone())) {
            LogUtils2.debug("FingerSDKLoginHelper-->", "user phone is empty , so return");
            return false;
        }
        boolean result = FingerAuthApi.checkFingerSupport(false);
        if (!result) {
            long currentTime = System.currentTimeMillis();
            // Allows one recheck per 60000 ms: failures at T, T+30 s and T+61 s queue a recheck
            // only at T and at T+61 s.
            if ((currentTime - lastCheckTime) > 1000 * 60) {
                lastCheckTime = currentTime;
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the job queue, not the caller's thread; the full periodic check
                        // runs only if the login-side check also fails.
                        boolean fingerSupport = FingerAuthApi.isFingerLoginEnabled();
                        if (!fingerSupport) {
                            FingerAuthApi.checkFingerPeriodically();
                        }
                    }
                };
                AsyncRunner.runOnJobQueue(task);
            }
        }
        LogUtils2.debug("FingerSDKLoginHelper-->", "user support fido result : " + result);
        return result;
    }

    public static boolean isFingerPaySupported() {
        if (PassportPrefs.isUseAppFingerKeystore()) {
            return true;
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    public static boolean isFingerHardwareReady() {
        Context context;
        context = UserInfoManager.getContext();
        // Without the fingerprint permission nothing else is queried: state is cleared and reason
        // 5 is reported.
        if (ContextCompat.checkSelfPermission(context, "android.permission.USE_FINGERPRINT") != PackageManager.PERMISSION_GRANTED) {
            resetFingerState();
            FingerAuthApi.reportFingerFailure("5");
            PassportLogger.logInfo("FingerSDKLoginHelper-->", "finger_login_disable because of " +
                    "no permission");
            return false;
        }
        final FingerprintManager fm = (FingerprintManager) context.getSystemService(Context
                .FINGERPRINT_SERVICE);
        boolean hardwareDetected = false;
        // FingerprintManager calls are wrapped because they can throw at runtime; a throw or a
        // null manager counts as false.
        try {
            hardwareDetected = fm != null && fm.isHardwareDetected();
        } catch (RuntimeException e) {
            ExceptionLogger.logError(e);
        }

        boolean has_fingers = false;
        try {
            has_fingers = fm != null && fm.hasEnrolledFingerprints();
        } catch (RuntimeException e) {
            ExceptionLogger.logError(e);
        }
        // At most one of reasons 3 or 7 is reported, and missing hardware takes precedence over
        // having no enrolled fingerprints.
        if (!hardwareDetected) {
            FingerAuthApi.reportFingerFailure("3");
        } else if (!has_fingers) {
            FingerAuthApi.reportFingerFailure("7");
        }
        // has finger hardware and fingers
        if (hardwareDetected && has_fingers) {
            // Hardware and enrolled fingerprints are not enough. When
            // FingerKeystoreHelper.isDeviceSecure is false, reason 111 is reported and state is
            // cleared.
            if (FingerKeystoreHelper.isDeviceSecure()) {
                return true;
            } else {
                FingerAuthApi.reportFingerFailure("111");
                PassportLogger.logInfo("FingerSDKLoginHelper-->", "device is not secure because of" +
                        " don't has lock screen secret code");
                resetFingerState();
                return false;
            }
        } else {
            resetFingerState();
            PassportLogger.logInfo("FingerSDKLoginHelper-->", "finger_login_disable because of " +
                    "phone not has finger hardware or not has a finger");
            return false;
        }
    }

    /**
     * existServerCheck picks the switch to test: the finger-login switch when true, the FIDO pay
     * switch when false. It also picks how the result is formed. The four early false returns
     * leave the cookie flag unchanged.
     */
    private static boolean checkFingerSupport(boolean existServerCheck) {
        if (!UserInfoManager.getClient().getLoginActions().isFingerprintSupported()) {
            PassportLogger.logInfo("FingerSDKLoginHelper-->", "figner login enable is false");
            return false;
        }
        if (!UserInfoManager.getClient().getLoginActions().isEnabled()) {
            PingbackSender.sendQosPingback(0, "");
            PassportLogger.logInfo("FingerSDKLoginHelper-->", "login plugin is not installed");
            return false;
        }

        boolean isUpSwitchOpen = existServerCheck ? PassportPrefs.isFingerLoginEnable() :
                PassportPrefs.isFidoPaySwitch();
        if (!isUpSwitchOpen) {
            PassportLogger.logInfo("FingerSDKLoginHelper-->", existServerCheck ? "finger login " +
                    "switch is off" : " finger pay switch is off");
            return false;
        }
        if (!isFingerHardwareReady()) {
            PassportLogger.logInfo("FingerSDKLoginHelper-->", "phone not support finger");
            return false;
        }
        boolean isFidoSupport = PassportPrefs.isFidoLogin();
        // Pay path: the result is the stored FIDO flag, which is also recorded as the cookie flag.
        if (!existServerCheck) {
            app.passport.retry.LoginManager.getInstance().setCookieFlag(isFidoSupport);
            LogUtils2.debug("FingerSDKLoginHelper-->", "support fido result : " + isFidoSupport);
            return isFidoSupport;
        }

        boolean isKeyStoreLogin = PassportPrefs.isKeystoreLogin();
        // Login path: FIDO wins. Otherwise the cookie flag is cleared and the stored keystore flag
        // decides, e.g. FIDO off and keystore on returns true with the cookie flag false.
        if (isFidoSupport) {
            LogUtils2.debug("FingerSDKLoginHelper-->", "support fido");
            app.passport.retry.LoginManager.getInstance().setCookieFlag(true);
            return true;
        }
        app.passport.retry.LoginManager.getInstance().setCookieFlag(false);
        LogUtils2.debug("FingerSDKLoginHelper-->", "is support keystore : " + isKeyStoreLogin);
        return isKeyStoreLogin;
    }

    public static boolean isFingerLoginEnabled() {
        return FingerAuthApi.checkFingerSupport(true);
    }

    /**
     * Runs the local gates in order (hardware, login module, root, finger-login switch). Once they
     * pass and the stored check time is older than the configured interval, it asks the server for
     * the finger type.
     */
    public static void checkFingerPeriodically() {
        if (!FingerAuthApi.isFingerHardwareReady()) {
            LogUtils2.debug("FingerSDKLoginHelper-->", "phone not support finger");
            return;
        }
        if (!UserInfoManager.getClient().getLoginActions().isEnabled()) {
            long timeLong = PassportPrefUtils.getPluginMissingTime();
            // The first time the login module is seen missing, the time is stored; reason 2 is
            // reported only once the module has stayed missing for over 7 days.
            if (timeLong == 0) {
                PassportPrefUtils.setPluginMissingTime(System.currentTimeMillis());
            } else {
                long currentTime = System.currentTimeMillis();
                // 1000*60*60*24 is 86400000 and fits in an int; multiplying by 7L makes the
                // product a long, 604800000 ms.
                if (currentTime - timeLong > 1000 * 60 * 60 * 24 * 7L) {
                    // over 7 days
                    FingerAuthApi.reportFingerFailure("2");
                }
            }
            PingbackSender.sendQosPingback(0, "");
            resetFingerState();
            LogUtils2.debug("FingerSDKLoginHelper-->", "finger_login_disable bacause of passport plugin not installed");
            // login plugin is not installed
            return;
        }
        if (PassportTextUtils.isDeviceRooted()) {
            resetFingerState();
            FingerAuthApi.reportFingerFailure("4");
            LogUtils2.debug("FingerSDKLoginHelper-->", "root device cant open finger login");
            // device root , cant support finger login
            return;
        }
        if (!PassportPrefs.isFingerLoginEnable()) {
            resetFingerState();
            FingerAuthApi.reportFingerFailure("6");
            LogUtils2.debug("FingerSDKLoginHelper-->", "finger_login_enable switch off");
            return;
        }

        int daysInterval = PassportPrefs.getCheckFingerIntervalTime();

        // daysInterval*24*60*60 is computed in int before the long multiply, so 7 days gives
        // 604800 s, then 604800000 ms. A check time of 0, as left by resetFingerState, lets the
        // check through.
        long intervalTimeLong = daysInterval * 24 * 60 * 60 * 1000L;
        long curTime = System.currentTimeMillis();
        long timeLong = PassportPrefs.getCheckFingerTime();
        if (curTime - timeLong < intervalTimeLong) {
            LogUtils2.debug("FingerSDKLoginHelper-->", "check time is in 7 * 24 hours, so not check again");
            return;
        }
        LoginManager.getInstance().queryServerFingerType();
    }

    public static void startFingerBind(final String pwd, final String phoneNumber, PassportCallback2 callback) {
        // Binds with the last stored uid rather than the session's, using operation 1 when finger
        // login is on and 2 when it is off.
        boolean isOpenFinger = LoginManager.getInstance().isFingerEnabled();
        int operation = isOpenFinger ? 1 : 2;
        String userId = PassportDeviceChecker.getLastUid();
        LoginManager.getInstance().confirmFingerLogin2(pwd, userId, operation, phoneNumber, callback);
    }

    public static void startFingerUnbind(final String phoneNumber, final String pwd, PassportCallback2 callback) {
        // Arguments arrive as (phoneNumber, pwd) and go out as (last stored uid, pwd,
        // phoneNumber).
        String phoneStr = PassportDeviceChecker.getLastUid();
        LoginManager.getInstance().confirmKeystoreLogin(phoneStr, pwd, phoneNumber, callback);
    }

    public static void logoutFinger() {
        LoginManager.getInstance().deleteFinger();
        // saveFingerRegistered(false) leaves the per-uid switch untouched, so the switch is
        // cleared explicitly next.
        FingerAuthApi.saveFingerRegistered(false);
        FingerAuthApi.syncFingerSwitch(false);
    }

    public static boolean isFingerUseful() {
        return PassportPrefs.isFingerAlreadyRegister();
    }


    public static void startFingerCheck(String userId, PassportCallback2 callback) {
        boolean isOpen = LoginManager.getInstance().isFingerEnabled();
        int operation = isOpen ? 1 : 2;
        LoginManager.getInstance().enableFinger(userId, operation, callback);
    }

    private static boolean isFingerRequired() {
        int loginType = PassportPrefUtils.getFingerLoginType();
        // Requires login type 3 and a key already present in the keystore.
        boolean result = FingerKeystoreHelper.isKeyPresent();
        return loginType == 3 && result;
    }

    public static boolean isFingerLoginAllowed() {
        return PassportPrefs.isFingerAvailedWithUid();
    }

    public static boolean isFingerLoginSupported() {
        return PassportPrefs.isFingerAutoShowDialog();
    }

    /** Turns finger login off on the server; the callback hears the answer. */
    public static void logoutFinger(PassportCallback2 callback) {
        startFingerLoginQuery(callback);
    }

    public static void startFingerLoginQuery(PassportCallback2 callback) {
        // App-keystore mode turns off keystore finger; otherwise the operation code follows
        // whether finger login is enabled.
        if (PassportPrefs.isUseAppFingerKeystore()) {
            LoginManager.getInstance().turnOffKeystoreFinger(callback);
            return;
        }
        boolean isOpen = LoginManager.getInstance().isFingerEnabled();
        int operation = isOpen ? 1 : 2;
        LoginManager.getInstance().logoutFinger(operation, callback);
    }

    public static boolean canLoginByFinger() {
        // Gates run in order and the first failure returns false. isFingerLoginEnabled must run
        // before the cookie flag is read at the end, because that call is what refreshes the flag.
        if (!FingerAuthApi.isFingerLoginAllowed()) {
            LogUtils2.debug("FingerSDKLoginHelper-->", "user already checked finger failed, so cant login by finger");
            return false;
        }
        if (!FingerAuthApi.isFingerUseful()) {
            LogUtils2.debug("FingerSDKLoginHelper-->", "current finger is not useful, cant login by finger");
            return false;
        }
        if (!FingerAuthApi.isFingerLoginEnabled()) {
            LogUtils2.debug("FingerSDKLoginHelper-->", "requestFingerLogin not enable ");
            return false;
        }
        if (TextUtils.isEmpty(PassportDeviceChecker.getLastUid())) {
            LogUtils2.debug("FingerSDKLoginHelper-->", "uid is null , so return");
            return false;
        }
        String phoneNumber = PassportDeviceChecker.getLastUserPhone();
        if (TextUtils.isEmpty(phoneNumber)) {
            LogUtils2.debug("FingerSDKLoginHelper-->", "lastUserPhoneNum is null , so return");
            return false;
        }
        boolean isFido = app.passport.retry.LoginManager.getInstance().isCookieFlag();
        // Keystore route: without FIDO and with login type 3, the app keystore must be in use and
        // a key must be present.
        if (!isFido && PassportPrefUtils.getFingerLoginType() == 3) {
            boolean isSupportFinger = FingerAuthApi.isFingerPaySupported();
            boolean isPresent = FingerKeystoreHelper.isKeyPresent();
            return isSupportFinger && isPresent;
        }
        return true;
    }

    public static void startFingerLoginWithCallback(final String phoneNumber, PassportCallback2 callback) {
        final boolean isOpenFinger = LoginManager.getInstance().isFingerEnabled();
        if (!isOpenFinger) {
            // Finger login is off: the callback, if any, gets an empty status and result at once,
            // and no request is made.
            FingerAuthApi.notifyCallback(callback, "", "");
            return;
        }
        LoginManager.getInstance().preSetFinger2(phoneNumber, 1, 2, callback);
    }

    private static void preIqiyiFingerLogin(final String pwd, PassportCallback2 callback) {
        // Marks agreement before the keystore login; requestFingerLogin clears it first, so only
        // this path leaves it set.
        LoginSession.getInstance().setAgreed(true);
        LoginManager.getInstance().preIqiyiKeystoreLogin(pwd, callback);
    }

    public static void cancelFinger(String pwd, PassportCallback2 callback) {
        LoginManager.getInstance().preRegIqiyiKeystore2(pwd, callback);
    }

    public static void updateFinger(String phoneNumber, String pwd, PassportCallback2 callback) {
        LoginManager.getInstance().regIqiyiKeystoreFinger2(phoneNumber, pwd, callback);
    }

    public static void requestFingerLogin(String positiveLableText, String negtiveLableText,
                                          PassportCallback2 callback) {
        LoginSession.getInstance().setAgreed(false);
        boolean isOpenFinger = LoginManager.getInstance().isFingerEnabled();
        // The keystore branch is taken only when finger login is off and isFingerRequired holds;
        // the first label text is what goes on as pwd.
        if (!isOpenFinger && FingerAuthApi.isFingerRequired()) {
            LogUtils2.debug("FingerSDKLoginHelper-->", "preIqiyiFingerLogin");
            FingerAuthApi.preIqiyiFingerLogin(positiveLableText, callback);
        } else {
            LogUtils2.debug("FingerSDKLoginHelper-->", "requestFingerLogin by guoMinRenZheng");
            int operation = isOpenFinger ? 1 : 2;
            LoginManager.getInstance().requestFingerLogin2(positiveLableText, negtiveLableText,
                    operation, callback);
        }
    }

    private static void resetFingerState() {
        // Clears both capability flags and the check time, so the next checkFingerPeriodically is
        // not held back by its interval.
        PassportPrefs.setFidoLogin(false);
        PassportPrefs.setKeystoreLogin(false);
        PassportPrefs.setCheckFingerTime(0);
    }

    public static void saveFingerRegistered(boolean registered) {
        SpHelper.saveBoolean("KEY_FINGER_ALREADY_REGISTER", registered,
                "com.iqiyi.passportsdk.SharedPreferences");
        // Registering also turns on the per-uid switch. Unregistering leaves the switch alone,
        // which is why logoutFinger clears it itself.
        if (registered) {
            syncFingerSwitch(true);
        }
    }
}
