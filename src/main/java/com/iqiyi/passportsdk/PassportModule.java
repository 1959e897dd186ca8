/*
 * The passport module's one instance answers other modules from the user that UserInfoManager
 * keeps, and opens the account pages through startAccountPage. Two routes reach it: typed calls
 * through PassportApi and AdvancedVipModuleApi, and numbered PassportExBean actions through
 * getDataFromModule and sendDataToModule. Those two methods map a few action numbers onto the
 * typed getters and pass every other number to PassportCommunication. The login-dependent getters
 * check isLogin() first and read the stored login response through response() only while it is
 * true, so a logged-out caller gets "" from them. Many of the remaining methods hold no state and
 * answer with fixed values, or with onFail(null) when they are given a callback.
 */
package com.iqiyi.passportsdk;

import org.velreren.video.module.api.passport.AdvancedVipModuleApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.game.live.ui.web.WebActivity;

import java.util.LinkedList;
import java.util.TreeMap;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;

import account.UserInfoManager;
import account.passport.PassportApi;
import apicall.ApiCall;
import app.login.LoginConfig;
import app.login.LoginListener;

import passport.PassportCommunication;

/**
 * The passport module of this process, registered by PassportModuleRegister under "passport"
 * with both module managers: callers of the v2 manager use it as PassportApi, those of the
 * icommunication manager send it PassportExBean actions. It answers from the user that
 * UserInfoManager keeps and opens the passport pages; actions it does not serve get the
 * fallback answers of PassportCommunication.
 */
public class PassportModule extends BaseCommunication<PassportExBean> implements PassportApi, AdvancedVipModuleApi {

    /**
     * Created when the class loads. getInstance always returns this object, so both module
     * managers and every caller share it and the one config below.
     */
    private static final PassportModule INSTANCE = new PassportModule();

    /**
     * Built once along with the module. getConfig returns this same PassportConfig on every call,
     * so its answers come from PassportConfig's own code and not from any state kept here.
     */
    private final PassportConfig config = new PassportConfig();

    public static PassportModule getInstance() {
        return INSTANCE;
    }

    /** This app's settings of the passport pages. */
    public PassportConfig getConfig() {
        return config;
    }

    @Override
    public String getModuleName() {
        return "passport";
    }

    /**
     * The cast to V is unchecked and erased at run time, so the caller must expect the type that
     * its action yields: a Boolean for 100, the UserInfo for 101 and 302, and a String for 102 to
     * 105. With a wrong type, the ClassCastException comes up at the caller's assignment, not
     * here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <V> V getDataFromModule(PassportExBean bean) {
        // Dispatches on the action number alone. The bean's other contents are read only by the
        // fallback in the default branch.
        switch (bean.getAction()) {
            case 100:
                return (V) Boolean.valueOf(isLogin());
            // Actions 101 and 302 share one answer: the UserInfo from UserInfoManager, which is
            // returned even when nobody is logged in.
            case 101:
            case 302:
                return (V) getUserInfo();
            case 102:
                // The app sends this one as the user's authCookie (WatchTogetherLiveDataSource).
                return (V) getAuthCookie();
            case 103:
                // The app compares this one with a chat user's uid (DanmakuController).
                return (V) getUserId();
            // Like 102 and 103, this goes through a getter that answers "" while logged out. For
            // example, action 104 with no login returns "" and never reaches response().
            case 104:
                return (V) getUserName();
            case 105:
                return (V) getUserAvatar();
            default:
                // Any action number not listed above, for example 106, goes to
                // PassportCommunication together with the same bean, and its answer is returned
                // unchanged.
                return PassportCommunication.getInstance().getDataFromModule(bean);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> void sendDataToModule(PassportExBean bean, Callback<V> callback) {
        // Actions here report back through the callback, which may be null. Each branch below
        // checks it before calling it.
        switch (bean.getAction()) {
            // Logout runs first, and onSuccess(null) only after it returns, so a callback that
            // checks isLogin() already sees the logged-out state.
            case 201:
                logout();
                if (callback != null) {
                    callback.onSuccess(null);
                }
                break;
            // With no callback there is nobody to answer, so nothing is read. Otherwise a
            // logged-in user gets the stored login response, and a logged-out one gets
            // onFail(null).
            case 204:
                if (callback == null) {
                    break;
                }
                if (isLogin()) {
                    callback.onSuccess((V) response());
                } else {
                    callback.onFail(null);
                }
                break;
            // Action 317 is consumed here on purpose, so it is not forwarded to
            // PassportCommunication. Its callback, if one is given, is never called.
            case 317:
                // The authorization page ended its request; nothing is pending here.
                break;
            // Unlisted actions are forwarded with the same callback, so the answer comes from
            // PassportCommunication and not from this class.
            default:
                PassportCommunication.getInstance().sendDataToModule(bean, callback);
        }
    }

    /**
     * The callback is not used. The bundle goes to openPage, which reads its "actionid".
     */
    @Override
    public void startWithBundle(Context context, Bundle bundle, Callback callback) {
        openPage(context, bundle);
    }

