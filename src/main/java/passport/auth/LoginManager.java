/*
 * Runs the account-verification, password, phone-binding and fingerprint flows of a passport login
 * by sending requests through PassportClient's API and turning each JSON reply into calls on a
 * PassportCallback2 listener. Most request methods build an ApiCall, attach a ResultCallback with
 * enqueue, then add the call to UserInfoManager's request queue. A reply whose "code" is "A00000"
 * counts as success, other codes go to onError(code, msg), and a transport failure goes to
 * onFailure. Replies that carry a login cookie are handed to app.passport.retry.LoginManager to
 * finish the login. The single shared instance keeps tokens such as the challenge, uafRequest and
 * verify token, which one request stores and a later step reads back.
 */
package passport.auth;

import android.text.TextUtils;

import app.fingerprint.FingerAuthApi;
import app.fingerprint.FingerCallApi;
import app.fingerprint.FingerKeystoreHelper;
import app.passport.switchlogin.ErrorReporter;
import app.passport.switchlogin.FingerPrintHelper;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.PsdkSwitchLoginHelper;
import app.passport.switchlogin.StringUtils2;
import app.passport.switchlogin.VerifyState;

import auth.scan.LoginSession;

import colors.ServiceConfig;

import com.iqiyi.passportsdk.PassportClient;
import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PassportPrefUtils;

import crypto.CryptoUtils;

import checker.ErrorCodeChecker;
import parser.CodeFilter;
import apicall.ApiCall;
import apicall.ResultCallback;

import login.model.CheckEnvResult;
import login.model.ContentItem;
import login.model.DisplayConfig;
import login.model.SnatchInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import passport.request.MobileThirdPartyTokenLoginRequest;

import passport.core.ThirdPartyConfigHolder;
import account.UserInfoManager;
import account.UserSession;
/**
 * With a private constructor and final declaration, the only instance is the one getInstance
 * creates, so every field below is shared by all callers and all reply callbacks.
 */
public final class LoginManager {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a reference
     * to an instance whose construction another thread has not yet finished publishing.
     */
    private volatile static LoginManager instance;
    /**
     * Within this class, written only by LoginCallback on a "P00223" reply, through setSessionId,
     * which stores "" in place of an empty value.
     */
    private String sessionId;
    /**
     * Within this class, written by handleResultCode on "P00223". It is cleared first and then set
     * to the token nested at data.data.token when that object exists.
     */
    private String keystoreToken;
    private String fingerToken;
    /**
     * Created lazily by getModifyPwdCall with ModifyPwdCall.create(0). setModifyPwdCall can
     * replace it, and the getter then returns the replacement instead of creating a new one.
     */
    private ModifyPwdCall modifyPwdCall;
    private String accountName;
    /**
     * Written by envCheckRefresh, verifyUserPhone2 and LoginCallback through setRefreshToken,
     * which normalizes empty input to "".
     */
    private String refreshToken;
    private int fingerType = 0;
    /**
     * savePassword stores the "token" of a "P00915" reply here. modifyPasswordByCaptcha2 sends it
     * back as its tmp cookie, so that call relies on an earlier save attempt having asked for
     * verification.
     */
    private String verifyToken;
    /**
     * Read by replacePhoneByCaptcha2 as its tmp cookie; within this class only setAuthToken writes
     * it.
     */
    private String authToken;
    private ContentItem loginState;
    /**
     * Both keystore pre-requests reset this to "" before sending and set it from data.challenge on
     * success. A failed pre-request therefore leaves an empty challenge rather than one from an
     * earlier round.
     */
    private String challenge;
    /**
     * Set by preSetFinger2 and requestFingerLogin2 from the "uafRequest" member of the JSON string
     * found in data.fido, just before they call the listener's onSuccess.
     */
    private String uafRequest;
    /**
     * True only when a reply's data.needVerify equals 1. Written by preIqiyiKeystoreLogin and
     * requestFingerLogin2 on a successful reply.
     */
    private boolean needVerify;
    private String pwdChallenge;
    private String otherToken;

    /**
     * Server reply codes compared in handleResultCode and verifyUserPhone2. LoginCallback compares
     * the literal "P00223", which is the same value as PLEASE_INPUT_SMSCODE.
     */
    private interface ErrorCodes {
        String PLEASE_INPUT_SMSCODE = "P00223";
        String NEED_SECOND_VERIFY_DEVICE = "P00801";
        String NEED_VERIFY = "P00807";
    }

    private LoginManager() {
    }

