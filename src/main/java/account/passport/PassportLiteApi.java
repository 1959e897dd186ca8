/*
 * Declares a narrower account contract of the same shape, with results delivered through Callback
 * and a set of boolean checks, and no Activity parameters. Most of its members repeat PassportApi
 * signatures exactly. The two interfaces are unrelated types, though, so an object implementing
 * one cannot be used as the other unless it implements both.
 */
package account.passport;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

public interface PassportLiteApi {
    void updateLoginName(String name, Callback<Void> callback);

    void requestAuthCode(String value, Callback<String> callback);

    void requestUnreadCount(Callback<Integer> callback);

    /**
     * This is named isLoggedIn here but isLogin in PassportApi, so a class implementing both
     * interfaces must define both methods.
     */
    boolean isLoggedIn();

    boolean isJ2CAreaCode();

    /**
     * Six String parameters plus a callback, the same shape as bindThirdParty; only position tells
     * the values apart.
     */
    void loginWithThirdParty(String first, String second, String third, String fourth, String fifth, String sixth, Callback<String> callback);

    void fetchAreaCodes(Callback<JSONObject> callback);

    void bindThirdParty(String first, String second, String third, String fourth, String fifth, String sixth, Callback<String> callback);

    void requestUserInfo(Callback<String> callback);

    void requestVipInfo(Callback<String> callback);

    void handleExRequest(PassportExBean bean, Callback<String> callback);

    void queryAccount(Bundle args, Callback<PassportExBean> callback);

    void requestAuthcookie(Callback<String> callback);

    void updatePassword(String authCode, Callback<PassportExBean> callback);

    void requestQrCode(Callback<String> callback);

    boolean isPhoneNumberVerified();

    void queryTicketMode(String modeId, Callback<String> callback);

    void checkQrCode(Callback<String> callback);

    void loginByToken(String token, Callback<String> callback);

    void stopLogin();

    boolean isAreaSupported();

    void requestByCode(int code, Callback<String> callback);

    boolean isPhoneNumberValid(String phone);

    boolean isSdkReady();

    void requestOpenId(Callback<String> callback);

    void submitExRequest(PassportExBean bean, Callback<Void> callback);

    void modifyAccount(Bundle args, Callback<PassportExBean> callback);

    void setUserNickname(String nickname, Callback<Void> callback);

    void requestAuthByType(Context context, int type, Callback<String> callback);

    boolean isEmailVerified();

    void usernameLogin(String loginName, Callback<Void> callback);

    void requestGuestInfo(Callback<String> callback);

    void requestLoginInfo(Callback<String> callback);
}
