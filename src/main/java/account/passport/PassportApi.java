/*
 * Declares the account contract that the rest of the app codes against, with no state or logic of
 * its own. Direct queries return boolean, String, int, long or model objects at once. Operations
 * that deliver a result later return void and pass the outcome to a Callback, whose type argument
 * fixes the payload: Void for none, or String, JSONObject, Integer, Boolean or a model type. An
 * Android Context or Activity is passed where the call needs one, and a Bundle where the arguments
 * are open-ended. initLogin, addLoginListener and removeLoginListener connect LoginListener
 * objects.
 */
package account.passport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.LinkedList;
import java.util.TreeMap;

import apicall.ApiCall;
import app.login.LoginConfig;
import app.login.LoginListener;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

public interface PassportApi {
    /**
     * The Void type argument means no value can come back through the callback, here and in every
     * other Callback<Void> member below.
     */
    void updateLoginName(String name, Callback<Void> callback);

    String getSecret();

    String getUserAvatar();

    void openWebPage(Context context, String url, String title);

    boolean isLogin();

    void requestAuthCode(String value, Callback<String> callback);

    void reset();

    void startLogin(Activity activity);

    boolean isVipValid();

    void requestUnreadCount(Callback<Integer> callback);

    boolean isVipSuspended();

    boolean isVipExpired();

    String getEncryptedPhone(String areaCode);

    String getLocal();

    /**
     * Deprecated members still belong to the contract, so every implementation must define them;
     * the annotation only makes the compiler warn at each call site.
     */
    @Deprecated
    void setLoginByGuest(boolean isGuest);

    /**
     * Delivers an org.json JSONObject, so callers read keys with its get or opt methods instead of
     * parsing text themselves.
     */
    void fetchConfig(Context context, Callback<JSONObject> callback);

    String getLanguage();

    String getSessionVal(String sessionId);

    void getLoginInfo(Context context, Callback<String> callback);

    boolean isKidMode();

    String getSPValue(String key);

    boolean isSuccess();

    /**
     * Five String parameters in a row: the compiler cannot catch swapped arguments, so callers
     * must keep the declared order of userId, nickname and the three positional values.
     */
    void saveLoginInfo(String userId, String nickname, String first, String second, String third);

    void requestLogout(boolean force, Callback<Void> callback);

    String getLocation();

    void openPage(Context context, Bundle args);

    /** Opens the passport page for the action in the bundle's "actionid". */
    void startWithBundle(Context context, Bundle bundle, Callback callback);

    void clearSession();

    UserInfo getUserInfo();

    String getAuthCookie();

    /**
     * Reports the state as an int, and this interface defines no constants for its values.
     */
    int getLoginState();

    String getTargetValue(String key);

    void saveAccessToken(String token);

    String getPhone();

    boolean isVipType(String type);

    boolean isChild();

    void logoutAccount(Callback<Void> callback);

    void resetReloginCount();

    /**
     * Takes the phone number as a String plus an int selector, and the result arrives as a String
     * through the callback.
     */
    void sendVerifyCode(Context context, String phone, int type, Callback<String> callback);

    boolean isOldVersion();

    boolean checkPassword(String password);

    void refreshToken(Callback<Void> callback);

    boolean isNotLogin();

    void checkEnvironment(Context context, Callback<String> callback);

    long getVerifyCodeSendTime();

    boolean isDevelopMode();

    String getImageUrl();

    boolean isUserInfoSyncCompleted();

    JSONObject getSPJSONObject();

    void getSmsToken(Callback<String> callback);

    String getAccountSecretKey();

    /**
     * Both arguments are Strings, storeName first and authKey second, so reversing them still
     * compiles.
     */
    void storeAuthcookieToLocal(String storeName, String authKey);

    void checkAuthcookie(String token, Callback<String> callback);

    String getLocalExpiredAccountInfo();

    boolean isFirstShowRegisterPage();

    String getLoginType();

    int getVipType();

    void clearSmsRequestHistory();

    void getFindPasswordByIds(String id, Callback<String> callback);

    void renewVip(Callback<Void> callback);

    void getRealNameByIds(String id, Callback<String> callback);

    @Deprecated
    void clearLocalToken();

    String getSmsRequestHash();

    boolean isSafetyUser();

    /**
     * Four String values told apart only by position.
     */
    void updateAccountInfo(String first, String second, String third, String fourth);

    void switchAccount(String account, String name);

