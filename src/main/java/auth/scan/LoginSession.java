/*
 * Holds the mutable state of one login flow in a process-wide singleton that login pages share
 * between steps. Part of the state lives in this object's own fields. Many other getters and
 * setters forward to the app.passport.retry.UserSession singleton, so a value such as the token
 * lives there, not here. The login source is also persisted to SharedPreferences so it outlives
 * the process. clear() and setLoginResponse reset only chosen fields, so callers must not assume a
 * full reset between logins.
 */
package auth.scan;

import android.text.TextUtils;

import app.userinfo.SpHelper;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.model.UserInfo;
import login.model.BindSettings;
import login.model.CheckEnvResult;
import login.model.DisplayConfig;
import login.model.SessionCallback;
import multiaccount.MultiAccountResult;

public class LoginSession {

    /**
     * Fields below hold values local to this object. Anything read or written through
     * UserSession.getInstance() is kept in that separate store instead.
     */
    private int type;
    private boolean rememberMe;
    private boolean loginByPhone;
    private String lastAccount;
    private boolean agreed;
    private boolean insecure;
    private String deviceName;
    private String msgText;
    private String bindStatus;
    private String pendingAccount;
    private String protocolUrl;
    private SessionCallback callback;
    private String loginFrom;
    private int loginStep;
    private String newDevicePhone;
    private String newDeviceArea;
    private String cookie;
    private boolean needUpFlag;
    private String sessionToken;
    private String pendingPhone;
    private int errorCount;
    private String pageType;
    private boolean needUp;
    private String upMsg;
    private boolean insecureAccount;
    private boolean recommendQrcode;
    private String masterDevice;
    private String uid;
    private UserInfo.LoginResponse loginResponse;
    private AuthorizationCall authCall;
    private SuccessCallback successCallback;
    private PassportListener listener;
    private MultiAccountResult.AccountInfo accountInfo;
    private int authState = 0; // lowest bit marks a set value, the remaining bits hold the value
    private boolean qrCodeFlag = false;
    private String smsCode = "";
    private int retryCount = 0;
    private boolean pwdLogin = false;
    private boolean hasPhone = false;
    private boolean checked = false;
    private boolean switched = false;
    private boolean needVerify = false;
    private boolean qrLogin = false;
    private boolean verified = false;
    private boolean emailLogin = false;
    /**
     * Source fields start as empty strings, so their getters never return null unless a caller
     * sets null.
     */
    private String srcRpage = "";
    private String srcBlock = "";
    private String srcRseat = "";
    private String srcPlug = "";

    private boolean fromThirdpartyLogin;
    private boolean verifyPhoneDone;
    private boolean directBind;
    private String phoneNumber;
    private boolean smsOverLimit;
    private String smsLimitTips;
    private boolean olVerify;
    private boolean alVerify;
    private boolean keepLiteState;
    private SessionCallback pendingCallback;
    private int loginCount;

    /** The login went through a third party's page (SnsWebLoginFragment). */
    public void setFromThirdpartyLogin(boolean fromThirdpartyLogin) {
        this.fromThirdpartyLogin = fromThirdpartyLogin;
    }

    public void setVerifyPhoneDone(boolean verifyPhoneDone) {
        this.verifyPhoneDone = verifyPhoneDone;
    }

    public boolean isDirectBind() {
        return directBind;
    }

    public void setDirectBind(boolean directBind) {
        this.directBind = directBind;
    }

