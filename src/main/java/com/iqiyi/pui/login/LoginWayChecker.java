/*
 * Static predicates that decide whether each login entry is offered, each combining flags from the
 * client's login actions reached through UserInfoManager, BindSettings switches, PassportPrefs and
 * StringUtils2 checks. The class keeps no state, so every call reads those sources again and
 * results follow the current settings. Some checks build on others: isFingerprintAvailable can
 * defer to isPhoneLoginAllowed, and isWechatSwitchShown relies on isWechatAvailable. The QQ and
 * WeChat availability checks read the same third-party import message.
 */
package com.iqiyi.pui.login;

import android.content.Context;

import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.StringUtils2;
import login.model.BindSettings;
import account.UserInfoManager;

/**
 * Checks which login ways are available.
 */
public class LoginWayChecker {
    public static boolean isPhoneLoginAllowed(Context context) {
        return StringUtils2.isMobileLoginEnabled(context);
    }

    public static boolean isQqAvailable() {
        // The message is matched by substring, so "qq" anywhere in it counts. An empty message
        // returns false before contains is reached.
        String thirdPartMsg = PassportPrefs.getThirdPartyImportMsg();
        return !StringUtils2.isEmpty(thirdPartMsg) && thirdPartMsg.contains("qq");
    }

    public static boolean isWechatAvailable() {
        String thirdPartMsg = PassportPrefs.getThirdPartyImportMsg();
        return !StringUtils2.isEmpty(thirdPartMsg) && thirdPartMsg.contains("wechat");
    }

    public static boolean isWechatLoginShown(Context context) {
        // Needs isWeixinInstalled, plus either the isQqSdkEnabled switch together with
        // canLoginWith, or the isQqWebEnabled switch alone. The web switch skips the canLoginWith
        // check.
        return UserInfoManager.getClient().getLoginActions().isWeixinInstalled()
                && ((BindSettings.isQqSdkEnabled() && UserInfoManager.getClient().getLoginActions().canLoginWith(context))
                        || BindSettings.isQqWebEnabled());
    }

    public static boolean isQqLoginShown(Context context) {
        return !UserInfoManager.getClient().getLoginActions().isOtherLoginHidden()
                && UserInfoManager.getClient().getLoginActions().canLoginWith(context);
    }

    public static boolean isQqLoginOnly(Context context) {
        // All three conditions must hold, and they are checked left to right with
        // short-circuiting, so canLoginWith runs only after the first two pass.
        return UserInfoManager.getClient().getLoginActions().isFingerprintSupported()
                && isQqAvailable() && UserInfoManager.getClient().getLoginActions().canLoginWith(context);
    }

    public static boolean isWechatLoginOnly(Context context) {
        return UserInfoManager.getClient().getLoginActions().isWeixinInstalled() && BindSettings.isQqSdkEnabled() && UserInfoManager.getClient().getLoginActions().canLoginWith(context);
    }

    public static boolean isLoginWayShown(Context context) {
        return UserInfoManager.getClient().getLoginActions().isLoginWayEnabled()
                && ((BindSettings.isWbSdkEnabled() && UserInfoManager.getClient().getLoginActions().hasPermission(context))
                        || BindSettings.isWbWebEnabled());
    }

    public static boolean isLoginWayOnly(Context context) {
        boolean isEnable = UserInfoManager.getClient().getLoginActions().isLoginWayEnabled();
        // Web mode looks only at the web switch. Otherwise the SDK switch and hasPermission must
        // both pass, so in SDK mode the web switch is ignored.
        if (StringUtils2.isSinaWebMode(context)) {
            return isEnable && BindSettings.isWbWebEnabled();
        } else {
            return isEnable && BindSettings.isWbSdkEnabled() && UserInfoManager.getClient().getLoginActions().hasPermission(context);
        }
    }

    /**
     * @param isLoginSwitch when true, phone login must also be allowed
     */
    public static boolean isFingerprintAvailable(Context context, boolean isLoginSwitch) {
        if (UserInfoManager.getClient().getLoginActions().isFingerprintSupported() && BindSettings.isWxEnabled()) {
            // Example: with fingerprint support and the switch on, passing false returns true
            // whatever the phone setting is. Passing true returns isPhoneLoginAllowed instead.
            if (isLoginSwitch) {
                return isPhoneLoginAllowed(context);
            }
            return true;
        }
        return false;
    }

    public static boolean isSmsLoginShown(Context context) {
        return UserInfoManager.getClient().getLoginActions().isPhoneLoginEnabled()
                && StringUtils2.isMobileLoginEnabled(context);
    }

    public static boolean isWechatSwitchShown(Context context) {
        // All three checks must hold: WeChat installed, "wechat" in the import message, and mobile
        // login enabled.
        return UserInfoManager.getClient().getLoginActions().isWeixinInstalled()
                && isWechatAvailable() && StringUtils2.isMobileLoginEnabled(context);
    }
}
