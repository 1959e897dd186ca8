package com.iqiyi.passportsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.util.regex.Pattern;

import account.UserInfoManager;

/**
 * Text and device checks of the passport pages: length in display units (a CJK character counts
 * two, others one), phone, email and account forms, the calling package, root and app update time.
 */
public class PassportTextUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");

    /** Display units: two for each character outside Latin-1 (CJK and the like), one otherwise. */
    public static int getLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) > 0xFF ? 2 : 1;
        }
        return length;
    }

    public static int getTextLength(String text) {
        return getLength(text);
    }

    public static int getCharLength(String text) {
        return getLength(text);
    }

    public static int getCharCount(String text) {
        return getLength(text);
    }

    public static int countChars(String text) {
        return getLength(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /** An 11-digit mobile number starting with 1. */
    public static boolean isPhoneValid(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** A token or number handed back by the operator: anything not blank. */
    public static boolean isValidPhone(String token) {
        return token != null && token.trim().length() > 0;
    }

    /** An account typed on the login page: a phone number or an email address. */
    public static boolean isValidAccount(String account) {
        return isPhoneValid(account) || isEmail(account);
    }

    /** The login type's name as the pingbacks and web login pages use it. */
    public static String getLoginTypeName(int loginType) {
        switch (loginType) {
            case 1: return "baidu";
            case 2: return "weibo";
            case 4: return "qq";
            case 5: return "zhifubao";
            case 29: return "wechat";
            case 30: return "xiaomi";
            case 32: return "google";
            case 38: return "apple";
            default: return String.valueOf(loginType);
        }
    }

    /** The mobile operator's code for a one-key login platform (1 China Mobile, 2 Unicom, 3 Telecom). */
    public static String getPlatformCode(int platform) {
        switch (platform) {
            case 1: return "CMCC";
            case 2: return "CUCC";
            case 3: return "CTCC";
            default: return "";
        }
    }

    /** The tag that joins a login's start and end pingbacks: its channel. */
    public static String getTrackTag() {
        return String.valueOf(LoginErrorHandler.getLoginChannel());
    }

    /** The package that started this activity, or the referrer's host when there is none. */
    public static String getCallerPackage(Activity activity) {
        String caller = activity.getCallingPackage();
        if (TextUtils.isEmpty(caller) && Build.VERSION.SDK_INT >= 22) {
            Uri referrer = activity.getReferrer();
            caller = referrer == null ? null : referrer.getHost();
        }
        return caller == null ? "" : caller;
    }

    /** False when this activity is the root of its task: the main activity under it is gone. */
    public static boolean isMainActivityAlive(Activity activity) {
        return !activity.isTaskRoot();
    }

    public static boolean isDeviceRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    /** Primary-device and phone settings are refused on a rooted phone. */
    public static boolean isRootAccount() {
        return isDeviceRooted();
    }

    /** The app's last update time, 0 when it can't be read. */
    public static long getAppUpdateTime(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.lastUpdateTime;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The device's key, sent as the fingerprint of a login. */
    public static String getDeviceKey() {
        Context context = UserInfoManager.getContext();
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