    /** The phone number the user typed on the SMS login page. */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhone(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** The server refused more SMS codes today; the tips say so. */
    public boolean isSmsOverLimit() {
        return smsOverLimit;
    }

    public String getSmsLimitTips() {
        return smsLimitTips;
    }

    /** Verifying a login from another device ("ol") or a login by account ("al"). */
    public boolean isOlVerify() {
        return olVerify;
    }

    public boolean isAlVerify() {
        return alVerify;
    }

    /** Whether the lite login sheet stays open after this login (a flow that continues in it). */
    public boolean isKeepLiteState() {
        return keepLiteState;
    }

    public void setKeepLiteState(boolean keepLiteState) {
        this.keepLiteState = keepLiteState;
    }

    public void setPendingCallback(SessionCallback pendingCallback) {
        this.pendingCallback = pendingCallback;
    }

    public boolean getRecommendQrcode() {
        return recommendQrcode;
    }

    /** Seconds a carrier's login token lasts (carrier type 2). */
    public int getLoginCount() {
        return loginCount;
    }

    /**
     * Holder idiom: the instance is created when SingletonHolder is first initialized, on the
     * first call here, and JVM class initialization makes that creation thread-safe without
     * locking.
     */
    public static LoginSession getInstance() {
        return SingletonHolder.instance;
    }

    public String getPageType() {
        // Falls back to "qr_login" when the page type is null or empty.
        return TextUtils.isEmpty(pageType) ? "qr_login" : pageType;
    }

    public void setInsecureAccount(boolean insecureAccount) {
        this.insecureAccount = insecureAccount;
    }

    public String getUid() {
        return uid;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getLoginStep() {
        return loginStep;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getAccessToken() {
        // Returns the same value as getToken, since both read UserSession's token.
        return app.passport.retry.UserSession.getInstance().getToken();
    }

    public void setMasterDevice(String masterDevice) {
        this.masterDevice = masterDevice;
    }

    public String getRefreshToken() {
        return app.passport.retry.UserSession.getInstance().getRefreshToken();
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getUserName() {
        return app.passport.retry.UserSession.getInstance().getUserName();
    }

    public void setAccountInfo(MultiAccountResult.AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public CheckEnvResult getUserInfoEntity() {
        return app.passport.retry.UserSession.getInstance().getLoginConfig();
    }

    public void setToken(String token) {
        // The token is not kept in this object. Reads and writes go to UserSession.
        app.passport.retry.UserSession.getInstance().setToken(token);
    }

    public String getToken() {
        return app.passport.retry.UserSession.getInstance().getToken();
    }

    /** Where the login was started from (the caller's rpage, block, rseat and plug). */
    public void setRpage(String rpage) {
        this.srcRpage = rpage;
    }

    public String getRpage() {
        return srcRpage;
    }

    public void setBlock(String block) {
        this.srcBlock = block;
    }

    public String getBlock() {
        return srcBlock;
    }

    public void setRseat(String rseat) {
        this.srcRseat = rseat;
    }

    public String getRseat() {
        return srcRseat;
    }

    public void setPlug(String plug) {
        this.srcPlug = plug;
    }

    public String getDeviceToken() {
        return app.passport.retry.UserSession.getInstance().getDeviceToken();
    }

    public void setLoginByPhone(boolean loginByPhone) {
        this.loginByPhone = loginByPhone;
    }

    public int getType() {
        return type;
    }

    public void setNeedUpMessage(boolean needUp, String upMsg) {
        this.needUp = needUp;
        this.upMsg = upMsg;
    }

    public String getLoginResponseBindStatus() {
        return bindStatus;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public UserInfo.LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public void setNewDeviceArea(String area) {
        this.newDeviceArea = area;
    }

    public BindSettings getLoginResponseBindSettings() {
        return app.passport.retry.UserSession.getInstance().getSessionCache();
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getCookie() {
        return cookie;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setPendingPhone(String pendingPhone) {
        this.pendingPhone = pendingPhone;
    }

    public boolean isQrCodeFlag() {
        return qrCodeFlag;
    }

    public void setNewDevicePhone(String newDevicePhone) {
        this.newDevicePhone = newDevicePhone;
    }

    public DisplayConfig getAccountInfoDisplay() {
        return app.passport.retry.UserSession.getInstance().getUserInfo();
    }

    public void setTokenAndNeedUpFlag(String token, boolean flag) {
        // The token goes to UserSession while the flag stays in this object. handleLoginCode
        // passes false, and setLoginResponse passes (null, true).
        app.passport.retry.UserSession.getInstance().setToken(token);
        this.needUpFlag = flag;
    }

    public boolean isVerifiedFlag() {
        return verified;
    }

    public void setTaskCallback(WeakTimedTask callback) {
        // The task is stored in UserSession as its passport API and read back by getTaskCallback.
        app.passport.retry.UserSession.getInstance().setPassportApi(callback);
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setSuccessCallback(SuccessCallback callback) {
        this.successCallback = callback;
    }

    public boolean isInsecure() {
        return insecure;
    }

    public void setSecureFlag(String value) {
        app.passport.retry.UserSession.getInstance().setSecureFlag(value);
    }

    public boolean isEmailLogin() {
        return emailLogin;
    }

    public void setChecked(boolean checked) {
        app.passport.retry.UserSession.getInstance().setChecked(checked);
    }

    public boolean hasAuthCookie() {
        // True only when UserSession's cookie is neither null nor empty. It ignores the local
        // cookie field written by setCookie.
        return !TextUtils.isEmpty(app.passport.retry.UserSession.getInstance().getCookie());
    }

    public void setPwdLogin(boolean pwdLogin) {
        this.pwdLogin = pwdLogin;
    }

    // Returns -1 when no value was set
    public int getAuthValue() {
        // authState packs a presence bit with the value. After setAuthState(true, 5), authState is
        // 11, the low bit is 1, and 11 >> 1 returns 5. A cleared state of 0 returns -1, which is
        // the same result as a stored value of -1.
        int state = this.authState;
        if ((state & 1) == 0) {
            return -1;
        }
        return state >> 1;
    }

    public void setSwitched(boolean switched) {
        this.switched = switched;
    }

    public boolean isInsecureAccount() {
        return insecureAccount;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void setRecommendQrcode(boolean recommendQrcode) {
        this.recommendQrcode = recommendQrcode;
    }

    public boolean isLoginByPhone() {
        return loginByPhone;
    }

    public void setUidValue(String uid) {
        this.uid = uid;
    }

    public boolean isSmsEnabled() {
        return app.passport.retry.UserSession.getInstance().isSmsEnabled();
    }

    public void setSessionTokenValue(String token) {
        this.sessionToken = token;
    }

    public boolean isNeedUp() {
        return needUp;
    }

    public void setPendingAccount(String pendingAccount) {
        this.pendingAccount = pendingAccount;
    }

    public String getDeviceKey() {
        return app.passport.retry.UserSession.getInstance().getDeviceKey();
    }

    public boolean isSessionFlag() {
        return app.passport.retry.UserSession.getInstance().isSessionFlag();
    }

    public void setLoginStep(int loginStep) {
        this.loginStep = loginStep;
    }

    public String getDeviceInfo() {
        return app.passport.retry.UserSession.getInstance().getDeviceInfo();
    }

    public boolean hasPhone() {
        return hasPhone;
    }

    public void setUserSecret(String secret) {
        app.passport.retry.UserSession.getInstance().setSecretKey(secret);
    }

    public AuthorizationCall getAuthCall() {
        return authCall;
    }

    public boolean isPwdLogin() {
        return pwdLogin;
    }

    public void setLoginPassword(String password) {
        app.passport.retry.UserSession.getInstance().setLoginPassword(password);
    }

    public SessionCallback getCallback() {
        return callback;
    }

    /**
     * The other account's data when the phone to bind belongs to it, else null.
     */
    public login.model.SnatchInfo getSnatchInfo() {
        // The session callback doubles as snatch info only when the object also implements
        // SnatchInfo. Otherwise this returns null.
        return callback instanceof login.model.SnatchInfo ? (login.model.SnatchInfo) callback : null;
    }

    public boolean isSwitched() {
        return switched;
    }

    public void setLoginCode(String loginCode) {
        app.passport.retry.UserSession.getInstance().setLoginCode(loginCode);
    }

    public int getLoginMode() {
        return app.passport.retry.UserSession.getInstance().getLoginMode();
    }

    public boolean isRememberMe() {
        return rememberMe;
    }

    public void setUserInfo(CheckEnvResult userInfo) {
        app.passport.retry.UserSession.getInstance().setLoginConfig(userInfo);
    }

    public int getDeviceType() {
        return app.passport.retry.UserSession.getInstance().getDeviceType();
    }

    public boolean isQrLogin() {
        return qrLogin;
    }

    public void setDeviceToken(String deviceToken) {
        app.passport.retry.UserSession.getInstance().setDeviceToken(deviceToken);
    }

    public String getLastAccount() {
        return lastAccount;
    }

    public boolean isChecked() {
        return app.passport.retry.UserSession.getInstance().isChecked();
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    public PassportListener getListener() {
        return listener;
    }

    public boolean isNeedUpFlag() {
        return needUpFlag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLoginFrom() {
        // Lazily loads the source from SharedPreferences, defaulting to "200" when the key is
        // absent, and caches it. Later calls skip storage unless the cached value is empty.
        if (TextUtils.isEmpty(loginFrom)) {
            loginFrom = SpHelper.getStringFromSpName("LOGIN_FROM_PLUG", "200", "com.iqiyi.passportsdk.SharedPreferences");
        }
        return loginFrom;
    }

    public void clear() {
        // Resets UserSession's user info and only the fields below. The login response, callbacks,
        // counters, source fields and loginFrom keep their values.
        app.passport.retry.UserSession.getInstance().clearUserInfo();
        insecureAccount = false;
        newDevicePhone = null;
        newDeviceArea = null;
        needUpFlag = false;
        pendingPhone = null;
        needUp = false;
        upMsg = null;
        recommendQrcode = false;
    }

    public void setQrLogin(boolean qrLogin) {
        this.qrLogin = qrLogin;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setLoginHistory(String history) {
        app.passport.retry.UserSession.getInstance().setLoginHistory(history);
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setAreaCode(String areaCode) {
        app.passport.retry.UserSession.getInstance().setAreaCode(areaCode);
    }

    public void setLoginResponse(UserInfo.LoginResponse response) {
        // Drops the earlier token by writing null to UserSession and sets needUpFlag to true. It
        // also clears the new-device phone and area, so nothing from an earlier response remains
        // next to the new one.
        setTokenAndNeedUpFlag(null, true);
        setNewDevicePhone(null);
        setNewDeviceArea(null);
        loginResponse = response;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setAuthCall(AuthorizationCall authCall) {
        this.authCall = authCall;
    }

    public void setSmsEnabled(boolean enabled) {
        app.passport.retry.UserSession.getInstance().setSmsEnabled(enabled);
    }

    public String getMasterDevice() {
        return masterDevice;
    }

    public void setCallback(SessionCallback callback) {
        this.callback = callback;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setLoginMode(int mode) {
        app.passport.retry.UserSession.getInstance().setLoginMode(mode);
    }

    public void setQrCodeFlag(boolean qrCodeFlag) {
        this.qrCodeFlag = qrCodeFlag;
    }

    public MultiAccountResult.AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setDeviceType(int type) {
        app.passport.retry.UserSession.getInstance().setDeviceType(type);
    }

    public void setSecurityInfo(DisplayConfig info) {
        app.passport.retry.UserSession.getInstance().setUserInfo(info);
    }

    public String getLoginHistory() {
        return app.passport.retry.UserSession.getInstance().getLoginHistory();
    }

    public void setLastAccount(String lastAccount) {
        this.lastAccount = lastAccount;
    }

    public String getUpMsg() {
        return upMsg;
    }

    public void setListener(PassportListener listener) {
        this.listener = listener;
    }

    public String getMsgTextValue() {
        return msgText;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public String getNewDeviceArea() {
        return newDeviceArea;
    }

    public void setInsecure(boolean insecure) {
        this.insecure = insecure;
    }

    public String getPendingPhone() {
        return pendingPhone;
    }

    public void setEmailLogin(boolean emailLogin) {
        this.emailLogin = emailLogin;
    }

    public String getNewDevicePhone() {
        return newDevicePhone;
    }

    public void setSessionFlag(boolean flag) {
        app.passport.retry.UserSession.getInstance().setSessionFlag(flag);
    }

    public String getAreaCode() {
        return app.passport.retry.UserSession.getInstance().getAreaCode();
    }

    public void setAuthState(boolean authorized, int value) {
        // Shifting the value left leaves the low bit free for the presence mark.
        // setAuthState(true, -3) stores -5, which getAuthValue shifts back to -3. A value that
        // needs the top bit loses it in the shift.
        if (authorized) {
            authState = 1 | (value << 1);
        } else {
            authState = 0;
        }
    }

    public WeakTimedTask getTaskCallback() {
        return app.passport.retry.UserSession.getInstance().getPassportApi();
    }

    public void setLoginFrom(String loginFrom) {
        // A null or empty source is normalized to "200". SharedPreferences is written only when
        // the value differs from the cached one, so repeating setLoginFrom("200") writes once.
        if (TextUtils.isEmpty(loginFrom)) {
            loginFrom = "200";
        }
        if (!loginFrom.equals(this.loginFrom)) {
            this.loginFrom = loginFrom;
            SpHelper.saveStringToSpName("LOGIN_FROM_PLUG", loginFrom, "com.iqiyi.passportsdk.SharedPreferences");
        }
    }

    public SuccessCallback getSuccessCallback() {
        return successCallback;
    }

    public void setVerifiedFlag(boolean verified) {
        this.verified = verified;
    }

    public String getSecureFlag() {
        return app.passport.retry.UserSession.getInstance().getSecureFlag();
    }

    public void setProtocolUrlValue(String url) {
        this.protocolUrl = url;
    }

    private LoginSession() {
    }

    public interface PassportListener {
        void onResult(String code, String message);

        void onMessage(String message);
    }

    /**
     * Initialized on first access to this holder, not when LoginSession itself loads.
     */
    private static class SingletonHolder {
        private static LoginSession instance = new LoginSession();
    }
}
