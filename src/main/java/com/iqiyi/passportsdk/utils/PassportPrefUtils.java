package com.iqiyi.passportsdk.utils;

import app.userinfo.SpHelper;

/**
 * The finger login's stored state: its type (3 once the server has turned finger login on, 0
 * when off), the code of the last finger check, the phone it was set up with, when the login
 * plugin was first found missing, and the server's QR code size.
 */
public class PassportPrefUtils {

    private static final String SP_NAME = "com.iqiyi.passportsdk.SharedPreferences";

    public static void saveLoginType(int type) {
        SpHelper.saveInt("KEY_FINGER_LOGIN_TYPE", type, SP_NAME);
    }

    public static int getFingerLoginType() {
        return SpHelper.getInt("KEY_FINGER_LOGIN_TYPE", 0, SP_NAME);
    }

    /** The finger login switch as the finger login page reads it: the stored login type. */
    public static int getSwitchType() {
        return getFingerLoginType();
    }

    public static void saveMessage(String code) {
        SpHelper.saveStringToSpName("KEY_FINGER_RESULT_CODE", code, SP_NAME);
    }

    public static String getLastResultCode() {
        return SpHelper.getStringFromSpName("KEY_FINGER_RESULT_CODE", "", SP_NAME);
    }

    /** 0 unsupported, 1 and 2 supported, -1 (nothing stored) unknown. */
    public static int getFingerSupportState() {
        return SpHelper.getInt("KEY_FINGER_SUPPORT_STATE", -1, SP_NAME);
    }

    /** The phone that finger login was set up with (PassportPrefs.setFingerPhoneNum). */
    public static String getUserPhone() {
        return SpHelper.getStringFromSpName("KEY_FINGER_PHONE_NUM", "", SP_NAME);
    }

    public static long getPluginMissingTime() {
        return SpHelper.getLong("KEY_PLUGIN_MISSING_TIME", 0L, SP_NAME);
    }

    public static void setPluginMissingTime(long time) {
        SpHelper.saveLong("KEY_PLUGIN_MISSING_TIME", time, SP_NAME);
    }

    /** The QR code's size in dp from the server's settings, 0 to keep the layout's size. */
    public static int getQrSizeDp() {
        return SpHelper.getInt("KEY_QR_SIZE_DP", 0, SP_NAME);
    }
}
