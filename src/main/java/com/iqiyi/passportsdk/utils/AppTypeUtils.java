package com.iqiyi.passportsdk.utils;

import android.content.Context;

import account.UserInfoManager;

/** Which partner app the passport runs in, where a page differs between them. */
public class AppTypeUtils {

    private AppTypeUtils() {
    }

    /**
     * Whether the host is the sports app (its package names it so); the account merge page then
     * says it comes from there.
     */
    public static boolean isSportApp() {
        Context context = UserInfoManager.getContext();
        return context != null && context.getPackageName().toLowerCase(java.util.Locale.ROOT).contains("sport");
    }
}