    /**
     * The current user's login response, as UserInfoManager holds it. The getters below call this
     * only after isLogin() returns true, so they never read it for a logged-out user.
     */
    private static UserInfo.LoginResponse response() {
        return UserInfoManager.getUserInfo().getLoginResponse();
    }

    /**
     * Every page opened by this class goes through here. A null context falls back to
     * UserInfoManager's context, and that context may not be an Activity.
     */
    private static void startAccountPage(Context context, int actionId, Bundle bundle) {
        if (context == null) {
            context = UserInfoManager.getContext();
        }
        Intent intent = new Intent();
        // The activity is named by a string, so the compiler does not check the name. If that
        // activity is renamed or moved, startActivity fails at run time instead.
        intent.setClassName(context, "org.velreren.android.video.ui.account.PhoneAccountActivity");
        intent.putExtra("actionid", actionId);
        // The login type is always -1. Only the action id and the bundle, which may be null,
        // change from call to call.
        intent.putExtra("loginType", -1);
        intent.putExtra("key_bundle", bundle);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the fallback context above. The flag is set for every call, so the
        // page always opens the same way.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Nothing is sent and the name stays as it is. A non-null callback gets onFail(null), the same
     * answer many callback methods below give.
     */
    @Override
    public void updateLoginName(String name, Callback<Void> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    /**
     * This is the same value as getAuthCookie: the stored authcookie while logged in, otherwise
     * "".
     */
    @Override
    public String getSecret() {
        return getAuthCookie();
    }

    /**
     * This is the icon field of the login response, which PassportClient.onLoginAnswer fills from
     * data.icon. getImageUrl and hasAvatar build on this method, so all three give "" or false
     * while logged out.
     */
    @Override
    public String getUserAvatar() {
        return isLogin() ? response().icon : "";
    }

    /**
     * The web page is opened by WebActivity directly, with the final argument fixed to false. No
     * account page is involved.
     */
    @Override
    public void openWebPage(Context context, String url, String title) {
        WebActivity.openPage(context, url, title, false);
    }

    /**
     * UserInfoManager is the only source of the login state here. getLoginState turns it into 1 or
     * 0, isNotLogin negates it, and every login-dependent getter checks it first.
     */
    @Override
    public boolean isLogin() {
        return UserInfoManager.isLoggedIn();
    }

    @Override
    public void requestAuthCode(String value, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void reset() {
    }

    /**
     * Action 1 with no bundle. gotoLoginPage and openAccountPage open the same page the same way.
     */
    @Override
    public void startLogin(Activity activity) {
        startAccountPage(activity, 1, null);
    }

    /**
     * This answer does not depend on the user; each VIP check in this class that has no argument
     * answers false.
     */
    @Override
    public boolean isVipValid() {
        return false;
    }

    @Override
    public void requestUnreadCount(Callback<Integer> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isVipSuspended() {
        return false;
    }

    @Override
    public boolean isVipExpired() {
        return false;
    }

    @Override
    public String getEncryptedPhone(String areaCode) {
        return "";
    }

    @Override
    public String getLocal() {
        return "";
    }

    @Override
    public void setLoginByGuest(boolean isGuest) {
    }

    @Override
    public void fetchConfig(Context context, Callback<JSONObject> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public String getLanguage() {
        return "";
    }

    @Override
    public String getSessionVal(String sessionId) {
        return "";
    }

    @Override
    public void getLoginInfo(Context context, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isKidMode() {
        return false;
    }

    @Override
    public String getSPValue(String key) {
        return "";
    }

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public void saveLoginInfo(String userId, String nickname, String first, String second, String third) {
    }

    /**
     * The force flag is ignored. The call goes through logoutAccount, so the logout is done before
     * the callback's onSuccess(null).
     */
    @Override
    public void requestLogout(boolean force, Callback<Void> callback) {
        logoutAccount(callback);
    }

    @Override
    public String getLocation() {
        return "";
    }

    /**
     * The action comes from the bundle's "actionid" key and defaults to 1, and a null bundle also
     * means 1. For example, a bundle with actionid 5 opens the account page with actionid 5 and
     * carries the whole bundle under "key_bundle".
     */
    @Override
    public void openPage(Context context, Bundle args) {
        startAccountPage(context, args == null ? 1 : args.getInt("actionid", 1), args);
    }

    @Override
    public void clearSession() {
    }

    /**
     * This returns the user even after a logout, so it can be non-null while isLogin() is false.
     * getCachedUserInfo returns the same object.
     */
    @Override
    public UserInfo getUserInfo() {
        return UserInfoManager.getUserInfo();
    }

    /**
     * The response's cookie_qencry, which PassportClient.onLoginAnswer fills from data.authcookie
     * on a successful login. getSecret and getUserToken return this same value.
     */
    @Override
    public String getAuthCookie() {
        return isLogin() ? response().cookie_qencry : "";
    }

    /**
     * 1 while logged in, otherwise 0. No other values are produced.
     */
    @Override
    public int getLoginState() {
        return isLogin() ? 1 : 0;
    }

    @Override
    public String getTargetValue(String key) {
        return "";
    }

    @Override
    public void saveAccessToken(String token) {
    }

    /**
     * The phone field of the login response, which onLoginAnswer fills from data.phone.
     * isPhoneBound and getPhoneNumber derive from this method, so a logged-out user has no bound
     * phone here.
     */
    @Override
    public String getPhone() {
        return isLogin() ? response().phone : "";
    }

    @Override
    public boolean isVipType(String type) {
        return false;
    }

    @Override
    public boolean isChild() {
        return false;
    }

    /**
     * The same logout as action 201 in sendDataToModule. Success is reported only after
     * UserInfoManager has logged out, and a null callback is allowed.
     */
    @Override
    public void logoutAccount(Callback<Void> callback) {
        logout();
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void resetReloginCount() {
    }

    @Override
    public void sendVerifyCode(Context context, String phone, int type, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isOldVersion() {
        return false;
    }

    @Override
    public boolean checkPassword(String password) {
        return false;
    }

    @Override
    public void refreshToken(Callback<Void> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isNotLogin() {
        return !isLogin();
    }

    @Override
    public void checkEnvironment(Context context, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public long getVerifyCodeSendTime() {
        return 0;
    }

    @Override
    public boolean isDevelopMode() {
        return false;
    }

    /**
     * An alias of getUserAvatar, so it also gives "" while logged out.
     */
    @Override
    public String getImageUrl() {
        return getUserAvatar();
    }

    @Override
    public boolean isUserInfoSyncCompleted() {
        return false;
    }

    @Override
    public JSONObject getSPJSONObject() {
        return null;
    }

    @Override
    public void getSmsToken(Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public String getAccountSecretKey() {
        return "";
    }

    @Override
    public void storeAuthcookieToLocal(String storeName, String authKey) {
    }

    @Override
    public void checkAuthcookie(String token, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public String getLocalExpiredAccountInfo() {
        return "";
    }

    @Override
    public boolean isFirstShowRegisterPage() {
        return false;
    }

    @Override
    public String getLoginType() {
        return "";
    }

    @Override
    public int getVipType() {
        return 0;
    }

    @Override
    public void clearSmsRequestHistory() {
    }

    @Override
    public void getFindPasswordByIds(String id, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void renewVip(Callback<Void> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void getRealNameByIds(String id, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void clearLocalToken() {
    }

    @Override
    public String getSmsRequestHash() {
        return "";
    }

    @Override
    public boolean isSafetyUser() {
        return false;
    }

    @Override
    public void updateAccountInfo(String first, String second, String third, String fourth) {
    }

    @Override
    public void switchAccount(String account, String name) {
    }

    @Override
    public void startPayment(Context context, String productId, String price, int id, String callbackUrl) {
    }

    /**
     * The same page as startLogin. A null context also works, since startAccountPage falls back to
     * the manager's context.
     */
    @Override
    public void openAccountPage(Context context) {
        startAccountPage(context, 1, null);
    }

    @Override
    public String getScreenSaverAuth() {
        return "";
    }

    @Override
    public void setAppId(String id) {
    }

    @Override
    public String getErrorString(boolean replace) {
        return "";
    }

    /**
     * Another name for the authcookie, equal to getSecret and getAuthCookie.
     */
    @Override
    public String getUserToken() {
        return getAuthCookie();
    }

    @Override
    public boolean handleDeviceId(String deviceId) {
        return false;
    }

    @Override
    public void jumpToPage(Context context, int pageId, String source, String extra) {
    }

    @Override
    public boolean checkSession() {
        return false;
    }

    @Override
    public void requestByType(Callback<String> callback, int type) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public String getMaskedPhone(boolean masked) {
        return "";
    }

    @Override
    public boolean isSmsLogin() {
        return false;
    }

    @Override
    public void syncLoginState(Callback<Void> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isPhoneLogin() {
        return false;
    }

    @Override
    public void startAuthLogin(Context context, Bundle args, Callback callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void clearPageConfig() {
    }

    @Override
    public boolean is4GAuthLogin() {
        return false;
    }

    @Override
    public void setAutoLogin(boolean enabled) {
    }

    @Override
    public boolean isVerifyCodeStillValid() {
        return false;
    }

    @Override
    public String getDeviceId() {
        return "";
    }

    @Override
    public void clearAuthCookie(Callback<Void> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean checkSupportFingerprint() {
        return false;
    }

    @Override
    public void configMap(TreeMap<String, String> dataMap) {
    }

    @Override
    public void fetchPrivacyConfig(Context context, Callback<JSONObject> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isPlatformLogin() {
        return false;
    }

    @Override
    public void fetchUserInfoOnPlatform() {
    }

    @Override
    public boolean isAllowRegister() {
        return false;
    }

    /**
     * True only while logged in with a non-empty phone in the login response. For example, a login
     * answer with an empty data.phone gives false.
     */
    @Override
    public boolean isPhoneBound() {
        return !TextUtils.isEmpty(getPhone());
    }

    /**
     * Follows getEmail, so it is false while logged out or when the stored email is empty.
     */
    @Override
    public boolean isEmailBound() {
        return !TextUtils.isEmpty(getEmail());
    }

    @Override
    public String getQiyiInfo(String uid) {
        return "";
    }

    @Override
    public void requestAuthorization(Context context, Callback callback, String source) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void requestUserInfo(Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isPasswordSet() {
        return false;
    }

    @Override
    public boolean isGuest() {
        return false;
    }

    @Override
    public void deleteAccount(Callback<Void> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isTokenExpired() {
        return false;
    }

    @Override
    public void requestVipInfo(Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public UserInfo.VipListBean getVipByKind(String kind) {
        return null;
    }

    @Override
    public void fetchUserInfoOnEmail() {
    }

    @Override
    public void requestBindInfo(Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void requestResult(int code, String info, int pass, int which) {
    }

    /**
     * The area code here is the regionCode that the login request was sent with, since
     * onLoginAnswer copies it in and does not read it from the server's answer.
     */
    @Override
    public String getAreaCode() {
        return isLogin() ? response().area_code : "";
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void loginBy4GAuthCode(String info, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    /**
     * The listener is handed to UserInfoManager.setLoginListener, which is also what initLogin
     * calls with its listener.
     */
    @Override
    public void addLoginListener(LoginListener listener) {
        UserInfoManager.setLoginListener(listener);
    }

    @Override
    public String getValueByKey(String key) {
        return "";
    }

    @Override
    public String getAreaName() {
        return "";
    }

    @Override
    public long getVipExpireTime() {
        return 0;
    }

    @Override
    public long getLastLoginTime() {
        return 0;
    }

    @Override
    public boolean isNewUser() {
        return false;
    }

    @Override
    public void setUserId(String uid) {
    }

    @Override
    public void handleExRequest(PassportExBean bean, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    /**
     * Derived from getUserName, so it is false while logged out.
     */
    @Override
    public boolean hasNickname() {
        return !TextUtils.isEmpty(getUserName());
    }

    @Override
    public boolean hasAvatar() {
        return !TextUtils.isEmpty(getUserAvatar());
    }

    @Override
    public void fetchSettings(Callback<JSONObject> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isGoldVip() {
        return false;
    }

    @Override
    public void queryAccount(Bundle args, Callback<PassportExBean> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isValidPhone(String phone) {
        return false;
    }

    @Override
    public void refreshVipInfo(Callback<Void> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void getSmsCode(String areaCode, String phone, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void verifyCode(String code, Callback<Void> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void requestAuthcookie(Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void autoLogin() {
    }

    @Override
    public void handleLoginResult(boolean success, Bundle args) {
    }

    @Override
    public void getUserBindInfo(Callback<UserBindInfo> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public LinkedList<String> getLoginHistory() {
        return null;
    }

    /**
     * The uid that onLoginAnswer stored through setUserId from data.uid. It is "" while logged
     * out, which is what action 103 returns then.
     */
    @Override
    public String getUserId() {
        return isLogin() ? response().getUserId() : "";
    }

    /**
     * onLoginAnswer fills uname from data.uname and falls back to data.nickname when that is
     * missing. Action 104 returns this value.
     */
    @Override
    public String getUserName() {
        return isLogin() ? response().uname : "";
    }

    @Override
    public void updatePassword(String authCode, Callback<PassportExBean> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public int getFailedTimesForGetPhoneNumber() {
        return 0;
    }

    @Override
    public boolean isPlatinumVip() {
        return false;
    }

    @Override
    public void loginByAuthcookie(String authcookie, Callback<UserInfo.LoginResponse> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    /**
     * UserInfoManager.init gets the context first, and the config and the listener are handed over
     * after it. The order is kept as written.
     */
    @Override
    public void initLogin(Context context, LoginConfig config, LoginListener listener) {
        UserInfoManager.init(context);
        UserInfoManager.setLoginConfig(config);
        UserInfoManager.setLoginListener(listener);
    }

    @Override
    public void requestQrCode(Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isDiamondVip() {
        return false;
    }

    @Override
    public Bundle getUserBundle() {
        return null;
    }

    @Override
    public String getSignInfo() {
        return "";
    }

    @Override
    public void queryTicketMode(String modeId, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    /**
     * Each logout in this class ends here: action 201, logoutAccount, requestLogout and
     * clearUserInfo all reach UserInfoManager.logout with the argument 0.
     */
    @Override
    public void logout() {
        UserInfoManager.logout(0);
    }

    @Override
    public boolean isStudentVip() {
        return false;
    }

    @Override
    public void cancelAccount(Callback<PassportExBean> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isSportsVip() {
        return false;
    }

    @Override
    public void checkQrCode(Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public String getUserJson(boolean refresh) {
        return "";
    }

    @Override
    public boolean isLiteVip() {
        return false;
    }

    @Override
    public void setLanguage(String language) {
    }

    /**
     * An alias of getPhone.
     */
    @Override
    public String getPhoneNumber() {
        return getPhone();
    }

    @Override
    public void loginByToken(String token, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isFunVip() {
        return false;
    }

    @Override
    public void requestDeviceList(Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void syncUserInfo() {
    }

    @Override
    public boolean isTennisVip() {
        return false;
    }

    @Override
    public void stopLogin() {
    }

    @Override
    public void startBindPhone(Context context, Bundle args, Callback callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public String getVipInfo(boolean refresh) {
        return "";
    }

    @Override
    public boolean isMainlandUser() {
        return false;
    }

    @Override
    public void requestByCode(int code, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void sendSmsCode(String phone, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    /**
     * The email field that onLoginAnswer fills from data.email. It is "" while logged out, and
     * isEmailBound builds on it.
     */
    @Override
    public String getEmail() {
        return isLogin() ? response().email : "";
    }

    @Override
    public long getLoginTimestamp() {
        return 0;
    }

    @Override
    public boolean isTaiwanMode() {
        return false;
    }

    @Override
    public boolean isPhoneNumberValid(String phone) {
        return false;
    }

    @Override
    public String getVipLevel() {
        return "";
    }

    @Override
    public void setFailedTimesForGetPhoneNumber(int attemptsNum) {
    }

    @Override
    public void updateUserInfo(Bundle args, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void requestOpenId(Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void fetchVipTags(Callback<JSONObject> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isSilentLogin() {
        return false;
    }

    /**
     * Same as startLogin: action 1, no bundle.
     */
    @Override
    public void gotoLoginPage(Activity activity) {
        startLogin(activity);
    }

    @Override
    public boolean isAutoRenew() {
        return false;
    }

    @Override
    public boolean isLoggingIn() {
        return false;
    }

    @Override
    public void requestLoginWay(Callback<Integer> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void updatePayStatus(boolean status) {
    }

    @Override
    public String getVipDeadline() {
        return "";
    }

    @Override
    public boolean isOldVip() {
        return false;
    }

    @Override
    public void submitExRequest(PassportExBean bean, Callback<Void> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    /**
     * Read from the login response only while logged in; "" otherwise. getBirthday below follows
     * the same rule.
     */
    @Override
    public String getGender() {
        return isLogin() ? response().gender : "";
    }

    @Override
    public void setPhoneAreaCode(String code) {
    }

    @Override
    public void unbindAccount(Callback<PassportExBean> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public String getBirthday() {
        return isLogin() ? response().birthday : "";
    }

    @Override
    public void modifyAccount(Bundle args, Callback<PassportExBean> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void fetchUserExtra(Callback<JSONObject> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public int getSmsSendCount() {
        return 0;
    }

    @Override
    public void bindPhone(Bundle args, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void setLastLoginAccount(String account) {
    }

    @Override
    public void setApiCall(ApiCall apiCall) {
    }

    @Override
    public void refreshUserInfo() {
    }

    /**
     * UserInfoManager.setLoginListener is passed null whatever listener is given here, so this
     * removes the listener that is set, even if it is a different one.
     */
    @Override
    public void removeLoginListener(LoginListener listener) {
        UserInfoManager.setLoginListener(null);
    }

    @Override
    public void initialize() {
    }

    @Override
    public boolean isInfoComplete() {
        return false;
    }

    @Override
    public void setUserNickname(String nickname, Callback<Void> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isThirdPartyLogin() {
        return false;
    }

    @Override
    public void requestPhoneToken(Context context, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void checkLoginState(Callback<Boolean> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isWechatBound() {
        return false;
    }

    @Override
    public void requestAuthByType(Context context, int type, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isQQBound() {
        return false;
    }

    /**
     * The same save that PassportClient.onLoginAnswer does after a successful login. Whatever
     * UserInfoManager stores here becomes the user that the getters in this class read.
     */
    @Override
    public void saveUserInfo(UserInfo userInfo) {
        UserInfoManager.saveUserInfo(userInfo);
    }

    @Override
    public UserInfo.VipListBean getDefaultVip() {
        return null;
    }

    @Override
    public void usernameLogin(String loginName, Callback<Void> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void queryUserByUid(String uid, Callback<JSONObject> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isWeiboBound() {
        return false;
    }

    @Override
    public String getRegisterTime() {
        return "";
    }

    /**
     * The same logout as logout(), with the argument 0. No callback is involved.
     */
    @Override
    public void clearUserInfo() {
        UserInfoManager.logout(0);
    }

    @Override
    public void resetKeys() {
    }

    /**
     * The same UserInfo that getUserInfo returns, logged in or not.
     */
    @Override
    public UserInfo getCachedUserInfo() {
        return UserInfoManager.getUserInfo();
    }

    @Override
    public void saveHistory(String uid, String nickname) {
    }

    @Override
    public boolean isRealNameVerified() {
        return false;
    }

    @Override
    public void requestGuestInfo(Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public boolean isAccountProtected() {
        return false;
    }

    @Override
    public void clearLoginHistory() {
    }

    @Override
    public String getAgentType() {
        return "";
    }

    @Override
    public boolean checkAuthCode(String authCode) {
        return false;
    }

    @Override
    public void requestLoginInfo(Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public int getUserLevel() {
        return 0;
    }

    @Override
    public JSONObject getUserJsonObject() {
        return null;
    }

    @Override
    public String getPlatformCode() {
        return "";
    }

    @Override
    public void requestMobilePrefetch(Context context, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }


    /**
     * Delegates to isVipType, which answers false for every type.
     */
    @Override
    public boolean isVip(String vipType) {
        return isVipType(vipType);
    }

    /**
     * The answer is the string "0" for every VIP type, not a number.
     */
    @Override
    public String getVipSurplusDays(String vipType) {
        return "0";
    }

    /**
     * The type is ignored, and the answer is whatever isVipExpired() gives with no argument.
     */
    @Override
    public boolean isVipExpired(String vipType) {
        return isVipExpired();
    }
}
