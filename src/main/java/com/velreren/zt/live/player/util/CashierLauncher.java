package com.velreren.zt.live.player.util;

import account.UserSession;

/**
 * What the player's purchase requests take from the signed-in account.
 */
public final class CashierLauncher {
    private CashierLauncher() {
    }

    /** The signed-in account's auth cookie, "" when no one is signed in. */
    public static String getAuthCookie() {
        return UserSession.getAuthCookie();
    }
}