    /**
     * Argument order is productId, price, an int id, then callbackUrl; price is passed as a
     * String, not as a number.
     */
    void startPayment(Context context, String productId, String price, int id, String callbackUrl);

    void openAccountPage(Context context);

    String getScreenSaverAuth();

    void setAppId(String id);

    String getErrorString(boolean replace);

    String getUserToken();

    boolean handleDeviceId(String deviceId);

    void jumpToPage(Context context, int pageId, String source, String extra);

    boolean checkSession();

    /**
     * Callback comes first and the int second, the reverse of requestByCode, which takes the int
     * before the callback.
     */
    void requestByType(Callback<String> callback, int type);

    String getMaskedPhone(boolean masked);

    boolean isSmsLogin();

    void syncLoginState(Callback<Void> callback);

    boolean isPhoneLogin();

    /**
     * Raw Callback without a type argument, as in startWithBundle, startBindPhone and
     * requestAuthorization, so the payload type is unchecked and receivers must cast it
     * themselves.
     */
    void startAuthLogin(Context context, Bundle args, Callback callback);

    @Deprecated
    void clearPageConfig();

    boolean is4GAuthLogin();

    void setAutoLogin(boolean enabled);

    boolean isVerifyCodeStillValid();

    String getDeviceId();

    void clearAuthCookie(Callback<Void> callback);

    boolean checkSupportFingerprint();

    /**
     * Requires a TreeMap, so entries iterate sorted by String key: keys "b" then "a" are seen as
     * "a", "b". A caller holding a HashMap must copy it into a TreeMap first.
     */
    void configMap(TreeMap<String, String> dataMap);

    void fetchPrivacyConfig(Context context, Callback<JSONObject> callback);

    boolean isPlatformLogin();

    void fetchUserInfoOnPlatform();

    boolean isAllowRegister();

    boolean isPhoneBound();

    boolean isEmailBound();

    String getQiyiInfo(String uid);

    /**
     * Here the callback sits between the Context and the source String, unlike most members, which
     * put the callback last.
     */
    void requestAuthorization(Context context, Callback callback, String source);

    void requestUserInfo(Callback<String> callback);

    boolean isPasswordSet();

    boolean isGuest();

    void deleteAccount(Callback<Void> callback);

    boolean isTokenExpired();

    void requestVipInfo(Callback<String> callback);

    /**
     * Looks up one UserInfo.VipListBean by a String kind; getDefaultVip returns the same nested
     * type and takes no key.
     */
    UserInfo.VipListBean getVipByKind(String kind);

    void fetchUserInfoOnEmail();

    void requestBindInfo(Callback<String> callback);

    /**
     * Returns nothing and takes no callback, so the caller gets no result back from this call.
     */
    void requestResult(int code, String info, int pass, int which);

    String getAreaCode();

    @Deprecated
    void clearCache();

    void loginBy4GAuthCode(String info, Callback<String> callback);

    /**
     * Counterpart of removeLoginListener; the contract does not say whether adding the same
     * listener twice registers it twice.
     */
    void addLoginListener(LoginListener listener);

    String getValueByKey(String key);

    String getAreaName();

    long getVipExpireTime();

    long getLastLoginTime();

    boolean isNewUser();

    void setUserId(String uid);

    /**
     * Takes the same PassportExBean input as submitExRequest, but reports a String payload where
     * submitExRequest reports Void.
     */
    void handleExRequest(PassportExBean bean, Callback<String> callback);

    boolean hasNickname();

    boolean hasAvatar();

    void fetchSettings(Callback<JSONObject> callback);

    boolean isGoldVip();

    void queryAccount(Bundle args, Callback<PassportExBean> callback);

    boolean isValidPhone(String phone);

    void refreshVipInfo(Callback<Void> callback);

    void getSmsCode(String areaCode, String phone, Callback<String> callback);

    void verifyCode(String code, Callback<Void> callback);

    void requestAuthcookie(Callback<String> callback);

    void autoLogin();

    void handleLoginResult(boolean success, Bundle args);

    void getUserBindInfo(Callback<UserBindInfo> callback);

    /**
     * Returns a LinkedList, so the entries keep a defined order that callers can walk by position.
     */
    LinkedList<String> getLoginHistory();

    String getUserId();

    String getUserName();

    void updatePassword(String authCode, Callback<PassportExBean> callback);

    int getFailedTimesForGetPhoneNumber();

    boolean isPlatinumVip();

