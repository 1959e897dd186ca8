package userinfo;

import android.text.TextUtils;

import account.UserInfoManager;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * The logged-in user's contact details, as passport stores them: the values kept on the user, or
 * else those of the last login answer.
 */
public final class UserInfoHelper {

    private UserInfoHelper() {
    }

    private static String pick(String stored, String fromLogin) {
        return !TextUtils.isEmpty(stored) ? stored : (fromLogin == null ? "" : fromLogin);
    }

    private static UserInfo.LoginResponse login() {
        UserInfo.LoginResponse response = UserInfoManager.getUserInfo().getLoginResponse();
        return response != null ? response : new UserInfo.LoginResponse();
    }

    public static String getEmail() {
        return pick(UserInfoManager.getUserInfo().getUserEmail(), login().email);
    }

    /** The phone number without its area code. */
    public static String getPhoneNumber() {
        return pick(UserInfoManager.getUserInfo().getUserPhoneNum(), login().phone);
    }

    /** The phone number that goes with getAreaCode(). */
    public static String getAreaCodeNumber() {
        return getPhoneNumber();
    }

    public static String getAreaCode() {
        return pick(UserInfoManager.getUserInfo().getAreaCode(), login().area_code);
    }

    public static String getAuthCookie() {
        return pick(UserInfoManager.getUserInfo().getAuth(), login().cookie_qencry);
    }
}
