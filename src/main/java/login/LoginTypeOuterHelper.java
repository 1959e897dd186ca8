/*
 * Decides which login method to offer and packages that choice as a JSON result for a login page.
 * It also decides, on a background job, whether to show a login guide dialog. selectLoginWay tries
 * fingerprint login first, then carrier mobile login, and then falls back to the last used login
 * action; every branch that produces a choice ends in postLoginActionResult, which delivers the
 * JSON on the main handler. The guide check reads show counts and times from PassportPrefs, limits
 * showings to one per week, and opens the login page only for a fixed set of action codes.
 * getMobileAccessToken separately fetches a carrier token and returns it as a JSON string, or ""
 * when any step fails.
 */
package login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PassportTextUtils;
import com.iqiyi.passportsdk.utils.PwdVisibilityPrefs;

import app.login.LoginHost;
import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import app.passport.switchlogin.AsyncRunner;

import auth.scan.LoginSession;
import account.ui.helper.PBUIHelper;
import colors.ServiceConfig;
import mobile.login.MobileLoginHelper;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.video.module.icommunication.Callback;

import passport.core.ThirdPartyConfigHolder;
import account.UserInfoManager;

public class LoginTypeOuterHelper {
    /**
     * Private, so the static instance returned by getInstance is the only one; all shared state
     * lives in PassportPrefs, LoginSession and UserInfoManager rather than in fields.
     */
    private LoginTypeOuterHelper() {

    }
    /**
     * Success hands the raw token to buildMobileLoginResult to be wrapped in JSON. Failure is
     * reported through onSuccess with "", so callers must test for an empty string rather than
     * expect onFail.
     */
    private void requestMobileToken(final Context activity, final Callback<String> callback) {
        MobileLoginHelper.fetchMobileNumber(activity, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils2.log("PassportLoginTypeOuterHelper:", "mobile token is : " + data);
                buildMobileLoginResult(data, callback);
            }

            @Override
            public void onFail(Object data) {
                invokeCallback(callback, "");
            }
        });
    }
    /**
     * Runs the full login-way selection on the job queue and passes the resulting JSON to
     * checkCanShowDialog.
     */
    private void showLoginTypeDialog(final Activity activity) {
        selectLoginWayAsync(activity, new Callback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject data) {
                checkCanShowDialog(activity, data);
            }
        });
    }
    /**
     * Relays the getPhone outcome to callback. When callback is null the result is dropped and
     * nothing is logged. onFail forwards null instead of the original failure data.
     */
    private void preFetchPhoneNum(Context activity, final Callback<String> callback) {
        MobileLoginHelper.getPhone(activity, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                    LogUtils2.log("PassportLoginTypeOuterHelper:", "preMobilePhoneNum success");
                }
            }

            @Override
            public void onFail(Object data) {
                if (callback != null) {
                    callback.onFail(null);
                    LogUtils2.log("PassportLoginTypeOuterHelper:", "preMobilePhoneNum failed");
                }
            }
        });
    }
    /**
     * Skips the page when the activity is null or finishing. Otherwise startPage is posted to the
     * UI thread with the whole selection JSON and request code 2.
     */
    private void showMobileLoginDialog(final Activity activity, final String json, final int loginAction) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserInfoManager.getLoginHost().startPage(activity, json, 2);
                }
            });
        } else {
            LogUtils2.log("PassportLoginTypeOuterHelper:", "showMobileLoginDialog finish as activity is not available");
        }
    }
    
    /**
     * Precondition: the context must be an Activity and the guide switch must be on. Stored
     * counters are then adjusted once per app update before the one-week and three-show limits are
     * applied.
     */
    private void checkShowGuideDialog(Context activity) {

        if (!(activity instanceof Activity)) {
            LogUtils2.log("PassportLoginTypeOuterHelper:", "context not a activity so return");
            return;
        }

        if (!PassportPrefs.isGuideMobileLogin()) {
            LogUtils2.log("PassportLoginTypeOuterHelper:", "guide switch 1 is off, so return");
            return;
        }

        long curUpdateTime = PassportTextUtils.getAppUpdateTime(activity);

        long lastUpdateTime = PassportPrefs.getLastUpdateTime();
        int curShowNum = PassportPrefs.getGuideMobileLoginShowNum();
        long lastShowTime = PassportPrefs.getGuideMobileLoginShowTime();

        if (curUpdateTime == 0 || curUpdateTime == lastUpdateTime) {
            // update zero or not changed, just continue
        } else {
            //升级后：展示次数大于1的，reset为1；展示时间在一周以内的，收敛到一周以前
            if (curShowNum > 1) {
                PassportPrefs.setGuideMobileLoginShowNum(1);
                curShowNum = 1;
            }
            // One week in milliseconds (604,800,000). Worked case: shown 3 times, last shown 2
            // days ago, then an update arrives, so the count becomes 1 and lastShowTime becomes
            // now minus one week. The duration check below then sees at least a week and 1 < 3, so
            // the dialog shows.
            long lostTime = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L;
            if (lastShowTime > lostTime) {
                PassportPrefs.setGuideMobileLoginShowTime(lostTime);
                lastShowTime = lostTime;
            }

            // Storing the new update time makes this reset run only once per update.
            PassportPrefs.setLastUpdateTime(curUpdateTime);
        }

        // A value of 0 means never shown, or cleared by showDialogByCloseCount, so the dialog
        // shows with no time check.
        if (lastShowTime == 0) {
            showLoginTypeDialog((Activity) activity);
            LogUtils2.log("PassportLoginTypeOuterHelper:", "first enter，so showDialog");
        } else {
            long duration = System.currentTimeMillis() - lastShowTime;
            // Less than a week since the last showing means nothing is shown. At three or more
            // showings the decision moves to the close-count check.
            if (duration >= 7 * 24 * 60 * 60 * 1000L) {
                if (curShowNum < 3) {
                    showLoginTypeDialog((Activity) activity);
                    LogUtils2.log("PassportLoginTypeOuterHelper:", "first enter or now - lastshowTime  duration >= 7天 & show num < 3次，so showDialog");
                } else {
                    showDialogByCloseCount(activity);
                }
            }
        }
    }
    /**
     * Null-safe, and it always reports success; "" is how the callers here signal failure.
     */
    private void invokeCallback(Callback<String> callback, String json) {
        if (callback != null) {
            callback.onSuccess(json);
        }
    }
    /**
     * Only these five action codes open the page. Results such as the default 10 or the -1 used
     * when the fingerprint step is skipped do nothing.
     */
    private void checkCanShowDialog(final Activity activity, final JSONObject data) {
        int loginActionType = JsonUtils.readInt(data, "loginAction");
        LogUtils2.log("PassportLoginTypeOuterHelper:", "checkCanShowDialog is : " + loginActionType);
        if(loginActionType == 27 ||
                loginActionType == 28 ||
                loginActionType == 33 ||
                loginActionType == 35 ||
                loginActionType == 40){
            showMobileLoginDialog(activity, String.valueOf(data), loginActionType);
        }
    }
    //增加第二层判断，检测用户是否主动关闭过弹窗，判断是否达到关闭弹窗上限
    private void showDialogByCloseCount(Context activity) {
        // Three cases. The exit flag is off: set the sign flag and show. Both flags are on: clear
        // the sign, zero the time and count, and show. Exit is on but the sign is off: show only
        // while the close count is below 3.
        boolean exit = PassportPrefs.isGuideMobileLoginExit();
        boolean exitSign = PassportPrefs.isGuideMobileLoginExitSign();
        if (exit) {
            if (exitSign) {
                PassportPrefs.setGuideMobileLoginExitSign(false);
                // Zeroing the time and count makes the next checkShowGuideDialog take the
                // first-show path.
                PassportPrefs.setGuideMobileLoginShowTime(0);
                PassportPrefs.setGuideMobileLoginShowNum(0);
                showLoginTypeDialog((Activity) activity);
            } else {
                int curCloseNum = PassportPrefs.getGuideMobileLoginCloseNum();
                if (curCloseNum < 3) {
                    LogUtils2.log("PassportLoginTypeOuterHelper:", "close time < 3, show dialog");
                    showLoginTypeDialog((Activity) activity);
                }
            }
        } else {
            PassportPrefs.setGuideMobileLoginExitSign(true);
            showLoginTypeDialog((Activity) activity);
        }
    }
    /**
     * Returns true only after startMobileLogin has posted a result. A blank stored phone, a phone
     * containing "@", or a masked phone equal to the session cookie counts as a match. A mismatch
     * sends a fail pingback and returns false so the caller falls back.
     */
    private boolean tryMobileLogin(Context activity, Callback callback) {
        UserInfo userInfo = UserInfoManager.getCurrentUser();
        String phoneNum = userInfo.getUserPhoneNum();

        String protocolNum = LoginSession.getInstance().getCookie();

        if (StringUtils2.isBlank(phoneNum)) {
            //there is no phone num, just do mobile login
            startMobileLogin(activity, protocolNum, callback);

            return true;
        } else {
            String currentPhoneNum =
                    PBUIHelper.maskWithDefault(userInfo.getAreaCode(), phoneNum);
            if (currentPhoneNum.equals(protocolNum) || (!TextUtils.isEmpty(phoneNum) && phoneNum.contains("@"))) {
                startMobileLogin(activity, protocolNum, callback);
                return true;
            } else {
                PingbackSender.sendMobileLoginFailPingback(LoginSession.getInstance().getType(), 2, 7, "");
                //not match so return false, change to next type check
                return false;
            }
        }
    }
    /**
     * Maps operator types 1, 2 and 3 to three different ServiceConfig fields; any other type
     * yields "".
     */
    private String getAppIdByOperator(int operatorType) {
        String appId;
        ServiceConfig serviceConfig = ThirdPartyConfigHolder.getInstance().getServiceConfig();
        switch (operatorType) {
            case 1:
                appId = serviceConfig.appId;
                break;

            case 3:
                appId = serviceConfig.merchantId;
                break;

            case 2:
                appId = serviceConfig.partnerId;
                break;

            default:
                appId = "";
        }
        return appId;
    }
    
    /**
     * A null context is replaced by the app context. The order is fingerprint (action 35), then
     * mobile login if prefetch is ready, then mobile login after prefetching the number, and
     * finally checkOtherLoginWay.
     */
    private void selectLoginWay(Context activity, Callback<JSONObject> callback) {
        if (activity == null) {
            activity = UserInfoManager.getContext();
        }

        UserInfo userInfo = UserInfoManager.getCurrentUser();
        String phoneNum = userInfo.getUserPhoneNum();
        String areaCode = userInfo.getAreaCode();
        if (FingerLoginHelper.matchFingerLogin(activity)) {
            // The number is masked only when both the area code and the phone are present;
            // otherwise the raw, possibly blank, phone becomes userName.
            if (!TextUtils.isEmpty(areaCode) && !StringUtils2.isBlank(phoneNum)) {
                phoneNum = PBUIHelper.maskWithDefault(areaCode, phoneNum);
            }
            postLoginActionWithoutOperator(activity, phoneNum, 35, null, callback);
            LogUtils2.log("PassportLoginTypeOuterHelper:", "return finger login");
            return;
        }

        if (MobileLoginHelper.isPrefetchAvailable()) {
            boolean matchLogin = tryMobileLogin(activity, callback);
            if (matchLogin) {
                LogUtils2.log("PassportLoginTypeOuterHelper:", "return mobile login");
                return;
            }
        }
        if (MobileLoginHelper.isMobileSdkEnable(activity)) {
            final Context finalActivity = activity;
            // finalActivity exists because activity is reassigned above and so cannot be captured
            // by the anonymous class. The callback runs after the prefetch completes.
            preFetchPhoneNum(activity, new Callback() {
                @Override
                public void onSuccess(Object data) {
                    boolean matchLogin = tryMobileLogin(finalActivity, callback);
                    if (matchLogin) {
                        LogUtils2.log("PassportLoginTypeOuterHelper:", "pre phoneNum success, return mobile login");
                    } else {
                        checkOtherLoginWay(finalActivity, callback);
                    }
                }

                @Override
                public void onFail(Object data) {
                    checkOtherLoginWay(finalActivity, callback);
                }
            });
        } else {
            checkOtherLoginWay(activity, callback);
        }
    }

    /**
     * Created eagerly when the class loads.
     */
    private static final LoginTypeOuterHelper instance = new LoginTypeOuterHelper();

    public static LoginTypeOuterHelper getInstance() {
        return instance;
    }
    
    /**
     * Same order as selectLoginWay but with no fingerprint step and no last-login fallback. Every
     * fallback posts loginAction -1 with an empty userName and the default protocol.
     */
    private void selectLoginWayWithoutFinger(Context activity, Callback callback) {
        if (activity == null) {
            activity = UserInfoManager.getContext();
        }

        if (MobileLoginHelper.isPrefetchAvailable()) {
            boolean matchLogin = tryMobileLogin(activity, callback);
            if (matchLogin) {
                return;
            }
        }

        if (MobileLoginHelper.isMobileSdkEnable(activity)) {
            final Context finalActivity = activity;
            preFetchPhoneNum(activity, new Callback() {
                @Override
                public void onSuccess(Object data) {
                    boolean matchLogin = tryMobileLogin(finalActivity, callback);
                    if (!matchLogin) {
                        postLoginActionWithoutOperator(finalActivity, "", -1, "", callback);
                    }
                }

                @Override
                public void onFail(Object data) {
                    postLoginActionWithoutOperator(finalActivity, "", -1, "", callback);
                }
            });
        } else {
            postLoginActionWithoutOperator(activity, "", -1, "", callback);
        }
    }
    /**
     * Result sink for the selection paths. An empty or null protocol becomes the default protocol
     * string, and otherLoginAction is always 10. A JSONException is only logged, so a partly
     * filled object may still be delivered. Delivery is posted to the main handler, and a null
     * callback gets nothing.
     */
    private void postLoginActionResult(Context activity, String phoneNum, int loginActionType, String protocol, String operator,
                                       final Callback callback) {
        if (TextUtils.isEmpty(protocol)) {
            protocol = UserInfoManager.getContext().getString(R.string.psdk_default_protocol);
        }

        LogUtils2.log("PassportLoginTypeOuterHelper:", "return loginaction is " + loginActionType);

        final JSONObject json = new JSONObject();
        try {
            json.put("userName", phoneNum);
            json.put("loginAction", loginActionType);
            json.put("operator", operator);
            json.put("protocol", protocol);
            json.put("otherLoginAction", 10);
        } catch (JSONException e) {
            LogUtils2.log("PassportLoginTypeOuterHelper:", e.getMessage());
        }

        if (callback != null) {
            StringUtils2.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(json);
                }
            });
        }

    }
    /**
     * Fixes operator to "" for non-carrier results.
     */
    private void postLoginActionWithoutOperator(Context activity, String phoneNum, int loginActionType, String protocol, Callback callback) {
        postLoginActionResult(activity, phoneNum, loginActionType, protocol, "", callback);
    }
    /**
     * An empty token gives "". Otherwise the JSON carries the agent type, the operator-specific
     * appId, the token, the numeric operator type, and the session protocol URL as hiddenPhone. A
     * JSONException is logged and reported as "".
     */
    private void buildMobileLoginResult(String token, final Callback<String> callback) {
        if (StringUtils2.isEmpty(token)) {
            invokeCallback(callback, "");
            return;
        }
        int operatorType = LoginSession.getInstance().getType();
        String userName = LoginSession.getInstance().getProtocolUrl();
        String agentType = UserInfoManager.getAppConfig().getAgentType();
        JSONObject json = new JSONObject();
        try {
            json.put("agenttype", agentType);
            json.put("appId", getAppIdByOperator(operatorType));
            json.put("accessToken", token);
            json.put("operator", operatorType);
            json.put("hiddenPhone", userName);
            invokeCallback(callback, String.valueOf(json));
        } catch (JSONException e) {
            ExceptionLogger.logError(e);
            invokeCallback(callback, "");
        }
    }
    /**
     * Types 1, 2 and 3 each pick their own default protocol string and report a prefetch start.
     * Any other type gets "", which postLoginActionResult replaces with the generic default.
     */
    private void startMobileLogin(Context activity, String protocolNum, Callback callback) {
        int type = LoginSession.getInstance().getType();
        String defaultProtocol;
        int mobileCallbackType;
        switch (type) {
            case 1:
                defaultProtocol = UserInfoManager.getContext().getString(R.string.psdk_default_protocol_witi_cmcc_single_front);
                LogUtils2.log("PassportLoginTypeOuterHelper:", "mobile callback return 中国移动");
                mobileCallbackType = 1;
                break;
            case 3:
                defaultProtocol = UserInfoManager.getContext().getString(R.string.psdk_default_protocol_witi_ctcc_single_front);
                LogUtils2.log("PassportLoginTypeOuterHelper:", "mobile callback return 中国电信");
                mobileCallbackType = 1;
                break;
            case 2:
                defaultProtocol = UserInfoManager.getContext().getString(R.string.psdk_default_protocol_witi_cucc_single_front);
                LogUtils2.log("PassportLoginTypeOuterHelper:", "mobile callback return 中国联通");
                mobileCallbackType = 1;
                break;
            default:
                defaultProtocol = "";
                mobileCallbackType = 0;
                LogUtils2.log("PassportLoginTypeOuterHelper:", "mobile callback return nono");
                break;
        }

        if (mobileCallbackType == 1) {
            MobileLoginHelper.reportStartPrefetch();
        }
        // Always loginAction 40, with the session cookie as userName and the type as a string
        // operator; for example, type 3 gives operator "3".
        postLoginActionResult(activity, protocolNum, 40, defaultProtocol, String.valueOf(type), callback);

        LogUtils2.log("PassportLoginTypeOuterHelper:", "mobile login type : " + type);
    }
    
    /**
     * The context is cast to Activity, so callers must pass an Activity. Request code 20001 and an
     * empty JSON string are passed through.
     */
    public void showLoginPage(Context activity) {
        UserInfoManager.getLoginHost().startPage((Activity) activity, "", 20001);
    }

    
    /**
     * Keeps the preference reads and the selection off the caller's thread.
     */
    public void checkGuideInBackground(final Context activity) {
        AsyncRunner.runOnJobQueue(new Runnable() {
            @Override
            public void run() {
                checkShowGuideDialog(activity);
            }
        });
    }

    /**
     * Falls back to the last used login action, with the current account as userName and the
     * default protocol.
     */
    public void checkOtherLoginWay(Context activity, final Callback callback) {
        LogUtils2.log("PassportLoginTypeOuterHelper:", "checkOtherLoginWay");
        int loginActionType = getLastLoginAction(activity);
        String userCookie = UserInfoManager.getCurrentUser().getUserAccount();
        postLoginActionWithoutOperator(activity, userCookie, loginActionType, null, callback);
    }

    /**
     * The result reaches model on the main handler through postLoginActionResult.
     */
    public void selectLoginWayAsync(final Context activity, final Callback model) {
        AsyncRunner.runOnJobQueue(new Runnable() {
            @Override
            public void run() {
                selectLoginWay(activity, model);
            }
        });
    }

    /**
     * Starts at 10. A last login type of 4 gives 28 only if login is running and the network is
     * reachable. Type 29 gives 27 only if that package is installed and phone login is enabled.
     * Every other case stays 10.
     */
    public int getLastLoginAction(Context activity) {
        LogUtils2.log("PassportLoginTypeOuterHelper:", "getLastLoginAction");
        LoginHost.LoginActions loginActions = UserInfoManager.getLoginHost().getLoginActions();
        int loginAction = 10;
        int lastLoginType = PwdVisibilityPrefs.getLastLoginType();
        switch (lastLoginType) {
            case 4:
                if (loginActions.isLoginRunning() && loginActions.isNetworkReachable(activity)) {
                    loginAction = 28;
                    LogUtils2.log("PassportLoginTypeOuterHelper:", "checkOtherLoginWay, return QQ");
                }
                break;
            case 29:
                if (StringUtils2.isAppInstalled(activity, "com.tencent.mm") && loginActions.isPhoneLoginEnabled()) {
                    loginAction = 27;
                    LogUtils2.log("PassportLoginTypeOuterHelper:", "checkOtherLoginWay, return wechat");
                }
                break;
        }

        LogUtils2.log("PassportLoginTypeOuterHelper:", "getLastLoginAction is : " + lastLoginType);
        return loginAction;
    }

    /**
     * Queues selectLoginWayWithoutFinger on the job queue.
     */
    public void selectLoginWayNoFingerAsync(final Context activity, final Callback model) {
        AsyncRunner.runOnJobQueue(new Runnable() {
            @Override
            public void run() {
                selectLoginWayWithoutFinger(activity, model);
            }
        });
    }
    /**
     * Uses the app context. With the SDK disabled the result is "" at once. With prefetch ready
     * the token is requested directly; otherwise getPhone runs first, and only its success leads
     * to the token request.
     */
    public void getMobileAccessToken(final Callback<String> callback) {
        final Context activity = UserInfoManager.getContext();
        if (!MobileLoginHelper.isMobileSdkEnable(activity)) {
            invokeCallback(callback, "");
            return;
        }

        if(MobileLoginHelper.isPrefetchAvailable()) {
            requestMobileToken(activity, callback);
            return;
        }
        MobileLoginHelper.getPhone(activity, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                requestMobileToken(activity, callback);
            }

            @Override
            public void onFail(Object data) {
                invokeCallback(callback, "");
            }
        });
    }
}
