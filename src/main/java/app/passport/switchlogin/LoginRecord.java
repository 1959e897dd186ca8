/*
 * Static reads and writes of login-related strings kept in two named SharedPreferences files
 * through SpHelper, plus four accessors that pass straight through to the region code and region
 * name values in PassportPrefs. Each getter returns an empty string when its key has never been
 * written. isAutoLoginWay interprets the stored last login way as a number.
 */
package app.passport.switchlogin;

import app.userinfo.SpHelper;

public class LoginRecord {

    public static String getIntentToLogin() {
        return SpHelper.getStringFromSpName("PSDK_INTENT_TO_LOGIN", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static String getLastLoginWay() {
        return SpHelper.getStringFromSpName("LAST_LOGIN_WAY", "", "default_sharePreference");
    }

    /**
     * The cached login type is read from the slot PassportPrefs exposes as the last region code;
     * setPendingLoginFlag writes that same slot.
     */
    public static String getCachedLoginType() {
        return PassportPrefs.getLastRegionCode();
    }

    /**
     * Shares the region name slot with setPendingLoginStatus in the same way.
     */
    public static String getCachedLoginSource() {
        return PassportPrefs.getLastRegionName();
    }

    public static boolean isAutoLoginWay() {
        String lastLoginWay = getLastLoginWay();
        if (!StringUtils2.isEmpty(lastLoginWay)) {
            // A non-numeric value becomes -1, which matches none of the codes below; for example
            // "4" returns true, while "abc" or "7" return false.
            int realLastWay = StringUtils2.parseIntOrDefault(lastLoginWay, -1);
            return 1 == realLastWay
                    || 4 == realLastWay
                    || 2 == realLastWay
                    || 29 == realLastWay
                    || 30 == realLastWay
                    || 5 == realLastWay
                    || 22 == realLastWay
                    || 28 == realLastWay
                    || 32 == realLastWay
                    || 3 == realLastWay;
        }
        // An empty or never-written value counts as not automatic.
        return false;
    }

    public static void setIntentToLogin(String loginType) {
        SpHelper.saveStringToSpName("PSDK_INTENT_TO_LOGIN", loginType, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setLastLoginAuthApp(String packageName) {
        // Empty names are ignored, so a previously saved app stays in place.
        if (!com.velreren.baselib.utils.StringUtils2.isEmpty(packageName)) {
            SpHelper.saveStringToSpName("LAST_LOGIN_AUTH_APP", packageName, "com.iqiyi.passportsdk.SharedPreferences");
        }
    }

    /**
     * Written to the default preference file rather than the passport one; getLastLoginWay reads
     * from the same file.
     */
    public static void setLastLoginWay(String loginWay) {
        SpHelper.saveStringToSpName("LAST_LOGIN_WAY", loginWay, "default_sharePreference");
    }

    public static void setPendingLoginFlag(String f) {
        PassportPrefs.setLastRegionCode(f);
    }

    public static void setPendingLoginStatus(String status) {
        PassportPrefs.setLastRegionName(status);
    }

    /**
     * The uid of an account whose login was started but not finished (a switch of account); the
     * next login moves it to the saved slot (savePendingUid) and clears it.
     */
    public static String getPendingUid() {
        return SpHelper.getStringFromSpName("PSDK_PENDING_LOGIN_UID", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setPendingUid(String uid) {
        SpHelper.saveStringToSpName("PSDK_PENDING_LOGIN_UID", uid, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /** The uid of the account that was being switched from when the last login finished. */
    public static void savePendingUid(String uid) {
        SpHelper.saveStringToSpName("PSDK_LAST_SWITCH_UID", uid, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /** The page that finished the last login. */
    public static void setLoginPage(String page) {
        SpHelper.saveStringToSpName("PSDK_LAST_LOGIN_PAGE", page, "com.iqiyi.passportsdk.SharedPreferences");
    }
}
