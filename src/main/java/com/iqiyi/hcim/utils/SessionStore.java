/*
 * Reads and writes session values as string keys of PrefUtils' file; each getter returns "" when
 * its key was never written.
 */
package com.iqiyi.hcim.utils;

import android.content.Context;

/**
 * The stored session: user id, auth cookie and tokens, in the same preferences that DeviceUtils
 * writes at sign-in.
 */
public final class SessionStore {
    private SessionStore() {
    }

    public static String getUserId(Context context) {
        return PrefUtils.getString(context, "user_id", "");
    }

    public static void setUserId(Context context, String userId) {
        PrefUtils.putString(context, "user_id", userId);
    }

    public static String getAuthCookie(Context context) {
        return PrefUtils.getString(context, "authcookie", "");
    }

    public static void setAuthCookie(Context context, String authCookie) {
        PrefUtils.putString(context, "authcookie", authCookie);
    }

    /**
     * "token" is written by DeviceUtils.saveToken; "rcv_token" below is only read in this class.
     */
    public static String getToken(Context context) {
        return PrefUtils.getString(context, "token", "");
    }

    public static String getRcvToken(Context context) {
        return PrefUtils.getString(context, "rcv_token", "");
    }

    /**
     * Stored through putString like the other values, so it reaches disk asynchronously.
     */
    public static void setTraceRestUrl(Context context, String url) {
        PrefUtils.putString(context, "trace_rest_url", url);
    }
}
