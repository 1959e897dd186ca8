package com.velreren.zt.live.player.util;

import account.UserInfoManager;

/** What the player's network rules ask of the app: whether the viewer is logged in. */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isLoggedIn() {
        return UserInfoManager.isLogin();
    }
}