    /**
     * The payload is the nested UserInfo.LoginResponse model rather than raw text.
     */
    void loginByAuthcookie(String authcookie, Callback<UserInfo.LoginResponse> callback);

    /**
     * Takes the Context, a LoginConfig and a LoginListener together, so one listener can be given
     * at setup in addition to any added through addLoginListener.
     */
    void initLogin(Context context, LoginConfig config, LoginListener listener);

    void requestQrCode(Callback<String> callback);

    boolean isDiamondVip();

    Bundle getUserBundle();

    String getSignInfo();

    void queryTicketMode(String modeId, Callback<String> callback);

    void logout();

    boolean isStudentVip();

    void cancelAccount(Callback<PassportExBean> callback);

    boolean isSportsVip();

    void checkQrCode(Callback<String> callback);

    /**
     * Returns text; getUserJsonObject is the member that returns an already parsed JSONObject.
     */
    String getUserJson(boolean refresh);

    boolean isLiteVip();

    @Deprecated
    void setLanguage(String language);

    String getPhoneNumber();

    void loginByToken(String token, Callback<String> callback);

    boolean isFunVip();

    void requestDeviceList(Callback<String> callback);

    void syncUserInfo();

    boolean isTennisVip();

    void stopLogin();

    void startBindPhone(Context context, Bundle args, Callback callback);

    String getVipInfo(boolean refresh);

    boolean isMainlandUser();

    void requestByCode(int code, Callback<String> callback);

    void sendSmsCode(String phone, Callback<String> callback);

    String getEmail();

    long getLoginTimestamp();

    boolean isTaiwanMode();

    boolean isPhoneNumberValid(String phone);

    String getVipLevel();

    /**
     * Setter counterpart of getFailedTimesForGetPhoneNumber; both use an int count.
     */
    void setFailedTimesForGetPhoneNumber(int attemptsNum);

    void updateUserInfo(Bundle args, Callback<String> callback);

    void requestOpenId(Callback<String> callback);

    void fetchVipTags(Callback<JSONObject> callback);

    boolean isSilentLogin();

    void gotoLoginPage(Activity activity);

    boolean isAutoRenew();

    boolean isLoggingIn();

    void requestLoginWay(Callback<Integer> callback);

    void updatePayStatus(boolean status);

    String getVipDeadline();

    @Deprecated
    boolean isOldVip();

    void submitExRequest(PassportExBean bean, Callback<Void> callback);

    String getGender();

    void setPhoneAreaCode(String code);

    void unbindAccount(Callback<PassportExBean> callback);

    String getBirthday();

    void modifyAccount(Bundle args, Callback<PassportExBean> callback);

    void fetchUserExtra(Callback<JSONObject> callback);

    int getSmsSendCount();

    void bindPhone(Bundle args, Callback<String> callback);

    void setLastLoginAccount(String account);

    /**
     * Supplies an ApiCall from outside; this interface declares no getter for it.
     */
    void setApiCall(ApiCall apiCall);

    void refreshUserInfo();

    void removeLoginListener(LoginListener listener);

    void initialize();

    boolean isInfoComplete();

    void setUserNickname(String nickname, Callback<Void> callback);

    boolean isThirdPartyLogin();

    void requestPhoneToken(Context context, Callback<String> callback);

    void checkLoginState(Callback<Boolean> callback);

    boolean isWechatBound();

    void requestAuthByType(Context context, int type, Callback<String> callback);

    boolean isQQBound();

    /**
     * Write side of the UserInfo model; getUserInfo and getCachedUserInfo both return UserInfo,
     * and the contract does not state how the two relate.
     */
    void saveUserInfo(UserInfo userInfo);

    UserInfo.VipListBean getDefaultVip();

    void usernameLogin(String loginName, Callback<Void> callback);

    void queryUserByUid(String uid, Callback<JSONObject> callback);

    boolean isWeiboBound();

    String getRegisterTime();

    void clearUserInfo();

    void resetKeys();

    UserInfo getCachedUserInfo();

    void saveHistory(String uid, String nickname);

    boolean isRealNameVerified();

    void requestGuestInfo(Callback<String> callback);

    boolean isAccountProtected();

    void clearLoginHistory();

    String getAgentType();

    boolean checkAuthCode(String authCode);

    void requestLoginInfo(Callback<String> callback);

    int getUserLevel();

    JSONObject getUserJsonObject();

    String getPlatformCode();

    void requestMobilePrefetch(Context context, Callback<String> callback);
}
