/*
 * Wraps the device endpoints in static methods that run asynchronously. Most methods build an
 * ApiCall from IMdeviceApi with the session authcookie, attach a parser when a typed device
 * listing is expected, add a callback, and send the call through the shared HTTP client.
 * getSmsCode uses UserInfoManager.getApi instead and picks its request based on login state. Two
 * methods turn the server reply code into their own outcomes. openDeviceProtect splits the reply
 * across the listener's methods. getDeviceProtectStatus pulls out a status string and also returns
 * the request URL straight away.
 */
package com.iqiyi.passportsdk.mdevice;

import account.UserInfoManager;
import account.UserSession;

import annotation.KeepAnnotation;

import apicall.ApiCall;
import apicall.ResultCallback;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.passportsdk.utils.JsonUtils;

import crypto.CryptoUtils;

import login.model.CheckEnvResult;

import listener.ProtectStateListener;

import org.json.JSONObject;

import parser.MdeviceInfoParser;
import parser.OnlineDeviceParser;

import app.passport.switchlogin.PsdkSwitchLoginHelper;
import app.passport.switchlogin.StringUtils2;


@KeepAnnotation
public class MdeviceApiNew {
    /**
     * 短信接口：添加设备
     */
    public static final int SMS_REQUEST_TYPE_ADD = 24;
    /**
     * 短讯接口：更新设备
     */
    public static final int SMS_REQUEST_TYPE_MODIFY = 25;
    /**
     * 短讯接口：踢人
     */
    public static final int SMS_REQUEST_TYPE_KICK = 28;
    /**
     * 短讯接口：解除设备
     */
    public static final int SMS_REQUEST_TYPE_DELETE_TRUST = 29;
    /**
     * Unlike the four request types above it, this one has no description, and none of the methods
     * below pass it.
     */
    public static final int SMS_REQUEST_TYPE_DELETE = 52;

    /**
     * Only the static methods are meant to be used, so the class is never instantiated.
     */
    private MdeviceApiNew() {
    }

    public static void initTrustDevice(String qyid, final ResultCallback<JSONObject> callback) {
        ApiCall<JSONObject> call = UserInfoManager.createApi(IMdeviceApi.class).initTrustDevice(UserSession.getAuthcookie(), qyid);
        call.setCallback(callback);
        UserInfoManager.getHttpClient().request(call);
    }

    public static void getMdeviceInfo(final ResultCallback<MdeviceInfoNew> callback) {
        ApiCall<MdeviceInfoNew> call = UserInfoManager.createApi(IMdeviceApi.class).getMdeviceInfoNew(UserSession.getAuthcookie());
        // MdeviceInfoParser turns the JSON reply into an MdeviceInfoNew before the callback runs.
        call.setParser(new MdeviceInfoParser()).setCallback(callback);
        UserInfoManager.getHttpClient().request(call);
    }

    public static void setMdevice(int requestType, String areaCode, String authCode, String phoneNumber, final ResultCallback<JSONObject> callback) {
        phoneNumber = StringUtils2.formatPhoneNumber(phoneNumber);
        // serviceId is fixed at 1 and the caller chooses requestType; the phone number is
        // formatted before it is sent.
        ApiCall<JSONObject> call = UserInfoManager.createApi(IMdeviceApi.class).setMdeviceNew(UserSession.getAuthcookie(), requestType, 1, areaCode, authCode, phoneNumber);
        call.setCallback(callback);
        UserInfoManager.getHttpClient().request(call);
    }

