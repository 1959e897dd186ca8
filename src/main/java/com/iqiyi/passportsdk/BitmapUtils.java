package com.iqiyi.passportsdk;

import android.content.Context;

import account.UserInfoManager;
import app.login.LoginConfig;
import app.login.LoginListener;

/**
 * Starts the passport core with the host app's login config and the listener told of logins
 * and logouts.
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    public static void init(Context context, LoginConfig config, LoginListener listener, String processName) {
        UserInfoManager.init(context);
        UserInfoManager.setLoginConfig(config);
        UserInfoManager.setLoginListener(listener);
    }
}
