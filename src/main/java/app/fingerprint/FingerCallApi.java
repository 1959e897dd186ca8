/*
 * Forwards fingerprint requests to the client's login actions with a fixed request code per
 * operation and returns the string result through the given Callback; nothing is computed locally.
 */
package app.fingerprint;

import org.velreren.video.module.icommunication.Callback;

import account.UserInfoManager;
/**
 * 指纹相关的模块请求，结果通过 Callback 以字符串返回。
 */
public class FingerCallApi {

    /** Hands a FIDO request (uafRequest) to the login module: the check of what the device supports. */
    public static void invoke(String uafRequest, Callback<String> callback) {
        fetchFingerInfo(uafRequest, callback);
    }

    public static void fetchFingerInfo(final String uid, Callback<String> callback) {
        UserInfoManager.getClient().getLoginActions()
                .verifyCode(uid, false, 45057, callback);
    }

    /**
     * Setting and unbind both go through sendSmsCode and differ only in the request code, so the
     * code alone tells the receiver which operation is meant.
     */
    public static void postFingerSetting(final String uid, final boolean enabled, Callback<String> callback) {
        UserInfoManager.getClient().getLoginActions()
                .sendSmsCode(uid, enabled, 45059, callback);
    }

    public static void postFingerUnbind(final String uid, final boolean enabled, Callback<String> callback) {
        UserInfoManager.getClient().getLoginActions()
                .sendSmsCode(uid, enabled, 45058, callback);
    }

}
