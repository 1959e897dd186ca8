/*
 * Keeps the passport module's settings, server switches, timestamps and counters in key-value
 * preference stores through SpHelper, with a static getter or setter per key and no fields of its
 * own. Three kinds of store are used: a shared passport file for most account and login values,
 * the file named default_sharePreference for many server switches, and per-user files whose names
 * getSpFileName builds from a uid. Per-user calls resolve the file from UserSession.getUserId() at
 * the moment of the call, so the same call reaches a different file once the session user changes,
 * and an empty id falls back to the shared file. Each read hands SpHelper a fixed default that is
 * returned when the key was never written.
 */
package app.passport.switchlogin;

import account.UserInfoManager;
import account.UserSession;
import android.content.Context;
import app.passport.crypto.CipherUtils;
import com.velreren.baselib.utils.StringUtils2;
import app.ui.PhoneLoginHistory;
import app.userinfo.SpHelper;

/**
 * Has only static members and no fields, so callers use the class name directly and every value
 * lives in the preference stores.
 */
public class PassportPrefs {

    /**
     * Writes the value as given, empty or not, to the shared passport file; this class has no
     * matching getter for the key.
     */
    public static void setBaiduLoginType(String baiduLoginType) {
        SpHelper.saveStringToSpName("psdk_baidu_login_type", baiduLoginType,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Returns the uid last saved by setLatestLoginUserId, or an empty string when none was saved;
     * it reads the shared file, so the answer does not depend on who is logged in now.
     */
    public static String getLatestLoginUserId() {
        return SpHelper.getStringFromSpName("LATEST_LOGIN_USER_ID",
                "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setLatestLoginUserId(String uid) {
        SpHelper.saveStringToSpName("LATEST_LOGIN_USER_ID", uid, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Picks whose fingerprint data to use: the session uid while UserInfoManager reports a login,
     * otherwise the uid saved by setFingerUserId, or an empty string if none was saved.
     * isFingerAvailedWithUid and setFingerAvailedWithUid turn this id into a per-user file name,
     * so a logged-out device still reaches the saved fingerprint user's file.
     */
    public static String getFingerUserId() {
        if (UserInfoManager.isLogin()) {
            return UserSession.getUserId();
        }
        return SpHelper
                .getStringFromSpName("KEY_FINGER_USER_ID", "",
                        "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Saves the uid that getFingerUserId falls back to while no one is logged in.
     */
    public static void setFingerUserId(String uid) {
        SpHelper.saveStringToSpName("KEY_FINGER_USER_ID", uid, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Stores the number as given in the shared file, without passing it through CipherUtils as
     * saveLoginUserInfo does for phone numbers.
     */
    public static void setFingerPhoneNum(String phoneNum) {
        SpHelper.saveStringToSpName("KEY_FINGER_PHONE_NUM", phoneNum, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Returns the whole white list as one stored string, or an empty string when nothing was
     * saved; splitting it into entries is up to the caller.
     */
    public static String getWebViewUrlListWhite() {
        return SpHelper.getStringFromSpName("WEB_VIEW_URL_LIST_WHITE",
                "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setWebViewUrlListWhite(String list) {
        // An empty list is skipped instead of stored, so an empty answer keeps the previous list,
        // and this setter can never clear it.
        if (!StringUtils2.isEmpty(list)) {
            SpHelper
                    .saveStringToSpName("WEB_VIEW_URL_LIST_WHITE", list,
                            "com.iqiyi.passportsdk.SharedPreferences");
        }
    }

    /**
     * Reads a DNS address string from the shared file, empty when never written; this class has no
     * setter for the key.
     */
    public static String getDnsIp() {
        return SpHelper.getStringFromSpName("KEY_DNS_IP", "",
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Reads the phone number pattern from default_sharePreference; an empty string means no
     * pattern was stored, which a caller has to handle before using it as a regular expression.
     */
    public static String getPhoneRegularExpression() {
        return SpHelper.getStringFromSpName("psdk_phone_regular_expression", "",
                "default_sharePreference");
    }

    /**
     * Last region code saved by setLastRegionCode, kept in default_sharePreference rather than a
     * per-user file, so it is the same for every account; empty until first saved.
     */
    public static String getLastRegionCode() {
        return SpHelper.getStringFromSpName("LAST_REGION_CODE", "",
                "default_sharePreference");
    }

    public static void setLastRegionCode(String regionCode) {
        SpHelper.saveStringToSpName("LAST_REGION_CODE", regionCode,
                "default_sharePreference");
    }

    /**
     * Stored under its own key apart from the region code; the two are written by separate calls,
     * so a caller that changes the region sets both to keep them in step.
     */
    public static String getLastRegionName() {
        return SpHelper.getStringFromSpName("LAST_REGION_NAME", "",
                "default_sharePreference");
    }

    public static void setLastRegionName(String regionName) {
        SpHelper.saveStringToSpName("LAST_REGION_NAME", regionName,
                "default_sharePreference");
    }

    /**
     * Security page title from the shared file, empty when never set.
     */
    public static String getSecurityTitle() {
        return SpHelper.getStringFromSpName("KEY_SECURITY_TITLE",
                "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setSecurityTitle(String title) {
        SpHelper.saveStringToSpName("KEY_SECURITY_TITLE", title, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Reads the login type saved by setReSnsLoginType from the shared file; empty when none was
     * saved.
     */
    public static String getReSnsLoginType() {
        return SpHelper.getStringFromSpName("KEY_RE_SNS_LOGIN_TYPE",
                "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setReSnsLoginType(String snsLoginType) {
        SpHelper.saveStringToSpName("KEY_RE_SNS_LOGIN_TYPE", snsLoginType,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Chooses the icon URL by display theme: in dark mode it reads the dark key, otherwise the
     * light key, and an empty stored value falls back to the built-in URL for that theme. For
     * example, dark mode with nothing saved by setVipLevelDarkIconUrl returns the built-in dark
     * URL even when a light URL was saved.
     */
    public static String getVipLevelIconUrl() {
        String iconUrl;
        if (app.passport.switchlogin.StringUtils2.isDarkMode(UserInfoManager.getContext())) {
            iconUrl = SpHelper.getStringFromSpName("KEY_VIP_LEVEL_DARK_ICON_URL",
                    "", "com.iqiyi.passportsdk.SharedPreferences");
            if (app.passport.switchlogin.StringUtils2.isEmpty(iconUrl)) {
                iconUrl = "http://images.example/vip/level_dark.png";
            }
        } else {
            iconUrl = SpHelper.getStringFromSpName("KEY_VIP_LEVEL_LIGHT_ICON_URL",
                    "", "com.iqiyi.passportsdk.SharedPreferences");
            if (app.passport.switchlogin.StringUtils2.isEmpty(iconUrl)) {
                iconUrl = "http://images.example/vip/level_light.png";
            }
        }
        return iconUrl;
    }

    /**
     * Saving an empty string here makes getVipLevelIconUrl fall back to its built-in dark URL
     * again.
     */
    public static void setVipLevelDarkIconUrl(String url) {
        SpHelper.saveStringToSpName("KEY_VIP_LEVEL_DARK_ICON_URL", url,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setVipLevelLightIconUrl(String url) {
        SpHelper.saveStringToSpName("KEY_VIP_LEVEL_LIGHT_ICON_URL", url,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Description text for editing user info, from the shared file; empty when never set.
     */
    public static String getEditInfoDes() {
        return SpHelper.getStringFromSpName("KEY_EDITINFO_DES", "",
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setEditInfoDes(String editInfoDes) {
        SpHelper.saveStringToSpName("KEY_EDITINFO_DES", editInfoDes, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Area code message text; its save time is kept separately under KEY_AREA_CODE_MSG_RECORD_TIME
     * through setAreaCodeMsgRecordTime, and this setter does not update that time.
     */
    public static String getAreaCodeMsg() {
        return SpHelper.getStringFromSpName("KEY_AREA_CODE_MSG",
                "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setAreaCodeMsg(String msg) {
        SpHelper.saveStringToSpName("KEY_AREA_CODE_MSG", msg, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Message text for third-party import, shared file, empty by default.
     */
    public static String getThirdPartyImportMsg() {
        return SpHelper.getStringFromSpName("KEY_THIRD_PARTY_IMPORT_MSG",
                "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setThirdPartyImportMsg(String msg) {
        SpHelper.saveStringToSpName("KEY_THIRD_PARTY_IMPORT_MSG", msg,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Message text for third-party login, shared file, empty by default.
     */
    public static String getThirdLoginMsg() {
        return SpHelper.getStringFromSpName("KEY_THIRD_LOGIN_MSG",
                "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setThirdLoginMsg(String msg) {
        SpHelper.saveStringToSpName("KEY_THIRD_LOGIN_MSG", msg, "com.iqiyi.passportsdk.SharedPreferences");
    }

    // Per-user preference file: the shared file name with the uid appended
    public static String getSpFileName(String uid) {
        // An empty uid maps to the shared passport file itself, so per-user calls made while no
        // one is logged in read and write the shared file. Otherwise the uid is appended with no
        // separator, so uid "123" gives the shared name followed directly by "123".
        if (app.passport.switchlogin.StringUtils2.isEmpty(uid)) {
            return "com.iqiyi.passportsdk.SharedPreferences";
        }
        return "com.iqiyi.passportsdk.SharedPreferences" + uid;
    }

    /**
     * Per-user file of the current session; the uid is read again on every call, so the result
     * changes as soon as the session switches users.
     */
    public static String getUserSpName() {
        return getSpFileName(UserSession.getUserId());
    }

    /**
     * Device type recorded for the last user, from the shared file; empty when never set.
     */
    public static String getLastUserDeviceType() {
        return SpHelper.getStringFromSpName("KEY_LAST_USER_DEVICE_TYPE",
                "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setLastUserDeviceType(String deviceType) {
        SpHelper.saveStringToSpName("KEY_LAST_USER_DEVICE_TYPE", deviceType,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    // The "hidden" flags are stored inverted: the saved value is true while the item is shown

    public static boolean isIconHidden() {
        // With no stored value the default true means shown, so an account that never set this
        // flag reports not hidden.
        return !SpHelper.getBoolean("ICON",
                true, getUserSpName());
    }

    public static void setIconHidden(boolean is) {
        // Writes the inverse: setIconHidden(true) stores false, which isIconHidden turns back into
        // true.
        SpHelper.saveBoolean("ICON", !is, getUserSpName());
    }

    public static void setIconHidden(boolean is, String uid) {
        // Same as the one-argument form, but the file comes from the given uid instead of the
        // session, so a flag can be written for an account other than the current one.
        SpHelper.saveBoolean("ICON", !is, getSpFileName(uid));
    }

    public static boolean isNickHidden() {
        // Inverted read from the session user's file: missing or true means the nickname is shown.
        return !SpHelper.getBoolean("NICK",
                true, getUserSpName());
    }

    public static void setNickHidden(boolean is) {
        SpHelper.saveBoolean("NICK", !is, getUserSpName());
    }

    public static void setNickHidden(boolean is, String uid) {
        SpHelper.saveBoolean("NICK", !is, getSpFileName(uid));
    }

    public static boolean isNickAndIconHidden() {
        // Both reads resolve getUserSpName separately. The result is true only when both keys hold
        // false; if either is missing it reads as true (shown) and the result is false.
        boolean nickShown = SpHelper.getBoolean("NICK", true, getUserSpName());
        boolean iconShown = SpHelper.getBoolean("ICON", true, getUserSpName());
        return !nickShown && !iconShown;
    }

    public static boolean isSelfIntroHidden() {
        // Delegates to readSelfIntroHidden, which holds the inverted read.
        return readSelfIntroHidden();
    }

    public static boolean readSelfIntroHidden() {
        // Missing value reads as true (shown), so this returns false until
        // setSelfIntroHidden(true) stores false.
        return !SpHelper.getBoolean("SELF_INTRO",
                true, getUserSpName());
    }

    public static void setSelfIntroHidden(boolean is) {
        SpHelper.saveBoolean("SELF_INTRO", !is, getUserSpName());
    }

    public static void setSelfIntroHidden(boolean is, String uid) {
        SpHelper.saveBoolean("SELF_INTRO", !is, getSpFileName(uid));
    }

    public static boolean isGuideMobileLogin() {
        // Off unless true was stored through setGuideMobileLogin.
        return SpHelper.getBoolean("GUIDE_MOBILE_LOGIN", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setGuideMobileLogin(Context context, boolean value) {
        SpHelper.saveBoolean("GUIDE_MOBILE_LOGIN", value,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isAccountManage() {
        // Account management switch in the shared file, false when never written.
        return SpHelper.getBoolean("psdk_account_manage", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setAccountManage(boolean is) {
        SpHelper.saveBoolean("psdk_account_manage", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isNewRegUser() {
        // Marks a newly registered user; false when never written.
        return SpHelper.getBoolean("KEY_IS_NEW_REG_USER", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setNewRegUser(boolean is) {
        SpHelper.saveBoolean("KEY_IS_NEW_REG_USER", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isAutoSavePhoneFillUserName() {
        // False when never written, so automatic saving of the phone into the user name field is
        // off by default.
        return SpHelper.getBoolean("AUTO_SAVE_PHONE_FILL_USER_NAME", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setAutoSavePhoneFillUserName(boolean is) {
        SpHelper.saveBoolean("AUTO_SAVE_PHONE_FILL_USER_NAME", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isAutoFillClose() {
        // Unlike most flags here it defaults to true, so auto-fill counts as closed until
        // something stores false.
        return SpHelper.getBoolean("AUTO_FILL_CLOSE", true,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setAutoFillClose(boolean is) {
        SpHelper.saveBoolean("AUTO_FILL_CLOSE", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isGuideEditUserInfoAfterRegister() {
        // False until setGuideEditUserInfoAfterRegister stores true.
        return SpHelper.getBoolean("GUIDE_EDIT_USERINFO_AFTER_REGISTER", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setGuideEditUserInfoAfterRegister(Context context, boolean is) {
        SpHelper.saveBoolean("GUIDE_EDIT_USERINFO_AFTER_REGISTER", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isLastLoginVip() {
        // Whether the last logged-in account was a VIP, kept in the shared file so it outlives the
        // session; false by default.
        return SpHelper.getBoolean("LAST_LOGIN_IS_VIP", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setLastLoginIsVip(boolean is) {
        SpHelper.saveBoolean("LAST_LOGIN_IS_VIP", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isProvinceHidden() {
        // Same inverted scheme as the icon flag, read from the session user's file.
        return !SpHelper.getBoolean("PROVINCE",
                true, getUserSpName());
    }

    public static void setProvinceHidden(boolean is) {
        SpHelper.saveBoolean("PROVINCE", !is, getUserSpName());
    }

    public static void setProvinceHidden(boolean is, String uid) {
        SpHelper.saveBoolean("PROVINCE", !is, getSpFileName(uid));
    }

    public static boolean isCityHidden() {
        // Same inverted scheme, key CITY in the session user's file.
        return !SpHelper.getBoolean("CITY",
                true, getUserSpName());
    }

    public static void setCityHidden(boolean is) {
        SpHelper.saveBoolean("CITY", !is, getUserSpName());
    }

    public static void setCityHidden(boolean is, String uid) {
        SpHelper.saveBoolean("CITY", !is, getSpFileName(uid));
    }

    public static boolean isBirthdayHidden() {
        // Delegates to the private readBirthdayHidden.
        return readBirthdayHidden();
    }

    public static void setBirthdayHidden(boolean is) {
        SpHelper.saveBoolean("BIRTHDAY", !is, getUserSpName());
    }

    public static void setBirthdayHidden(boolean is, String uid) {
        SpHelper.saveBoolean("BIRTHDAY", !is, getSpFileName(uid));
    }

    private static boolean readBirthdayHidden() {
        // isOpen is the stored value; missing means open (true), so the method returns false
        // unless false was saved.
        boolean isOpen = SpHelper.getBoolean("BIRTHDAY",
                true, getUserSpName());

        return !isOpen;
    }

    public static boolean isGenderHidden() {
        return readGenderHidden();
    }

    public static boolean readGenderHidden() {
        // Missing value reads as shown, so the gender counts as not hidden until
        // setGenderHidden(true).
        return !SpHelper.getBoolean("GENDER",
                true, getUserSpName());
    }

    public static void setGenderHidden(boolean is) {
        SpHelper.saveBoolean("GENDER", !is, getUserSpName());
    }

    public static void setGenderHidden(boolean is, String uid) {
        SpHelper.saveBoolean("GENDER", !is, getSpFileName(uid));
    }

    public static boolean isPsdkLoginSign() {
        // Login sign flag in the shared file, false when never written.
        return SpHelper.getBoolean("KEY_PSDK_LOGIN_SIGN", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setPsdkLoginSign(boolean is) {
        SpHelper.saveBoolean("KEY_PSDK_LOGIN_SIGN", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isIconAuditing() {
        // Both auditing flags live in the shared file rather than a per-user one, so they hold
        // whatever was last written regardless of which account is logged in.
        return SpHelper.getBoolean("key_icon_auditing", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setIconAuditing(boolean is) {
        SpHelper.saveBoolean("key_icon_auditing", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isNicknameAuditing() {
        // Nickname auditing flag, false until set.
        return SpHelper.getBoolean("key_nickname_auditing", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setNicknameAuditing(boolean is) {
        SpHelper.saveBoolean("key_nickname_auditing", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isKeystoreLogin() {
        // Also written by setKeystoreLoginFlag, which uses the same key and file, so either setter
        // changes this result.
        return SpHelper.getBoolean("keystore_login", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setKeystoreLogin(boolean is) {
        SpHelper.saveBoolean("keystore_login", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isFidoLogin() {
        // Also written by setFidoLoginFlag under the same key, so either setter changes this
        // result.
        return SpHelper.getBoolean("fido_login", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setFidoLogin(boolean isFido) {
        SpHelper.saveBoolean("fido_login", isFido,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isFingerAlreadyRegister() {
        // False when the key was never written; this class only reads it.
        return SpHelper.getBoolean("KEY_FINGER_ALREADY_REGISTER", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isPassportRetry() {
        // Retry defaults to on: true until false is stored in default_sharePreference.
        return SpHelper.getBoolean("SP_KEY_PASSPORT_RETRY", true,
                "default_sharePreference");
    }
        public static void setPassportRetry(Context context, boolean is) {
        SpHelper.saveBoolean("SP_KEY_PASSPORT_RETRY", is,
                "default_sharePreference");
    }

    public static void setPassportDeviceProtect(Context context, boolean is) {
        // Stores under SP_KEY_PASSPORT_DEV_PROT in default_sharePreference; setPassportDevProt
        // keeps a separate value under PSDK_DEV_PROT in the shared file, and neither setter
        // touches the other's key.
        SpHelper.saveBoolean("SP_KEY_PASSPORT_DEV_PROT", is,
                "default_sharePreference");
    }

    public static boolean isUseAppFingerKeystore() {
        // False by default; controls which fingerprint keystore is used.
        return SpHelper.getBoolean("SP_KEY_USE_IQIYI_FINGER_KEYSTORE", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setUseAppFingerKeystore(boolean is) {
        SpHelper.saveBoolean("SP_KEY_USE_IQIYI_FINGER_KEYSTORE", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isShowSecurityEnter() {
        // Whether to show the security entry; false when never written.
        return SpHelper.getBoolean("KEY_SHOW_SECURITY_ENTER", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setShowSecurityEnter(boolean is) {
        SpHelper.saveBoolean("KEY_SHOW_SECURITY_ENTER", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setOpenAppealSys(Context context, boolean is) {
        // Read back by isOpenAppealSys from the same key in default_sharePreference.
        SpHelper.saveBoolean("OPEN_APPEAL_SYS", is,
                "default_sharePreference");
    }

    public static void setOpenAccountProtect(Context context, boolean is) {
        SpHelper.saveBoolean("OPEN_ACCOUNT_PROTECT", is,
                "default_sharePreference");
    }

    public static boolean isOpenMasterDevice(Context context) {
        // Defaults to true, unlike the other open switches kept in default_sharePreference.
        return SpHelper.getBoolean("OPEN_MASTER_DEVICE", true,
                "default_sharePreference");
    }

    public static void setOpenMasterDevice(Context context, boolean is) {
        SpHelper.saveBoolean("OPEN_MASTER_DEVICE", is,
                "default_sharePreference");
    }

    public static boolean isOpenUserInfoGuide() {
        // Shared file, false when never written.
        return SpHelper.getBoolean("OPEN_USERINFO_GUIDE", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setOpenUserInfoGuide(Context context, boolean is) {
        SpHelper.saveBoolean("OPEN_USERINFO_GUIDE", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

        public static boolean isFingerLoginEnable() {
        // Fingerprint login is off until true is stored.
        return SpHelper.getBoolean("FINGER_LOGIN_ENABLE", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setFingerLoginEnable(Context context, boolean is) {
        SpHelper.saveBoolean("FINGER_LOGIN_ENABLE", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isFingerAutoShowDialog() {
        // Defaults to true, so the fingerprint dialog shows automatically unless false was stored.
        return SpHelper.getBoolean("FINGER_AUTO_SHOW_DIALOG", true,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setFingerAutoShowDialog(boolean is) {
        SpHelper.saveBoolean("FINGER_AUTO_SHOW_DIALOG", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isFingerAvailedWithUid() {
        // Reads from the file for getFingerUserId(): the session user when logged in, otherwise
        // the saved fingerprint uid, or the shared file when both are empty. Defaults to true.
        return SpHelper.getBoolean("KEY_FINGER_IS_AVAILED_WITH_UID", true,
                getSpFileName(getFingerUserId()));
    }

    public static void setFingerAvailedWithUid(boolean is) {
        // Writes to the file the getter reads only while the login state and saved fingerprint uid
        // stay the same between the two calls, since both resolve the id afresh.
        SpHelper.saveBoolean("KEY_FINGER_IS_AVAILED_WITH_UID", is,
                getSpFileName(getFingerUserId()));
    }

    public static boolean isPassportOpenMobileLogin(Context context) {
        // General mobile login switch in default_sharePreference, off by default; the provider
        // switches below are separate keys, and this class does not combine them.
        return SpHelper.getBoolean("PASSPORT_OPEN_MOBILE_LOGIN", false,
                "default_sharePreference");
    }

    public static void setPassportOpenMobileLogin(Context context, boolean is) {
        SpHelper.saveBoolean("PASSPORT_OPEN_MOBILE_LOGIN", is,
                "default_sharePreference");
    }

    public static boolean isPassportOpenMobileLoginCmcc(Context context) {
        // Separate provider switch, false when never written.
        return SpHelper.getBoolean("PASSPORT_OPEN_MOBILE_LOGIN_CMCC", false,
                "default_sharePreference");
    }

    public static void setPassportOpenMobileLoginCmcc(Context context, boolean is) {
        SpHelper.saveBoolean("PASSPORT_OPEN_MOBILE_LOGIN_CMCC", is,
                "default_sharePreference");
    }

    public static boolean isPassportOpenMobileLoginCtcc(Context context) {
        // Separate provider switch, false when never written.
        return SpHelper.getBoolean("PASSPORT_OPEN_MOBILE_LOGIN_CTCC", false,
                "default_sharePreference");
    }

    public static void setPassportOpenMobileLoginCtcc(Context context, boolean is) {
        SpHelper.saveBoolean("PASSPORT_OPEN_MOBILE_LOGIN_CTCC", is,
                "default_sharePreference");
    }

    public static boolean isPassportOpenMobileLoginCucc(Context context) {
        // Separate provider switch, false when never written.
        return SpHelper.getBoolean("PASSPORT_OPEN_MOBILE_LOGIN_CUCC", false,
                "default_sharePreference");
    }

    public static void setPassportOpenMobileLoginCucc(Context context, boolean is) {
        SpHelper.saveBoolean("PASSPORT_OPEN_MOBILE_LOGIN_CUCC", is,
                "default_sharePreference");
    }

    public static boolean isOpenCmccMobileVerify() {
        // The mobile verify switches sit in the shared passport file, while the matching mobile
        // login switches sit in default_sharePreference, so the two groups are read from different
        // stores.
        return SpHelper.getBoolean("PASSPORT_OPEN_CMCC_MOBILE_VERIFY", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setOpenCmccMobileVerify(boolean is) {
        SpHelper.saveBoolean("PASSPORT_OPEN_CMCC_MOBILE_VERIFY", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isOpenCtccMobileVerify() {
        return SpHelper.getBoolean("PASSPORT_OPEN_CTCC_MOBILE_VERIFY", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setOpenCtccMobileVerify(boolean is) {
        SpHelper.saveBoolean("PASSPORT_OPEN_CTCC_MOBILE_VERIFY", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isOpenCuccMobileVerify() {
        return SpHelper.getBoolean("PASSPORT_OPEN_CUCC_MOBILE_VERIFY", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setOpenCuccMobileVerify(boolean is) {
        SpHelper.saveBoolean("PASSPORT_OPEN_CUCC_MOBILE_VERIFY", is,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isPassportMobileLoginData(Context context) {
        // The key contains a double underscore, so it can only be reached by typing it exactly;
        // these two methods keep reader and writer on the same spelling.
        return SpHelper.getBoolean("PASSPORT_MOBILE_LOGIN__DATA", false,
                "default_sharePreference");
    }

    public static void setPassportMobileLoginData(Context context, boolean is) {
        SpHelper.saveBoolean("PASSPORT_MOBILE_LOGIN__DATA", is,
                "default_sharePreference");
    }

    public static boolean isPassportMobileLoginOppo(Context context) {
        // Same double-underscore key style, false by default.
        return SpHelper.getBoolean("PASSPORT_MOBILE_LOGIN__OPPO", false,
                "default_sharePreference");
    }

    public static void setPassportMobileLoginOppo(Context context, boolean is) {
        SpHelper.saveBoolean("PASSPORT_MOBILE_LOGIN__OPPO", is,
                "default_sharePreference");
    }

    public static boolean isOpenEditPwd(Context context) {
        // Password editing switch, off unless the stored value is true.
        return SpHelper.getBoolean("OPEN_EDIT_PWD", false,
                "default_sharePreference");
    }

    public static void setOpenEditPwd(Context context, boolean is) {
        SpHelper.saveBoolean("OPEN_EDIT_PWD", is,
                "default_sharePreference");
    }

    public static boolean isOpenEditPhone(Context context) {
        // Phone editing switch, off unless the stored value is true.
        return SpHelper.getBoolean("OPEN_EDIT_PHONE", false,
                "default_sharePreference");
    }

    public static void setOpenEditPhone(Context context, boolean is) {
        SpHelper.saveBoolean("OPEN_EDIT_PHONE", is,
                "default_sharePreference");
    }

    public static boolean isOpenStrictPhoneCheck() {
        // Read-only here, false when never written.
        return SpHelper.getBoolean("psdk_open_strict_phone_check", false,
                "default_sharePreference");
    }

    public static boolean isUserInfoFromSp() {
        // Read-only here, false when never written.
        return SpHelper.getBoolean("psdk_userinfo_from_sp", false,
                "default_sharePreference");
    }

    public static boolean isFidoPaySwitch() {
        // Pay switch in the shared file, false by default.
        return SpHelper.getBoolean("KEY_FIDO_PAY_SWITCH", false,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setFidoPaySwitch(boolean is) {
        SpHelper.saveBoolean("KEY_FIDO_PAY_SWITCH", is, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static int getNewFingerDialogMaxApiLevel() {
        // Returns 0 when never set.
        return SpHelper.getInt("SP_NEW_FINGER_DIALOG_MAX_API_LEVEL",
                0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setNewFingerDialogMaxApiLevel(int api) {
        SpHelper.saveInt("SP_NEW_FINGER_DIALOG_MAX_API_LEVEL", api,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void addPackageToList(String packer, int type) {
        // Appends a package name to the comma-joined list for type 1 or type 2; empty names and
        // other types are ignored. The name is added only when the current list is empty or does
        // not contain it as a substring, so a name that is part of an earlier entry is skipped
        // too. Each append puts a comma before the name: adding "a" then "b" to an empty type-1
        // list stores ",a" then ",a,b".
        if (!StringUtils2.isEmpty(packer)) {
            String str = getPackageList(type);
            if (app.passport.switchlogin.StringUtils2.isEmpty(str) || !str.contains(packer)) {
                if (type == 1) {
                    SpHelper.saveStringToSpName("KEY_HAS_AUTHOR_PAKAGE",
                            str + "," + packer, "com.iqiyi.passportsdk.SharedPreferences");
                } else if (type == 2) {
                    SpHelper.saveStringToSpName("KEY_HAS_REQUEST_PAKAGE",
                            str + "," + packer, "com.iqiyi.passportsdk.SharedPreferences");
                }
            }
        }
    }

    public static String getPackageList(int type) {
        // Type 1 reads KEY_HAS_AUTHOR_PAKAGE, type 2 reads KEY_HAS_REQUEST_PAKAGE, and any other
        // type returns an empty string without touching storage.
        if (type == 1) {
            return SpHelper.getStringFromSpName("KEY_HAS_AUTHOR_PAKAGE", "",
                    "com.iqiyi.passportsdk.SharedPreferences");
        } else if (type == 2) {
            return SpHelper.getStringFromSpName("KEY_HAS_REQUEST_PAKAGE", "",
                    "com.iqiyi.passportsdk.SharedPreferences");
        }
        return "";
    }

    public static int getTranLoginControlDataInfo() {
        // Integer in the shared file, 0 when never written.
        return SpHelper.getInt("TRAN_LOGIN_CONTORL_DATA_INFO", 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setTranLoginControlDataInfo(int size) {
        SpHelper.saveInt("TRAN_LOGIN_CONTORL_DATA_INFO", size, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static int getUpdateTimesLimit(int type) {
        int limit;
        // Types 1 and 2 default to 3; every other type, including 0 or a negative value, falls to
        // the nickname key with default 2, so getUpdateTimesLimit(5) reads
        // NICK_UPDATE_TIMES_LIMIT.
        if (type == 1) {
            limit = SpHelper.getInt("ICON_UPDATE_TIMES_LIMIT", 3, "com.iqiyi.passportsdk.SharedPreferences");
        }else if(type == 2){
            limit = SpHelper.getInt("SIGN_UPDATE_TIMES_LIMIT", 3, "com.iqiyi.passportsdk.SharedPreferences");
        } else {
            limit = SpHelper.getInt("NICK_UPDATE_TIMES_LIMIT", 2, "com.iqiyi.passportsdk.SharedPreferences");
        }
        return limit;
    }

    /**
     * Argument order is limit then type, the reverse of setUpdateNextTime(type, time); both take
     * an int first, so swapped arguments still compile. An unknown type overwrites the nickname
     * limit.
     */
    public static void setUpdateTimesLimit(int limit, int type) {
        if (type == 1) {
            SpHelper.saveInt("ICON_UPDATE_TIMES_LIMIT", limit, "com.iqiyi.passportsdk.SharedPreferences");
        }else if(type == 2){
            SpHelper.saveInt("SIGN_UPDATE_TIMES_LIMIT", limit, "com.iqiyi.passportsdk.SharedPreferences");
        } else {
            SpHelper.saveInt("NICK_UPDATE_TIMES_LIMIT", limit, "com.iqiyi.passportsdk.SharedPreferences");
        }
    }

    public static long getUpdateNextTime(int type) {
        // Unlike the limits, which sit in the shared file, next-change times sit in the session
        // user's file; type 1 reads the icon key, 2 the self intro key, others the nickname key,
        // each 0 when unknown.
        String userSpName = getSpFileName(UserSession.getUserId());
        long time;
        if (type == 1) {
            time = SpHelper.getLong("ICON_UPDATE_NEXT_TIME", 0, userSpName);
        }else if(type == 2){
            time = SpHelper.getLong("SELG_INTRO_UPDATE_NEXT_TIME", 0, userSpName);
        } else {
            time = SpHelper.getLong("NICK_UPDATE_NEXT_TIME", 0, userSpName);
        }
        return time;
    }

    public static void setUpdateNextTime(int type, long time) {
        // Same type mapping and session-derived file as getUpdateNextTime, so a write made after
        // the session user changes lands in the new user's file.
        String userSpName = getSpFileName(UserSession.getUserId());
        if (type == 1) {
            SpHelper.saveLong("ICON_UPDATE_NEXT_TIME", time, userSpName);
        }else if(type == 2){
            SpHelper.saveLong("SELG_INTRO_UPDATE_NEXT_TIME", time, userSpName);
        } else {
            SpHelper.saveLong("NICK_UPDATE_NEXT_TIME", time, userSpName);
        }
    }

    public static int getUpgradeNickNameLimitDays() {
        // Day count in the shared file, 0 when never set.
        return SpHelper.getInt("UPGRADE_NICK_NAME_LIMIT_DAYS",
                0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setUpgradeNickNameLimitDays(int days) {
        SpHelper.saveInt("UPGRADE_NICK_NAME_LIMIT_DAYS",
                days, "com.iqiyi.passportsdk.SharedPreferences");
    }
    public static Long getUpgradeNickNameOldTimes(){
        // Returns a boxed Long read from the session user's file, 0 when never written.
        String userSpName = getSpFileName(UserSession.getUserId());
        return SpHelper.getLong("UPGRADE_NICK_NAME_OLD_TIMES",
                0, userSpName);
    }

    public static void setUpgradeNickNameOldTimes(Long times){
        // Writes to the session user's file, like the getter, so both must run under the same
        // session to see the same value.
        String userSpName = getSpFileName(UserSession.getUserId());
        SpHelper.saveLong("UPGRADE_NICK_NAME_OLD_TIMES", times, userSpName);
    }

    public static int getGuideUserInfoLimitDays() {
        // Day count in the shared file, 0 when never set.
        return SpHelper.getInt("GUIDE_USER_INFO_LIMIT_DAYS",
                0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setGuideUserInfoLimitDays(int days) {
        SpHelper.saveInt("GUIDE_USER_INFO_LIMIT_DAYS",
                days, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static Long getGuideModifyTimeAndTimes() {
        // Single long in the shared file, 0 when never written.
        return SpHelper.getLong("GUIDE_MODIFY_TIME_AND_TIMES",
                0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setGuideModifyTimeAndTimes(Long value) {
        SpHelper.saveLong("GUIDE_MODIFY_TIME_AND_TIMES", value,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static long getAreaCodeMsgRecordTime(){
        // Time paired with the area code message, 0 when never recorded.
        return SpHelper.getLong("KEY_AREA_CODE_MSG_RECORD_TIME",
                0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setAreaCodeMsgRecordTime(long time){
         SpHelper.saveLong("KEY_AREA_CODE_MSG_RECORD_TIME",
                time, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static long getLastUpdateTime() {
        // Shared-file timestamp, 0 when never written.
        return SpHelper.getLong("PSDK_LAST_UPDATE_TIME", 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setLastUpdateTime(long time) {
        SpHelper.saveLong("PSDK_LAST_UPDATE_TIME", time, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static long getLastCheckAuthCookieTime() {
        // Shared-file timestamp of the last auth cookie check, 0 when never written.
        return SpHelper.getLong("PSDK_LAST_CHECK_AUTHCOOKIE_TIME", 0,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setLastCheckAuthCookieTime(long time) {
        SpHelper.saveLong("PSDK_LAST_CHECK_AUTHCOOKIE_TIME", time,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static long getLastGuideFingerTime() {
        // Kept per user: read from the session user's file, so each account has its own last
        // fingerprint guide time.
        return SpHelper.getLong("KEY_LAST_GUIDE_FINGER_TIME", 0, getUserSpName());
    }

    public static void setLastGuideFingerTime(long time) {
        SpHelper.saveLong("KEY_LAST_GUIDE_FINGER_TIME", time, getUserSpName());
    }

    public static int getIosSwitchDuration() {
        // Read-only integer in default_sharePreference, 0 when never written.
        return SpHelper.getInt("PSDK_IOS_SWITCH_DURATION", 0, "default_sharePreference");
    }

    public static int getPassportMobileLoginApiLevel(Context context) {
        // Defaults to 1 rather than 0 when never set.
        return SpHelper.getInt("PASSPORT_MOBILE_LOGIN_API_LEVEL", 1,
                "default_sharePreference");
    }

    public static void setPassportMobileLoginApiLevel(Context context, int level) {
        SpHelper
                .saveInt("PASSPORT_MOBILE_LOGIN_API_LEVEL", level,
                        "default_sharePreference");
    }

    public static int getDefaultLoginSwitch(Context context) {
        // Defaults to 1 when never set.
        return SpHelper.getInt("SP_DEFAULT_LOGIN_SWITCH", 1,
                "default_sharePreference");
    }

    public static void setDefaultLoginSwitch(Context context, int switchType) {
        SpHelper.saveInt("SP_DEFAULT_LOGIN_SWITCH", switchType,
                "default_sharePreference");
    }

    public static boolean isOpenAppealSys(Context context) {
        // Reads the value written by setOpenAppealSys; false by default.
        return SpHelper.getBoolean("OPEN_APPEAL_SYS", false,
                "default_sharePreference");
    }

    public static void saveLoginUserInfo(String uid) {
        // Does nothing for an empty uid. The file comes from the uid argument, but phone and email
        // come from the current session, so it only pairs the right contacts with the uid while
        // that user's session is active.
        if (!StringUtils2.isEmpty(uid)) {
            String phone = UserSession.getUserPhone();
            String email = UserSession.getUserEmail();
            if (!StringUtils2.isEmpty(phone)) {
                // The phone is stored through CipherUtils.encrypt in the uid's file, while the
                // plain phone is handed to PhoneLoginHistory.
                SpHelper.saveStringToSpName("SUCCESS_LOGIN_USER_PHONE",
                        CipherUtils.encrypt(phone), getSpFileName(uid));
                PhoneLoginHistory.getInstance().savePhone(phone);
            }
            if (!StringUtils2.isEmpty(email)) {
                // Email is stored the same way as the phone but is not added to any history.
                SpHelper.saveStringToSpName("SUCCESS_LOGIN_USER_EMAIL",
                        CipherUtils.encrypt(email), getSpFileName(uid));
            }
        }

    }

    public static void saveLoginUserArea(String uid, String area) {
        // Both values must be non-empty; otherwise nothing is written and any earlier area for
        // that uid stays.
        if (!StringUtils2.isEmpty(uid) && !StringUtils2.isEmpty(area)) {
            SpHelper.saveStringToSpName("SUCCESS_LOGIN_USER_AREA", area,
                    getSpFileName(uid));
        }
    }

    /**
     * The server's switch for exchanging the login cookie for the sports account's cookie at a
     * fresh login; off until the server's config turns it on.
     */
    public static boolean isSportCookieSwitch() {
        return SpHelper.getBoolean("psdk_sport_cookie_switch", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isTraceSwitch() {
        // Trace switch in default_sharePreference, false by default.
        return SpHelper.getBoolean("psdk_trace_switch", false, "default_sharePreference");
    }

    public static void setFingerGuidDuration(int duration) {
        // Integer in the shared file; the getter returns 0 when never set.
        SpHelper.saveInt("KEY_FINGER_GUID_DURATION", duration, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static int getFingerGuidDuration() {
        return SpHelper.getInt("KEY_FINGER_GUID_DURATION", 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setCheckFingerIntervalTime(int duration) {
        SpHelper.saveInt("KEY_CHECK_FINGER_INTERVAL_TIME", duration, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static int getCheckFingerIntervalTime() {
        // Never below 30: a stored 10 or the unset default 0 both give 30, while 45 gives 45.
        return Math.max(
                SpHelper.getInt("KEY_CHECK_FINGER_INTERVAL_TIME", 0, "com.iqiyi.passportsdk.SharedPreferences"),
                30);
    }

    /**
     * Minutes between two checks of the auth cookie when the app comes back to the front
     * (AuthChecker); 5 when nothing is stored.
     */
    public static int getAuthCheckInterval() {
        return SpHelper.getInt("PSDK_AUTH_CHECK_INTERVAL", 5, "default_sharePreference");
    }

    public static long getCheckFingerTime() {
        // Long in the shared file, 0 when never written.
        return SpHelper.getLong("check_finger_time", 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setCheckFingerTime(long checkFingerTime) {
        SpHelper.saveLong("check_finger_time", checkFingerTime, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setLogoutUidLastSave(String uid) {
        // An empty uid is ignored, so the last saved logout uid stays in place.
        if (!StringUtils2.isEmpty(uid)) {
            SpHelper.saveStringToSpName("LOGOUT_UID_LAST_SAVE", uid,
                    "com.iqiyi.passportsdk.SharedPreferences");
        }
    }

    public static void setCheckFingerTimeFlag(boolean flag) {
        SpHelper.saveBoolean("check_finger_time", flag, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setFidoLoginFlag(boolean flag) {
        // Same key and file as setFidoLogin.
        SpHelper.saveBoolean("fido_login", flag, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setKeystoreLoginFlag(boolean flag) {
        // Same key and file as setKeystoreLogin.
        SpHelper.saveBoolean("keystore_login", flag, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setConfirmSaveInfoWhenLogout(String uid) {
        // Stores the uid as given, with no empty check, unlike setLogoutUidLastSave.
        SpHelper.saveStringToSpName("confirm_save_info_when_logout", uid,
                "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setRecordSyncCookieResult(boolean flag) {
        // Shared-file flag read back by isRecordSyncCookieResult, false by default.
        SpHelper.saveBoolean("KEY_RECORD_SYNC_COOKIE_RESULT", flag, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isRecordSyncCookieResult() {
        return SpHelper.getBoolean("KEY_RECORD_SYNC_COOKIE_RESULT",
                false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean shouldShowYouthModel() {
        // True only when the client is not exempt and both the server switch and the stored open
        // flag are true; both flags default to false, so with nothing stored this returns false.
        // The exemption is checked first, so an exempt client never reads the two flags.
        if (!UserInfoManager.getClient().isYouthModelExempt() && isYouthModelSwitch() && isYouthModelOpen()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isYouthModelOpen() {
        // Youth mode open flag in default_sharePreference, false when never written.
        return SpHelper.getBoolean("KEY_YOUTH_MODEL_IS_OPEN", false,
                "default_sharePreference");
    }

    public static boolean isYouthModelSwitch() {
        return SpHelper.getBoolean("SP_KEY_YOUTH_MODEL_SWITCH", false,
                "default_sharePreference");
    }

    public static void setGuideMobileLoginShowNum(int num) {
        // Count in the shared file; the getter returns 0 when never written.
        SpHelper.saveInt("GUIDE_MOBILE_LOGIN_SHOW_NUM", num, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static int getGuideMobileLoginShowNum() {
        return SpHelper.getInt("GUIDE_MOBILE_LOGIN_SHOW_NUM", 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static int getGuideMobileLoginCloseNum() {
        // Read-only here, 0 when never written.
        return SpHelper.getInt("GUIDE_MOBILE_LOGIN_CLOSE_NUM", 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setGuideMobileLoginShowTime(long time) {
        // Long in the shared file; the getter returns 0 when never written.
        SpHelper.saveLong("GUIDE_MOBILE_LOGIN_SHOW_TIME", time, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static long getGuideMobileLoginShowTime() {
        return SpHelper.getLong("GUIDE_MOBILE_LOGIN_SHOW_TIME", 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setGuideMobileLoginExit(Context context, boolean flag) {
        // Exit flag in the shared file, false by default.
        SpHelper.saveBoolean("GUIDE_MOBILE_LOGIN_EXIT", flag, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isGuideMobileLoginExit() {
        return SpHelper.getBoolean("GUIDE_MOBILE_LOGIN_EXIT", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setGuideMobileLoginExitSign(boolean sign) {
        // Separate key from the exit flag, also false by default.
        SpHelper.saveBoolean("GUIDE_MOBILE_LOGIN_EXIT_SIGN", sign, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isGuideMobileLoginExitSign() {
        return SpHelper.getBoolean("GUIDE_MOBILE_LOGIN_EXIT_SIGN", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setMobileLoginQdec(Context context, boolean is) {
        // Stored in the shared file; this class has no getter for the key.
        SpHelper.saveBoolean("SP_KEY_MOBILE_LOGIN_QDEC", is, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static String getMobileLoginKey() {
        // Stored and returned as given, empty when never saved.
        return SpHelper.getStringFromSpName("mobile_login_key", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setMobileLoginKey(String key) {
        SpHelper.saveStringToSpName("mobile_login_key", key, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isDefaultEnabled() {
        // Constant true; it reads no store.
        return true;
    }


    /** When the server next lets slot 0 nickname, 1 icon or 2 self intro change (ms). */
    public static void saveLimitTime(int slot, long nextTime) {
        // Slot numbers differ from the type codes of setUpdateNextTime (1 icon, 2 self intro,
        // others nickname), and the value goes to the shared file under PSDK_LIMIT_TIME_ plus the
        // slot, so slot 2 uses PSDK_LIMIT_TIME_2.
        SpHelper.saveLong("PSDK_LIMIT_TIME_" + slot, nextTime, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /** The server's switch for device protection by video (take_video). */
    public static void setPassportDevProt(Context context, boolean is) {
        // Writes to the shared file, separate from the value setPassportDeviceProtect keeps in
        // default_sharePreference.
        SpHelper.saveBoolean("PSDK_DEV_PROT", is, "com.iqiyi.passportsdk.SharedPreferences");
    }
}