    public static void getSmsCode(int requestType, String phoneNumber, String areaCode, String vcode, final ResultCallback<JSONObject> callback) {
        String sdkCaptcha = "";
        // sdkCaptcha stays an empty string unless the retry session holds a session key, in which
        // case that key is sent.
        if (app.passport.retry.UserSession.getInstance().hasSessionKey()) {
            sdkCaptcha = app.passport.retry.UserSession.getInstance().getSessionKey();
        }
        String phone = StringUtils2.formatPhoneNumber(phoneNumber);
        ApiCall<JSONObject> call;
        // logged-in users request the code for the bound phone without sending a number
        if (UserInfoManager.isLogin() && !PsdkSwitchLoginHelper.Companion.isSwitchEnabled()) {
            final String bduss = UserSession.getAuthcookie();
            call = UserInfoManager.getApi().getSmsCodeNoPhone(requestType, areaCode, "1", bduss, vcode, sdkCaptcha, "0");
        } else {
            // On this branch the formatted phone number is encrypted with CryptoUtils before it is
            // sent.
            call = UserInfoManager.getApi().getSmsCodeWithVcode(requestType, CryptoUtils.encrypt(phone), areaCode, "1", "", vcode, sdkCaptcha);
        }
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // A P00223 reply carries environment-check data two levels down, under data.data;
                // its level, token and auth_type are stored in the retry session's login config.
                if ("P00223".equals(data.optString("code"))) {
                    JSONObject innerObject = JsonUtils.getJsonObject(data, "data");
                    JSONObject checkEnv = JsonUtils.getJsonObject(innerObject, "data");
                    // If the nested object is missing, nothing is stored, but the reply is still
                    // passed to the caller.
                    if (checkEnv != null) {
                        CheckEnvResult checkEnvResult = new CheckEnvResult();
                        checkEnvResult.setLevel(checkEnv.optInt("level"));
                        checkEnvResult.setToken(checkEnv.optString("token"));
                        checkEnvResult.setAuthType(checkEnv.optInt("auth_type"));
                        app.passport.retry.UserSession.getInstance().setLoginConfig(checkEnvResult);
                    }
                }
                // The callback receives the raw reply for every server code, so callers must check
                // "code" themselves.
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
        UserInfoManager.getHttpClient().request(call);
    }

    public static void kickDevice(String qyid, int clientType, String verifyCode, String phoneNumber, String areaCode, final ResultCallback<JSONObject> callback) {
        phoneNumber = StringUtils2.formatPhoneNumber(phoneNumber);
        // serviceId is fixed at 1 and the type is SMS_REQUEST_TYPE_KICK (28); clientType is sent
        // as kick_agenttype and verifyCode as authCode.
        ApiCall<JSONObject> call = UserInfoManager.createApi(IMdeviceApi.class).kickDevice(1, SMS_REQUEST_TYPE_KICK, UserSession.getAuthcookie(), qyid, clientType, areaCode, phoneNumber, verifyCode);
        call.setCallback(callback);
        UserInfoManager.getHttpClient().request(call);
    }

    public static void deleteDevice(String qyid, String verifyCode, String phoneNumber, String areaCode, final ResultCallback<JSONObject> callback) {
        phoneNumber = StringUtils2.formatPhoneNumber(phoneNumber);
        // Uses SMS_REQUEST_TYPE_DELETE_TRUST (29) with serviceId 1; verifyCode is sent as
        // authCode.
        ApiCall<JSONObject> call = UserInfoManager.createApi(IMdeviceApi.class).deleteDeviceNew(1, SMS_REQUEST_TYPE_DELETE_TRUST, UserSession.getAuthcookie(), qyid, areaCode, phoneNumber, verifyCode);
        call.setCallback(callback);
        UserInfoManager.getHttpClient().request(call);
    }

    public static void unbindMdevice(int requestType, String areaCode, String authCode, String phoneNumber, final ResultCallback<JSONObject> callback) {
        phoneNumber = StringUtils2.formatPhoneNumber(phoneNumber);
        // Like setMdevice, this sends serviceId 1 with a caller-chosen requestType, and the caller
        // must supply the SMS authCode.
        ApiCall<JSONObject> call = UserInfoManager.createApi(IMdeviceApi.class).unbindMdeviceNew(UserSession.getAuthcookie(), requestType, 1, areaCode, authCode, phoneNumber);
        call.setCallback(callback);
        UserInfoManager.getHttpClient().request(call);
    }

    public static void getOnlineDevice(final ResultCallback<OnlineDeviceInfoNew> callback) {
        ApiCall<OnlineDeviceInfoNew> call = UserInfoManager.createApi(IMdeviceApi.class).getOnlineDevice(UserSession.getAuthcookie());
        // The same OnlineDeviceParser also parses the detail and trust-list results below.
        call.setParser(new OnlineDeviceParser()).setCallback(callback);
        UserInfoManager.getHttpClient().request(call);
    }

