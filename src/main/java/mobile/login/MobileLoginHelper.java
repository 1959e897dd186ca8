/*
 * Decides whether one-tap mobile-number login can be offered and drives the phone-number prefetch
 * behind it. isMobileSdkEnable runs a chain of gates: account switching, plugin availability,
 * preference switches, network, mobile data and device brand. It finishes with
 * checkOperatorEnabled, which also records the SIM operator code in LoginSession.
 * getPhoneWithTimeout reads that code, starts the carrier request through the plugin or
 * PsdkMobileLogin, and races it against a PrefetchTimeoutRunnable posted on the main handler. A
 * successful prefetch sets the static prefetching flag and stores a timestamp; isPrefetchAvailable
 * later checks the flag, expiry and SIM changes before quickLogin reuses the number.
 */
package mobile.login;

import android.content.Context;
import android.os.Build;

import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.passport.switchlogin.AsyncRunner;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PsdkSwitchLoginHelper;
import app.passport.switchlogin.StringUtils2;

import app.userinfo.SpHelper;
import app.passport.retry.UserSession;
import auth.scan.LoginSession;
import app.lite.MobileLoginFragment;
import login.ui.BaseLiteFragment;
import login.ui.SmsLoginFragment;
import account.ui.helper.PBUIHelper;

import account.UserInfoManager;
import android.util.Pair;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.module.icommunication.Callback;

public class MobileLoginHelper {

    /**
     * Process-wide flag set through setPrefetching. It becomes true once a number is obtained and
     * is cleared by any reset or empty result. isPrefetchAvailable checks it before anything else.
     */
    private static boolean prefetching;

    /**
     * Receives the carrier result for one getPhoneWithTimeout call and decides whether it still
     * reaches the caller. A result arriving within timeout milliseconds of startTime cancels the
     * pending timeout runnable and is delivered. A later result still updates LoginSession and the
     * prefetching flag, but is handled with a null callback, so the caller is answered only by the
     * timeout runnable.
     */
    static class PrefetchCallback extends Callback<JSONObject> {

        int simType;
        PrefetchTimeoutRunnable timeoutRunnable;
        long startTime;
        Callback<String> callback;
        long timeout;
        boolean prefetchRunning = true;

        PrefetchCallback(int simType, long startTime, long timeout, PrefetchTimeoutRunnable timeoutRunnable, Callback<String> callback) {
            this.simType = simType;
            this.timeoutRunnable = timeoutRunnable;
            this.startTime = startTime;
            this.callback = callback;
            this.timeout = timeout;
        }

        /**
         * Reports the result as step 1, then reads the phone number from an operator-specific
         * shape. Operator 1 reads the top-level securityphone. Operator 2 reads resultData.mobile
         * and stores its accessCode and expires. Operator 3 reads data.number and stores its
         * accessCode and expiredTime. A null response fails at once; other operator codes with a
         * response leave the callback unanswered.
         */
        private void handleResponse(int simType, JSONObject response, Callback<String> callback) {
            reportAuthResult(response, simType, 1);
            if (response == null) {
                notifyFailure(callback);
                return;
            }
            //获取手机号码
            if (simType == 1) {
                String resultCode = JsonUtils.getString(response, "resultCode");
                String phone = JsonUtils.getString(response, "securityphone");
                handlePhoneResult(phone, callback);
            } else if (simType == 2) {
                JSONObject data = JsonUtils.getJSONObject(response, "resultData");
                String phone = JsonUtils.getString(data, "mobile");
                saveExpires(JsonUtils.getString(data, "accessCode"), JsonUtils.getInt(data, "expires"));
                handlePhoneResult(phone, callback);
            } else if (simType == 3) {
                JSONObject object = JsonUtils.getJSONObject(response, "data");
                JsonUtils.getString(object, "result");
                String phone = JsonUtils.getString(object, "number");
                saveExpiredTime(JsonUtils.getString(object, "accessCode"), JsonUtils.getInt(object, "expiredTime"));
                handlePhoneResult(phone, callback);
            }
        }

        private void saveExpiredTime(String accesscode, int expiredTime) {
            //设置accesscode
            LoginSession.getInstance().setLoginHistory(accesscode);
            //设置过期时间
            LoginSession.getInstance().setDeviceType(expiredTime);
        }

        private void saveExpires(String accessCode, int expires) {
            LoginSession.getInstance().setLoginHistory(accessCode);
            LoginSession.getInstance().setLoginMode(expires);
        }

