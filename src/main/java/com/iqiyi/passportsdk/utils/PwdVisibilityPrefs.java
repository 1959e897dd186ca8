package com.iqiyi.passportsdk.utils;

import app.userinfo.SpHelper;

/**
 * Whether the password fields show their text (kept across the login pages), and the way of the
 * last login (its login type: 1 Baidu, 2 Weibo, 4 QQ, 29 WeChat, 30 Xiaomi, 32 Google...), which
 * LoginRecord keeps as LAST_LOGIN_WAY.
 */
public class PwdVisibilityPrefs {

    private static final String SP_NAME = "com.iqiyi.passportsdk.SharedPreferences";
    private static final String KEY_PWD_VISIBLE = "PSDK_PWD_VISIBLE";

    public static boolean isPwdVisible() {
        return SpHelper.getBoolean(KEY_PWD_VISIBLE, false, SP_NAME);
    }

    public static void setPwdVisible(boolean visible) {
        SpHelper.saveBoolean(KEY_PWD_VISIBLE, visible, SP_NAME);
    }

    public static boolean isPasswordVisible() {
        return isPwdVisible();
    }

    public static void setPasswordVisible(boolean visible) {
        setPwdVisible(visible);
    }

    public static boolean isShowPassword() {
        return isPwdVisible();
    }

    public static void setShowPassword(boolean visible) {
        setPwdVisible(visible);
    }

    public static boolean isVisible() {
        return isPwdVisible();
    }

    public static void saveVisible(boolean visible) {
        setPwdVisible(visible);
    }

    /** The last login's type, 0 when it was no numbered way (phone, password, QR...). */
    public static int getLastLoginType() {
        String way = SpHelper.getStringFromSpName("LAST_LOGIN_WAY", "", "default_sharePreference");
        try {
            return way == null || way.isEmpty() ? 0 : Integer.parseInt(way);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getLoginLevel() {
        return getLastLoginType();
    }

    public static int getMode() {
        return getLastLoginType();
    }

    /** True when the last login went through a third-party way, so that it can be offered again. */
    public static boolean isEnabled() {
        return getLastLoginType() > 0;
    }
}
