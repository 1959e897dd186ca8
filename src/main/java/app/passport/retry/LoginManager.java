/*
 * Drives the passport login state. A login fetches user info for an auth cookie, fetches VIP data
 * when it is missing, stores the user, and then mirrors the auth cookie into the WebView cookie
 * store before telling listeners and the caller. A logout runs the other way: it tells the server,
 * clears stored tokens, saves an empty logged-out user and notifies listeners. A shared singleton
 * holds the tokens, login name, SNS login type and verification state, and persists the last two
 * in shared preferences. Each ApiCall gets a callback through enqueue and is then added to the
 * request queue, and some cookie work runs on the job queue.
 */
package app.passport.retry;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import passport.action.AccountRequests;
import login.model.AccountItem;
import login.model.CheckEnvResult;
import login.model.DisplayConfig;
import passport.auth.ActionCallback;
import passport.auth.PassportCallback;
import passport.auth.PassportCallback2;
import app.passport.phone.VerifyCallback;
import checker.ErrorCodeChecker;
import client.ClientInfo;
import app.login.LoginListener;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.AuthChecker;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.psdk.base.iface.IPBAPI;
import account.UserInfoManager;
import crypto.CryptoUtils;
import apicall.ApiCall;
import network.HeaderCallback;
import apicall.ResultCallback;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.event.passport.PassportEvent;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;
import parser.CodeFilter;
import parser.ResponseFilter;
import auth.scan.ScanCallbacks;
import app.userinfo.LogoutRecordCache;
import app.userinfo.SpHelper;
import app.passport.switchlogin.AsyncRunner;
import app.passport.switchlogin.ErrorReporter;
import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.FingerPrintHelper;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.LoginSession;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.PsdkSwitchLoginHelper;
import app.passport.switchlogin.StringUtils2;
import app.passport.switchlogin.VerifyState;
import app.passport.switchlogin.YouthUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Shared through getInstance; each instance reads the persisted SNS login type and verification
 * state when it is built.
 */
public class LoginManager {
    private boolean cookieFlag;
    private LoginListener loginListener;
    private String loginName;
    /**
     * Created on first use by getIntervalTask and reused for every later login, so its state spans
     * logins.
     */
    private PbRetryCommand retryCommand;
    private String phoneToken;
    private String verifyToken;
    /**
     * -1 is the unset value: logoutFull writes it and finishLogin replaces it with 0.
     * saveSnsLoginType keeps this field and the SNS_LOGIN_TYPE preference equal.
     */
    private int snsLoginType = -1;
    /**
     * Copy of VERIFICATION_STATE from the per-user preference file; checkVerificationState stores
     * 0, 1 or -1 by server code, and -1 is also the default when nothing is saved.
     */
    private int verificationState = -1;
    private String token;
    /**
     * Built once by getSessionId and then kept for the life of this instance.
     */
    private String sessionId;

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile LoginManager instance;

    /**
     * Loads both values up front so the getters answer correctly before any login has run.
     */
    public LoginManager() {
        snsLoginType = loadSnsLoginType();
        verificationState = loadVerificationState();
    }

    /**
     * The youth data is a JSON object keyed by user id; the session is marked as not first-run and
     * the youth mode settings screen is opened only when the entry for uid is true. A missing
     * entry or missing data does nothing.
     */
    private void openYouthModelSetting(String uid) {
        JSONObject youthJson = YouthUtils.loadYouthData();
        if (youthJson != null && JsonUtils.getBoolean(youthJson, uid, false)) {
            UserSession.getInstance().setFirstRun(false);
            ActivityRouter.getInstance().start(UserInfoManager.getContext(),
                    new QYIntent("iqiyi://router/youth_model_set")
                            .withParams("type", 5));
        }
    }

    /**
     * Stores the user in the passport core, then brings the WebView's cookies in line with it
     * (from the cookie the previous user had) and calls the callback; z is handed on to
     * sendLoginSuccessCallback.
     */
    private void saveUserInfo(UserInfo userInfo, boolean z, RetryCallback retryCallback) {
        // The cookie is read before the new user is saved so that loginFromUserInfo can compare
        // the previous cookie with the new one; when they match and WebView still has a cookie,
        // the cookie exchange is skipped.
        String oldCookie = account.UserSession.getAuthCookie();
        UserInfoManager.saveUserInfo(userInfo);
        loginFromUserInfo(oldCookie, userInfo, z, retryCallback);
    }

    /** The answer of a cookie exchange: its result, or the server's message on failure. */
    public interface TokenCallback<T> {
        void onSuccess(T result);

        void onFailure(String msg);
    }

    /**
     * Fallback for a failed cookie exchange: CookieSaveTask writes cookies built from the login
     * response on the job queue and then posts the success notification back to the main handler.
     */
    private void saveUserInfoCookies(UserInfo userInfo, boolean z, RetryCallback retryCallback) {
        AsyncRunner.runOnJobQueue(new CookieSaveTask(this, userInfo, z, retryCallback));
    }

    private void clearUserCache() {
        UserSession.getInstance().resetCounters();
    }

    /**
     * The token in data is filed by verification type i: 4 or 5 store it as the verify token, 2 as
     * the phone token, and any other type stores neither, so i = 3 leaves both tokens unchanged.
     */
    private void parseVerifyPhoneResult(JSONObject jSONObject, int i) {
        JSONObject jSONObject2 = JsonUtils.getJSONObject(jSONObject, "data");
        if (jSONObject2 != null) {
            String string = JsonUtils.getString(jSONObject2, "token");
            if (!(i == 4 || i == 5)) {
                if (i == 2) {
                    setPhoneToken(string);
                }
            } else {
                setVerifyToken(string);
            }
            // The optional verifyPhoneResult block is copied into a new DisplayConfig on the
            // session. Missing keys become 0 or an empty string through optInt and optString, so a
            // partial block still replaces the previous config.
            JSONObject jSONObject3 = JsonUtils.getJSONObject(jSONObject2, "verifyPhoneResult");
            if (jSONObject3 != null) {
                DisplayConfig mUserInfo = new DisplayConfig();
                mUserInfo.mode = jSONObject3.optInt("newUser");
                mUserInfo.level = jSONObject3.optInt("toBind");
                mUserInfo.order = jSONObject3.optInt("notAllowBindOld");
                mUserInfo.count = jSONObject3.optInt("bind_type");
                mUserInfo.label = jSONObject3.optString("accountType");
                mUserInfo.hint = jSONObject3.optString("name");
                UserSession.getInstance().setUserInfo(mUserInfo);
            }
        }
    }

    /**
     * Writes empty strings over the access and refresh tokens and 0 over their expiry and save
     * time, all in the passport preference file, rather than removing the keys.
     */
    private void clearLoginTokens() {
        PassportLogger.logInfo("PBLoginMgr---> ", "logout so refresh all token data");
        SpHelper.saveLong("passport_expires_in", 0L, "com.iqiyi.passportsdk.SharedPreferences");
        SpHelper.saveStringToSpName("passport_refresh_token", "", "com.iqiyi.passportsdk.SharedPreferences");
        SpHelper.saveStringToSpName("passport_access_token", "", "com.iqiyi.passportsdk.SharedPreferences");
        SpHelper.saveLong("passport_save_time", 0L, "com.iqiyi.passportsdk.SharedPreferences");
    }

    private void resetLoginTokens() {
        clearLoginTokens();
    }

    /**
     * This persisted flag is what loginFromUserInfo reads as isRecordSyncCookieResult.
     * syncCookiesToWebView sets it true only when a P00001 cookie is readable afterwards;
     * removeCookiesAndNotify and a null login response set it false.
     */
    private void setCookieSyncFlag(boolean z) {
        PassportPrefs.setRecordSyncCookieResult(z);
    }

