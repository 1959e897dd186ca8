/*
 * Applies a server switch-configuration JSON object to local settings. applyConfig is the only
 * public entry. For a non-empty object it runs applySwitchConfig, which maps many keys to
 * PassportPrefs flags and values, and then hands the auth whitelist, the auth app list and the
 * third-login entry to SignChecker and BindSettings. Nested values arrive as JSON strings and are
 * parsed by small helpers; when one is malformed, its JSONException is logged or printed and the
 * rest is still applied.
 */
package app.passport.switchlogin;

import android.content.Context;

import app.auth.SignChecker;
import com.iqiyi.passportsdk.utils.JsonUtils;
import login.model.BindSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchUtil {

    /**
     * A null context or an empty list leaves the loaded list unchanged; unparseable text only
     * prints a stack trace.
     */
    private static void applyAuthAppList(Context context, String applist) {
        if (context == null || StringUtils2.isEmpty(applist)) {
            return;
        }
        PassportLogger.logInfo("PBSwitchUtil--->", "Auth app list is : " + applist);
        try {
            JSONArray array = new JSONArray(applist);
            SignChecker.loadAuthList(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives whatever readString returned; text that is not a JSON object is logged, and both
     * icon URLs keep their old values.
     */
    private static void applyThemeIcons(String themeIcons) {
        try {
            JSONObject jsonObject = new JSONObject(themeIcons);
            String lightIcon = JsonUtils.readString(jsonObject, "light");
            String darkIcon = JsonUtils.readString(jsonObject, "dark");
            PassportPrefs.setVipLevelLightIconUrl(lightIcon);
            PassportPrefs.setVipLevelDarkIconUrl(darkIcon);
        } catch (JSONException e) {
            ExceptionLogger.logError(e);
        }
    }

    private static void applySwitchConfig(Context context, JSONObject httpResp) {
        if (context == null || httpResp == null) {
            return;
        }
        // For a missing key optInt yields 0 and optString yields "", so every "1".equals test
        // comes out false. A key absent from the response therefore switches its feature off
        // rather than leaving it unchanged.
        int mobileApiLevel = httpResp.optInt("mobile_version");
        int mobileLoginNetwork = httpResp.optInt("mobile_carrier");
        String openOneKeyLogin = httpResp.optString("mobile_login");
        int mobileLoginOppo = httpResp.optInt("mobile_oppo");
        int mobileLoginData = httpResp.optInt("mobile_data");

        String carrier_range = httpResp.optString("moible_verify_carrrier");
        // Clears the three verify flags before setting any of them; see applyVerifyCarrier.
        applyVerifyCarrier(carrier_range);

        PassportPrefs.setPassportMobileLoginApiLevel(context, mobileApiLevel);
        PassportPrefs.setPassportOpenMobileLogin(context, "1".equals(openOneKeyLogin));
        // mobile_carrier packs three on/off flags into one number: 1, 2 and 3 each enable one
        // flag, 4 to 6 enable pairs, and 7 enables all three. For example 5 enables the flags set
        // on this line and the next, but not the third.
        PassportPrefs.setPassportOpenMobileLoginCmcc(context, mobileLoginNetwork == 1 || mobileLoginNetwork == 4 || mobileLoginNetwork == 5 || mobileLoginNetwork == 7);
        PassportPrefs.setPassportOpenMobileLoginCucc(context, mobileLoginNetwork == 2 || mobileLoginNetwork == 5 || mobileLoginNetwork == 6 || mobileLoginNetwork == 7);
        PassportPrefs.setPassportOpenMobileLoginCtcc(context, mobileLoginNetwork == 3 || mobileLoginNetwork == 4 || mobileLoginNetwork == 6 || mobileLoginNetwork == 7);
        PassportPrefs.setPassportMobileLoginOppo(context, mobileLoginOppo == 1);
        PassportPrefs.setPassportMobileLoginData(context, mobileLoginData == 1);

        String retrySwitch = httpResp.optString("retry_switch");
        String masterDeviceSwitch = httpResp.optString("master_dev");
        String appealSystemSwitch = httpResp.optString("appeal_sys");
        String fingerPrintPushSwitch = httpResp.optString("finger_print");
        String changePwdSwitch = httpResp.optString("mod_pwd");
        String editPhoneSwitch = httpResp.optString("mod_phone_num");
        String takeVideoSwitch = httpResp.optString("dev_prot");
        String openAccountProtect = httpResp.optString("dev_admin");

        PassportPrefs.setOpenMasterDevice(context, "1".equals(masterDeviceSwitch));
        PassportPrefs.setOpenAccountProtect(context, "1".equals(openAccountProtect));
        PassportPrefs.setOpenEditPhone(context, "1".equals(editPhoneSwitch));
        PassportPrefs.setOpenAppealSys(context, "1".equals(appealSystemSwitch));
        PassportPrefs.setOpenEditPwd(context, "1".equals(changePwdSwitch));
        PassportPrefs.setPassportRetry(context, "1".equals(retrySwitch));
        PassportPrefs.setPassportDevProt(context, "1".equals(takeVideoSwitch));

        String openUserInfoGuide = httpResp.optString("passport_info_guide");
        String guideMobileLoginExit = httpResp.optString("guide_login_exit");
        String guideMobileLogin = httpResp.optString("guide_login");
        String guideEditUserInfoAfterRegister = httpResp.optString("guide_edit_userInfo");
        // 0 when the key is missing; stored as given.
        int defaultLoginSwitch = httpResp.optInt("default_login");

        String fingerLoginSwitch = httpResp.optString("finger_login_enable");

        String fingPaySwitch = httpResp.optString("finger_pay_enable");

        String mobileLoginQdec = httpResp.optString("mobile_login_qdec");

        String h5DeleteAccountEnable = httpResp.optString("h5_delete_account_enable");

        String appFingerLogin = httpResp.optString("iqiyi_finger_login");
        PassportPrefs.setUseAppFingerKeystore("1".equals(appFingerLogin));

        PassportPrefs.setOpenUserInfoGuide(context, "1".equals(openUserInfoGuide));
        PassportPrefs.setGuideMobileLogin(context, "1".equals(guideMobileLogin));
        PassportPrefs.setGuideMobileLoginExit(context, "1".equals(guideMobileLoginExit));
        PassportPrefs.setDefaultLoginSwitch(context, defaultLoginSwitch);

        //指纹登录开关
        PassportPrefs.setFingerLoginEnable(context, "1".equals(fingerLoginSwitch));

        //指纹支付开关
        PassportPrefs.setFidoPaySwitch("1".equals(fingPaySwitch));

        //本机号码登录
        PassportPrefs.setMobileLoginQdec(context, "1".equals(mobileLoginQdec));

        PassportPrefs.setGuideEditUserInfoAfterRegister(context, "1".equals(guideEditUserInfoAfterRegister));

        //h5账号删除开关
        PassportPrefs.setCheckFingerTimeFlag("1".equals(h5DeleteAccountEnable));

        /**
         * get finger dialog show day
         */
        int finger_print_day_interval = JsonUtils.readInt(httpResp, "finger_print_day_interval");
        PassportPrefs.setFingerGuidDuration(finger_print_day_interval);

        /**
         * get finger popDialog max apilevel
         */
        int fingerApiVersion = JsonUtils.readInt(httpResp, "finger_api_version");
        PassportPrefs.setNewFingerDialogMaxApiLevel(fingerApiVersion);

        String offCancelAccount = JsonUtils.readString(httpResp, "secCenterEntry");
        applySecCenterEntry(offCancelAccount);

        String thirdLogin = JsonUtils.readString(httpResp, "third_login");
        applyThirdLogin(thirdLogin);

        /**
         * get third login info
         */
        String thirdPartyInfo = JsonUtils.readString(httpResp, "get_third_party_info");
        applyThirdPartyInfo(thirdPartyInfo);

        // Defaults to 0 when the key is missing.
        PassportPrefs.setTranLoginControlDataInfo(JsonUtils.readIntOrDefault(httpResp, "cloud_close_trans_page_login", 0));

        //查询指纹间隔时间
        PassportPrefs.setCheckFingerIntervalTime(JsonUtils.readInt(httpResp, "finger_support_check_interval"));

        //会员图标
        String vipThemeIcons = JsonUtils.readString(httpResp, "vip_icon");
        applyThemeIcons(vipThemeIcons);

        //昵称、头像、简介提交操作频率限制
        String userInfoFreq = JsonUtils.readString(httpResp, "userinfo_update_limit");
        applyUserInfoUpdateLimit(userInfoFreq);

        //引导完善个人信息天数限制
        PassportPrefs.setGuideUserInfoLimitDays(JsonUtils.readInt(httpResp, "guide_userinfo_day_interval"));

        PassportPrefs.setUpgradeNickNameLimitDays(JsonUtils.readInt(httpResp, "upgrade_nickname_day_interval"));

        // The sense is inverted: only an explicit "0" keeps auto fill open, while a missing key
        // gives "" and marks auto fill as closed.
        PassportPrefs.setAutoFillClose(!"0".equals(httpResp.optString("auto_fill_close")));

        //退出登录时是否确认保存信息
        PassportPrefs.setConfirmSaveInfoWhenLogout(JsonUtils.readStringOrDefault(httpResp, "confirm_save_info_when_logout", "0"));

        PassportPrefs.setAutoSavePhoneFillUserName("1".equals(JsonUtils.readString(httpResp, "android_auto_fill_user_name")));
    }

    private static void applyVerifyCarrier(String carrier_range) {
        // Both paths clear the flags first, so an empty or missing value turns all three off, and
        // a list only ever turns flags on from a cleared state.
        if (StringUtils2.isEmpty(carrier_range)) {
            resetVerifyCarrier();
            return;
        }
        resetVerifyCarrier();
        // Items are matched exactly and unknown ones are ignored. "1,3" enables the first and
        // third flags, but "1, 3" enables only the first because " 3" matches no case.
        String[] ranges = carrier_range.split(",");
        for (String range : ranges) {
            switch (range) {
                case "1":
                    PassportPrefs.setOpenCmccMobileVerify(true);
                    break;
                case "2":
                    PassportPrefs.setOpenCuccMobileVerify(true);
                    break;
                case "3":
                    PassportPrefs.setOpenCtccMobileVerify(true);
                    break;
            }
        }

    }

    private static void applySecCenterEntry(String data) {
        // An empty value leaves the security-entry settings unchanged, unlike the verify flags.
        if (!StringUtils2.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String showCancelAccount = JsonUtils.readString(jsonObject, "switch");
                String sercurityTitle = JsonUtils.readString(jsonObject, "text");
                PassportPrefs.setShowSecurityEnter("1".equals(showCancelAccount));
                PassportPrefs.setSecurityTitle(sercurityTitle);
            } catch (JSONException e) {
                ExceptionLogger.logError(e);
            }
        }
    }

    public static void applyConfig(Context context, JSONObject httpResp) {
        // A null or empty object changes nothing. Otherwise the switch keys are applied first,
        // then the whitelist, the app list and the third-login entry, and with a null context each
        // of these steps returns without effect.
        if (httpResp != null && httpResp.length() != 0) {
            applySwitchConfig(context, httpResp);
            String authWhitelist = JsonUtils.readString(httpResp, "auth_white_list");
            applyAuthWhiteList(context, authWhitelist);
            String applist = JsonUtils.readString(httpResp, "auth_login_app_list");
            applyAuthAppList(context, applist);

            String thirdLoginEntry = JsonUtils.readString(httpResp, "third_login_entry");
            applyThirdLoginEntry(context, thirdLoginEntry);
        }
    }

    private static void applyThirdLogin(String data) {
        // Stored as it is, including an empty or null value.
        PassportPrefs.setThirdLoginMsg(data);
    }

    private static void applyThirdLoginEntry(Context context, String thirdLoginEntry) {
        if (context != null && !StringUtils2.isEmpty(thirdLoginEntry)) {
            try {

                // The entry is a JSON object string whose "thirdlogin" member holds the bind
                // settings.
                JSONObject jsonObject = JsonUtils.readObject(new JSONObject(thirdLoginEntry), "thirdlogin");
                BindSettings.parseBindSettings(jsonObject);
            } catch (JSONException e) {
                ExceptionLogger.logError(e);
            }
        }
    }

    private static void applyUserInfoUpdateLimit(String userInfoFreq) {
        if (!StringUtils2.isEmpty(userInfoFreq)) {
            try {
                JSONObject limitJson = new JSONObject(userInfoFreq);
                // Defaults of 2, 3 and 3 apply to keys missing from a present object. The second
                // argument of setUpdateTimesLimit selects the slot: 0 for nickname, 1 for icon and
                // 2 for self intro.
                int nickNameLimit = JsonUtils.readIntOrDefault(limitJson, "NICKNAME", 2);
                int iconFeqLimit = JsonUtils.readIntOrDefault(limitJson, "ICON", 3);
                int selfIntroFeqLimit = JsonUtils.readIntOrDefault(limitJson, "SELF_INTRO", 3);
                PassportPrefs.setUpdateTimesLimit(nickNameLimit, 0);
                PassportPrefs.setUpdateTimesLimit(iconFeqLimit, 1);
                PassportPrefs.setUpdateTimesLimit(selfIntroFeqLimit, 2);
            } catch (JSONException e) {
                ExceptionLogger.logError(e);
            }
        }
    }

    private static void applyAuthWhiteList(Context context, String authWhitelist) {
        if (context == null || StringUtils2.isEmpty(authWhitelist)) {
            return;
        }
        // The whitelist is saved only when StringUtils2.isHostAppPackage accepts the current
        // package; otherwise it is logged and dropped.
        if (!StringUtils2.isHostAppPackage(context)) {
            PassportLogger.logInfo("PBSwitchUtil--->", "current package is not examplevideo ,so return");
            return;
        }
        try {
            SignChecker.saveAuthorizedCallers(new JSONArray(authWhitelist));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private static void resetVerifyCarrier() {
        PassportPrefs.setOpenCmccMobileVerify(false);
        PassportPrefs.setOpenCuccMobileVerify(false);
        PassportPrefs.setOpenCtccMobileVerify(false);
    }

    private static void applyThirdPartyInfo(String data) {
        PassportPrefs.setThirdPartyImportMsg(data);
    }

}
