package account;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * Reads the logged-in user's data from the passport core; each value is "" when no user is
 * logged in.
 */
public class UserSession {

    private UserSession() {
    }

    private static UserInfo.LoginResponse response() {
        if (!UserInfoManager.isLoggedIn()) {
            return null;
        }
        return UserInfoManager.getUserInfo().getLoginResponse();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public static boolean isLoggedIn() {
        return UserInfoManager.isLoggedIn();
    }

    public static String getUserId() {
        UserInfo.LoginResponse r = response();
        return r == null ? "" : orEmpty(r.getUserId());
    }

    /**
     * The auth cookie that passport and live APIs take as the session.
     */
    public static String getAuthCookie() {
        UserInfo.LoginResponse r = response();
        if (r == null) {
            return "";
        }
        String auth = UserInfoManager.getUserInfo().getAuth();
        return orEmpty(auth == null || auth.isEmpty() ? r.cookie_qencry : auth);
    }

    public static String getAuthcookie() {
        return getAuthCookie();
    }

    public static String getUserName() {
        UserInfo.LoginResponse r = response();
        return r == null ? "" : orEmpty(r.uname);
    }

    public static String getAvatarUrl() {
        UserInfo.LoginResponse r = response();
        return r == null ? "" : orEmpty(r.icon);
    }

    public static String getPortraitUrl() {
        return getAvatarUrl();
    }

    public static String getUserAvatar() {
        return getAvatarUrl();
    }

    /**
     * Whether a device id of the online-device list stands for a browser (web) login rather than
     * a device: the passport gives those ids a "web" prefix.
     */
    public static boolean isWebDevice(String deviceId) {
        return deviceId != null && deviceId.toLowerCase(java.util.Locale.ROOT).startsWith("web");
    }

    public static String getPhone() {
        UserInfo.LoginResponse r = response();
        return r == null ? "" : orEmpty(r.phone);
    }

    public static String getPhoneNumber() {
        return getPhone();
    }

    public static String getUserPhone() {
        return getPhone();
    }

    public static String getAreaCode() {
        UserInfo.LoginResponse r = response();
        return r == null ? "" : orEmpty(r.area_code);
    }

    public static String getEmail() {
        UserInfo.LoginResponse r = response();
        return r == null ? "" : orEmpty(r.email);
    }

    public static String getUserEmail() {
        return getEmail();
    }

    public static String getMail() {
        return getEmail();
    }

    /**
     * The name shown on the profile page.
     */
    public static String getAlias() {
        return getUserName();
    }

    /**
     * The id shown on the profile page.
     */
    public static String getAliasId() {
        return getUserId();
    }

    public static String getToken() {
        return getAuthCookie();
    }

    public static String getUserToken() {
        return getAuthCookie();
    }

    /**
     * The user that the passport core holds now (a logged-out one when no one is logged in).
     */
    public static UserInfo current() {
        return UserInfoManager.getUserInfo();
    }

    /** Whether the user holds a membership of the given type (its v_type or an entry of its list). */
    public static boolean hasUserType(String type) {
        UserInfo.LoginResponse r = response();
        if (r == null || type == null) {
            return false;
        }
        if (r.vip != null && type.equals(r.vip.g)) {
            return true;
        }
        if (r.mVipList != null) {
            for (UserInfo.VipListBean bean : r.mVipList) {
                if (bean != null && type.equals(bean.vipType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A mobile member: membership type 3. */
    public static boolean isMobileUser() {
        return hasUserType("3");
    }

    /** The user's membership type (v_type), "" when it has none. */
    public static String getUserTypeCode() {
        UserInfo.LoginResponse r = response();
        return r == null || r.vip == null ? "" : orEmpty(r.vip.g);
    }

    /** Whether the logged-in account is activated (verified). */
    public static boolean isVerified() {
        UserInfo.LoginResponse r = response();
        return r != null && "1".equals(r.activated);
    }

    /** A membership type the passport knows: a positive number, as the login answer gives it. */
    public static boolean isValidVipType(String type) {
        return type != null && type.matches("[1-9][0-9]*");
    }
}
