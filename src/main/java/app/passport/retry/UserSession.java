/*
 * A process-wide singleton that holds the passport login pages' shared state: the current Activity
 * (held weakly), tokens, tickets, user details, listeners and many boolean switches. Most members
 * are plain field accessors. The security phone, cookie update stamp, logout type and new-user
 * flag are also written to SharedPreferences through SpHelper, so some of them can be read back
 * after the in-memory fields are lost. The phone number, token and refresh token getters return ""
 * rather than null. The protocol checkbox state is marked as kept by setProtocolChecked and
 * unmarked by onExitLogin, so that pair brackets one pass through the login pages.
 */
package app.passport.retry;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.passportsdk.bean.SportMergeBean;

import app.passport.switchlogin.StringUtils2;

import app.userinfo.SpHelper;

import login.model.BindSettings;
import login.model.CheckEnvResult;
import login.model.DisplayConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.login.LoginListener;

import org.velreren.video.module.icommunication.Callback;

import auth.scan.WeakTimedTask;

import log.Logger;

public class UserSession {
    /**
     * Weak so this long-lived singleton does not keep a closed Activity reachable; it stays null
     * until setActivity is first called.
     */
    private WeakReference<Activity> activityRef;
    private boolean newUser;
    private String securityPhone;
    private CheckEnvResult loginConfig;
    private WeakTimedTask passportApi;
    /**
     * Stays null until the first non-null addListener call, and clearListeners sets it back to
     * null, so every reader goes through getListeners, which handles the null case.
     */
    private List<LoginListener> listeners;
    private String phoneNumber;
    private String token;
    private String refreshToken;
    private String sessionKey;
    private DisplayConfig userInfo;
    private String quickTicket;
    private String guid;
    private String userName;
    private String avatarUrl;
    private String cookie;
    private boolean autoLogin;
    private boolean bound;
    private String areaCode;
    private int errorCode;
    private int requestCode;
    private SportMergeBean sportMerge;
    /**
     * Starts as "" rather than null; setDeviceId can still store null.
     */
    private String deviceId = "";
    private boolean locked = false;
    private boolean remembered = false;
    private boolean agreed = false;
    private boolean synced = false;
    private String packageName = "com.velreren.video";
    private boolean pending = false;
    private boolean verified = false;
    private boolean silent = false;
    private boolean vip = false;
    private String secretKey = "";
    private String thirdToken = "";
    /**
     * Created with the instance and never replaced, since there is no setter, so getSessionCache
     * does not return null.
     */
    private BindSettings sessionCache = new BindSettings();
    private boolean forceLogin = false;
    private boolean enabled = true;
    private boolean testMode = false;
    private boolean firstRun = true;
    private boolean waiting = false;
    private String lastMessage = "";
    private boolean updated = false;
    private Callback<String> loginCallback = null;
    private String referrer = "";
    private long updateTime = 0L;

    /** The login pages' state kept for auth.scan.LoginSession, which reads and writes it here. */
    private String deviceToken;
    private int deviceType;
    private int loginMode;
    private String loginHistory;
    private boolean smsEnabled;
    private boolean sessionFlag;
    private String secureFlag;
    private boolean checked;
    private String deviceKey;
    private String deviceInfo;
    private String loginPassword;
    private String loginCode;

    /**
     * The JVM initializes InstanceHolder on the first call, which makes creation lazy and lets
     * class initialization guard against two threads building two instances.
     */
    public static UserSession getInstance() {
        return InstanceHolder.instance;
    }

    public CheckEnvResult getLoginConfig() {
        return loginConfig;
    }

    public void setRemembered(boolean remembered) {
        this.remembered = remembered;
    }