        /**
         * An empty number clears the flag and both session phone fields, then fails. A non-empty
         * one sets the flag, which also timestamps it for isPrefetchExpired, and stores the bare
         * number plus a prefixed copy, so "123" is kept as "123" and "+86 123".
         */
        private void handlePhoneResult(String phone, Callback<String> callback) {
            if (StringUtils2.isEmpty(phone)) {
                PingbackSender.sendEvent("quick_getphonefail");
                setPrefetching(false);
                LoginSession.getInstance().setDeviceToken(null);
                LoginSession.getInstance().setProtocolUrlValue(null);
                notifyFailure(callback);
            } else {
                PingbackSender.sendEvent("quick_getphoneok");
                setPrefetching(true);
                LoginSession.getInstance().setProtocolUrlValue(phone);
                LoginSession.getInstance().setDeviceToken("+86 " + phone);
                notifySuccess(callback, phone);
            }
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            PingbackSender.sendEvent("psprt_plugnew");
            // the response carries the phone number and access code, so only its presence is logged
            LogUtils2.logDebug("MobileLoginHelper-->", "CommonPrefetchMobileCallback is : " + (jsonObject != null));
            // Both conditions must hold to answer the caller. With a null caller or an elapsed
            // timeout, the result is still processed for its side effects, but the timeout
            // runnable stays queued.
            if (!isTimeout(startTime, timeout) && callback != null) {
                StringUtils2.mainHandler.removeCallbacks(timeoutRunnable);
                LogUtils2.logDebug("MobileLoginHelper-->", "CommonPrefetchMobileCallback onSuccess");
                handleResponse(simType, jsonObject, callback);
                return;
            }
            handleResponse(simType, jsonObject, null);
            LogUtils2.logDebug("MobileLoginHelper-->", "CommonPrefetchMobileCallback onSuccess end");

        }

        public void setPrefetchRunning(boolean prefetchRunning) {
            this.prefetchRunning = prefetchRunning;
        }

        @Override
        public void onFail(Object data) {
            // A failure inside the window goes down the null-response path, so the caller gets
            // onFail. After the window nothing more is done here, and the timeout runnable gives
            // the answer.
            if (!isTimeout(startTime, timeout) && callback != null) {
                StringUtils2.mainHandler.removeCallbacks(timeoutRunnable);
                handleResponse(simType, null, callback);
                LogUtils2.logDebug("MobileLoginHelper-->", "CommonPrefetchMobileCallback onFail");
            }
            LogUtils2.logDebug("MobileLoginHelper-->", "CommonPrefetchMobileCallback onFail end");
        }
    }

    /**
     * 运营商超时后返回callback回调
     */
    static class PrefetchTimeoutRunnable implements Runnable {

        int simType;
        Callback callback;

        PrefetchTimeoutRunnable(int simType, Callback callback) {
            this.simType = simType;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Runs timeout ms after the request unless PrefetchCallback removed it first. The
            // caller gets onFail on the main thread, and a pingback with step 1 and reason 8 is
            // sent even when the callback is null.
            MobileLoginHelper.notifyFailure(callback);
            PingbackSender.sendMobileLoginFailPingback(simType, 1, 8, "");
            LogUtils2.logDebug("MobileLoginHelper-->", "PrefetchFailRunnable callback");
        }
    }