    /**
     * Shared reply handler for verifyAccount2, bindLogin2, switchLogin2 and thirdpartyRegister.
     * The reply is parsed by CodeFilter(2) into a LoginResponse. On "A00000" the login mode is set
     * to 1 and the returned cookie_qencry is used for a cookie login. The listener is passed on to
     * that login, so the caller's final outcome comes from loginByCookie rather than from this
     * method.
     */
    private void handleLoginResponse(ApiCall<UserInfo.LoginResponse> apiCall, final String channelCode, final String actionApi, final boolean checkDeviceCookie, final PassportCallback2 listener) {

        apiCall.setParser(new CodeFilter(2)).enqueue(new ResultCallback<UserInfo.LoginResponse>() {
            @Override
            public void onSuccess(UserInfo.LoginResponse loginResponse) {
                if (loginResponse != null) {
                    // Every parsed reply is recorded under actionApi before the branch, so error
                    // codes are logged with the caller's action name as well as successes.
                    app.passport.switchlogin.LoginSession.getInstance().recordResult(loginResponse.code, loginResponse.msg, actionApi);
                    if ("A00000".equals(loginResponse.code)) {
                        auth.scan.LoginManager.getInstance().setLoginMode(1);
                        // The listener is not called here on success. It travels into
                        // loginByCookie together with checkDeviceCookie, and that call reports the
                        // final result.
                        app.passport.retry.LoginManager.getInstance().loginByCookie(loginResponse.cookie_qencry, true, "", checkDeviceCookie, listener);
                        PingbackStats.sendVerifySuccessPingback("RMVerificationPhone");
                    } else {
                        if (listener != null) {
                            listener.onError(loginResponse.code, loginResponse.msg);
                        }
                        PingbackStats.reportPhotLoginFailed("RMVerificationPhoneResponse");
                    }
                } else {
                    // A reply the parser could not turn into a LoginResponse reaches the listener
                    // as onError(null, null) and is recorded with code "-1" and message
                    // "otherError".
                    if (listener != null) {
                        listener.onError(null, null);
                    }
                    app.passport.switchlogin.LoginSession.getInstance().recordResult("-1", "otherError", actionApi);
                    PingbackStats.reportPhotLoginFailed("RMVerificationPhone");
                }
            }

            @Override
            public void onFailed(Object obj) {
                // A transport failure gives onFailure rather than onError, and the error object is
                // recorded against the same action name.
                if (listener != null) {
                    listener.onFailure();
                }
                ErrorReporter.recordError("RMVerificationPhoneE", obj, actionApi);
            }
        });

        // The callback is attached before the call is added to the queue, so the reply has its
        // handler in place whenever the queue executes the request.
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * Keeps the follow-up data that a non-success reply carries. "P00223" stores a CheckEnvResult
     * and the keystore token. "P00801" stores token, phone and area code with the need-up flag set
     * to true. "P00807" stores the token. Any other code only sends a failure pingback. Here only
     * userRegisterConfirm2 calls this, after a reply that is not "A00000".
     */
    private void handleResultCode(String channelCode, String actionApi, String code, String msg, JSONObject jsonObj) {
        switch (code) {
            case ErrorCodes.PLEASE_INPUT_SMSCODE: {
                JSONObject data = jsonObj.optJSONObject("data");
                // User info and keystore token are cleared before the nested object is checked.
                // For example, {"code":"P00223","data":{}} leaves user info null and the keystore
                // token "", not values from an earlier attempt.
                LoginSession.getInstance().setUserInfo(null);
                getInstance().setKeystoreToken(null);
                // The useful values sit two levels down, at data.data. optString and optInt yield
                // "" and 0 for missing token, level or auth_type.
                if (data != null && data.optJSONObject("data") != null) {
                    JSONObject resObj = data.optJSONObject("data");
                    CheckEnvResult u = new CheckEnvResult();
                    u.token = resObj.optString("token");
                    u.setLevel(resObj.optInt("level"));
                    u.setAuthType(resObj.optInt("auth_type"));
                    LoginSession.getInstance().setUserInfo(u);

                    getInstance().setKeystoreToken(u.token);
                }
                break;
            }
            case ErrorCodes.NEED_SECOND_VERIFY_DEVICE:
                if (jsonObj != null) {
                    // optStringOrDefault turns missing or empty members into "", so the session
                    // setters here never receive null.
                    LoginSession.getInstance().setTokenAndNeedUpFlag(optStringOrDefault(jsonObj, "token", ""), true);
                    LoginSession.getInstance().setNewDevicePhone(optStringOrDefault(jsonObj, "phone", ""));
                    LoginSession.getInstance().setNewDeviceArea(optStringOrDefault(jsonObj, "area_code", ""));
                }
                break;
            case ErrorCodes.NEED_VERIFY:
                if (jsonObj != null) {
                    // For "P00807" the token is the whole "data" member read as a string.
                    LoginSession.getInstance().setToken(optStringOrDefault(jsonObj, "data", ""));
                }
                break;
            default:
                PingbackStats.reportPhotLoginFailed("RmHandleResultCode");
                break;
        }
    }

    /**
     * Stores which finger login type the device supports, judged from the SDK's result.
     */
    private void handleFingerSupportResult(String result) {
        // The server's uafRequest was handed to FingerCallApi, and its string answer arrives here.
        // Result 1 selects fido and 2 selects keystore, each switching the other flag off.
        PassportLogger.logInfo("FingerSDKLoginHelper-->", "GuoMinRenZheng return result is : " + result);
        // Stays 0 unless case 1 or 2 runs, so for an unsupported result the check time written at
        // the end is 0 rather than the current time.
        long currentTime = 0;
        // Any value that does not come out as 1 or 2 falls to the default branch.
        int type = StringUtils2.parseInt(result, 0);
        switch (type) {
            case 1: //Fido
                currentTime = System.currentTimeMillis();
                PassportPrefs.setFidoLoginFlag(true);
                PassportPrefs.setKeystoreLoginFlag(false);
                LogUtils2.log("FingerSDKLoginHelper-->", "support finger fido type finally");
                break;
            case 2: //KeyStore
                currentTime = System.currentTimeMillis();
                PassportPrefs.setKeystoreLoginFlag(true);
                PassportPrefs.setFidoLoginFlag(false);
                LogUtils2.log("FingerSDKLoginHelper-->", "support finger keystore type finally");
                break;
            default: // neither supported: judged by local method
                // Values of 3 and above are reported with an offset detail: result "5" gives 2 and
                // sendFingerFailureReport("1", "2"). Smaller values such as 0 become negative (-3)
                // and take the plain reportFingerFailure("1").
                type = type - 3;
                if (type >= 0) {
                    FingerAuthApi.sendFingerFailureReport("1", String.valueOf(type));
                } else {
                    FingerAuthApi.reportFingerFailure("1");
                }
                LogUtils2.log("RegisterManager--->", "guominrenzheng can judge support none\uff0cso judge by local method");
                // When the fingerprint hardware is ready, keystore login is enabled and fido
                // cleared even though the server answer supported neither type. Without ready
                // hardware, neither preference is changed here.
                if (FingerAuthApi.isFingerHardwareReady()) {
                    PassportPrefs.setKeystoreLogin(true); //for local test
                    PassportPrefs.setFidoLoginFlag(false);
                    LogUtils2.log("FingerSDKLoginHelper-->", "support keystore for local test");
                } else {
                    LogUtils2.log("FingerSDKLoginHelper-->", "support none type finally");
                }
                break;
        }
        // Runs on every path, so the stored time is either the moment a supported type was found
        // or 0.
        PassportPrefs.setCheckFingerTime(currentTime);
    }

    /**
     * The parameter holds the string the MobileThirdPartyTokenLoginRequest parser produced. For
     * "A00000", the token is refreshed using the cookie_qencry kept in LoginSession's login
     * response. For any other value, that value goes to onError as the code with a null message.
     */
    private void handleLoginCookie(String authCookie, final PassportCallback2 listener) {
        if ("A00000".equals(authCookie)) {
            app.passport.retry.LoginManager.getInstance().refreshTokenWithCallback(LoginSession.getInstance().getLoginResponse().cookie_qencry, new PassportCallback2() {
                @Override
                public void onSuccess() {
                    // After the refresh, the choose, privilege, notice and bind values are copied
                    // from the session's response onto the current user's login response. This
                    // keeps those values on the user record before the listener learns of success.
                    UserInfo.LoginResponse info = UserInfoManager.getUserInfo().getLoginResponse();
                    info.choose_content = LoginSession.getInstance().getLoginResponse().choose_content;
                    info.privilege_content = LoginSession.getInstance().getLoginResponse().privilege_content;
                    info.accept_notice = LoginSession.getInstance().getLoginResponse().accept_notice;
                    info.bind_type = LoginSession.getInstance().getLoginResponse().bind_type;

                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFailure() {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }

                // A refresh error loses its code and message: the listener only gets onFailure.
                @Override
                public void onError(String code, String msg) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onError(authCookie, null);
            }
        }
    }

    /**
     * Returns the member only when the object exists and the member is non-empty. For example,
     * {"phone":""} with default "" gives "", and a null object gives the default without reading
     * anything.
     */
    private String optStringOrDefault(JSONObject object, String key, String defaultValue){
        String temp;
        if (object != null){
            temp = object.optString(key);
            if (!TextUtils.isEmpty(temp))
                return temp;
        }
        return defaultValue;
    }

    /**
     * Each of these three helpers tolerates a null listener. notifyFailure maps to onError with
     * the server code, and notifyCancel maps to onFailure, which this class uses for transport
     * failures.
     */
    private void notifyFailure(PassportCallback2 listener,String code,String msg) {
        if (listener != null){
            listener.onError(code,msg);
        }
    }
    private void notifyCancel(PassportCallback2 listener){
        if (listener != null){
            listener.onFailure();
        }
    }
    private void notifySuccess(PassportCallback2 listener){
        if (listener != null){
            listener.onSuccess();
        }
    }

    /**
     * Double-checked locking: the unsynchronized null test keeps the common path lock-free, and
     * the second test inside the lock stops two threads that both saw null from creating two
     * instances.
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

    public String getVerifyToken() {
        return verifyToken;
    }

    /**
     * Success is decided only by the reply code; the reply's data is not read. Any other code goes
     * to onError with the server's code and message.
     */
    public void turnOnLoginFinger2(String authCookie, String tmpCookie, final PassportCallback2 listener) {
        ApiCall <JSONObject>apiCall = PassportClient.getApi().turnOnLoginFinger(authCookie, tmpCookie);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = JsonUtils.getString(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                if("A00000".equals(code)){
                    notifySuccess(listener);
                }else {
                    notifyFailure(listener,code,msg);
                }
            }

            @Override
            public void onFailed(Object obj) {
                notifyCancel(listener);
            }
        });

        UserInfoManager.getRequestQueue().add(apiCall);
    }

    public ModifyPwdCall getModifyPwdCall() {
        if (modifyPwdCall == null) {
            modifyPwdCall = ModifyPwdCall.create(0);
        }
        return modifyPwdCall;
    }

    /**
     * On "A00000" with a non-empty "data" string, the new cookie is handed to
     * auth.scan.LoginManager's setCountryCode. Other codes and transport failures change nothing,
     * and no caller is notified either way.
     */
    public void upgradeAuthCookie(final String tmpCode) {
        ApiCall<JSONObject> apiCall = PassportClient.getApi().upgradeAuthcookie(UserSession.getAuthCookie(), tmpCode);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if ("A00000".equals(jsonObject.optString("code"))) {
                    String authCookie = jsonObject.optString("data");
                    if (!StringUtils2.isEmpty(authCookie)) {
                        auth.scan.LoginManager.getInstance().setCountryCode(authCookie);
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    public String getCurrentCookie() {
        return app.passport.retry.LoginManager.getInstance().getPhoneToken();
    }

    /**
     * channelCode falls back to "preg" when the session has no area code; for example, an empty
     * area code gives "preg". On success, data.authcookie is stored through setUidValue. Other
     * codes pass through handleResultCode before onError, so the follow-up tokens are saved before
     * the caller reacts.
     */
    public void userRegisterConfirm2(final String type, String token, final PassportCallback2 listener) {
        String t = LoginSession.getInstance().getAreaCode();
        final String channelCode = StringUtils2.isEmpty(t) ? "preg" : t;
        ApiCall <JSONObject>apiCall = PassportClient.getApi().userRegisterConfirm(1, "1.0", type, token);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                app.passport.switchlogin.LoginSession.getInstance().recordResult(code, msg, "user_reg_confirm.action");
                if ("A00000".equals(code)) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    String uid = data.optString("authcookie");
                    LoginSession.getInstance().setUidValue(uid);
                    if (listener != null){
                        listener.onSuccess();
                    }
                } else {
                    handleResultCode(channelCode, "user_reg_confirm.action", code, msg, jsonObject);
                    if (listener != null) {
                        listener.onError(code,msg);
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (listener != null){
                    listener.onFailure();
                }
                ErrorReporter.recordError("", obj, "user_reg_confirm.action");
            }
        });

        UserInfoManager.getRequestQueue().add(apiCall);
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getDeviceToken() {
        return app.passport.retry.LoginManager.getInstance().getVerifyToken();
    }

    /**
     * Chooses which cookie goes in which slot. Logged out: the device token goes as tmp cookie.
     * Logged in with the switch off, or with no device token: the auth cookie is sent. Logged in,
     * switch on, device token "abc": authCookie stays "" and tmpAuthCookie is "abc".
     */
    public void verifyAccount2(final String phone, String pwdEncrypted, String facePic, String smsCode, boolean isBackup, final PassportCallback2 listener) {
        String authCookie = "";
        String tmpAuthCookie = "";
        if (UserInfoManager.isLogin()) {
            boolean isSwitchOn = PsdkSwitchLoginHelper.Companion.isSwitchEnabled();
            if (!isSwitchOn){
                authCookie = UserSession.getAuthCookie();
            }else{
                if (StringUtils2.isEmpty(LoginSession.getInstance().getDeviceToken()))
                    authCookie = UserSession.getAuthCookie();
                else
                    tmpAuthCookie = LoginSession.getInstance().getDeviceToken();
            }
        }else{
            tmpAuthCookie = LoginSession.getInstance().getDeviceToken();
        }

        final String channelCode = LoginSession.getInstance().getAreaCode();

        // The action is recorded under the area code before the request, and handleLoginResponse
        // later records the reply under the same "verify_account.action" name.
        VerifyState.getInstance().recordAction(channelCode, "verify_account.action");
        PingbackStats.sendVerifyBeginPingback("");

        pwdEncrypted = StringUtils2.encodeParam(pwdEncrypted);

        ApiCall <UserInfo.LoginResponse> apiCall = null;

        final String actionApi = "verify_account.action";
        // isBackup picks verifyAccount, which has no facePic argument; otherwise verifyAccountNew
        // sends it. Both pass the encoded password, the scan manager's user account and service
        // value 26.
        if (isBackup) {
            apiCall = PassportClient.getApi().verifyAccount(tmpAuthCookie, 1, phone, pwdEncrypted, smsCode, auth.scan.LoginManager.getInstance().getUserAccount(), 26, authCookie);
        } else {
            apiCall = PassportClient.getApi().verifyAccountNew(tmpAuthCookie, 1, phone, pwdEncrypted, facePic, smsCode, auth.scan.LoginManager.getInstance().getUserAccount(), 26, authCookie);
        }

        handleLoginResponse(apiCall, channelCode, actionApi, false, listener);
    }

    public String getFingerToken() {
        return fingerToken;
    }

    /**
     * Two paths. If LoginSession reports isNeedUp, a MobileThirdPartyTokenLoginRequest builds the
     * URL and parses the reply into a string for handleLoginCookie. Otherwise verifyNewDevice is
     * called, and a successful reply continues into requestLoginByCookie.
     */
    public void verifyNewDevice2(String token, String areaCode, String phone, final PassportCallback2 listener) {
        if (LoginSession.getInstance().isNeedUp()) {
            MobileThirdPartyTokenLoginRequest request = new MobileThirdPartyTokenLoginRequest();

            // The call is built raw with a String result type. The request object both supplies
            // the URL from areaCode, phone and token and acts as the parser.
            ApiCall apiCall = ApiCall.ofClass(String.class).url(request.buildUrl(areaCode, phone, token)).build().setParser(request).enqueue(new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleLoginCookie(result, listener);
                }

                @Override
                public void onFailed(Object obj) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            });

            UserInfoManager.getRequestQueue().add(apiCall);
        } else {

            String deviceCookie = "";
            // The session cookie is sent only when the secure flag is exactly "1"; any other flag
            // value sends "".
            if ("1".equals(LoginSession.getInstance().getSecureFlag())) {
                deviceCookie = StringUtils2.encodeSafe(LoginSession.getInstance().getCookie());
            }
            String network = StringUtils2.getDeviceInfo(UserInfoManager.getAppContext());
            // A null device-info string becomes "", so the request never carries null for it.
            if (network == null) {
                network = "";
            }

            ApiCall <JSONObject>apiCall = PassportClient.getApi().verifyNewDevice("18", token, areaCode, phone, "1", "1", deviceCookie, "userinfo", network, "1");
            apiCall.enqueue(new ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // The JSON is converted here with CodeFilter(1), not through setParser as in
                    // handleLoginResponse. A null result reaches the listener as onError(null,
                    // null).
                    CodeFilter codeFilter = new CodeFilter(1);
                    UserInfo.LoginResponse loginResponse = codeFilter.parse(jsonObject);
                    if (loginResponse != null) {
                        if ("A00000".equals(loginResponse.code)) {
                            // On success the listener goes into requestLoginByCookie, which
                            // reports the final outcome.
                            auth.scan.LoginManager.getInstance().requestLoginByCookie(loginResponse.cookie_qencry, listener);
                        } else {
                            if (listener != null) {
                                listener.onError(loginResponse.code, loginResponse.msg);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(null, null);
                        }
                    }
                }

                @Override
                public void onFailed(Object obj) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            });

            UserInfoManager.getRequestQueue().add(apiCall);
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Delegates to app.passport.retry.LoginManager.verifySmsCode2 with the same arguments; nothing
     * is stored here.
     */
    public void saveFingerInfo(String str, String type, String fido, int mode, PassportCallback2 listener){
        app.passport.retry.LoginManager.getInstance().verifySmsCode2(str, type, fido, mode, listener);
    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * The device id comes from LoginSession's device token. The auth cookie is always read, but
     * tmpAuthCookie only keeps it when the switch is off or no device token exists.
     */
    public void verifyUserPhone2(String phone, String pwd, String smsCode, String ticket, final PassportCallback2 listener) {
        String deviceId = LoginSession.getInstance().getDeviceToken();
        String userAccount = auth.scan.LoginManager.getInstance().getUserAccount();
        String authCookie = UserSession.getAuthCookie();

        // Example: switch enabled and device token "t1" gives tmpAuthCookie ""; switch disabled
        // gives the auth cookie whatever the device token is.
        String tmpAuthCookie = PsdkSwitchLoginHelper.Companion.isSwitchEnabled() && !StringUtils2.isEmpty(LoginSession.getInstance().getDeviceToken()) ? "" : authCookie;

        // The ticket, not the password, goes through CryptoUtils.encrypt; pwd is sent as given.
        String encodePwd = CryptoUtils.encrypt(ticket);

        ApiCall <JSONObject>apiCall = PassportClient.getApi().verifyUserPhone(deviceId, phone, pwd, smsCode, encodePwd, 26, 1, userAccount, tmpAuthCookie);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = JsonUtils.getString(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                app.passport.switchlogin.LoginSession.getInstance().recordResult(code, msg, "verify.action");
                if ("A00000".equals(code)) {
                    JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                    JSONObject verifyPhoneResult = JsonUtils.getJSONObject(data, "verifyPhoneResult");
                    // On success, data.verifyPhoneResult is copied into a DisplayConfig: mode from
                    // newUser, level from toBind, count from bind_type, hint from name, order from
                    // notAllowBindOld, label from accoutType. The config is stored as
                    // LoginSession's security info before onSuccess.
                    DisplayConfig config = new DisplayConfig();
                    config.mode = JsonUtils.getInt(verifyPhoneResult, "newUser");
                    config.level = JsonUtils.getInt(verifyPhoneResult, "toBind");
                    config.count = JsonUtils.getInt(verifyPhoneResult, "bind_type");
                    config.hint = JsonUtils.getString(verifyPhoneResult, "name");
                    config.order = JsonUtils.getInt(verifyPhoneResult, "notAllowBindOld");
                    config.label = JsonUtils.getString(verifyPhoneResult, "accoutType");
                    LoginSession.getInstance().setSecurityInfo(config);
                    if (listener != null){
                        listener.onSuccess();
                    }
                } else {
                    // For "P00223" whose nested data.code is "G00000" with a data.data object, a
                    // CheckEnvResult is stored and its token saved as the refresh token. The code
                    // passed to onError is then replaced. For example, a reply with code "P00223"
                    // and data {"code":"G00000","data":{...}} reaches the listener as
                    // onError("G00000", msg).
                    if(ErrorCodes.PLEASE_INPUT_SMSCODE.equals(code)){
                        JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                        String dataCode = JsonUtils.getString(data, "code");
                        if(null != data && "G00000".equals(dataCode)){
                            JSONObject obj = JsonUtils.getJSONObject(data, "data");
                            if(null != obj){
                                CheckEnvResult u = new CheckEnvResult();
                                u.setLevel(obj.optInt("level"));
                                u.setAuthType(obj.optInt("auth_type"));
                                u.setToken(obj.optString("token"));
                                LoginManager.getInstance().setRefreshToken(u.getToken());
                                LoginSession.getInstance().setUserInfo(u);
                                code = dataCode;
                            }
                        }

                    }
                    if (listener != null){
                        listener.onError(code,msg);
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (listener != null) {
                    listener.onFailure();
                }
                // Transport failures are recorded on the switch-login session under
                // "verify.action" after the listener has been told.
                app.passport.switchlogin.LoginSession.getInstance().recordException(obj, "verify.action");
            }
        });

        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * The third argument goes on as the "extra" value and the phone is "", so this is
     * requestFingerWithExtra with no phone.
     */
    public void requestFinger(int type, String token, String pwd, ActionCallback actionCallback) {
        requestFingerWithExtra(type, token, pwd, "", actionCallback);
    }

    /**
     * Forwards to the retry manager's sendSmsCodeInternal with "" in its fourth slot. That call's
     * callback gets the result, and nothing is stored here.
     */
    public void requestFingerWithExtra(int type, String token, String extra, String phone, ActionCallback actionCallback){
        app.passport.retry.LoginManager.getInstance().sendSmsCodeInternal(type, token, extra, "", phone, actionCallback);
    }

    public String getUafRequest() {
        return uafRequest;
    }

    public int getFingerType() {
        return fingerType;
    }

    /**
     * Reads the retry manager's cookie flag. checkIfSetFinger turns it into regType 1 when true
     * and 2 when false.
     */
    public boolean isFingerEnabled() {
        return app.passport.retry.LoginManager.getInstance().isCookieFlag();
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    /**
     * Success here is judged by a non-empty data.fido, not by the code. For example, code "A00000"
     * with no data gives onError("A00000", msg), while a non-"A00000" code with a fido value would
     * still give onSuccess.
     */
    public void logoutFinger(int regType, final PassportCallback2 listener) {
        String authCookie = UserSession.getAuthCookie();
        ApiCall<JSONObject> apiCall = PassportClient.getApi().logoutFinger(authCookie, regType);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                JSONObject dataObj = jsonObject.optJSONObject("data");
                String fido = dataObj != null ? dataObj.optString("fido") : "";
                if (!StringUtils2.isEmpty(fido)) {
                    if (listener != null)
                        listener.onSuccess();
                } else {
                    if (listener != null)
                        listener.onError(code, msg);
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (listener != null)
                    listener.onFailure();
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * The device cookie is the auth cookie when logged in and "" otherwise. The tmp cookie is the
     * verify token saved by savePassword, and the SMS code goes through CryptoUtils.encrypt.
     */
    public void modifyPasswordByCaptcha2(String smsCode, String encryptedPwd, final PassportCallback2 listener) {
        String authCode = "";
        if (UserInfoManager.isLogin()) {
            authCode = UserSession.getAuthCookie();
        }
        String deviceCookie = authCode;
        String tmpCookie = getInstance().getVerifyToken();
        String encodedSmsCode = CryptoUtils.encrypt(smsCode);
        ApiCall<JSONObject> apiCall = PassportClient.getApi().modifyPasswordByCaptcha(deviceCookie, encryptedPwd, tmpCookie, encodedSmsCode);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // On "A00000" the listener gets onSuccess even when "data" is missing. Only when
                // data exists is its authcookie handed to setCountryCode.
                if ("A00000".equals(jsonObject.optString("code"))) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        String authCookie = data.optString("authcookie");
                        auth.scan.LoginManager.getInstance().setCountryCode(authCookie);
                    }
                    if (listener != null)
                        listener.onSuccess();
                } else {
                    if (listener != null)
                        listener.onError(jsonObject.optString("code"), jsonObject.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (listener != null)
                    listener.onFailure();
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * First step of the keystore login: the challenge is reset, the action recorded and a login
     * pingback started, then the token is sent. A successful reply stores data.challenge and the
     * needVerify flag, read back later through getChallenge and isNeedVerify.
     */
    public void preIqiyiKeystoreLogin(final String token, final PassportCallback2 listener) {
        setChallenge("");
        final VerifyState verifyState = VerifyState.getInstance();
        verifyState.recordAction("pfg_iqiyi_keystore", "ks_request.action");
        PingbackStats.sendVerifyBeginPingback("");
        PingbackStats.startLogin("RmPreIqiyiFp", "pfg_iqiyi_keystore");
        ApiCall<JSONObject> apiCall = PassportClient.getApi().preIqiyiKeystoreFingerLogin(token);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtils2.log("RegisterManager--->", "preIqiyiFingerLogin result is : " + jsonObject);
                String code = JsonUtils.getString(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                app.passport.switchlogin.LoginSession.getInstance().recordResult(code, msg, "ks_request.action");
                if ("A00000".equals(code)) {
                    PingbackStats.sendVerifySuccessPingback("");
                    JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                    String challenge = JsonUtils.getString(data, "challenge");
                    int needVerify = JsonUtils.getInt(data, "needVerify");
                    setChallenge(challenge);
                    // Only the value 1 sets needVerify true; 0, any other number or a missing
                    // member leaves it false.
                    setNeedVerify(needVerify == 1);
                    notifySuccess(listener);
                } else {
                    PingbackStats.sendVerifyFailedPingback("", code, msg);
                    notifyFailure(listener,code,msg);
                }
            }

            @Override
            public void onFailed(Object obj) {
                LogUtils2.log("RegisterManager--->", "preIqiyiFingerLogin, onFailed" + obj);
                notifyCancel(listener);
                // A transport failure is both reported and recorded under "ks_request.action"
                // after the listener gets onFailure.
                ErrorReporter.reportError("", obj);
                ErrorReporter.recordError("", obj, "ks_request.action");
            }
        });

        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * Registration counterpart of the keystore pre-request. It sends the auth cookie with the
     * given string and stores only the challenge; there is no needVerify here. Results are
     * recorded on VerifyState rather than on the switch-login session.
     */
    public void preRegIqiyiKeystore2(String str, final PassportCallback2 listener) {
        setChallenge("");
        String authCookie = UserSession.getAuthCookie();
        final VerifyState verifyState = VerifyState.getInstance();

        verifyState.recordAction("pfg_iqiyi_keystore", "ks_init.action");
        PingbackStats.sendVerifyBeginPingback("");

        ApiCall <JSONObject>apiCall = PassportClient.getApi().preRegIqiyiKeystore(authCookie, str);
        apiCall.enqueue(new ResultCallback <JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = JsonUtils.getString(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                verifyState.recordResult(code, msg);

                if ("A00000".equals(code)) {
                    PingbackStats.sendVerifySuccessPingback("");
                    JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                    String challenge = JsonUtils.getString(data, "challenge");
                    setChallenge(challenge);
                    notifySuccess(listener);
                } else {
                    PingbackStats.sendVerifyFailedPingback("", code, msg);
                    notifyFailure(listener,code,msg);
                }
            }

            @Override
            public void onFailed(Object obj) {
                notifyCancel(listener);
                ErrorReporter.reportError("", obj);
            }
        });

        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * The caller's authCookie argument goes in the second slot, and the stored auth cookie is sent
     * as the device cookie. Success needs "A00000", a data object, a non-empty fido string that
     * parses as JSON, and a non-empty uafRequest inside it.
     */
    public void preSetFinger2(String authCookie, int subtype, int type, final PassportCallback2 listener) {
        String deviceCookie = UserSession.getAuthCookie();
        ApiCall<JSONObject> apiCall = PassportClient.getApi().preSetFinger(deviceCookie, authCookie, subtype, type);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                if ("A00000".equals(code)) {
                    JSONObject dataObj = JsonUtils.getJSONObject(jsonObject, "data");
                    if (null != dataObj) {
                        String fidoData = JsonUtils.getString(dataObj, "fido");
                        if (!StringUtils2.isEmpty(fidoData)) {
                            try {
                                String uafRequest = JsonUtils.getString(new JSONObject(fidoData), "uafRequest");
                                if (!StringUtils2.isEmpty(uafRequest)) {
                                    setUafRequest(uafRequest);
                                    if (listener != null)
                                        listener.onSuccess();
                                    // The early return is what keeps the onError below from also
                                    // firing after a success.
                                    return;
                                }
                            } catch (JSONException e) {
                                LogUtils2.log("RegisterManager--->", e.getMessage());
                            }
                        }
                    }
                }
                // Every path that did not return, including a fido string that failed to parse,
                // ends here with the server's code. For example, "A00000" with fido "{}" gives
                // onError("A00000", msg).
                if (listener != null)
                    listener.onError(code, msg);
            }

            @Override
            public void onFailed(Object obj) {
                if (listener != null)
                    listener.onFailure();
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * The agreed flag is reset before the request. The password then travels in preSetFinger2's
     * authCookie slot, with fingerMockType as subtype and type 1.
     */
    public void enableFinger(String pwd, int fingerMockType, final PassportCallback2 listener) {
        LoginSession.getInstance().setAgreed(false);
        preSetFinger2(pwd, fingerMockType, 1, listener);
    }

    /**
     * Asks which fingerprint verification the server supports, using a millisecond timestamp. The
     * uafRequest from data.fido goes to FingerCallApi.invoke, and its string answer is passed to
     * handleFingerSupportResult. No caller is notified, and failures are only logged.
     */
    public void queryServerFingerType() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        ApiCall<JSONObject> apiCall = PassportClient.getApi().queryServerFingerVerifyType(timestamp);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if ("A00000".equals(jsonObject.optString("code"))) {
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj != null) {
                        String fidoData = dataObj.optString("fido");
                        if (!TextUtils.isEmpty(fidoData)) {
                            try {
                                JSONObject fidoObj = new JSONObject(fidoData);
                                String uafRequest = fidoObj.optString("uafRequest");
                                // Only onSuccess is overridden on this callback, so
                                // handleFingerSupportResult runs only when FingerCallApi delivers
                                // a result.
                                FingerCallApi.invoke(uafRequest, new Callback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        handleFingerSupportResult(data);
                                    }
                                });
                            } catch (JSONException e) {
                                LogUtils2.log("FingerSDKLoginHelper-->", "check finger exception : " + e.getMessage());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                LogUtils2.log("FingerSDKLoginHelper-->", "query server support fingerType failed");
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * On "A00000" the login type is saved as 3 before the listener is notified, and the finger
     * switch is synced on afterwards. Other codes sync the switch off before notifying the
     * listener.
     */
    public void regIqiyiKeystoreFinger2(String authCookie, String code, final PassportCallback2 listener) {
        final VerifyState verifyState = VerifyState.getInstance();
        verifyState.recordAction("pfg_iqiyi_keystore", "ks_set.action");
        PingbackStats.sendVerifyBeginPingback("");

        String deviceCookie = UserSession.getAuthCookie();
        ApiCall<JSONObject> apiCall = PassportClient.getApi().regIqiyiKeystoreFinger(deviceCookie, authCookie, code);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = JsonUtils.getString(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                verifyState.recordResult(code, msg);

                if ("A00000".equals(code)) {
                    PingbackStats.sendVerifySuccessPingback("");
                    PassportPrefUtils.saveLoginType(3);
                    notifySuccess(listener);
                    FingerAuthApi.syncFingerSwitch(true);

                } else {
                    PingbackStats.sendVerifyFailedPingback("", code, msg);
                    FingerAuthApi.syncFingerSwitch(false);
                    notifyFailure(listener,code,msg);
                }
            }

            @Override
            public void onFailed(Object obj) {
                FingerAuthApi.syncFingerSwitch(true);
                notifyCancel(listener);
                ErrorReporter.reportError("", obj);
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * The device cookie is the auth cookie when logged in and "" otherwise; the tmp cookie is the
     * stored authToken.
     */
    public void replacePhoneByCaptcha2(String authCode, final String phone, String code, final PassportCallback2 listener) {
        String authCookie = "";
        if (UserInfoManager.isLogin()) {
            authCookie = UserSession.getAuthCookie();
        }
        String deviceCookie = authCookie;
        String tmpCookie = getInstance().getAuthToken();
        ApiCall <JSONObject>apiCall = PassportClient.getApi().replacePhoneByCaptcha(deviceCookie, authCode, phone, code, tmpCookie);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // opt returns the raw member, so this comparison holds only when "code" is the
                // JSON string "A00000". On success the new phone is written into the current
                // user's login response and saved before onSuccess.
                if ("A00000".equals(jsonObject.opt("code"))) {
                    UserInfo userInfo = UserInfoManager.getCurrentUser();
                    userInfo.getLoginResponse().phone = phone;
                    UserInfoManager.saveUserInfo(userInfo);
                    if (listener != null)
                        listener.onSuccess();
                } else {
                    if (listener != null)
                        listener.onError(jsonObject.optString("code"), jsonObject.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (listener != null)
                    listener.onFailure();
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * loginType 1 is tagged "pfg_fido" and any other value "pfg_keystore" for the login pingback.
     * A successful reply stores needVerify and the uafRequest parsed out of data.fido.
     */
    public void requestFingerLogin2(final String str, String tmpCookie, int loginType, final PassportCallback2 listener) {
        String eventType = (loginType == 1) ? "pfg_fido" : "pfg_keystore";
        PingbackStats.startLogin("RmReqFp", eventType);
        ApiCall<JSONObject> apiCall = PassportClient.getApi().requestFingerLogin(str, tmpCookie, loginType);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                app.passport.switchlogin.LoginSession.getInstance().recordResult(code, msg, "request.action");
                if ("A00000".equals(code)) {
                    PingbackStats.sendVerifySuccessPingback("");
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj != null) {
                        String fidoData = dataObj.optString("fido");
                        int needVerify = dataObj.optInt("needVerify");
                        setNeedVerify(needVerify == 1);

                        // A missing or non-JSON fido value makes new JSONObject throw. For
                        // example, fido "" is caught, logged, and then falls through to onError
                        // with the server code.
                        try {
                            JSONObject fidoObj = new JSONObject(fidoData);
                            String uafRequest = fidoObj.optString("uafRequest");
                            setUafRequest(uafRequest);
                            if (listener != null)
                                listener.onSuccess();
                            return;
                        } catch (JSONException e) {
                            LogUtils2.log("RegisterManager--->", e.getMessage());
                        }
                    }
                }
                // Reached for non-success codes, for a successful reply without data, and after a
                // parse failure. Each of these gets onError and a failure report.
                if (listener != null)
                    listener.onError(code, msg);
                PingbackStats.reportPhotLoginFailed("RmRequestFingerLogin");
            }

            @Override
            public void onFailed(Object obj) {
                if (listener != null)
                    listener.onFailure();
                ErrorReporter.recordError("RmRequestFingerLoginE", obj, "request.action");
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * Sends the encrypted password with an empty fingerprint payload and returns the request URL.
     * The device cookie is "" when the switch is on, and the auth cookie (or "" if logged out)
     * otherwise. The tmp cookie comes from getCurrentCookie, which reads the retry manager's phone
     * token.
     */
    public String savePassword(String pwd, final PwdResultCallback pwdCallback) {
        String authCookie = "";
        if (UserInfoManager.isLogin()) {
            authCookie = UserSession.getAuthCookie();
        }
        boolean switchOn = PsdkSwitchLoginHelper.Companion.isSwitchEnabled();
        String deviceCookie = switchOn ? "" : authCookie;
        String tmpCookie = getInstance().getCurrentCookie();
        String encodedPwd = CryptoUtils.encrypt(pwd);
        String fingerDatas = FingerPrintHelper.getEmptyFingerPrint();
        ApiCall<JSONObject> apiCall = PassportClient.getApi().savePwd(deviceCookie, tmpCookie, encodedPwd, fingerDatas);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if ("A00000".equals(jsonObject.optString("code"))) {
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj != null) {
                        String cookie = dataObj.optString("authcookie");
                        auth.scan.LoginManager.getInstance().setCountryCode(cookie);
                    }
                    if (pwdCallback != null) {
                        pwdCallback.onSuccess();
                    }
                } else if ("P00915".equals(jsonObject.opt("code"))) {
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj != null) {
                        String verToken = dataObj.optString("token");
                        setVerifyToken(verToken);
                    }

                    if (pwdCallback != null) {
                        // The session's device token is set to this page path only when a callback
                        // exists, just before onNeedVerify.
                        LoginSession.getInstance().setDeviceToken("/pages/secure/password/new_save_pwd.action");
                        pwdCallback.onNeedVerify();
                    }
                } else {
                    if (pwdCallback != null)
                        pwdCallback.onFailed(jsonObject.optString("code"), jsonObject.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object obj) {
                // Transport failures map to onNetworkError, separate from onFailed, which carries
                // a server code.
                if (pwdCallback != null)
                    pwdCallback.onNetworkError();
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
        return apiCall.getUrl();
    }

    public void setOtherToken(String str) {
        this.otherToken = str;
    }

    public void setChallenge(String str) {
        this.challenge = str;
    }

    public void setLoginName(String str) {
        app.passport.retry.LoginManager.getInstance().setLoginName(str);
    }

    /**
     * The device cookie is the auth cookie when logged in. The session's device token goes as tmp
     * cookie and the area code is used as the channel. isBackup picks bindLogin; otherwise
     * bindLoginNew adds token2. isSocial becomes handleLoginResponse's checkDeviceCookie.
     */
    public void bindLogin2(String phone, String token, String token2, String smsCode, boolean isSocial, boolean isBackup, final PassportCallback2 listener) {
        String deviceCookie = "";
        if (UserInfoManager.isLogin()) {
            deviceCookie = UserSession.getAuthCookie();
        }

        final String channelCode = LoginSession.getInstance().getAreaCode();
        VerifyState.getInstance().recordAction(channelCode, "bind_login.action");
        PingbackStats.sendVerifyBeginPingback("");
        String tmpCookie = LoginSession.getInstance().getDeviceToken();

        ApiCall<UserInfo.LoginResponse> apiCall = null;
        final String actionApi = "bind_login.action";
        if (isBackup) {
            apiCall = PassportClient.getApi().bindLogin(tmpCookie, 1, phone, token, smsCode, auth.scan.LoginManager.getInstance().getUserAccount(), 26, deviceCookie);
        } else {
            apiCall = PassportClient.getApi().bindLoginNew(tmpCookie, 1, phone, token, token2, smsCode, auth.scan.LoginManager.getInstance().getUserAccount(), 26, deviceCookie);
        }

        handleLoginResponse(apiCall, channelCode, actionApi, isSocial, listener);
    }

    /**
     * Any value StringUtils2.isEmpty reports as empty is stored as "", so getRefreshToken returns
     * "" rather than an empty value from the reply once this has run.
     */
    public void setRefreshToken(String str) {
        if(!StringUtils2.isEmpty(str)) {
            this.refreshToken = str;
        }else{
            this.refreshToken = "";
        }
    }

    /**
     * Logged in: the auth cookie and the user's accept_notice are sent. Logged out: the session's
     * device token is used instead. serviceCode is 26 for backup and 3 otherwise. The device
     * cookie is the encoded device token when present, or else the encoded session cookie when the
     * secure flag is "1", or else "".
     */
    public void bindPhone(boolean isBackup, String token, final String phone, String pwd, String fingerDatas, final PassportCallback2 listener) {
        String authCookie = "";
        String tmpCookie = "";
        String deviceCookie = "";
        String acceptNotice = "";
        if (UserInfoManager.isLogin()) {
            authCookie = UserSession.getAuthCookie();
            acceptNotice = UserInfoManager.getUserInfo().getLoginResponse().accept_notice;
        } else {
            tmpCookie = LoginSession.getInstance().getDeviceToken();
        }
        int serviceCode = isBackup ? 26 : 3;
        if (!TextUtils.isEmpty(tmpCookie)) {
            deviceCookie = StringUtils2.encodeSafe(tmpCookie);
        } else {
            if ("1".equals(LoginSession.getInstance().getSecureFlag())) {
                deviceCookie = StringUtils2.encodeSafe(LoginSession.getInstance().getCookie());
            }
        }
        // Password, encrypted fingerprint data and the empty fingerprint value are each passed
        // through StringUtils2.encodeSafe here, unlike bindPhoneDirect, which sends them
        // unencoded.
        ApiCall<JSONObject> apiCall = PassportClient.getApi().bindPhoneNumber(token, phone, authCookie, StringUtils2.encodeSafe(pwd), "1", StringUtils2.encodeSafe(CryptoUtils.encrypt(fingerDatas)), StringUtils2.encodeSafe(FingerPrintHelper.getEmptyFingerPrint()), acceptNotice, String.valueOf(serviceCode), deviceCookie);
        apiCall.enqueue(new ResultCallback <JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if ("A00000".equals(jsonObject.optString("code"))) {
                    String authCookie = null;
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj != null) {
                        authCookie = dataObj.optString("authcookie");
                    }
                    // Logged out: the returned cookie refreshes the token, and
                    // refreshTokenWithCallback reports to the listener. Logged in: the local
                    // record gets the new phone, bind_type "3" and, when non-empty, the new
                    // cookie, and is saved before onSuccess.
                    if (!UserInfoManager.isLogin()) {
                        app.passport.retry.LoginManager.getInstance().refreshTokenWithCallback(authCookie, listener);
                    } else {
                        UserInfo userInfo = UserInfoManager.getCurrentUser();
                        userInfo.getLoginResponse().phone = phone;
                        userInfo.getLoginResponse().bind_type = "3";
                        if (!StringUtils2.isEmpty(authCookie)) {
                            userInfo.getLoginResponse().cookie_qencry = authCookie;
                        }

                        UserInfoManager.saveUserInfo(userInfo);

                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(jsonObject.optString("code"), jsonObject.optString("msg"));
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });

        UserInfoManager.getRequestQueue().add(apiCall);
    }

    public void setKeystoreToken(String str) {
        if(!StringUtils2.isEmpty(str)) {
            this.keystoreToken = str;
        }else{
            this.keystoreToken = "";
        }
    }

    /**
     * Cookie and service-code choice follow bindPhone. additionalStatus is the device token, or
     * else the session cookie when the secure flag is "1", or else "". isApi3 picks
     * bindPhoneNumber; otherwise bindPhoneNumberNew adds token2. None of these values go through
     * encodeSafe.
     */
    public void bindPhoneDirect(boolean isBackup, String token, final String phone, String token2, String pwd, String fingerDatas, boolean isApi3, final PassportCallback2 listener) {
        String authCode = "";
        String deviceCookie = "";
        String acceptNotice = "";
        if (UserInfoManager.isLogin()) {
            authCode = UserSession.getAuthCookie();
            acceptNotice = UserInfoManager.getUserInfo().getLoginResponse().accept_notice;
        } else {
            deviceCookie = LoginSession.getInstance().getDeviceToken();
        }
        final int serviceCode = isBackup ? 26 : 3;
        String additionalStatus = deviceCookie;
        if (TextUtils.isEmpty(additionalStatus)) {
            additionalStatus = "1".equals(LoginSession.getInstance().getSecureFlag()) ? LoginSession.getInstance().getCookie() : "";
        }

        final String areaCode = LoginSession.getInstance().getAreaCode();
        ApiCall<JSONObject> apiCall = null;
        if (isApi3) {
            apiCall = PassportClient.getApi().bindPhoneNumber(token, phone, authCode, pwd, "1", CryptoUtils.encrypt(fingerDatas), FingerPrintHelper.getEmptyFingerPrint(), acceptNotice, String.valueOf(serviceCode), additionalStatus);
        } else {
            apiCall = PassportClient.getApi().bindPhoneNumberNew(token, phone, token2, authCode, pwd, "1", CryptoUtils.encrypt(fingerDatas), FingerPrintHelper.getEmptyFingerPrint(), acceptNotice, String.valueOf(serviceCode), additionalStatus);
        }

        apiCall.enqueue(new ResultCallback <JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = JsonUtils.getString(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                app.passport.switchlogin.LoginSession.getInstance().recordResult(code, msg, "direct_bind_phone.action");
                if ("A00000".equals(code)) {
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    String authCookie = null;
                    if (dataObj != null) {
                        authCookie = dataObj.optString("authcookie");
                    }
                    // Logged in: the local user record is updated and saved as in bindPhone.
                    // Logged out: loginByCookie is called with the area code read before the
                    // request, and that call reports to the listener.
                    if (UserInfoManager.isLogin()) {
                        UserInfo userInfo = UserInfoManager.getCurrentUser();
                        userInfo.getLoginResponse().phone = phone;
                        userInfo.getLoginResponse().bind_type = "3";
                        if (!StringUtils2.isEmpty(authCookie)) {
                            userInfo.getLoginResponse().cookie_qencry = authCookie;
                        }
                        UserInfoManager.saveUserInfo(userInfo);
                        if (listener != null)
                            listener.onSuccess();
                        return;
                    } else {
                        app.passport.retry.LoginManager.getInstance().loginByCookie(authCookie, true, areaCode, listener);
                    }


                } else {
                    if (listener != null) {
                        listener.onError(code, msg);
                    }
                    // Only non-success codes send this failure report; transport failures are
                    // recorded through ErrorReporter instead.
                    PingbackStats.reportPhotLoginFailed("RMbindPhoneNew");
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (listener != null)
                    listener.onFailure();
                ErrorReporter.recordError("RMbindPhoneNewE", obj, "direct_bind_phone.action");
            }
        });

        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * The stored auth cookie is sent with type, authCode and regType. Success is decided only by
     * the code, and the reply's data is not read.
     */
    public void setLoginFinger2(int type, String authCode, int regType, final PassportCallback2 listener) {
        String authCookie = UserSession.getAuthCookie();
        ApiCall<JSONObject> apiCall = PassportClient.getApi().setLoginFinger(authCookie, type, authCode, regType);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                if ("A00000".equals(code)) {
                    if (listener != null)
                        listener.onSuccess();
                } else {
                    if (listener != null)
                        listener.onError(code, msg);
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (listener != null)
                    listener.onFailure();
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    public void setPwdChallenge(String str) {
        this.pwdChallenge = str;
    }

    public void setVerifyToken(String str) {
        this.verifyToken = str;
    }

    public void setModifyPwdCall(ModifyPwdCall modifyPwdCall) {
        this.modifyPwdCall = modifyPwdCall;
    }

    /**
     * Without a finger-enabled uid no request is made: the message is cleared, type 0 saved, the
     * switch synced off and onError("", "") sent. Otherwise regType is 1 when isFingerEnabled and
     * 2 when not.
     */
    public void checkIfSetFinger(final PassportCallback2 listener) {
        boolean hasLoginUid = PassportPrefs.isFingerAvailedWithUid();
        if (!hasLoginUid) {
            PassportPrefUtils.saveMessage("");
            saveFingerType(0);
            FingerAuthApi.syncFingerSwitch(false);
            notifyFailure(listener,"","");
            return;
        }
        String authCode = UserSession.getAuthCookie();
        int regType = getInstance().isFingerEnabled() ? 1 : 2;
        // A 3-second timeout with no retries; a slow reply gives onFailed, which syncs the switch
        // off and calls onFailure.
        ApiCall<JSONObject> apiCall = PassportClient.getApi().checkIfSetFingerAlready(authCode, regType).setTimeout(3 * 1000).setRetryCount(0);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = JsonUtils.getString(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                JSONObject dataObj = JsonUtils.getJSONObject(jsonObject, "data");
                int type = JsonUtils.getInt(dataObj, "auth_type");
                // The message and auth type are saved before the success check, so a failing reply
                // still overwrites them. Success also needs FingerKeystoreHelper to report a
                // usable fingerprint; for example, "A00000" on a device without one syncs the
                // switch off and gives onError("A00000", msg).
                PassportPrefUtils.saveMessage(code);
                saveFingerType(type);
                if ("A00000".equals(code) && FingerKeystoreHelper.isFingerprintAvailable()) {
                    FingerAuthApi.syncFingerSwitch(true);
                    notifySuccess(listener);
                } else {
                    FingerAuthApi.syncFingerSwitch(false);
                    notifyFailure(listener,code,msg);
                }
            }

            @Override
            public void onFailed(Object obj) {
                FingerAuthApi.syncFingerSwitch(false);
                notifyCancel(listener);
            }
        });

        UserInfoManager.getRequestQueue().add(apiCall);
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    /**
     * The old password is encrypted, and the secret key and device id come from the retry
     * UserSession. The reply is handled by LoginCallback, and the request URL is returned.
     */
    public String changePassword(String phone, String oldPwd, String token, int type, PassportCallback2 listener) {
        ApiCall <JSONObject> apiCall;
        String deviceCookie = UserSession.getAuthCookie();
        String encodedPwd2 = CryptoUtils.encrypt(oldPwd);
        String userSecret = app.passport.retry.UserSession.getInstance().getSecretKey();
        // The device id is URL-encoded first and then passed through CryptoUtils.encrypt.
        String encodedDeviceId = CryptoUtils.encrypt(StringUtils2.encodeParam(app.passport.retry.UserSession.getInstance().getDeviceId()));
        String accountName = auth.scan.LoginManager.getInstance().getUserAccount();
        String encodedFDatas = FingerPrintHelper.getEmptyFingerPrint();

        apiCall = PassportClient.getApi().chpasswd(phone, deviceCookie, "1.1", token, encodedPwd2, userSecret, encodedDeviceId, type, 1, accountName, encodedFDatas);
        LoginCallback callback = new LoginCallback(listener);
        apiCall.enqueue(callback);

        UserInfoManager.getRequestQueue().add(apiCall);

        return apiCall.getUrl();
    }

    public void setOrChangePhone(String phone, String token, String pwd, String smsCode, String newPhone, int type, final PassportCallback2 listener) {
        // A null or empty phone is sent as "".
        phone = TextUtils.isEmpty(phone) ? "" : phone;
        String deviceCookie = UserSession.getAuthCookie();
        String encodedPwd = CryptoUtils.encrypt(pwd);
        String accountName = auth.scan.LoginManager.getInstance().getUserAccount();

        ApiCall <JSONObject>apiCall = PassportClient.getApi().setOrChangePhoneNum(phone, token, deviceCookie, encodedPwd, smsCode, newPhone, accountName, type, 1, "1.1");
        LoginCallback callback = new LoginCallback(listener);
        apiCall.enqueue(callback);
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * loginType 1 gives event type "pfg_fido" and any other value "pfg_keystore".
     * CookieLoginCallback records the reply under "response.action" and logs in with the returned
     * cookie.
     */
    public void confirmFingerLogin2(final String str, String token, int loginType, String pwd, PassportCallback2 listener) {
        String eventType = (loginType == 1) ? "pfg_fido" : "pfg_keystore";
        ApiCall<JSONObject> apiCall = PassportClient.getApi().confirmFingerLogin(str, token, loginType, pwd);
        apiCall.enqueue(new CookieLoginCallback(listener, eventType, "response.action"));
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * The tmp cookie is the session's device token when isUcenter is true, and the retry manager's
     * token otherwise. The password goes through CryptoUtils.encrypt with an empty fingerprint
     * payload.
     */
    public void setPassword2(String pwd, boolean isUcenter, final PassportCallback2 listener) {
        String tmpCookie;
        if (isUcenter) {
            tmpCookie = LoginSession.getInstance().getDeviceToken();
        } else {
            tmpCookie = app.passport.retry.LoginManager.getInstance().getToken();
        }
        String fDatas = FingerPrintHelper.getEmptyFingerPrint();
        ApiCall<JSONObject> apiCall = PassportClient.getApi().setPassword(UserSession.getAuthCookie(), CryptoUtils.encrypt(pwd), tmpCookie, fDatas);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Success needs both "A00000" and a data object. "A00000" without data falls
                // through to onError with that code.
                if ("A00000".equals(jsonObject.optString("code"))) {
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj != null) {
                        String authCode = dataObj.optString("authcookie");
                        auth.scan.LoginManager.getInstance().setCountryCode(authCode);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        return;
                    }
                }
                if (listener != null)
                    listener.onError(jsonObject.optString("code"), jsonObject.optString("msg"));
            }

            @Override
            public void onFailed(Object obj) {
                if (listener != null)
                    listener.onFailure();
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * Final step of the keystore login. The action is recorded and a pingback started, and
     * CookieLoginCallback turns a successful reply into a cookie login tagged
     * "pfg_iqiyi_keystore".
     */
    public void confirmKeystoreLogin(final String str, String token, String pwd, final PassportCallback2 listener) {
        final VerifyState verifyState = VerifyState.getInstance();
        verifyState.recordAction("pfg_iqiyi_keystore", "ks_response.action");
        PingbackStats.sendVerifyBeginPingback("");
        ApiCall<JSONObject> apiCall = PassportClient.getApi().confirmIqiyiKeystoreingerLogin(str, token, pwd);
        apiCall.enqueue(new CookieLoginCallback(listener, "pfg_iqiyi_keystore", "ks_response.action"));
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * With no auth cookie nothing is sent. Otherwise the deletion request is queued, and both
     * callbacks are empty, so its outcome has no effect here.
     */
    public void deleteFinger() {
        String authCookie = UserSession.getAuthCookie();
        if (StringUtils2.isEmpty(authCookie)) {
            return;
        }

        ApiCall<JSONObject> apiCall = PassportClient.getApi().delFinger(authCookie);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
            }

            @Override
            public void onFailed(Object obj) {
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    public void saveFingerType(int type) {
        PassportPrefUtils.saveLoginType(type);
    }

    /**
     * Sends the auth cookie, user account, user id, network type, empty fingerprint data, a
     * seconds timestamp and a sign value chosen by LoginSession's type. On success
     * data.refreshToken is stored through setRefreshToken.
     */
    public void envCheckRefresh(String authCode, int loginType, final PassportCallback2 listener) {
        String authCookie = UserSession.getAuthCookie();

        String user_account = auth.scan.LoginManager.getInstance().getUserAccount();
        String hcUid = account.UserSession.getUserId();
        String netWorkStatus = String.valueOf(StringUtils2.getNetworkType(UserInfoManager.getAppContext()));
        String fingerData = FingerPrintHelper.getEmptyFingerPrint();
        // Seconds rather than milliseconds; for example, 1234567 ms gives "1234".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ServiceConfig sC = ThirdPartyConfigHolder.getInstance().getServiceConfig();
        String signStr;
        int lType = LoginSession.getInstance().getType();
        String channelCode;
        // the sign value depends on the operator: 2 = CUCC, 3 = CTCC, anything else = CMCC
        if (lType == 2) {
            signStr = sC.merchantId;
            channelCode = "CUCC";
        } else if (lType == 3) {
            signStr = sC.partnerId;
            channelCode = "CTCC";
        } else {
            signStr = (String) PassportDeviceChecker.getInstance().deviceId;
            channelCode = "CMCC";
        }
        ApiCall<JSONObject> apiCall = PassportClient.getApi().envCheckRefreshToken(authCode, authCookie, channelCode, user_account, loginType, hcUid, netWorkStatus, fingerData, timestamp, "1.0", signStr);

        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = JsonUtils.getString(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                // "A00000" without a data object goes on to notifyFailure with the success code,
                // so the listener sees onError("A00000", msg).
                if ("A00000".equals(code)) {
                    JSONObject dataObj = JsonUtils.getJSONObject(jsonObject, "data");
                    if (null != dataObj) {
                        String refreshToken = JsonUtils.getString(dataObj, "refreshToken");
                        getInstance().setRefreshToken(refreshToken);
                        if (listener != null)
                            listener.onSuccess();
                        return;
                    }
                }
                notifyFailure(listener,code,msg);
            }

            @Override
            public void onFailed(Object obj) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });

        UserInfoManager.getRequestQueue().add(apiCall);
    }

    public void setFingerToken(String str) {
        this.fingerToken = str;
    }

    /**
     * Auth code and ticket go through CryptoUtils.encrypt; binaryPwd is sent as given.
     */
    public String findPassword(String account, String etAuthcode, String binaryPwd, String etTicket, int type, PassportCallback2 listener) {
        // Returns the request URL so the caller can refer to it; LoginCallback handles the reply.
        ApiCall <JSONObject> apiCall;

        String encodedEtAuthCode = CryptoUtils.encrypt(etAuthcode);
        String encodedEtTicket = CryptoUtils.encrypt(etTicket);
        String userAccount = auth.scan.LoginManager.getInstance().getUserAccount();

        apiCall = PassportClient.getApi().findPasswd(encodedEtAuthCode, account, binaryPwd, encodedEtTicket, type, 1, userAccount, "1.1");
        LoginCallback callback = new LoginCallback(listener);
        apiCall.enqueue(callback);

        UserInfoManager.getRequestQueue().add(apiCall);

        return apiCall.getUrl();
    }

    /**
     * Stores "" for any value StringUtils2.isEmpty reports as empty, so LoginCallback's optString
     * result ends up as "" when session_id is missing.
     */
    public void setSessionId(String sessionId) {
        if(!StringUtils2.isEmpty(sessionId)) {
            this.sessionId = sessionId;
        }else{
            this.sessionId = "";
        }

    }

    public String getOtherToken() {
        return otherToken;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setUafRequest(String str) {
        this.uafRequest = str;
    }

    public String getLocalPhone() {
        return app.passport.retry.LoginManager.getInstance().getLoginName();
    }

    public void setLoginState(ContentItem loginState) {
        this.loginState = loginState;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setFingerType(int type) {
        this.fingerType = type;
    }

    public String getKeystoreToken() {
        return keystoreToken;
    }

    /**
     * The password is passed through encodeParam. isBackup picks switchLogin, which sends only
     * str4; otherwise switchLoginNew sends str3 and str4. The reply goes through
     * handleLoginResponse with checkDeviceCookie false.
     */
    public void switchLogin2(String phone, String pwd, String str3, String str4, boolean isBackup, final PassportCallback2 listener) {
        String authCookie = "";
        if (UserInfoManager.isLogin()) {
            authCookie = UserSession.getAuthCookie();
        }
        final String channelCode = LoginSession.getInstance().getAreaCode();
        VerifyState.getInstance().recordAction(channelCode, "switch_login.action");
        PingbackStats.sendVerifyBeginPingback("");
        String tmpCode = LoginSession.getInstance().getDeviceToken();
        final String actionApi = "switch_login.action";


        pwd = StringUtils2.encodeParam(pwd);

        ApiCall<UserInfo.LoginResponse> apiCall = isBackup ? PassportClient.getApi().switchLogin(tmpCode, 1, phone, pwd, str4, auth.scan.LoginManager.getInstance().getUserAccount(), 26, authCookie) : PassportClient.getApi().switchLoginNew(tmpCode, 1, phone, pwd, str3, str4, auth.scan.LoginManager.getInstance().getUserAccount(), 26, authCookie);
        handleLoginResponse(apiCall, channelCode, actionApi, false, listener);
    }

    /**
     * isApi3 picks thirdpartyReg; otherwise thirdpartyRegNew adds str3. Both use the session's
     * device token, and checkDeviceCookie is passed as true.
     */
    public void thirdpartyRegister(final String phone, String str2, String str3, String pwd, boolean isApi3, final PassportCallback2 listener) {
        String authCookie = "";
        if (UserInfoManager.isLogin()) {
            authCookie = UserSession.getAuthCookie();
        }

        final String channelCode = LoginSession.getInstance().getAreaCode();

        VerifyState.getInstance().recordAction(channelCode, "thirdparty_reg.action");
        PingbackStats.sendVerifyBeginPingback("");

        String tmpAuthCookie = LoginSession.getInstance().getDeviceToken();
        final String actionApi = "thirdparty_reg.action";
        ApiCall<UserInfo.LoginResponse> apiCall = isApi3 ? PassportClient.getApi().thirdpartyReg(tmpAuthCookie, 1, phone, str2, pwd, auth.scan.LoginManager.getInstance().getUserAccount(), 26, authCookie) : PassportClient.getApi().thirdpartyRegNew(LoginSession.getInstance().getDeviceToken(), 1, phone, str2, str3, pwd, auth.scan.LoginManager.getInstance().getUserAccount(), 26, authCookie);
        handleLoginResponse(apiCall, channelCode, actionApi, true, listener);
    }

    public String getPwdChallenge() {
        return pwdChallenge;
    }

    /**
     * Only the stored auth cookie is sent, and success is decided by the code alone.
     */
    public void turnOffKeystoreFinger(final PassportCallback2 listener) {
        String authCookie = UserSession.getAuthCookie();
        ApiCall <JSONObject>apiCall = PassportClient.getApi().turnOffSelfKeystoreFinger(authCookie);
        apiCall.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = JsonUtils.getString(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                if("A00000".equals(code)){
                    notifySuccess(listener);
                }else{
                    notifyFailure(listener,code,msg);
                }
            }

            @Override
            public void onFailed(Object obj) {
                notifyCancel(listener);
            }
        });

        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * Shared reply handler for confirmFingerLogin2 and confirmKeystoreLogin. Every reply first
     * goes through ErrorCodeChecker and is recorded under the tag. "A00000" with data starts
     * loginByCookie with the loginType string. "A00000" without data, and any other code, end in
     * onError.
     */
    private class CookieLoginCallback implements ResultCallback<JSONObject> {
        PassportCallback2 listener;
        String loginType;
        String tag;

        CookieLoginCallback(PassportCallback2 listener, String loginType, String tag) {
            this.listener = listener;
            this.loginType = loginType;
            this.tag = tag;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            JSONObject dataObj = jsonObject.optJSONObject("data");

            ErrorCodeChecker.INSTANCE.check(code, dataObj);
            app.passport.switchlogin.LoginSession.getInstance().recordResult(code, msg, tag);
            if ("A00000".equals(code)) {
                PingbackStats.sendVerifySuccessPingback("");
                if (dataObj != null) {
                    String cookie = dataObj.optString("authcookie");
                    // Returning here leaves the listener to loginByCookie, so it is not also given
                    // onError below.
                    app.passport.retry.LoginManager.getInstance().loginByCookie(cookie, true, loginType, listener);
                    return;
                }
            } else {
                PingbackStats.sendVerifyFailedPingback("", code, msg);
            }

            if (listener != null) {
                listener.onError(code, msg);
            }
        }

        /**
         * The error is recorded under the tag before the listener gets onFailure.
         */
        @Override
        public void onFailed(Object obj) {
            ErrorReporter.recordError("", obj, tag);
            notifyCancel(listener);
        }
    }

    /**
     * Public reply handler used by changePassword, setOrChangePhone and findPassword. "A00000"
     * stores a non-empty data.authcookie and calls onSuccess. "P00223" and "P00404" save follow-up
     * data before onError. Any other code only calls onError.
     */
    public static class LoginCallback implements ResultCallback<JSONObject> {
        private PassportCallback2 listener;

        public LoginCallback(PassportCallback2 listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            String code = jsonObject.optString("code");
            if ("A00000".equals(code)) {
                JSONObject dataObj = jsonObject.optJSONObject("data");
                if (dataObj != null) {
                    String authCode = dataObj.optString("authcookie");
                    if (!TextUtils.isEmpty(authCode)) {
                        auth.scan.LoginManager.getInstance().setCountryCode(authCode);
                    }
                }

                if (listener != null) {
                    listener.onSuccess();
                }
            } else if ("P00223".equals(code)) {
                JSONObject dataObj = jsonObject.optJSONObject("data");
                if (dataObj != null) {
                    String sessionId = dataObj.optString("session_id");
                    LoginManager.getInstance().setSessionId(sessionId);
                    JSONObject tmpObj = dataObj.optJSONObject("data");
                    if (tmpObj != null) {
                        CheckEnvResult result = new CheckEnvResult();
                        result.setLevel(tmpObj.optInt("level"));
                        result.setToken(tmpObj.optString("token"));
                        result.setAuthType(tmpObj.optInt("auth_type"));

                        LoginManager.getInstance().setRefreshToken(result.getToken());
                        LoginSession.getInstance().setUserInfo(result);
                    }
                }
                if (listener != null) {
                    listener.onError(code, jsonObject.optString("msg"));
                }
            } else if ("P00404".equals(code)) {
                JSONObject dataObj = jsonObject.optJSONObject("data");
                if (dataObj != null) {
                    String snatchToken = dataObj.optString("snatchToken");
                    String uid = dataObj.optString("uid");
                    String icon = dataObj.optString("icon");
                    String nickname = dataObj.optString("nickname");
                    JSONArray vip = dataObj.optJSONArray("vip_list");
                    boolean isVip = false;
                    if (vip != null && vip.length() > 0) {
                        isVip = true;
                    }

                    LoginSession.getInstance().setCallback(new SnatchInfo(snatchToken, uid, icon, nickname, isVip));
                }
                if (listener != null) {
                    listener.onError(code, jsonObject.optString("msg"));
                }

            } else {
                if (listener != null) {
                    listener.onError(code, jsonObject.optString("msg"));
                }
            }
        }

        @Override
        public void onFailed(Object obj) {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }
}