    public String getSecurityPhone() {
        // Falls back to the preference when the field is null or empty, for example in a fresh
        // process before any setter ran; the default there is "" and the value does not go back
        // into the field.
        if (StringUtils2.isEmpty(securityPhone)) {
            return SpHelper.getStringFromSpName("securityphone_key", "", "default_sharePreference");
        }
        return securityPhone;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public Activity getActivity() {
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public SportMergeBean getSportMerge() {
        return this.sportMerge;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public BindSettings getSessionCache() {
        return this.sessionCache;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setRefreshToken(String str) {
        this.refreshToken = str;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setLastMessage(String str) {
        this.lastMessage = str;
    }

    public DisplayConfig getUserInfo() {
        return this.userInfo;
    }

    public void setLoginConfig(CheckEnvResult checkResult) {
        this.loginConfig = checkResult;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setSecurityPhone(String str) {
        this.securityPhone = str;
        // Written through to preferences so that getSecurityPhone can recover the value later;
        // passing null stores null in both places.
        SpHelper.saveStringToSpName("securityphone_key", str, "default_sharePreference");
    }

    public boolean isSynced() {
        return this.synced;
    }

    public void setVip(boolean z) {
        this.vip = z;
    }

    public boolean isUpdated() {
        return this.updated;
    }

    public void setSilent(boolean z) {
        this.silent = z;
    }

    public boolean isBound() {
        return this.bound;
    }

    public void setSportMerge(SportMergeBean sportMergeBean) {
        this.sportMerge = sportMergeBean;
    }

    public boolean isAutoLogin() {
        return this.autoLogin;
    }

    public void setTestMode(boolean z) {
        // only honoured in debug builds
        if (Logger.isDebug()) {
            this.testMode = z;
        }
    }

    public boolean isFirstRun() {
        return this.firstRun;
    }

    /** Whether the up-SMS choice dialog of an SMS login page is showing; cleared once answered. */
    private boolean dialogShowing;

    public void setDialogShowing(boolean showing) {
        this.dialogShowing = showing;
    }

    public void setLocked(boolean z) {
        this.locked = z;
    }

    public boolean isForceLogin() {
        return this.forceLogin;
    }

    public void setActivity(Activity activity) {
        // Builds a new reference on every call; setActivity(null) makes getActivity return null.
        this.activityRef = new WeakReference<>(activity);
    }

    public boolean isWaiting() {
        return this.waiting;
    }

    public void setUserName(String str) {
        this.userName = str;
    }

    public boolean isVerified() {
        return this.verified;
    }

    public void setAvatarUrl(String str) {
        this.avatarUrl = str;
    }

    public boolean hasSessionKey() {
        // True only for a non-null, non-empty key, so clearUserInfo turns it false.
        return !StringUtils2.isEmpty(this.sessionKey);
    }

    public void setUserInfo(DisplayConfig userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isAgreed() {
        return this.agreed;
    }

    public boolean isRemembered() {
        return this.remembered;
    }

    public boolean isVip() {
        return this.vip;
    }

    public boolean isSilent() {
        return this.silent;
    }

    public boolean isTestMode() {
        return this.testMode;
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * Resets only pending and verified; the other flags keep their values.
     */
    public void resetFlags() {
        this.pending = false;
        this.verified = false;
    }

    /**
     * Drops the user info, quick ticket and session key together, so afterwards getTicket and
     * getSessionKey return null and hasSessionKey is false.
     */
    public void clearUserInfo() {
        this.userInfo = null;
        this.quickTicket = null;
        this.sessionKey = null;
    }

    public void addListener(LoginListener loginListener) {
        // A null listener is ignored. Duplicates are not checked, so a listener added twice is
        // stored twice and appears twice in getListeners.
        if (loginListener == null) {
            return;
        }
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }

        this.listeners.add(loginListener);
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void clearListeners() {
        // Empties the list before dropping it, so a caller that still holds the old list sees it
        // empty.
        List<LoginListener> list = this.listeners;
        if (list == null) {
            return;
        }
        list.clear();
        this.listeners = null;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void resetCounters() {
        // Resets the error and request codes to 0 and the area code to null; these go through the
        // setters rather than writing the fields.
        setErrorCode(0);
        setRequestCode(0);
        setAreaCode(null);
    }

    public void setCookie(String authCookie) {
        this.cookie = authCookie;
    }

    public void setUpdateStamp(long stamp) {
        this.updateTime = stamp;
        // Kept both in memory and in the passport SDK's preferences file under
        // AUTHCOOKIE_UPDATE_STAMP.
        SpHelper.saveLong("AUTHCOOKIE_UPDATE_STAMP", stamp, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public void setLoginCallback(Callback<String> callback) {
        this.loginCallback = callback;
    }

    public String getGuid() {
        return this.guid;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getCookie() {
        return this.cookie;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public long getUpdateStamp() {
        // The in-memory value wins unless it is 0. Example: in a fresh process the field is 0 and
        // the stored stamp is 1234, so 1234 is returned, but the field stays 0. The preference
        // default passed is the same 0.
        long cookieUpdateTime = this.updateTime;
        if (cookieUpdateTime != 0L) {
            return cookieUpdateTime;
        }
        return SpHelper.getLong("AUTHCOOKIE_UPDATE_STAMP", cookieUpdateTime, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Callback<String> getLoginCallback() {
        return this.loginCallback;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public boolean isPending() {
        return this.pending;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public List<LoginListener> getListeners() {
        List<LoginListener> list = this.listeners;
        // Always a new list, never null. Callers can iterate it while listeners are added or
        // cleared, because the copy is not affected.
        return (list == null || list.size() == 0) ? new ArrayList<LoginListener>() : new ArrayList<>(this.listeners);
    }

    public void setFirstRun(boolean z) {
        this.firstRun = z;
    }

    public int getLogoutType() {
        // Read only from preferences, since there is no field. The value is -1 until setLogoutType
        // has saved one.
        return SpHelper.getInt("PASSPORT_LOGOUT_TYPE_SAVE", -1, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }

    public String getTicket() {
        return this.quickTicket;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public WeakTimedTask getPassportApi() {
        return this.passportApi;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setLogoutType(int logoutType) {
        SpHelper.saveInt("PASSPORT_LOGOUT_TYPE_SAVE", logoutType, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public String getSecretKey() {
        return this.secretKey;
    }

    public void setTicket(String quickTicket) {
        this.quickTicket = quickTicket;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setNewUser(boolean z) {
        this.newUser = z;
        // Also persisted to the default preferences under psdk_is_new_user.
        SpHelper.saveBoolean("psdk_is_new_user", z, "default_sharePreference");
    }

    public String getThirdToken() {
        return this.thirdToken;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getReferrer() {
        return this.referrer;
    }

    public void setPassportApi(WeakTimedTask timedTask) {
        this.passportApi = timedTask;
    }

    public String getPhoneNumber() {
        // Null and empty both come back as "", so callers get no null; the token and refresh token
        // getters below follow the same rule.
        if (TextUtils.isEmpty(this.phoneNumber)) {
            return "";
        }
        return this.phoneNumber;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        if (TextUtils.isEmpty(this.token)) {
            return "";
        }
        return this.token;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public String getRefreshToken() {
        if (TextUtils.isEmpty(this.refreshToken)) {
            return "";
        }
        return this.refreshToken;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getLastMessage() {
        return this.lastMessage;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    private boolean largeFontMode;

    /**
     * Private, so the InstanceHolder field is the only instance.
     */
    private UserSession() {
    }

    private static class InstanceHolder {
        private static UserSession instance = new UserSession();

    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public String getLoginHistory() {
        return loginHistory;
    }

    public void setLoginHistory(String loginHistory) {
        this.loginHistory = loginHistory;
    }

    public boolean isSmsEnabled() {
        return smsEnabled;
    }

    public void setSmsEnabled(boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }

    public boolean isSessionFlag() {
        return sessionFlag;
    }

    public void setSessionFlag(boolean sessionFlag) {
        this.sessionFlag = sessionFlag;
    }

    public String getSecureFlag() {
        return secureFlag;
    }

    public void setSecureFlag(String secureFlag) {
        this.secureFlag = secureFlag;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    /**
     * The debug switch for the passport pages' large font (FontSizeHelper reads it in debug
     * builds only); nothing in this app turns it on.
     */
    public boolean isLargeFontMode() {
        return largeFontMode;
    }

    /** The login's source page, block and seat (s2, s3, s4 of the login pingbacks). */
    public String getS2() {
        // Nothing is stored here; S2, S3 and S4 are read live from the LoginSession singleton on
        // every call.
        return auth.scan.LoginSession.getInstance().getRpage();
    }

    public String getS3() {
        return auth.scan.LoginSession.getInstance().getBlock();
    }

    public String getS4() {
        return auth.scan.LoginSession.getInstance().getRseat();
    }

    private boolean protocolSaved;

    /** Whether the protocol checkbox's state was kept in this login (it is kept once). */
    public boolean isProtocolSaved() {
        return protocolSaved;
    }

    public void setProtocolChecked(boolean checked) {
        // Goes through setChecked and then marks the state as kept; calling setChecked alone
        // leaves protocolSaved unchanged.
        setChecked(checked);
        protocolSaved = true;
    }

    /** The login pages closed: the kept protocol state goes with them. */
    public void onExitLogin() {
        // Only the kept marker is reset; the checked value itself stays as it was.
        protocolSaved = false;
    }
}
