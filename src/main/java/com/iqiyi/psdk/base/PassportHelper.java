package com.iqiyi.psdk.base;

import account.UserSession;

/**
 * The passport's view of the signed-in user for other modules.
 */
public final class PassportHelper {
    private PassportHelper() {
    }

    /** The signed-in user's id, "" when no one is signed in. */
    public static String getUserId() {
        return UserSession.getUserId();
    }
}