    public static void getOnlineDeviceDetail(String qyid, final ResultCallback<OnlineDeviceInfoNew> callback) {
        // show_playing_device is always sent as 1.
        ApiCall<OnlineDeviceInfoNew> call = UserInfoManager.createApi(IMdeviceApi.class).getOnlineDetail(UserSession.getAuthcookie(), qyid, 1);
        call.setParser(new OnlineDeviceParser()).setCallback(callback);
        UserInfoManager.getHttpClient().request(call);
    }

    public static void getOnlineTrust(final ResultCallback<JSONObject> callback) {
        ApiCall<JSONObject> call = UserInfoManager.createApi(IMdeviceApi.class).getOnlineTrust(UserSession.getAuthcookie());
        call.setCallback(callback);
        UserInfoManager.getHttpClient().request(call);
    }

    public static void addTrustDevice(String qyid, String agenttype, final ResultCallback<JSONObject> callback) {
        ApiCall<JSONObject> call = UserInfoManager.createApi(IMdeviceApi.class).addTrustDevice(UserSession.getAuthcookie(), qyid, agenttype);
        call.setCallback(callback);
        UserInfoManager.getHttpClient().request(call);
    }

    public static void getTrustDevice(final ResultCallback<OnlineDeviceInfoNew> callback) {
        ApiCall<OnlineDeviceInfoNew> call = UserInfoManager.createApi(IMdeviceApi.class).getTrustDeviceNew(UserSession.getAuthcookie());
        call.setParser(new OnlineDeviceParser()).setCallback(callback);
        UserInfoManager.getHttpClient().request(call);
    }

    /**
     * 开启设备保全
     */
    public static void openDeviceProtect(final ProtectStateListener listener) {
        // Reply codes are handled as follows: A00000 calls onOpened; P00920 is parsed by
        // OnlineDeviceParser(1) into a device list for onNeedConfirm; any other code passes its
        // "msg" to onError.
        ApiCall<JSONObject> call = UserInfoManager.createApi(IMdeviceApi.class).openDeviceProtect(UserSession.getAuthcookie());
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String code = data.optString("code");
                if ("A00000".equals(code)) {
                    listener.onOpened();
                } else if ("P00920".equals(code)) {
                    OnlineDeviceParser onlineDeviceParser = new OnlineDeviceParser(1);
                    OnlineDeviceInfoNew result = onlineDeviceParser.parse(data);
                    listener.onNeedConfirm(result);
                } else {
                    String errorMsg = data.optString("msg");
                    listener.onError(errorMsg);
                }
            }

            @Override
            public void onFailed(Object error) {
                // The error object is dropped, and the listener only learns that the request
                // failed.
                listener.onNetworkError();
            }
        });
        UserInfoManager.getHttpClient().request(call);
    }

    /**
     * 关闭设备保全
     */
    public static void closeDeviceProtect(final ResultCallback<JSONObject> callback) {
        // The raw reply goes to the callback, so the caller reads the result code itself.
        ApiCall<JSONObject> call = UserInfoManager.createApi(IMdeviceApi.class).closeDeviceProtectNew(UserSession.getAuthcookie());
        call.setCallback(callback);
        UserInfoManager.getHttpClient().request(call);
    }

    /**
     * 查询设备保全状态
     */
    public static String getDeviceProtectStatus(final ResultCallback<String> callback) {
        ApiCall<JSONObject> call = UserInfoManager.createApi(IMdeviceApi.class).getDeviceProtectStatus(UserSession.getAuthcookie());
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                // Success needs both code A00000 and a "data" object. {"code":"A00000"} with no
                // data goes to onFailed with the reply's msg, which is null if the reply has none.
                if ("A00000".equals(code)) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        String status = data.optString("status");
                        callback.onSuccess(status);
                        return;
                    }
                }
                callback.onFailed(jsonObject.opt("msg"));
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
        UserInfoManager.getHttpClient().request(call);
        // The URL comes back straight away, while the status arrives later through the callback.
        return call.getUrl();
    }
}