    /**
     * Both notify helpers post to the main handler even when already on it, so results arrive
     * asynchronously and in post order. A null callback drops the result.
     */
    private static void notifyFailure(final Callback<String> callback) {
        if (callback == null) {
            return;
        }
        StringUtils2.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(null);
            }
        });
    }

    private static <T> void notifySuccess(final Callback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        StringUtils2.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Returns true when the stored prefetch has expired, and in that case also clears the flag and
     * resets the UserSession counters, so a caller that sees true must fetch again.
     */
    static boolean checkAndResetPrefetch() {
        boolean expired = isPrefetchExpired();
        if (expired) {
            resetPrefetch();
        }
        return expired;
    }

    private static boolean isPrefetchExpired() {
        // Measures the time since the timestamp written by setPrefetching(true). A missing value
        // defaults to 0, so the difference is the full current epoch time and the prefetch counts
        // as expired.
        long temp = SpHelper.getLong("IS_PREFETCH_MOBILE_PHONE_OVER", 0, "com.iqiyi.passportsdk.SharedPreferences");
        long diff = System.currentTimeMillis() - temp;
        int type = LoginSession.getInstance().getType();
        // Operator 1 uses a fixed 86400000 ms window. Operator 2 uses getLoginCount seconds scaled
        // by 0.75, so 600 gives 450000 ms. Operator 3 uses getLoginResponseBindStatus parsed as
        // seconds with the same factor. Any other type is treated as expired.
        if (type == 1) {
            return diff > 86400000L;
        } else if (type == 2) {
            return diff > LoginSession.getInstance().getLoginCount() * 1000 * 0.75f;
        } else if (type == 3) {
            return diff > StringUtils2.parseInt(LoginSession.getInstance().getLoginResponseBindStatus(), 0) * 1000 * 0.75f;
        }
        return true;
    }

    public static void resetPrefetch() {
        setPrefetching(false);
        UserSession.getInstance().resetCounters();
    }

    private static void handleLiteResult(boolean result, LiteAccountActivity activity, BaseLiteFragment fragment) {
        // true hides the keyboard and shows the mobile-login fragment. false falls back to the SMS
        // fragment unless the current fragment is already one. Loading is dismissed on every path.
        if (result) {
            PBUIHelper.dismissKeyboard(activity);
            MobileLoginFragment.show(activity);
        } else if (!(fragment instanceof SmsLoginFragment)) {
            activity.dismissLoading();
            SmsLoginFragment.show(activity);
        }
        activity.dismissLoading();
    }

    private static boolean isTimeout(long startTime, long timeout) {
        // Uses wall-clock time; only a difference strictly greater than timeout counts, so a
        // result exactly timeout ms after start is still in time.
        return (System.currentTimeMillis() - startTime) > timeout;
    }

    public static boolean isPrefetchAvailable() {
        // Available only if a number was prefetched, its window has not expired (an expired one is
        // reset here), the SIM operator still matches the stored type, and that type is not -1. An
        // operator change stores the new code and resets, so the next prefetch uses it.
        if (prefetching) {
            if (checkAndResetPrefetch()) {
                LogUtils2.logDebug("LoginFlow", "prefech time over");
                return false;
            }
            int currentType = LoginSession.getInstance().getType();
            int newType = StringUtils2.getSimOperator(UserInfoManager.getContext());
            LogUtils2.logDebug("MobileLoginHelper-->", "lastSimOperator is: " + currentType + "simOperator is : " + newType);
            if (newType != currentType) {
                LogUtils2.logDebug("LoginFlow", "prefech sim change");
                LoginSession.getInstance().setType(newType);
                resetPrefetch();
                return false;
            }
            if (currentType == -1) {
                LogUtils2.logDebug("MobileLoginHelper-->", "lastSimOperator is OPERATOR_DEFAULT_OTHER, so return false ");
                return false;
            }
            return true;
        }
        return false;
    }

    public static boolean isMobileSdkEnable(Context context) {
        // Gates run in a fixed order, and the first failure returns false. Later ones send a
        // pingback with step 1 and a reason code: 2 for the plugin, 5 for the switch, 4 for
        // network or mobile data, 10 for brand. The account-switch check returns without one.
        if (PsdkSwitchLoginHelper.Companion.isSwitchEnabled()) {
            LogUtils2.logDebug("MobileLoginHelper-->", "isMobileSdkEnable return false ,because of switch account ");
            return false;
        }

        int simOperator = StringUtils2.getSimOperator(context);
        // A built-in plugin counts as installed, and so does operator 1. Only a non-built-in
        // plugin with another operator queries isInstalled, which matches the routing in
        // getPhoneWithTimeout.
        boolean isPassportPluginInstalled = true;
        if(!UserInfoManager.getInstance().getPluginDelegate().isBuiltIn()){
            if (simOperator != 1) {
                isPassportPluginInstalled = UserInfoManager.getInstance().getPluginDelegate().isInstalled();
            }
        }

        LogUtils2.logDebug("MobileLoginHelper-->", "isPassportPluginInstalled " + isPassportPluginInstalled);
        if (!isPassportPluginInstalled) {
            PingbackSender.sendMobileLoginFailPingback(0, 1, 2, "");
            return false;
        }
        //开关
        boolean isMobileLoginOpen = PassportPrefs.isPassportOpenMobileLogin(context);
        LogUtils2.logDebug("MobileLoginHelper-->", "isMobileLoginOpen is " + isMobileLoginOpen);
        if (!isMobileLoginOpen) {
            PingbackSender.sendMobileLoginFailPingback(0, 1, 5, "");
            return false;
        }
        //网络类型
        if (!StringUtils2.isNetworkAvailable(context)) {
            PassportLogger.logInfo("MobileLoginHelper-->", "network is useless");
            PingbackSender.sendMobileLoginFailPingback(0, 1, 4, "");
            return false;
        }
        // Mobile data is required only when the isPassportMobileLoginData preference is on; then
        // disabled mobile data fails the check.
        boolean isNeedJudgeDataOn = true;
        //开关判断
        if (PassportPrefs.isPassportMobileLoginData(context)) {
            //数据判断
            if (!StringUtils2.isMobileDataEnabled(context)) {
                isNeedJudgeDataOn = false;
            }
        }
        LogUtils2.logDebug("MobileLoginHelper-->", "isNeedJudgeDataOn is " + isNeedJudgeDataOn);
        if (!isNeedJudgeDataOn) {
            PingbackSender.sendMobileLoginFailPingback(0, 1, 4, "");
            return false;
        }
        PassportPrefs.getPassportMobileLoginApiLevel(context);
        boolean isApiOn = true;
        LogUtils2.logDebug("MobileLoginHelper-->", "apiLevel is " + isApiOn);
        // Devices whose Build.BRAND is exactly "OPPO" are excluded only when the Oppo preference
        // is set.
        boolean isOPPOSix = true;
        if (PassportPrefs.isPassportMobileLoginOppo(context) && "OPPO".equals(Build.BRAND)) {
            isOPPOSix = false;
        }
        LogUtils2.logDebug("MobileLoginHelper-->", "isOPPOSix is " + isOPPOSix);
        if (!isOPPOSix) {
            PingbackSender.sendMobileLoginFailPingback(0, 1, 10, "");
            return false;
        }
        return checkOperatorEnabled(context, simOperator);
    }

    private static boolean checkOperatorEnabled(Context context, int simOperator) {
        // Records simOperator as the LoginSession type even when the result is false, so later
        // prefetches and isPrefetchAvailable use this operator. Operator 1 also needs non-empty
        // credentials, but its pingback reflects only the preference switch. Codes other than 1 to
        // 3 return false with no pingback.
        boolean isCMCCLoginOpen = PassportPrefs.isPassportOpenMobileLoginCmcc(context);
        boolean isCUCCLoginOpen = PassportPrefs.isPassportOpenMobileLoginCucc(context);
        boolean isCTCCLoginOpen = PassportPrefs.isPassportOpenMobileLoginCtcc(context);
        LogUtils2.logDebug("MobileLoginHelper-->", "isCMCCLoginOpen is " + isCMCCLoginOpen + " isCUCCLoginOpen is "
                + isCUCCLoginOpen + " isCTCCLoginOpen is " + isCTCCLoginOpen);

        LogUtils2.logDebug("MobileLoginHelper-->", "simOperator is : " + simOperator);
        boolean isMobileOperator = false;
        boolean isUnicomOperator = false;
        boolean isTelecomOperator = false;
        LoginSession.getInstance().setType(simOperator);
        if (simOperator == 1) {
            LogUtils2.logDebug("MobileLoginHelper-->", "get operator from imsi.(mobile)");
            Pair pair = PassportDeviceChecker.getCmccAppCredentials();
            if (StringUtils2.isEmpty((String) pair.first) || StringUtils2.isEmpty((String) pair.second)) {
                isMobileOperator = false;
                LogUtils2.logDebug("MobileLoginHelper-->", "cmcc enable false, appkey or appId is empty");
            } else {
                isMobileOperator = isCMCCLoginOpen;
            }
            if (!isCMCCLoginOpen) {
                PingbackSender.sendMobileLoginFailPingback(1, 1, 5, "");
            }
        } else if (simOperator == 2) {
            LogUtils2.logDebug("MobileLoginHelper-->", "get operator from imsi.(unicom)");
            isUnicomOperator = isCUCCLoginOpen;
            if (!isUnicomOperator) {
                PingbackSender.sendMobileLoginFailPingback(2, 1, 5, "");
            }
        } else if (simOperator == 3) {
            LogUtils2.logDebug("MobileLoginHelper-->", "get operator from imsi.(telecom)");
            isTelecomOperator = isCTCCLoginOpen;
            if (!isTelecomOperator) {
                PingbackSender.sendMobileLoginFailPingback(3, 1, 5, "");

            }
        }

        LogUtils2.logDebug("MobileLoginHelper-->", "isMobileOperator is " + isMobileOperator + " isUnicomOperator is " +
                isUnicomOperator + " isTelecomOperator is " + isTelecomOperator);
        return isMobileOperator || isUnicomOperator || isTelecomOperator;

    }

    /**
     * 根据运营商类型获取手机号
     */
    public static void fetchMobileNumber(Context context, Callback<String> callback) {
        // Passes the stored operator type and the session's device key as the fallback number;
        // PsdkMobileLogin does the work on its job queue and answers later.
        int simOperator = LoginSession.getInstance().getType();
        String number = LoginSession.getInstance().getDeviceKey();
        new PsdkMobileLogin().fetchMobileNumber(context, simOperator, number, callback);
    }

    public static void quickLogin(final LiteAccountActivity activity, final BaseLiteFragment fragment) {
        // A usable prefetch opens mobile login at once. Otherwise a loading message covers a 3000
        // ms getPhone, and failure shows a toast before falling back to SMS login.
        if (isPrefetchAvailable()) {
            handleLiteResult(true, activity, fragment);
        } else {
            activity.showLoadingMessage(activity.getString(R.string.psdk_on_loading));
            getPhone(activity, new Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    handleLiteResult(true, activity, fragment);
                }

                @Override
                public void onFail(Object data) {
                    LogUtils2.logDebug("MobileLoginHelper-->", "lite prefetch phone fail");
                    ToastUtils2.showToast(activity, R.string.psdk_mobile_login_failed);
                    handleLiteResult(false, activity, fragment);
                }
            });
        }
    }

    public static void getPhoneWithTimeout(final Context context, final long timeout, final Callback<String> callback) {
        PingbackSender.sendEvent("quick_getphone");
        // Runs first so the flag stays false until the new result arrives. A non-built-in plugin
        // handles operators other than 1 on the job queue; everything else goes to
        // PsdkMobileLogin.requestLoginData.
        resetPrefetch();

        final int simType = LoginSession.getInstance().getType();

        final long startTime = System.currentTimeMillis();
        final PrefetchTimeoutRunnable timeoutRunnable = new PrefetchTimeoutRunnable(simType, callback);

        final PrefetchCallback prefetchCallback = new PrefetchCallback(simType, startTime, timeout, timeoutRunnable, callback);
        if(!UserInfoManager.getInstance().getPluginDelegate().isBuiltIn() && simType != 1){
            AsyncRunner.runOnJobQueue(new Runnable() {
                @Override
                public void run() {
                    prefetchCallback.setPrefetchRunning(false);
                    UserInfoManager.getInstance().getPluginDelegate().prefetchMobileNumber(context, simType, prefetchCallback);
                }
            });
        } else {
            PsdkMobileLogin psdkMobileLogin = new PsdkMobileLogin();
            prefetchCallback.setPrefetchRunning(true);
            psdkMobileLogin.requestLoginData(context, simType, prefetchCallback);
        }
        // Fires after timeout ms unless PrefetchCallback removes it on an in-time result.
        StringUtils2.mainHandler.postDelayed(timeoutRunnable, timeout);
    }

    public static void getPhone(final Context context, final Callback<String> callback) {
        // Default 3000 ms timeout, used by quickLogin and by PsdkMobileLogin's refetch.
        getPhoneWithTimeout(context, 3000L, callback);
    }

    public static void reportStartPrefetch() {
        // Step 2 with reason 0 marks a prefetch start for the current operator;
        // reportPrefetchResult sends step 3 with reason 6.
        PingbackSender.sendMobileLoginFailPingback(LoginSession.getInstance().getType(), 2, 0, "");
    }

    public static void reportPrefetchResult() {
        PingbackSender.sendMobileLoginFailPingback(LoginSession.getInstance().getType(), 3, 6, "");
    }

    static void reportStat(int simOperator, int loginStep, int reason, String result) {
        PingbackSender.sendMobileLoginFailPingback(simOperator, loginStep, reason, result);
    }

    static void reportAuthResult(JSONObject response, int simType, int step) {
        // Operators 1 and 2 read resultCode and operator 3 reads result. "103000" or "0" is
        // reported as reason 0. Anything else, including the empty code used for unknown
        // operators, is reason 1 with the code attached.
        String resultCode;
        if (simType == 1) {
            resultCode = JsonUtils.getString(response, "resultCode");
        } else if (simType == 2) {
            resultCode = JsonUtils.getString(response, "resultCode");
        } else if (simType == 3) {
            resultCode = JsonUtils.getString(response, "result");
        } else {
            resultCode = "";
        }
        reportStat(simType, step, "103000".equals(resultCode) || "0".equals(resultCode) ? 0 : 1, resultCode);
    }

    public static void setPrefetching(boolean prefetching) {
        // Only true refreshes the timestamp; false leaves the previous timestamp in place.
        MobileLoginHelper.prefetching = prefetching;
        if (prefetching) {
            SpHelper.saveLong("IS_PREFETCH_MOBILE_PHONE_OVER", System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
        }
    }
}