    private void saveMailActivated(boolean z) {
        SpHelper.saveBoolean("LOGIN_MAIL_ACTIVATED", z, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * The first, unlocked check keeps later calls lock-free. The second check inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }


    /**
     * finishLogin sets this persisted sign to true and logoutFull sets it back to false.
     */
    private void setLoginInProgress(boolean z) {
        PassportPrefs.setPsdkLoginSign(z);
    }

    /**
     * Hands the outgoing user to LogoutRecordCache on the job queue; mergeDegradeResponse later
     * reads that cache by user id to rebuild a degraded login response.
     */
    private void uploadUserInfo(UserInfo userInfo) {
        AsyncRunner.runOnJobQueue(new Runnable() {
            @Override
            public void run() {
                new LogoutRecordCache().cacheLogoutUser(userInfo);
            }
        });
    }

    /**
     * flush pushes pending cookie writes out before the check. The outcome is sent as a pingback,
     * with one code when P00001 is present and another when it is missing, and the method returns
     * whether it was found.
     */
    private boolean refreshH5Cookie() {
        CookieManager.getInstance().flush();
        if (hasH5Cookie()) {
            PingbackSender.sendAbnormalPingback("", "B0000", "", "", "", "", "", "");
            return true;
        }
        PassportLogger.logInfo("PBLoginMgr---> ", "h5 cookie is empty");
        PingbackSender.sendAbnormalPingback("", "B0001", "", "", "", "", "", "");
        return false;
    }

    /**
     * -101 is a sentinel meaning the key is absent from the passport file, and only then is the
     * old default file read. For example, if the passport file has no entry and the old file holds
     * 2, then 2 is written to the passport file and returned, and later reads take the first
     * branch.
     */
    private int loadSnsLoginType() {
        int i = SpHelper.getInt("SNS_LOGIN_TYPE", -101, "com.iqiyi.passportsdk.SharedPreferences");
        if (i != -101) {
            return i;
        }
        int i2;
        try {
            i2 = SpHelper.getInt("SNS_LOGIN_TYPE", -1, "default_sharePreference");
        } catch (ClassCastException unused) {
            return -1;
        }
        if (i2 == -1) {
            return i2;
        }
        // move the value over from the old preference file
        SpHelper.saveInt("SNS_LOGIN_TYPE", i2, "com.iqiyi.passportsdk.SharedPreferences");
        return i2;
    }

    private void saveVipFlag(UserInfo.LoginResponse loginResponse) {
        // The user is marked verified (state 1) when the response has a non-empty phone or a
        // bind_type of "3" or "4". Example: phone empty, bind_type "4", state 0 → state becomes 1.
        // getVerificationState may itself have set 1 while evaluating this condition.
        if (getVerificationState() != 1 && loginResponse != null && (!StringUtils2.isEmpty(loginResponse.phone) || "3".equals(loginResponse.bind_type) || "4".equals(loginResponse.bind_type))) {
            getInstance().saveVerificationState(1);
        }
    }

    /**
     * All four VIP sub-objects are created non-null, so code that writes their fields, such as the
     * failure path in fetchVipAndNotify, finds objects in place after a logout.
     */
    private UserInfo.LoginResponse emptyLoginResponse() {
        UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
        loginResponse.vip = new UserInfo.Vip();
        loginResponse.tennisVip = new UserInfo.TennisVip();
        loginResponse.funVip = new UserInfo.FunVip();
        loginResponse.sportVip = new UserInfo.SportVip();
        return loginResponse;
    }

    private void removeCookies() {
        // A null callback turns the final callFailure into a no-op.
        removeCookiesAndNotify(null, "");
    }

    /**
     * The sync flag is cleared before WebView is touched, so if removal throws, the next
     * loginFromUserInfo still redoes the exchange. After removal, P00001's domain is read again,
     * and removed, leftover and exception outcomes each get their own pingback code. A given
     * callback always ends in onFailure with failMsg, whatever the outcome.
     */
    private void removeCookiesAndNotify(TokenCallback<String> tokenCallback, String failMsg) {
        setCookieSyncFlag(false);
        try {
            // CookieSyncManager.createInstance must come before CookieSyncManager.getInstance,
            // which the sync call below relies on.
            CookieSyncManager.createInstance(UserInfoManager.getContext());
            CookieManager instance = CookieManager.getInstance();
            instance.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            PassportLogger.logInfo("PBLoginMgr---> ", "removeCookie success");
            if (StringUtils2.isEmpty(instance.getCookie(".video.example"))) {
                PassportLogger.logInfo("PBLoginMgr---> ", "remove cookie success");
                PingbackSender.sendAbnormalPingback("", "B0003", "", "", "", "", "", "");
            } else {
                PassportLogger.logInfo("PBLoginMgr---> ", "remove cookie failed");
                PingbackSender.sendAbnormalPingback("", "B0004", "", "", "", "", "", "");
            }
        } catch (Exception e) {
            PassportLogger.logInfo("PBLoginMgr---> ", "removeCookie failed : " + e.getMessage());
            PingbackSender.sendAbnormalPingback("", "B0005", "", "", e.getMessage(), "", "", "");
        }
        callFailure(tokenCallback, failMsg);
    }

    /**
     * Clears WebView cookies on the job queue; logoutFull uses this as the retry callback of the
     * logged-out save, so removal runs once more after the save's own cookie handling.
     */
    private void runLogoutCallbacks() {
        AsyncRunner.runOnJobQueue(new Runnable() {
            @Override
            public void run() {
                LoginManager.this.removeCookies();
            }
        });
    }

    /**
     * Stores the outgoing uid as the last-saved logout uid. The fingerprint user id and phone
     * number (the phone is read from that user's own preference file) are saved only when a
     * fingerprint is already registered; otherwise both are set to empty strings.
     */
    private void saveLoginPhone(UserInfo userInfo) {
        if (userInfo.getLoginResponse() != null) {
            String userId = userInfo.getLoginResponse().getUserId();
            PassportPrefs.setLogoutUidLastSave(userId);
            String stringFromSpName = SpHelper.getStringFromSpName("SUCCESS_LOGIN_USER_PHONE", "", PassportPrefs.getSpFileName(userId));
            boolean isFingerAlreadyRegister = PassportPrefs.isFingerAlreadyRegister();
            if (!isFingerAlreadyRegister) {
                userId = "";
            }
            PassportPrefs.setFingerUserId(userId);
            if (!isFingerAlreadyRegister) {
                stringFromSpName = "";
            }
            PassportPrefs.setFingerPhoneNum(stringFromSpName);
        }
    }

    /**
     * z false means listeners must not hear of a login again, so only the retry callback runs.
     * Otherwise a login event is sent when event delivery is on, then onDestroy goes to the single
     * listener and to every session listener. The session list is cleared so each listener hears
     * once, and any pending passport API action runs and is dropped. In both paths the retry
     * callback runs last.
     */
    final void sendLoginSuccessCallback(boolean z, RetryCallback retryCallback) {
        PassportLogger.logInfo("PBLoginMgr---> ", "sendLoginSuccessCallback, send is : " + z);
        if (!z) {
            PassportLogger.logInfo("PBLoginMgr---> ", "sendLoginSuccessCallback has send, so return");
            callLoginCallback(retryCallback);
            return;
        }
        if (ModuleManager.getInstance().isUseEventMetroForBiz()) {
            ModuleManager.getInstance().sendEvent(new PassportEvent(1));
        }
        if (loginListener != null) {
            PassportLogger.logInfo("PBLoginMgr---> ", "sendLoginSuccessCallback on All");
            loginListener.onDestroy();
        }
        UserSession userSession = UserSession.getInstance();
        if (userSession != null && userSession.getListeners() != null) {
            for (LoginListener loginListener2 : userSession.getListeners()) {
                if (loginListener2 != null) {
                    loginListener2.onDestroy();
                }
            }
            UserSession.getInstance().clearListeners();
        }
        if (!(userSession == null || userSession.getPassportApi() == null)) {
            PassportLogger.logInfo("PBLoginMgr---> ", "sendLoginSuccessCallback call loginSuccess");
            userSession.getPassportApi().execute();
            userSession.setPassportApi(null);
        }
        callLoginCallback(retryCallback);
    }

    private int loadVerificationState() {
        // Read from the preference file PassportPrefs names for the current user, so the value
        // depends on which user file is current when the manager is built.
        return SpHelper.getInt("VERIFICATION_STATE", -1, PassportPrefs.getUserSpName());
    }

    /**
     * Queries the VIP info endpoint, choosing the overseas or domestic URL from the config, and
     * sends the login's cookie_qencry as the P00001 cookie header. On a tablet the platform code
     * is replaced by one of two fixed codes, picked by tablet mode.
     */
    private void requestVipInfo(UserInfo.LoginResponse loginResponse, final ResultCallback<UserInfo.LoginResponse> resultCallback) {
        String str;
        String platform = UserInfoManager.getClientInfo().getPlatform();
        if (UserInfoManager.getConfig().isOverseas()) {
            str = "https://intl-vinfo.vip.example/external/vip_info";
        } else {
            str = "https://vinfo.vip.example/external/vip_info";
        }
        if (StringUtils2.isTablet(UserInfoManager.getContext())) {
            platform = UserInfoManager.getConfig().isTabletMode() ?
                    "02022001010010000000"
                    : "02022001010000000000";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("GphoneBaseline_");
        // messageId is the prefix plus a random UUID with its hyphens removed, giving 32 hex
        // characters that are unique to each request.
        sb.append(UUID.randomUUID().toString().replaceAll("-", ""));
        String sb2 = sb.toString();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("platform", platform);
        hashMap.put("appVersion", StringUtils2.getAppVersion(UserInfoManager.getContext()));
        hashMap.put("bizSource", "GphoneBaseline");
        hashMap.put("messageId", sb2);
        hashMap.put("version", "5.0");

        HashMap<String, String> hashMap2 = new HashMap<>();
        hashMap2.put("Cookie", "P00001=" + loginResponse.cookie_qencry);

        // Two retries and a timeout of 500 are set on the call. The callback is attached here, and
        // the call reaches the request queue at the end of the method.
        ApiCall<UserInfo.LoginResponse> userInfoLoginResponseApiCall = ApiCall.create(UserInfo.LoginResponse.class)
                .setMethod(1)
                .setUrl(str)
                .setRetryCount(2)
                .setParams(hashMap)
                .setTimeout(500)
                .setFilter(new ResponseFilter())
                .setHeaders(hashMap2)
                .enqueue(new ResultCallback<UserInfo.LoginResponse>() {
                    @Override
                    public void onSuccess(UserInfo.LoginResponse fetchedResponse) {
                        // A null body counts as failure, so resultCallback's onSuccess only ever
                        // gets a non-null response.
                        if (fetchedResponse != null) {
                            if (resultCallback != null) {
                                resultCallback.onSuccess(fetchedResponse);
                            }
                            return;
                        }
                        onFailed(null);
                    }

                    @Override
                    public void onFailed(Object obj) {
                        if (resultCallback != null) {
                            resultCallback.onFailed(null);
                        }
                    }
                });

        UserInfoManager.getRequestQueue().add(userInfoLoginResponseApiCall);
    }

    /**
     * Fills VIP fields into loginResponse in place, then continues the login through
     * onLoginResponse and informs scanCallbacks whether the VIP request succeeded or not. All four
     * VIP sub-objects of loginResponse must be non-null, because the failure path writes their
     * code fields.
     */
    private void fetchVipAndNotify(final boolean z, final UserInfo.LoginResponse loginResponse, final boolean z2, final ScanCallbacks scanCallbacks, final PassportCallback2 passportCallback2) {
        requestVipInfo(loginResponse, new ResultCallback<UserInfo.LoginResponse>() {
            // The login continues before scanCallbacks hear of the response.
            private void finish() {
                LoginManager.this.onLoginResponse(z, loginResponse, z2, passportCallback2);
                if (scanCallbacks != null) {
                    scanCallbacks.onResponseDone(loginResponse);
                }
            }

            public void onSuccess(UserInfo.LoginResponse loginResponse1) {
                // instanceof is also false for null, so a null result takes the failure path.
                if (loginResponse1 instanceof UserInfo.LoginResponse) {
                    UserInfo.LoginResponse fetchedResponse = loginResponse1;
                    loginResponse.mVipList = fetchedResponse.mVipList;
                    loginResponse.tennisVip = fetchedResponse.tennisVip;
                    loginResponse.vip = fetchedResponse.vip;
                    loginResponse.funVip = fetchedResponse.funVip;
                    loginResponse.sportVip = fetchedResponse.sportVip;
                    // Clears the A00301 message that made fetchUserInfo ask for this fetch, since
                    // the VIP data is now present.
                    loginResponse.msg = "";
                    finish();
                } else {
                    onFailed(null);
                }
            }

            public void onFailed(Object obj) {
                // On failure the response and every VIP sub-object carry A00301, and the login
                // still goes ahead without VIP data.
                loginResponse.msg = "A00301";
                loginResponse.tennisVip.code = "A00301";
                loginResponse.vip.code = "A00301";
                loginResponse.funVip.code = "A00301";
                loginResponse.sportVip.code = "A00301";
                finish();
            }
        });
    }

    private boolean hasH5Cookie() {
        return !StringUtils2.isEmpty(getH5Cookie());
    }

    public String getLoginName() {
        return LoginManager.this.loginName;
    }

    public int getSnsLoginType() {
        return LoginManager.this.snsLoginType;
    }

    public void setLoginListener(LoginListener loginListener2) {
        LoginManager.this.loginListener = loginListener2;
    }

    public String getPhoneToken() {
        return LoginManager.this.phoneToken;
    }

    /**
     * Splits the WebView cookie string for the first cookie domain into name/value pairs and
     * returns the P00001 value, or an empty string when there is no cookie string. Names are
     * trimmed and values are not, and a later duplicate name overwrites an earlier one. Examples:
     * "a=1; P00001=xyz" gives "xyz", and "P00001=x=y" gives "x", because only the part before the
     * second '=' is kept.
     */
    public String getH5Cookie() {
        String cookie = null;
        try {
            cookie = CookieManager.getInstance().getCookie(".video.example");
        } catch (Throwable th) {
            ExceptionLogger.logThrowable(th);
        }
        // The log shows the cookie only when it is empty; a present cookie is printed as ***.
        PassportLogger.logInfo("PBLoginMgr---> ", "current webview cookie is : " + (StringUtils2.isEmpty(cookie) ? cookie : "***"));
        if (StringUtils2.isEmpty(cookie)) {
            return "";
        }
        String[] split = cookie.split(";");
        // A string made only of separators, such as ";", splits into an empty array, which this
        // branch catches.
        if (split == null || split.length == 0) {
            PassportLogger.logInfo("PBLoginMgr---> ", "cookie is null or length is zero ,so return false");
            return "";
        }
        HashMap hashMap = new HashMap<>();
        for (String str : split) {
            if (!StringUtils2.isEmpty(str)) {
                String[] split2 = str.split("=");
                // Pieces without an '=' are skipped rather than stored with an empty value.
                if (!(split2 == null || split2.length < 2)) {
                    String str2 = split2[0];
                    if (str2 != null) {
                        hashMap.put(str2.trim(), split2[1]);
                    }
                }
            }
        }
        return (String) hashMap.get("P00001");
    }

    public String getSessionId() {
        if (TextUtils.isEmpty(this.sessionId)) {
            // The encoded device id followed by the current millisecond time; every auth-cookie
            // exchange from this instance reuses it.
            sessionId = StringUtils2.encode(StringUtils2.getDeviceId()) + System.currentTimeMillis();
        }
        return sessionId;
    }

    /**
     * Asks the server for a fresh auth cookie at most once per 24 hours per user, tracked under a
     * timestamp key that includes the uid. z only decides whether the caller hears about the two
     * local refusals (P998 when logged out, P999 when too soon); server and network results always
     * reach a non-null callback.
     */
    public void renewAuthCookie(String str, final PassportCallback2 passportCallback2, final boolean z) {
        if (!UserInfoManager.isLoggedIn()) {
            if (z) {
                callFailed(passportCallback2, "P998", "current is logout");
            }
            return;
        }
        final String str2 = "Last_RenewAuthcookie_Time_" + account.UserSession.getUserId();
        long j = SpHelper.getLong(str2, -101L, "com.iqiyi.passportsdk.SharedPreferences");
        // -101 marks the key as absent from the passport file, so the old default file is read
        // instead, with 0 when it has no value either.
        if (j == -101) {
            j = SpHelper.getLong(str2, 0L, "default_sharePreference");
        }
        // renew at most once every 24 hours
        if (System.currentTimeMillis() - j >= 86400000) {
            String emptyFingerPrint = FingerPrintHelper.getEmptyFingerPrint();
            String imei = StringUtils2.getImei();
            String mac = StringUtils2.getMac();
            ApiCall<JSONObject> renewAuthcookie = UserInfoManager.getApi().renewAuthcookie(str, emptyFingerPrint, imei, mac);
            renewAuthcookie.enqueue(new ResultCallback<JSONObject>() {

                public void onSuccess(JSONObject jSONObject) {
                    String string = JsonUtils.getString(jSONObject, "code");
                    JsonUtils.getString(jSONObject, "msg");
                    // A reply without a code is reported as a network error.
                    if (StringUtils2.isEmpty(string)) {
                        if (passportCallback2 != null) {
                            passportCallback2.onNetError();
                        }
                    } else if (LoginManager.this.isAuthErrorCode(string)) {
                        // An invalid-cookie code logs the user out with status 1 before the
                        // failure is reported.
                        LoginManager.this.logoutWithStatus(true, 1);
                        if (passportCallback2 != null) {
                            // The timestamp is saved only when a callback is present, in both
                            // branches, so calls without a callback never start the 24-hour
                            // window.
                            SpHelper.saveLong(str2, System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
                            passportCallback2.onFailure(string, jSONObject.optString("msg"));
                        }
                    } else {
                        String optString = jSONObject.optString("data");
                        if (!StringUtils2.isEmpty(optString)) {
                            LoginManager.this.updateCookieQencry(optString);
                        }
                        if (passportCallback2 != null) {
                            SpHelper.saveLong(str2, System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
                            passportCallback2.onSuccess();
                        }
                    }
                }

                public void onFailed(Object obj) {
                    if (passportCallback2 != null) {
                        passportCallback2.onNetError();
                    }
                }
            });
            UserInfoManager.getRequestQueue().add(renewAuthcookie);
            return;
        }
        if (z) {
            callFailed(passportCallback2, "P999", "renew authcookie count > 1 in 24 hours, so return");
        }
    }

    public String getVerifyToken() {
        return LoginManager.this.verifyToken;
    }

    /**
     * Trades the given auth cookie for web cookies. On code A00000 the raw Set-Cookie header
     * values are handed over, which may be null when the header is absent. Otherwise the server
     * message is passed, or an empty string on network failure. tokenCallback must be non-null.
     */
    public void requestAuthCookie2(final String str, final TokenCallback<List<String>> tokenCallback) {
        ClientInfo clientInfo = UserInfoManager.getClientInfo();
        String emptyFingerPrint = FingerPrintHelper.getEmptyFingerPrint();
        String deviceId = clientInfo.getDeviceId();
        String sessionId = getSessionId();
        ApiCall<JSONObject> requestAuthcookie2ForOther = UserInfoManager.getApi().requestAuthcookie2ForOther(str, emptyFingerPrint, deviceId, sessionId, true);
        requestAuthcookie2ForOther.enqueue(new HeaderCallback<JSONObject, Map<String, List<String>>>() {
            @Override
            public void onSuccessWithHeaders(JSONObject jSONObject, Map<String, List<String>> map) {
                if ("A00000".equals(JsonUtils.getString(jSONObject, "code"))) {
                    List<String> list = map.get("Set-Cookie");
                    tokenCallback.onSuccess(list);
                    return;
                }
                String string = JsonUtils.getString(jSONObject, "msg");
                tokenCallback.onFailure(string);
            }

            @Override
            public void onFailed(Object obj) {
                tokenCallback.onFailure("");
            }
        });
        UserInfoManager.getRequestQueue().add(requestAuthcookie2ForOther);
    }

    public String getToken() {
        return LoginManager.this.token;
    }

    public void sendSmsCode(int i, String str, String str2, ActionCallback actionCallback) {
        // Passes a null extra argument; sendSmsCodeInternal sends str4 as the extra.
        sendSmsCodeInternal(i, str, str2, "", null, actionCallback);
    }

    /**
     * When logged in with switch-login off, the request carries the auth cookie instead of a phone
     * number; otherwise it sends the formatted phone number encrypted. The raw JSON goes to
     * resultCallback, which must be non-null, after any environment-check data from a P00223 reply
     * is saved on the session.
     */
    public void sendSmsCodeNoPhone(int i, String str, String str2, String str3, final ResultCallback<JSONObject> resultCallback) {
        String sessionKey;
        if (UserSession.getInstance().hasSessionKey()) {
            sessionKey = UserSession.getInstance().getSessionKey();
        } else {
            sessionKey = "";
        }
        String formatPhone = StringUtils2.formatPhone(str);
        ApiCall<JSONObject> smsCodeNoPhone;
        if (UserInfoManager.isLoggedIn() && !PsdkSwitchLoginHelper.Companion.isSwitchEnabled()) {
            smsCodeNoPhone = UserInfoManager.getApi().getSmsCodeNoPhone(i,
                    str2,
                    "1",
                    account.UserSession.getAuthCookie(),
                    str3,
                    sessionKey,
                    "0");
        } else {
            smsCodeNoPhone = UserInfoManager.getApi().getSmsCodeWithVcode(i,
                    CryptoUtils.encrypt(formatPhone),
                    str2,
                    "1",
                    "",
                    str3,
                    sessionKey);
        }
        smsCodeNoPhone.enqueue(new ResultCallback<JSONObject>() {
            public void onSuccess(JSONObject jSONObject) {
                if ("P00223".equals(jSONObject.optString("code"))) {
                    // The environment-check data sits two levels deep, under data.data; when it is
                    // absent nothing is saved, and the reply is still passed on.
                    JSONObject jSONObject2 = JsonUtils.getJSONObject(JsonUtils.getJSONObject(jSONObject, "data"), "data");
                    if (jSONObject2 != null) {
                        CheckEnvResult config = new CheckEnvResult();
                        config.setLevel(jSONObject2.optInt("level"));
                        config.setToken(jSONObject2.optString("token"));
                        config.setAuthType(jSONObject2.optInt("auth_type"));
                        UserSession.getInstance().setLoginConfig(config);
                    }
                }
                resultCallback.onSuccess(jSONObject);
            }

            public void onFailed(Object obj) {
                resultCallback.onFailed(obj);
            }
        });
        UserInfoManager.getRequestQueue().add(smsCodeNoPhone);
    }


    public void sendSmsCodeWithExtra(int i, String str, String str2, String str3, ActionCallback actionCallback) {
        sendSmsCodeInternal(i, str, str2, "", str3, actionCallback);
    }

    /**
     * Checks the current cookie and ignores the result except for code A00001, which is logged as
     * a passive logout with the server's reason. The pingback is sent only when a reason is
     * present. Network failures are ignored, and nothing here changes the login state.
     */
    public void checkAuthStatus2() {
        if (!UserInfoManager.isLoggedIn()) {
            return;
        }

        ApiCall<JSONObject> checkAuthStatus = UserInfoManager.getApi().checkAuthStatus(
                account.UserSession.getAuthCookie());
        checkAuthStatus.enqueue(new ResultCallback<JSONObject>() {

            public void onSuccess(JSONObject jSONObject) {
                if ("A00001".equals(jSONObject.optString("code"))) {
                    String string = JsonUtils.getString(JsonUtils.getJSONObject(jSONObject, "data"), "reason");
                    if (!StringUtils2.isEmpty(string)) {
                        PingbackStats.sendPassiveLogoutPingback(string);
                    }
                    PassportLogger.logLogout(false, false, string);
                }
            }

            public void onFailed(Object obj) {
            }
        });
        UserInfoManager.getRequestQueue().add(checkAuthStatus);
    }

    /**
     * Chooses the request the same way as sendSmsCodeNoPhone, with str4 as the extra argument. The
     * reply is recorded in LoginSession and VerifyState and mapped onto ActionCallback: A00000
     * succeeds, P00174 is a special failure, P00223 saves the environment check and then fails,
     * and any other code fails. Network errors are reported, recorded and passed to onError.
     */
    public void sendSmsCodeInternal(int i, String str, String str2, String str3, String str4, final ActionCallback actionCallback) {
        String sessionKey;
        if (UserSession.getInstance().hasSessionKey()) {
            sessionKey = UserSession.getInstance().getSessionKey();
        } else {
            sessionKey = "";
        }
        final VerifyState state = VerifyState.getInstance();
        state.recordAction("psms", "secure_send_cellphone_authcode");
        PingbackStats.sendVerifyBeginPingback("");
        String formatPhone = StringUtils2.formatPhone(str);
        ApiCall<JSONObject> smsCodeNoPhone;
        if (UserInfoManager.isLoggedIn() && !PsdkSwitchLoginHelper.Companion.isSwitchEnabled()) {
            smsCodeNoPhone = UserInfoManager.getApi().getSmsCodeNoPhone(i,
                    str2,
                    "1",
                    account.UserSession.getAuthCookie(),
                    str4,
                    sessionKey,
                    "0");
        } else {
            smsCodeNoPhone = UserInfoManager.getApi().getSmsCodeWithVcode(i,
                    CryptoUtils.encrypt(formatPhone),
                    str2,
                    "1",
                    "",
                    str4,
                    sessionKey);
        }
        smsCodeNoPhone.enqueue(new ResultCallback<JSONObject>() {

            public void onSuccess(JSONObject jSONObject) {
                String string = JsonUtils.getString(jSONObject, "code");
                String string2 = JsonUtils.getString(jSONObject, "msg");
                LoginSession.getInstance().recordResult(string, string2, "secure_send_cellphone_authcode");
                state.recordResult(string, string2);
                // The verify-success pingback is sent for every server reply, failure codes
                // included; only network failures skip it.
                PingbackStats.sendVerifySuccessPingback("");
                switch (string) {
                    case "P00174":
                        if (actionCallback != null) {
                            actionCallback.onSpecialFailure(string, string2);
                        }
                        break;
                    case "P00223": {
                        JSONObject jSONObject2 = JsonUtils.getJSONObject(JsonUtils.getJSONObject(jSONObject, "data"), "data");
                        if (jSONObject2 != null) {
                            CheckEnvResult config = new CheckEnvResult();
                            config.setLevel(jSONObject2.optInt("level"));
                            config.setToken(jSONObject2.optString("token"));
                            config.setAuthType(jSONObject2.optInt("auth_type"));
                            UserSession.getInstance().setLoginConfig(config);
                        }
                        if (actionCallback != null) {
                            actionCallback.onFailure(string, string2);
                        }
                        break;
                    }
                    case "A00000":
                        if (actionCallback != null) {
                            actionCallback.onSuccess();
                        }
                        break;
                    default:
                        if (actionCallback != null) {
                            actionCallback.onFailure(string, string2);
                        }
                        break;
                }
            }

            public void onFailed(Object obj) {
                ErrorReporter.reportError("", obj);
                ErrorReporter.recordError("", obj, "secure_send_cellphone_authcode");
                if (actionCallback != null) {
                    actionCallback.onError(obj);
                }
            }
        });
        UserInfoManager.getRequestQueue().add(smsCodeNoPhone);
    }

    public void updateCookieQencry(String str) {
        // Stores the new cookie only when a user is logged in, the value is non-empty and differs
        // from the current cookie, and switch-login is off; in every other case the call does
        // nothing.
        if (UserInfoManager.isLoggedIn() && !StringUtils2.isEmpty(str) && !str.equals(account.UserSession.getAuthCookie()) && !PsdkSwitchLoginHelper.Companion.isSwitchEnabled()) {
            UserInfo userInfo = UserInfoManager.getCurrentUser();
            userInfo.getLoginResponse().cookie_qencry = str;
            UserInfoManager.saveCurrentUser(userInfo);
        }
    }

    public int getVerificationState() {
        // Reading has a side effect: when a user is logged in and isVerified() is false, the state
        // is set to 1 and saved before it is returned.
        if (LoginManager.this.verificationState != 1 && UserInfoManager.isLoggedIn() && !account.UserSession.isVerified()) {
            saveVerificationState(1);
        }
        return LoginManager.this.verificationState;
    }

    public void setCookieFlag(boolean z) {
        LoginManager.this.cookieFlag = z;
    }

    public void setLoginName(String str) {
        // An empty value by StringUtils2.isEmpty is stored as "", so getLoginName does not return
        // the passed-in value in that case.
        LoginManager.this.loginName = StringUtils2.isEmpty(str) ? "" : str;
    }

    public void saveSnsLoginType(int i) {
        LoginManager.this.snsLoginType = i;
        SpHelper.saveInt("SNS_LOGIN_TYPE", i, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public void refreshVipInfo(UserInfo.LoginResponse loginResponse, boolean z, ScanCallbacks scanCallbacks, PassportCallback2 passportCallback2) {
        // Passes false as the first flag, which reaches finishLogin as z, so on a refresh the
        // current session cookie may replace the response's.
        fetchVipAndNotify(false, loginResponse, z, scanCallbacks, passportCallback2);
    }

    public void setPhoneToken(String str) {
        LoginManager.this.phoneToken = str;
    }

    public void setVerifyToken(String str) {
        LoginManager.this.verifyToken = str;
    }

    /**
     * Replays a logout whose request failed earlier: logoutRequest and saveLogoutInfo store the
     * cookie under LOGIN_OUT_INFO on failure, and logoutRequest clears it again on success.
     */
    public void logoutFromCache() {
        String stringFromSpName = SpHelper.getStringFromSpName("LOGIN_OUT_INFO", null, "com.iqiyi.passportsdk.SharedPreferences");
        if (!StringUtils2.isEmpty(stringFromSpName)) {
            logoutRequest(stringFromSpName, 1);
        }
    }

    public void setToken(String str) {
        LoginManager.this.token = str;
    }

    public void saveVerificationState(int i) {
        // Updates the field and the per-user preference together so the constructor and
        // getVerificationState agree.
        LoginManager.this.verificationState = i;
        SpHelper.saveInt("VERIFICATION_STATE", i, PassportPrefs.getUserSpName());
    }

    /**
     * An empty cookie sends nothing, and the callback is never called. Otherwise A00000 passes the
     * data object to onSuccess, other codes go to onFailure, and network errors go to onNetError
     * with null.
     */
    public void logoutWithCallback(String str, final PassportCallback passportCallback, int i) {
        if (!StringUtils2.isEmpty(str)) {
            ApiCall<JSONObject> logout = UserInfoManager.getApi().logout(str, "4", i);
            logout.enqueue(new ResultCallback<JSONObject>() {

                public void onSuccess(JSONObject jSONObject) {
                    String string = JsonUtils.getString(jSONObject, "code");
                    String string2 = JsonUtils.getString(jSONObject, "msg");
                    if ("A00000".equals(string)) {
                        JSONObject jSONObject2 = JsonUtils.getJSONObject(jSONObject, "data");
                        if (passportCallback != null) {
                            passportCallback.onSuccess(jSONObject2);
                        }
                    } else if (passportCallback != null) {
                        passportCallback.onFailure(string, string2);
                    }
                }

                public void onFailed(Object obj) {
                    if (passportCallback != null) {
                        passportCallback.onNetError(null);
                    }
                }
            });
            UserInfoManager.getRequestQueue().add(logout);
        }
    }

    /**
     * Takes the current user's icon, name, phone, uid and time before the logout request goes out,
     * so a switch-login entry can be built from them after the session is gone. On success with an
     * opt_key, that key and its expiry are saved as a switch-login account. A server failure keeps
     * the cookie for logoutFromCache to replay, and a network error keeps nothing.
     */
    public void saveLogoutInfo(final String str, int i) {
        if (!StringUtils2.isEmpty(str) && UserInfoManager.isLoggedIn()) {
            final String str2 = UserInfoManager.getUserInfo().getLoginResponse().icon;
            final String str3 = UserInfoManager.getUserInfo().getLoginResponse().uname;
            final String str4 = UserInfoManager.getUserInfo().getLoginResponse().phone;
            final String userId = UserInfoManager.getUserInfo().getLoginResponse().getUserId();
            final long currentTimeMillis = System.currentTimeMillis();
            String str5 = "";
            // Keeps the name of the last VIP entry with a valid type and a positive iconLight, so
            // with two such entries the later one wins. mVipList must be non-null.
            for (int i2 = 0; i2 < UserInfoManager.getUserInfo().getLoginResponse().mVipList.size(); i2++) {
                UserInfo.VipListBean vipListBean = UserInfoManager.getUserInfo().getLoginResponse().mVipList.get(i2);
                if (account.UserSession.isValidVipType(vipListBean.vipType) && StringUtils2.toLong(vipListBean.iconLight) > 0) {
                    str5 = vipListBean.vipName;
                }
            }
            final String str8 = str5;
            logoutWithCallback(str, new PassportCallback<JSONObject>() {

                public void onSuccess(JSONObject jSONObject) {
                    clearLogoutInfo();
                    String string = JsonUtils.getString(jSONObject, "opt_key");
                    long j = JsonUtils.getLong(jSONObject, "expire");
                    if (!StringUtils2.isEmpty(string)) {
                        PsdkSwitchLoginHelper.Companion.addLoginInfo(new AccountItem(str2, str3, str4, str8, userId, string, currentTimeMillis, j, false, false), false);
                    }
                }

                public void onFailure(String code, String msg) {
                    storeLogoutInfo(str);
                    PassportLogger.logInfo("PBLoginMgr---> ", "save message failed : $failMsg");
                }

                public void onNetError(Throwable th) {
                    PassportLogger.logInfo("PBLoginMgr---> ", "save message on net error");
                }

                private void storeLogoutInfo(String authCookie) {
                    SpHelper.saveStringToSpName("LOGIN_OUT_INFO", authCookie, "com.iqiyi.passportsdk.SharedPreferences");
                }

                private void clearLogoutInfo() {
                    SpHelper.saveString("LOGIN_OUT_INFO", "com.iqiyi.passportsdk.SharedPreferences");
                }
            }, i);
        }
    }

    /**
     * Writes the auth cookie (P00001), the URL-encoded JSON profile (P00002) and the uid (P00003)
     * to each of the three web domains, then flushes and reports whether P00001 can be read back.
     * A null response only clears the sync flag. This path never sets the sync flag to true, so
     * the next login tries the cookie exchange again.
     */
    public void setWebCookies(UserInfo.LoginResponse loginResponse) {
        if (loginResponse == null) {
            setCookieSyncFlag(false);
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("uid", loginResponse.getUserId());
            jSONObject.put("user_name", loginResponse.uname);
            jSONObject.put("email", loginResponse.email);
            jSONObject.put("nickname", loginResponse.uname);
            jSONObject.put("pru", loginResponse.getUserId());
            jSONObject.put("type", loginResponse.accountType);
            jSONObject.put("pnickname", loginResponse.uname);
        } catch (JSONException e) {
            PassportLogger.logInfo("PBLoginMgr---> ", e.getMessage());
        }
        String str = null;
        try {
            str = URLEncoder.encode(jSONObject.toString(), "utf-8");
        } catch (UnsupportedEncodingException e2) {
            PassportLogger.logInfo("PBLoginMgr---> ", e2.getMessage());
        }
        try {
            CookieManager instance = CookieManager.getInstance();
            instance.setCookie(".video.example", "P00001=" + loginResponse.cookie_qencry);
            instance.setCookie(".video.example", "P00002=" + str);
            instance.setCookie(".video.example", "P00003=" + loginResponse.getUserId());
            instance.setCookie(".player.example", "P00001=" + loginResponse.cookie_qencry);
            instance.setCookie(".player.example", "P00002=" + str);
            instance.setCookie(".player.example", "P00003=" + loginResponse.getUserId());
            instance.setCookie("cms.tv.example", "P00001=" + loginResponse.cookie_qencry);
            instance.setCookie("cms.tv.example", "P00002=" + str);
            instance.setCookie("cms.tv.example", "P00003=" + loginResponse.getUserId());
            // Any exception from the cookie writes or the check is caught below and reported with
            // its own pingback code.
            refreshH5Cookie();
        } catch (Throwable th) {
            PassportLogger.logInfo("PBLoginMgr---> ", th.getMessage());
            PingbackSender.sendAbnormalPingback("", "B0002", "", "", th.getMessage(), "", "", "");
        }
    }

    public boolean isCookieFlag() {
        return LoginManager.this.cookieFlag;
    }

    public void refreshCookies() {
        // Fetches user info again with the current cookie and no callback, without marking a new
        // registration.
        refreshTokenByCookie(account.UserSession.getAuthCookie(), false, null);
    }

    /**
     * Brings WebView cookies in line with userInfo after it has been saved. A null user, a user
     * not in LOGIN status, or an empty cookie removes all cookies and runs the success path with
     * z.
     */
    public void loginFromUserInfo(final String str, final UserInfo userInfo, final boolean z, final RetryCallback retryCallback) {
        String qencryAuthCookie;
        if (userInfo == null || userInfo.getUserStatus() != UserInfo.USER_STATUS.LOGIN) {
            logoutAndNotify(z, retryCallback);
            return;
        }
        if (userInfo.getLoginResponse() != null) {
            qencryAuthCookie = userInfo.getLoginResponse().cookie_qencry;
        } else {
            qencryAuthCookie = null;
        }
        if (StringUtils2.isEmpty(qencryAuthCookie)) {
            logoutAndNotify(z, retryCallback);
            return;
        }
        boolean isRecordSyncCookieResult = PassportPrefs.isRecordSyncCookieResult();
        boolean hasH5Cookie = hasH5Cookie();
        // When the last exchange succeeded, the cookie equals the previous one in str and WebView
        // still holds P00001, only the retry callback runs; this shortcut skips listener
        // notification even when z is true.
        if (isRecordSyncCookieResult && qencryAuthCookie.equals(str) && hasH5Cookie) {
            callLoginCallback(retryCallback);
            return;
        }
        // On success the listeners and callback are notified. On failure the cookies are written
        // from the login response on the job queue, and that path notifies them afterwards.
        acquireAuthCookie2(qencryAuthCookie, new TokenCallback<String>() {

            public void onSuccess(String str) {
                PassportLogger.logInfo("PBLoginMgr---> ", "create cookie for h5 successful");
                sendLoginSuccessCallback(z, retryCallback);
            }

            public void onFailure(String str) {
                PassportLogger.logInfo("PBLoginMgr---> ", "create cookie for h5 failed");
                saveUserInfoCookies(userInfo, z, retryCallback);
            }
        });
    }

    public void refreshTokenWithCallback(String str, PassportCallback2 passportCallback2) {
        refreshTokenByCookie(str, false, passportCallback2);
    }

    /**
     * First replays any stored failed logout, then checks the current cookie by fetching user
     * info. Success and network error are passed through, while a server failure logs the user out
     * with status 1 before it is reported. A caller who is logged out gets onFailure with an empty
     * code and message.
     */
    public void logoutWithCallbackAll(final PassportCallback2 passportCallback2) {
        logoutFromCache();
        if (!UserInfoManager.isLoggedIn()) {
            callFailed(passportCallback2, "", "");
            return;
        }
        refreshTokenWithCallback(account.UserSession.getAuthCookie(), new PassportCallback2() {

            public void onSuccess() {
                callSuccess(passportCallback2);
            }

            public void onNetError() {
                callNetError(passportCallback2);
            }

            public void onFailure(String str, String str2) {
                logoutWithStatus(true, 1);
                callFailed(passportCallback2, str, str2);
            }
        });
    }

    /**
     * z becomes fetchUserInfo's z3, which is saved as the new-registration flag when the reply
     * succeeds.
     */
    public void refreshTokenByCookie(String str, boolean z, PassportCallback2 passportCallback2) {
        loginByCookie(str, false, "", z, passportCallback2);
    }

    /**
     * The boolean z2, not the isNewReg string, is what fetchUserInfo saves as the new-registration
     * flag.
     */
    public void loginByCookie(String str, boolean z, String isNewReg, boolean z2, PassportCallback2 passportCallback2) {
        loginCore(false, str, z, isNewReg, z2, passportCallback2);
    }

    /** Logs in with an auth cookie (or a token the server answers as one) without the device check. */
    public void loginByCookie(String str, boolean z, String isNewReg, PassportCallback2 passportCallback2) {
        loginByCookie(str, z, isNewReg, false, passportCallback2);
    }

    /**
     * Being logged out and having an empty cookie both fail locally with P800, before any request
     * is made.
     */
    public void updateUserReach(int i, final PassportCallback2 passportCallback2) {
        if (!UserInfoManager.isLoggedIn()) {
            if (passportCallback2 != null) {
                passportCallback2.onFailure("P800", "user logout");
            }
            return;
        }
        String authCookie = account.UserSession.getAuthCookie();
        if (StringUtils2.isEmpty(authCookie)) {
            if (passportCallback2 != null) {
                passportCallback2.onFailure("P800", "authCookie is null");
            }
            return;
        }
        ApiCall<JSONObject> updateInfoUserReach = UserInfoManager.getApi().updateInfoUserReach(authCookie, i);
        updateInfoUserReach.enqueue(new ResultCallback<JSONObject>() {

            public void onSuccess(JSONObject jSONObject) {
                String optString = jSONObject.optString("code");
                if (passportCallback2 == null) {
                    return;
                }
                if ("A00000".equals(optString)) {
                    passportCallback2.onSuccess();
                } else {
                    passportCallback2.onFailure(optString, jSONObject.optString("msg"));
                }
            }

            public void onFailed(Object obj) {
                if (passportCallback2 != null) {
                    passportCallback2.onNetError();
                }
            }
        });
        UserInfoManager.getRequestQueue().add(updateInfoUserReach);
    }

    public void loginByPhone(boolean z, String str, boolean z2, String str2, PassportCallback2 passportCallback2) {
        // Like loginByCookie, except the caller chooses z, which reaches finishLogin and decides
        // whether the response's cookie is kept on a refresh.
        loginCore(z, str, z2, str2, false, passportCallback2);
    }

    /**
     * Non-A00000 replies and network failures are ignored; a returned cookie still has to pass
     * updateCookieQencry's checks before it is stored.
     */
    public void upgradeAuthCookie(String str) {
        ApiCall<JSONObject> upgradeAuthcookie = UserInfoManager.getApi().upgradeAuthcookie(account.UserSession.getAuthCookie(), str);
        upgradeAuthcookie.enqueue(new ResultCallback<JSONObject>() {

            public void onSuccess(JSONObject jSONObject) {
                if ("A00000".equals(jSONObject.optString("code"))) {
                    String optString = jSONObject.optString("data");
                    if (!StringUtils2.isEmpty(optString)) {
                        LoginManager.getInstance().updateCookieQencry(optString);
                    }
                }
            }

            public void onFailed(Object obj) {
            }
        });
        UserInfoManager.getRequestQueue().add(upgradeAuthcookie);
    }

    public void loginCore(boolean z, String str, boolean z2, String str2, boolean z3, PassportCallback2 passportCallback2) {
        // Passes false for z4, so disableCache is never called on this request.
        fetchUserInfo(z, str, z2, str2, z3, false, passportCallback2);
    }

    public void verifySmsCode2(String str, String str2, String str3, final int i, final PassportCallback2 passportCallback2) {
        String authCookie = account.UserSession.getAuthCookie();
        String str4;
        // The extra argument is the encoded ticket when one exists, otherwise the encoded session
        // key, otherwise an empty string.
        if (!StringUtils2.isEmpty(UserSession.getInstance().getTicket())) {
            str4 = StringUtils2.encode(UserSession.getInstance().getTicket());
        } else if (UserSession.getInstance().hasSessionKey()) {
            str4 = StringUtils2.encode(UserSession.getInstance().getSessionKey());
        } else {
            str4 = "";
        }
        ApiCall<JSONObject> verifySmsCode = ((IPBAPI) UserInfoManager.getService(IPBAPI.class)).verifySmsCode(str, StringUtils2.encode(str2),
                StringUtils2.formatPhone(str3),
                String.valueOf(i),
                authCookie,
                "1",
                str4);
        verifySmsCode.enqueue(new ResultCallback<JSONObject>() {

            public void onSuccess(JSONObject jSONObject) {
                String string = JsonUtils.getString(jSONObject, "code");
                if ("A00000".equals(string)) {
                    // The reply's token is filed by verification type i before onSuccess, so the
                    // caller can read it in its callback.
                    parseVerifyPhoneResult(jSONObject, i);
                    if (passportCallback2 != null) {
                        passportCallback2.onSuccess();
                        return;
                    }
                    return;
                }
                if (passportCallback2 != null) {
                    passportCallback2.onFailure(string, JsonUtils.getString(jSONObject, "msg"));
                }
            }

            public void onFailed(Object obj) {
                if (passportCallback2 != null) {
                    passportCallback2.onNetError();
                }
            }
        });
        UserInfoManager.getRequestQueue().add(verifySmsCode);
    }


    /**
     * Fetches the profile for cookie str, using the current cookie when str is empty, and turns an
     * A00000 reply into a login. z5 is true when no one was logged in at call time and gates
     * session recording and failure reports. isLoggedIn is the opposite value, handed on as z2 so
     * finishLogin treats the reply as a refresh of the current session.
     */
    public void fetchUserInfo(final boolean z, String str, final boolean z2, final String str2, final boolean z3, final boolean z4, final PassportCallback2 passportCallback2) {
        // Both values are taken before the request goes out, so a login or logout during the
        // request does not change how the reply is handled.
        final boolean z5 = !UserInfoManager.isLoggedIn();
        final boolean isLoggedIn = UserInfoManager.isLoggedIn();
        if (StringUtils2.isEmpty(str)) {
            str = account.UserSession.getAuthCookie();
        }
        final String str3 = str;
        String appVersion = StringUtils2.getAppVersion(UserInfoManager.getContext());
        ApiCall<UserInfo.LoginResponse> info = UserInfoManager.getApi().info(str3,
                0,
                1,
                "userinfo,vip_list,update_items,reginfo,icon_pendant,sports,auditing,private,encrypt_id",
                appVersion == null ? "" : appVersion,
                "1",
                "5.0");


        // z4 disables the call's cache.
        if (z4) {
            info.disableCache();
        }
        info.setFilter(new CodeFilter(0)).enqueue(new ResultCallback<UserInfo.LoginResponse>() {

            public void onSuccess(UserInfo.LoginResponse loginResponse) {
                String code;
                String msg;
                if (loginResponse != null) {
                    code = loginResponse.code;
                    msg = loginResponse.msg;
                } else {
                    code = "";
                    msg = "";
                }
                if (z5) {
                    LoginSession.getInstance().recordResult(code, msg, "info.action");
                }
                // A null body also fails, with an empty code and message.
                if (loginResponse == null || !"A00000".equals(code)) {
                    if (passportCallback2 != null) {
                        passportCallback2.onFailure(code, msg);
                    }
                    if (z5) {
                        PingbackStats.reportPhotLoginFailed("PBLoginMgrInfo");
                        return;
                    }
                    return;
                }
                PassportPrefs.setNewRegUser(z3);
                // -1 clears the logout type that logoutFull sets.
                UserSession.getInstance().setLogoutType(-1);
                // !z5 tells mergeDegradeResponse whether a user is already logged in.
                UserInfo.LoginResponse mergeDegradeResponse = mergeDegradeResponse(!z5, loginResponse);
                // The queried cookie is written into the response so finishLogin stores that
                // cookie with the user.
                mergeDegradeResponse.cookie_qencry = str3;
                // The message A00301 means VIP data is missing, so it is fetched before the login
                // continues; otherwise the login continues at once.
                if ("A00301".equals(msg)) {
                    fetchVipAndNotify(z, mergeDegradeResponse, isLoggedIn, null, passportCallback2);
                } else {
                    onLoginResponse(z, mergeDegradeResponse, isLoggedIn, passportCallback2);
                }
            }

            public void onFailed(Object obj) {
                if (passportCallback2 != null) {
                    passportCallback2.onNetError();
                }
                if (z5) {
                    ErrorReporter.recordError("", obj, "info.action");
                }
            }
        });
        UserInfoManager.getRequestQueue().add(info);
    }

    /**
     * A normal response is used as it is, and null gives an empty response. A degraded response is
     * replaced entirely by the stored current response when a user is logged in. When no one is,
     * the cached response for that uid is used if one exists, and otherwise the degraded response
     * itself.
     */
    private UserInfo.LoginResponse mergeDegradeResponse(boolean z, UserInfo.LoginResponse loginResponse) {
        if (loginResponse == null) {
            return new UserInfo.LoginResponse();
        }
        if (!loginResponse.isDegrade) {
            return loginResponse;
        }
        if (z) {
            return UserInfoManager.getUserInfo().getLoginResponse();
        }
        // degraded response: restore the cached user and keep the fresh vip data
        UserInfo userInfo = new LogoutRecordCache().getUserInfo(loginResponse.getUserId());
        if (userInfo == null || userInfo.getLoginResponse() == null) {
            return loginResponse;
        }
        UserInfo.LoginResponse loginResponse2 = userInfo.getLoginResponse();
        loginResponse2.isDegrade = true;
        loginResponse2.mVipList = loginResponse.mVipList;
        loginResponse2.vip = loginResponse.vip;
        loginResponse2.tennisVip = loginResponse.tennisVip;
        loginResponse2.funVip = loginResponse.funVip;
        loginResponse2.sportVip = loginResponse.sportVip;
        return loginResponse2;
    }

    public void smsLoginOrRegister2(int i, String str, String str2, String str3, final VerifyCallback verifyCallback) {
        // Same request as smsLoginOrRegisterWithKey with an empty key.
        smsLoginOrRegisterWithKey(i, str, str2, str3, "", verifyCallback);
    }

    /**
     * On A00000 with a data object, saves the returned token and passes the auth cookie and
     * new-user flag to verifyCallback; the flag is true when the key is missing. Any other reply
     * fails, and every failure except P00950 is reported as a failed login.
     */
    public void smsLoginOrRegisterWithKey(int i, String str, String str2, String str3, String str4, final VerifyCallback verifyCallback) {
        ApiCall<JSONObject> smsLoginOrRegister = ((IPBAPI) UserInfoManager.getService(IPBAPI.class)).smsLoginOrRegister(str,
                str2,
                str3,
                i,
                1,
                FingerPrintHelper.getEmptyFingerPrint(),
                str4);
        smsLoginOrRegister.enqueue(new ResultCallback<JSONObject>() {

            public void onSuccess(JSONObject jSONObject) {
                String string = JsonUtils.getString(jSONObject, "code");
                String string2 = JsonUtils.getString(jSONObject, "msg");
                LoginSession.getInstance().recordResult(string, string2, "cellphone_authcode_login");
                JSONObject jSONObject2 = JsonUtils.getJSONObject(jSONObject, "data");
                ErrorCodeChecker.Companion.check(string, jSONObject2);
                if ("A00000".equals(string) && jSONObject2 != null) {
                    String optString = jSONObject2.optString("authcookie");
                    boolean optBoolean = jSONObject2.optBoolean("isNewUser", true);
                    String optString2 = jSONObject2.optString("token");
                    setToken(optString2);
                    if (verifyCallback != null) {
                        verifyCallback.onSuccess(optString, optBoolean);
                    }
                } else {
                    if (verifyCallback != null) {
                        verifyCallback.onFailed(string, string2);
                    }
                    if (!"P00950".equals(string)) {
                        PingbackStats.reportPhotLoginFailed("PBLoginOrRegisterBySms");
                    }
                }
            }

            public void onFailed(Object obj) {
                if (verifyCallback != null) {
                    verifyCallback.onNetworkError();
                }
                ErrorReporter.recordError("", obj, "cellphone_authcode_login");
            }
        });
        UserInfoManager.getRequestQueue().add(smsLoginOrRegister);
    }

    /**
     * Logs out locally with LOGOUT status. Each caller here passes true after the server reports
     * the cookie invalid or a check fails, so no logout request is sent and an auth status check
     * is scheduled instead.
     */
    private void logoutWithStatus(boolean z, int i) {
        logoutImpl(z, UserInfo.USER_STATUS.LOGOUT, i);
    }

    public void logoutImpl(boolean z, UserInfo.USER_STATUS user_status, int i) {
        logoutFull(z, user_status, false, i);
    }

    /**
     * When the youth model should show and z is false, only notifier event 3 is sent and nothing
     * is logged out; when z is true, event 2 is sent and the logout goes on. With z false, the
     * logout is sent to the server (or, with z2, saved for switch-login) and the user is removed
     * from switch-login; with z true, an auth check is scheduled instead.
     */
    public void logoutFull(boolean z, UserInfo.USER_STATUS user_status, boolean z2, int i) {
        boolean shouldShowYouthModel = PassportPrefs.shouldShowYouthModel();
        if (shouldShowYouthModel) {
            if (!z) {
                UserInfoManager.getConfig().getNotifier().dispatch(3, null);
                return;
            }
            UserInfoManager.getConfig().getNotifier().dispatch(2, null);
        }
        YouthUtils.refreshYouthData(account.UserSession.getUserId(), shouldShowYouthModel);
        // Read before saveUserInfo replaces the user, so the fields copied below come from the
        // outgoing account.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (!z) {
            String authCookie = account.UserSession.getAuthCookie();
            if (z2) {
                saveLogoutInfo(authCookie, i);
            } else {
                logoutRequest(authCookie, i);
            }
            PsdkSwitchLoginHelper.Companion.removeUserInfo(userInfo);
            PassportLogger.logLogout(true, z2, "" + i);
        } else {
            scheduleCheckAuth();
        }
        setLoginInProgress(false);
        PassportPrefs.setLastUserDeviceType("");
        // The counter rises on every logout that gets past the youth-model check, z true or false.
        SpHelper.saveInt("ACTIVE_LOGOUT_COUNT",
                SpHelper.getInt("ACTIVE_LOGOUT_COUNT", 0, "com.iqiyi.passportsdk.SharedPreferences") + 1,
                "com.iqiyi.passportsdk.SharedPreferences");
        UserSession.getInstance().setLogoutType(i);
        resetLoginTokens();
        UserInfo userInfo2 = new UserInfo();
        uploadUserInfo(userInfo);
        userInfo2.setUserAccount(userInfo.getUserAccount());
        userInfo2.setAreaCode(userInfo.getAreaCode());
        userInfo2.setUserPhoneNum(userInfo.getUserPhoneNum());
        userInfo2.setUserEmail(userInfo.getUserEmail());
        String lastIcon = userInfo.getLastIcon();
        // Falls back to the login response's icon when no last icon is stored.
        if (StringUtils2.isEmpty(lastIcon) && userInfo.getLoginResponse() != null) {
            lastIcon = userInfo.getLoginResponse().icon;
        }
        userInfo2.setLastIcon(lastIcon);
        userInfo2.setUserStatus(user_status);
        // emptyLoginResponse gives non-null VIP objects, so later VIP writes on the logged-out
        // response find objects in place.
        userInfo2.setLoginResponse(emptyLoginResponse());
        saveLoginPhone(userInfo);
        // send is false so listeners are not told of a login; the retry callback clears WebView
        // cookies again on the job queue.
        saveUserInfo(userInfo2, false, new RetryCallback() {
            public void onRetry() {
                runLogoutCallbacks();
            }
        });
        saveMailActivated(false);
        // Resets the SNS type to -1 so the next finishLogin records 0 unless a type is saved
        // first.
        getInstance().saveSnsLoginType(-1);
        UserInfoManager.getConfig().getNotifier().clearUserData();
        UserInfoManager.getConfig().getNotifier().clearTokens();
        UserInfoManager.getConfig().getNotifier().clearAccount();
        UserInfoManager.getConfig().getNotifier().clearLocalState();
        if (ModuleManager.getInstance().isUseEventMetroForBiz()) {
            ModuleManager.getInstance().sendEvent(new PassportEvent(2));
        }
        // Logout notifies listeners through onStart; the session list is cleared afterwards so
        // each listener hears only once.
        if (loginListener != null) {
            loginListener.onStart();
        }
        if (UserSession.getInstance().getListeners() != null) {
            for (LoginListener loginListener2 : UserSession.getInstance().getListeners()) {
                if (loginListener2 != null) {
                    loginListener2.onStart();
                }
            }
            UserSession.getInstance().clearListeners();
        }
    }

    /**
     * An empty cookie sends nothing. Success clears LOGIN_OUT_INFO and failure stores the cookie
     * there, so logoutFromCache can replay it later.
     */
    private void logoutRequest(final String str, int i) {
        if (!StringUtils2.isEmpty(str)) {
            ApiCall<JSONObject> logout = UserInfoManager.getApi().logout(str, "", i);
            logout.enqueue(new ResultCallback<JSONObject>() {

                public void onSuccess(JSONObject jSONObject) {
                    clearLogoutInfo();
                }

                public void onFailed(Object obj) {
                    storeLogoutInfo(str);
                }

                private void storeLogoutInfo(String authCookie) {
                    SpHelper.saveStringToSpName("LOGIN_OUT_INFO", authCookie, "com.iqiyi.passportsdk.SharedPreferences");
                }

                private void clearLogoutInfo() {
                    SpHelper.saveString("LOGIN_OUT_INFO", "com.iqiyi.passportsdk.SharedPreferences");
                }
            });
            UserInfoManager.getRequestQueue().add(logout);
        }
    }

    public void scheduleCheckAuth() {
        // Runs checkAuthStatus2 off the calling thread; it returns at once when no user is logged
        // in by then.
        AsyncRunner.runOnJobQueue(new Runnable() {
            public void run() {
                checkAuthStatus2();
            }
        });
    }

    /**
     * A missing or empty Set-Cookie list is turned into a failure. Otherwise the cookies are
     * written on the job queue, and success is posted to the main thread with a null result.
     */
    private void acquireAuthCookie2(String str, final TokenCallback<String> tokenCallback) {
        requestAuthCookie2(str, new TokenCallback<List<String>>() {

            public void onFailure(String str) {
                PassportLogger.logInfo("PBLoginMgr---> ", "acquire authcookie2 failed, msg is : " + str);
                callFailure(tokenCallback, str);
            }

            public void onSuccess(final List<String> list) {
                if (list == null || list.size() == 0) {
                    onFailure("response header without Set-cookie");
                } else {
                    syncCookiesAsync(list, tokenCallback);
                }
            }
        });
    }

    /**
     * Keeps only the name=value part before the first ';' of each Set-Cookie value and writes it
     * to all three domains, so "P00001=abc; path=/; HttpOnly" is stored as "P00001=abc". The log
     * prints only the name. The sync flag is set true only when P00001 can be read afterwards, and
     * a thrown error is reported and leaves the flag as it was.
     */
    private void syncCookiesToWebView(List<String> list) {
        try {
            CookieManager instance = CookieManager.getInstance();
            instance.setAcceptCookie(true);
            for (String str : list) {
                String[] split = str.split(";");
                instance.setCookie(".video.example", split[0]);
                instance.setCookie(".player.example", split[0]);
                instance.setCookie("cms.tv.example", split[0]);
                PassportLogger.logInfo("PBLoginMgr---> ", "the h5 cookie msg is : " + split[0].split("=")[0]);
            }
            boolean refreshToCookie = refreshH5Cookie();
            PassportLogger.logInfo("PBLoginMgr---> ", "synCookies2Real-->refreshToCookie is : " + refreshToCookie);
            if (refreshToCookie) {
                setCookieSyncFlag(true);
            }
        } catch (Throwable th) {
            PassportLogger.logInfo("PBLoginMgr---> ", th.getMessage());
            PingbackSender.sendAbnormalPingback("", "B0002", "", "", th.getMessage(), "", "", "");
        }
    }

    /**
     * onSuccess is posted to the main handler whatever syncCookiesToWebView did, because that
     * method catches its own errors.
     */
    private void syncCookiesAsync(final List<String> list, final TokenCallback<String> tokenCallback) {
        AsyncRunner.runOnJobQueue(new Runnable() {
            public void run() {
                syncCookiesToWebView(list);
                PassportLogger.logInfo("PBLoginMgr---> ", "acquire authcookie2 successful");
                StringUtils2.mainHandler.post(new Runnable() {
                    public void run() {
                        if (tokenCallback != null) {
                            tokenCallback.onSuccess(null);
                        }
                    }
                });
            }
        });
    }

    private void callFailure(TokenCallback<String> tokenCallback, String failMsg) {
        if (tokenCallback != null) {
            tokenCallback.onFailure(failMsg);
        }
    }

    /**
     * Runs the insecure_account auth task with two retries. An invalid-cookie code fails, logging
     * out first when z is true, and any other code is passed to onSuccess. passportCallback2 must
     * be non-null, and a caller who is logged out gets no callback.
     */
    public void checkUserAuth(final boolean z, final PassportCallback2 passportCallback2) {
        if (!UserInfoManager.isLoggedIn()) {
            return;
        }
        ApiCall<JSONObject> authTask = UserInfoManager.getApi().authTask(
                account.UserSession.getAuthCookie(), "insecure_account");
        authTask.setRetryCount(2).enqueue(new ResultCallback<JSONObject>() {
            public void onSuccess(JSONObject jSONObject) {
                String optString = jSONObject.optString("code");
                if (isAuthErrorCode(optString)) {
                    if (z) {
                        logoutWithStatus(true, 1);
                    }
                    passportCallback2.onFailure(optString, jSONObject.optString("msg"));
                    return;
                }
                passportCallback2.onSuccess();
            }

            public void onFailed(Object obj) {
                passportCallback2.onNetError();
            }
        });
        UserInfoManager.getRequestQueue().add(authTask);
    }

    private boolean isAuthErrorCode(String optString) {
        return AuthChecker.isCookieInvalid(optString);
    }

    /**
     * Removes WebView cookies on the calling thread, then runs the success notification with z.
     */
    private void logoutAndNotify(boolean z, RetryCallback retryCallback) {
        removeCookies();
        sendLoginSuccessCallback(z, retryCallback);
    }

    private void callFailed(PassportCallback2 passportCallback2, String str, String str2) {
        if (passportCallback2 != null) {
            passportCallback2.onFailure(str, str2);
        }
    }

    /**
     * Calls with z false and no callback; non-empty area code, phone and account arguments
     * override the response's fields.
     */
    private void loginSimple(UserInfo.LoginResponse loginResponse, String str, String str2, String str3, boolean z) {
        onUserInfoReceived(false, loginResponse, str, str2, str3, z, null);
    }

    public void loginWithAreaPhone(UserInfo.LoginResponse loginResponse, String str, String str2, boolean z) {
        // The account name is left empty so finishLogin takes it from the response's uname.
        loginSimple(loginResponse, str, str2, "", z);
    }

    /**
     * When z2 is false and the sport cookie switch is on, a sport auth-cookie exchange runs first.
     * finishLogin then runs on success, failure or network error alike, so the exchange never
     * stops a login.
     */
    private void onUserInfoReceived(boolean z, UserInfo.LoginResponse loginResponse, String str, String str2, String str3, boolean z2, PassportCallback2 passportCallback2) {
        if (loginResponse == null) {
            PassportLogger.logInfo("PBLoginMgr---> ", "loginResponse is null, so return");
            return;
        }
        PassportLogger.logInfo("PBLoginMgr---> ", "onGetUserInfo");
        if (z2 || !PassportPrefs.isSportCookieSwitch()) {
            finishLogin(z, loginResponse, str, str2, str3, z2, passportCallback2);
        } else {
            loginWithCertCheck(z, loginResponse, str, str2, str3, z2, passportCallback2);
        }
    }

    /**
     * z2 marks a refresh of an existing session, and z keeps the response's cookie. A fresh login,
     * or any login with switch-login on, records the device type, resets counters, stamps the
     * update time and moves a pending uid. A logged-in UserInfo is then built and saved with send
     * set to !z2, so only fresh logins notify listeners.
     */
    private void finishLogin(boolean z, UserInfo.LoginResponse loginResponse, String str, String str2, String str3, boolean z2, PassportCallback2 passportCallback2) {
        setLoginInProgress(true);
        if (!z2 || PsdkSwitchLoginHelper.Companion.isSwitchEnabled()) {
            PassportPrefs.setLastUserDeviceType(StringUtils2.getDeviceType());
            clearUserCache();
            UserSession.getInstance().setUpdateStamp(System.currentTimeMillis());
            String pendingUid = LoginRecord.getPendingUid();
            if (!StringUtils2.isEmpty(pendingUid)) {
                LoginRecord.savePendingUid(pendingUid);
                LoginRecord.setPendingUid("");
            }
        }
        UserInfo userInfo = new UserInfo();
        String str4 = loginResponse.cookie_qencry;
        // With switch-login on, z is forced true, so the response's cookie is always kept.
        if (PsdkSwitchLoginHelper.Companion.isSwitchEnabled()) {
            z = true;
        }
        // On a refresh without z, the current session cookie replaces the response's cookie. For
        // example, with z false, z2 true and session cookie "c1", both the user's auth and the
        // response's cookie_qencry become "c1"; if the session cookie is empty, the response's
        // cookie stays.
        if (!z && z2) {
            String authCookie = account.UserSession.getAuthCookie();
            if (!StringUtils2.isEmpty(authCookie)) {
                str4 = authCookie;
                loginResponse.cookie_qencry = str4;
            }
        }
        userInfo.setAuth(str4);
        // Empty arguments fall back to response fields: account name to uname, area code to
        // area_code, phone to phone.
        if (StringUtils2.isEmpty(str3)) {
            str3 = loginResponse.uname;
        }
        userInfo.setUserAccount(str3);
        if (StringUtils2.isEmpty(str)) {
            str = loginResponse.area_code;
        }
        userInfo.setAreaCode(str);
        if (StringUtils2.isEmpty(str2)) {
            str2 = loginResponse.phone;
        }
        userInfo.setUserPhoneNum(str2);
        userInfo.setUserEmail(loginResponse.email);
        userInfo.setLastIcon(loginResponse.icon);
        userInfo.setLoginResponse(loginResponse);
        userInfo.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        if (!z2) {
            openYouthModelSetting(loginResponse.getUserId());
        }
        // Switch-login records every fresh login, and a refresh only when z is true.
        if (!z2 || z) {
            PsdkSwitchLoginHelper.Companion.recordLogin(userInfo, "", 0L, true);
        }
        final boolean z4 = z2;
        final PassportCallback2 passportCallback22 = passportCallback2;
        // The retry callback runs after the cookie work. It sends success pingbacks for fresh
        // logins and calls the caller's onSuccess. It then starts the interval retry task for a
        // fresh login, resetting its count, or for a refresh while PbRetryCommand reports
        // degraded.
        saveUserInfo(userInfo, !z2, new RetryCallback() {
            public void onRetry() {
                if (!z4 || PsdkSwitchLoginHelper.Companion.isSwitchEnabled()) {
                    PingbackSender.sendActPingbackSimple("pssdkhf-lgscs");
                    PingbackStats.reportPhotLoginSuccess("PmOnGetUserInfo");
                }
                if (passportCallback22 != null) {
                    passportCallback22.onSuccess();
                }
                if (!z4 || PbRetryCommand.Companion.isDegraded()) {
                    if (!z4) {
                        PbRetryCommand.Companion.setRetryCount(0);
                    }
                    PassportLogger.logInfo("PBLoginMgr---> ", "tryToObtainUserInfoInterval start");
                    getIntervalTask().execute();
                }
            }
        });
        // These steps run when saveUserInfo returns, which may be before or after the retry
        // callback, depending on whether cookie work was queued.
        saveVipFlag(loginResponse);
        saveMailActivated("1".equals(loginResponse.activated));
        PassportPrefs.setLatestLoginUserId(loginResponse.getUserId());
        PassportPrefs.setLastLoginIsVip(account.UserSession.isValidVipType(account.UserSession.getUserTypeCode()));
        // A plain login records SNS type 0 only when none is saved, so a type already saved for
        // this login is kept.
        if (getInstance().getSnsLoginType() == -1) {
            getInstance().saveSnsLoginType(0);
        }
    }

    /**
     * Created on first use and reused, so every login drives the same PbRetryCommand.
     */
    private PbRetryCommand getIntervalTask() {
        if (retryCommand == null) {
            retryCommand = new PbRetryCommand();
        }
        return retryCommand;
    }

    private void loginWithCertCheck(final boolean z, final UserInfo.LoginResponse loginResponse, final String str, final String str2, final String str3, final boolean z2, final PassportCallback2 passportCallback2) {
        AccountRequests.exchangeSportAuthCookie(loginResponse, new PassportCallback2() {
            public void onSuccess() {
                finishLogin(z, loginResponse, str, str2, str3, z2, passportCallback2);
            }

            public void onNetError() {
                finishLogin(z, loginResponse, str, str2, str3, z2, passportCallback2);
            }

            public void onFailure(String code, String msg) {
                finishLogin(z, loginResponse, str, str2, str3, z2, passportCallback2);
            }
        });
    }

    private void callLoginCallback(RetryCallback retryCallback) {
        if (retryCallback != null) {
            retryCallback.onRetry();
        }
    }

    private void onLoginResponse(boolean z, UserInfo.LoginResponse loginResponse, boolean z2, PassportCallback2 passportCallback2) {
        onUserInfoReceived(z, loginResponse, "", "", "", z2, passportCallback2);
    }

    /**
     * Maps the reply onto the saved state: P00807 gives 0, A00000 gives 1, and any other code
     * gives -1 with onFailure. A network failure leaves the state unchanged. An empty cookie
     * argument means the current cookie is used.
     */
    public void checkVerificationState(String str, final PassportCallback2 passportCallback2) {
        if (StringUtils2.isEmpty(str)) {
            str = account.UserSession.getAuthCookie();
        }
        ApiCall<JSONObject> queryVerificationState = UserInfoManager.getApi().queryVerificationState(str);
        queryVerificationState.enqueue(new ResultCallback<JSONObject>() {

            public void onSuccess(JSONObject jSONObject) {
                String optString = jSONObject.optString("code");
                if ("P00807".equals(optString)) {
                    LoginManager.this.saveVerificationState(0);
                    if (passportCallback2 != null) {
                        passportCallback2.onSuccess();
                    }
                } else if ("A00000".equals(optString)) {
                    LoginManager.this.saveVerificationState(1);
                    if (passportCallback2 != null) {
                        passportCallback2.onSuccess();
                    }
                } else {
                    LoginManager.this.saveVerificationState(-1);
                    if (passportCallback2 != null) {
                        passportCallback2.onFailure(optString, jSONObject.optString("msg"));
                    }
                }
            }

            public void onFailed(Object obj) {
                if (passportCallback2 != null) {
                    passportCallback2.onNetError();
                }
            }
        });
        UserInfoManager.getRequestQueue().add(queryVerificationState);
    }

    /**
     * passportCallback2 must be non-null, and a caller who is logged out gets onNetError without
     * any request. With A00000 and a userinfo object, userReachable 1 succeeds and 0 fails with
     * the message "0". A reply without a data object, even with A00000, ends in onFailure with the
     * server message.
     */
    public void checkUserReach(final PassportCallback2 passportCallback2) {
        if (!UserInfoManager.isLoggedIn()) {
            passportCallback2.onNetError();
            return;
        }
        ApiCall<JSONObject> authTask = UserInfoManager.getApi().authTask(
                account.UserSession.getAuthCookie(), "show_user_reach");
        authTask.enqueue(new ResultCallback<JSONObject>() {
            public void onSuccess(JSONObject jSONObject) {
                if (jSONObject == null) {
                    passportCallback2.onNetError();
                    return;
                }
                String optString = jSONObject.optString("code");
                if ("A00000".equals(optString)) {
                    JSONObject optJSONObject = jSONObject.optJSONObject("data");
                    if (optJSONObject != null) {
                        JSONObject optJSONObject2 = optJSONObject.optJSONObject("userinfo");
                        if (optJSONObject2 != null && optJSONObject2.optInt("userReachable") == 1) {
                            passportCallback2.onSuccess();
                            return;
                        } else if (optJSONObject2 != null && optJSONObject2.optInt("userReachable") == 0) {
                            passportCallback2.onFailure(optString, "0");
                            return;
                        } else {
                            return;
                        }
                    }
                }
                passportCallback2.onFailure(optString, jSONObject.optString("msg"));
            }

            public void onFailed(Object obj) {
                passportCallback2.onNetError();
            }
        });
        UserInfoManager.getRequestQueue().add(authTask);
    }

    /**
     * Sends notifier event 3 when event delivery is on, calls onStop on the single listener and
     * every session listener, then clears the session list.
     */
    public void notifyLoginComplete() {
        if (ModuleManager.getInstance().isUseEventMetroForBiz()) {
            ModuleManager.getInstance().sendEvent(new PassportEvent(3));
        }
        if (loginListener != null) {
            loginListener.onStop();
        }
        if (UserSession.getInstance().getListeners() != null) {
            for (LoginListener loginListener2 : UserSession.getInstance().getListeners()) {
                if (loginListener2 != null) {
                    loginListener2.onStop();
                }
            }
            UserSession.getInstance().clearListeners();
        }
    }

    /**
     * Uses one retry, and only A00000 succeeds. passportCallback2 must be non-null, and a caller
     * who is logged out gets no callback.
     */
    public void checkAuthStatusWithCallback(final PassportCallback2 passportCallback2) {
        if (!UserInfoManager.isLoggedIn()) {
            return;
        }
        ApiCall<JSONObject> checkAuthStatus = UserInfoManager.getApi().checkAuthStatus(
                account.UserSession.getAuthCookie());
        checkAuthStatus.setRetryCount(1).enqueue(new ResultCallback<JSONObject>() {
            public void onSuccess(JSONObject jSONObject) {
                String optString = jSONObject.optString("code");
                if ("A00000".equals(optString)) {
                    passportCallback2.onSuccess();
                } else {
                    passportCallback2.onFailure(optString, jSONObject.optString("msg"));
                }
            }

            public void onFailed(Object obj) {
                passportCallback2.onNetError();
            }
        });
        UserInfoManager.getRequestQueue().add(checkAuthStatus);
    }

    /**
     * Only the single listener set by setLoginListener receives onResume; session listeners are
     * not called.
     */
    public void notifyLogoutStart() {
        if (loginListener != null) {
            loginListener.onResume();
        }
    }

    private void callNetError(PassportCallback2 passportCallback2) {
        if (passportCallback2 != null) {
            passportCallback2.onNetError();
        }
    }

    private void callSuccess(PassportCallback2 passportCallback2) {
        if (passportCallback2 != null) {
            passportCallback2.onSuccess();
        }
    }
}
