package account;

import android.content.Context;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * Core of the passport SDK in this process: the application context it was started with and
 * the user of this device (logged in or not). The login flows save the user here; the app and
 * the passport pages read it.
 */
public class UserInfoManager {

    private static Context context;
    private static UserInfo userInfo;

    private UserInfoManager() {
    }

    /**
     * Called once at start (PassportInit) with the application context.
     */
    public static void init(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Never null: before any login the user is a logged-out one with an empty login answer.
     */
    public static synchronized UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setLoginResponse(new UserInfo.LoginResponse());
        }
        return userInfo;
    }

    public static synchronized void saveUserInfo(UserInfo info) {
        userInfo = info;
    }

    /**
     * Logged in means the user's status is LOGIN and the server's login answer is at hand.
     */
    public static boolean isLoggedIn() {
        UserInfo info = getUserInfo();
        return info.getUserStatus() == UserInfo.USER_STATUS.LOGIN && info.getLoginResponse() != null;
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }
}
