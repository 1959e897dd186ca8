package com.iqiyi.passportsdk;

import android.text.TextUtils;
import android.util.Pair;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportTextUtils;

import account.UserInfoManager;
import account.UserSession;
import passport.core.ThirdPartyConfigHolder;

/**
 * What the passport pages know of this device and of the account last logged in on it: the
 * device's id and fingerprint, the China Mobile SDK's credentials, and the flags that the last
 * login answer gave (login state, bind type, new-device check, degraded H5 binding, primary
 * device, email).
 */
public class PassportDeviceChecker {

    private static final PassportDeviceChecker INSTANCE = new PassportDeviceChecker();

    /** China Mobile's app id: the sign of a CMCC token check. */
    public Object deviceId;
    /** China Mobile's app id: the app id of a CMCC token login. */
    public Object cachedValue;

    public static PassportDeviceChecker getInstance() {
        String cmccAppId = ThirdPartyConfigHolder.getInstance().getConfig().cmccAppId;
        INSTANCE.deviceId = cmccAppId;
        INSTANCE.cachedValue = cmccAppId;
        return INSTANCE;
    }

    /** China Mobile's (app id, app key). */
    public static Pair<String, String> getCmccAppCredentials() {
        ThirdPartyConfigHolder.Config config = ThirdPartyConfigHolder.getInstance().getConfig();
        return new Pair<>(config.cmccAppId, config.cmccAppKey);
    }

    public static String getDeviceId() {
        return PassportTextUtils.getDeviceKey();
    }

    /** The device fingerprint sent beside the device id: a hash of the id and the model. */
    public static String getDeviceFingerprint() {
        String source = getDeviceId() + "_" + android.os.Build.MODEL;
        return Integer.toHexString(source.hashCode());
    }

    private static UserInfo.LoginResponse lastLogin() {
        UserInfo user = UserInfoManager.getCurrentUser();
        return user == null ? null : user.getLoginResponse();
    }

    private static int toInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The uid of the account last logged in on this device, "" when none. */
    public static String getLastUid() {
        UserInfo.LoginResponse login = lastLogin();
        String uid = login == null ? null : login.getUserId();
        return uid == null ? "" : uid;
    }

    public static String getLastUserPhone() {
        UserInfo.LoginResponse login = lastLogin();
        return login == null || login.phone == null ? "" : login.phone;
    }

    public static String getPhoneNumber() {
        String phone = UserSession.getUserPhone();
        return phone == null ? getLastUserPhone() : phone;
    }

    public static String getAccountName() {
        UserInfo user = UserInfoManager.getCurrentUser();
        String account = user == null ? null : user.getUserAccount();
        return account == null ? "" : account;
    }

    /** The last login's state: 1 when no phone binding is wanted after it. */
    public static int getLoginFlag() {
        UserInfo.LoginResponse login = lastLogin();
        return login == null ? 0 : toInt(login.loginState);
    }

    /** The last login's bind type: 1 when phone binding is skipped. */
    public static int getBindPhoneMode() {
        UserInfo.LoginResponse login = lastLogin();
        return login == null ? 0 : toInt(login.bind_type);
    }

    /** 1 when the account must verify by an up SMS before its profile changes. */
    public static int getVerifyStatus() {
        UserInfo.LoginResponse login = lastLogin();
        return login == null ? 0 : toInt(login.need_up_msg);
    }

    /** True when the server asked this new device to be checked by the account's phone. */
    public static boolean isDeviceChecked() {
        UserInfo.LoginResponse login = lastLogin();
        return login != null && !TextUtils.isEmpty(login.newdevice_phone);
    }

    /** True when phone binding is degraded to the H5 page. */
    public static boolean isH5Device() {
        UserInfo.LoginResponse login = lastLogin();
        return login != null && login.isDegrade;
    }

    public static boolean isEmailBound() {
        UserInfo.LoginResponse login = lastLogin();
        return login != null && !TextUtils.isEmpty(login.email);
    }

    /** The primary-device setting shows when the account answers a master-device state. */
    public static boolean isPrimaryDeviceEnabled() {
        UserInfo.LoginResponse login = lastLogin();
        return login != null && !TextUtils.isEmpty(login.master_device);
    }

    /** Changing the phone is offered when the account has one bound. */
    public static boolean isChangePhoneEnabled() {
        return !TextUtils.isEmpty(getPhoneNumber());
    }

    /** The image URL of a login QR code of the given size (pixels) for token. */
    public static String buildQrUrl(String size, String token, int type) {
        return "https://passport.example/apis/qrcode/gen_img.action?size=" + size
                + "&data=" + android.net.Uri.encode(token == null ? "" : token)
                + "&type=" + type;
    }

    /** The captcha image URL; a refresh adds the time so that the image is fetched anew. */
    public static String getCaptchaUrl(boolean refresh) {
        String url = "https://passport.example/apis/register/vcode_img.action?device_id="
                + android.net.Uri.encode(getDeviceId());
        return refresh ? url + "&t=" + System.currentTimeMillis() : url;
    }
}
