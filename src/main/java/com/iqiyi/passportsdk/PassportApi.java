package com.iqiyi.passportsdk;

import org.json.JSONObject;

import account.UserInfoManager;
import apicall.ApiCall;
import apicall.ResultCallback;

/**
 * The QR-code login requests of the login pages: a QR token to show, then polls until another
 * device has confirmed it. A server refusal comes back as its message (getQrCode) or code
 * (pollQrLogin), a network failure as the error.
 */
public class PassportApi {

    private PassportApi() {
    }

    public static void getQrCode(String type, String uname, String code, final ResultCallback<String> callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().genLoginToken(type, uname, code);
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                String token = data == null ? "" : data.optString("token");
                if (PassportClient.SUCCESS.equals(result.optString("code")) && !token.isEmpty()) {
                    callback.onSuccess(token);
                } else {
                    callback.onFailed(result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    public static void pollQrLogin(String token, final ResultCallback<String> callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().isTokenLogin(token);
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                if (PassportClient.SUCCESS.equals(result.optString("code")) && data != null) {
                    callback.onSuccess(data.optString("authcode"));
                } else {
                    callback.onFailed(result.optString("code"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * The security check before a sensitive step of the given request type: the server's level,
     * auth type and token (A00000 or P00223, which asks for a verification); any other code comes
     * back as a failure with the server's message.
     */
    public static void checkEnv(String phone, int requestType, final ResultCallback<login.model.CheckEnvResult> callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().checkEnv(phone, requestType, account.UserSession.getAuthCookie(),
                UserInfoManager.getConfig().getFingerPrint());
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("code");
                if (!PassportClient.SUCCESS.equals(code) && !"P00223".equals(code)) {
                    callback.onFailed(result.optString("msg"));
                    return;
                }
                JSONObject data = result.optJSONObject("data");
                login.model.CheckEnvResult check = new login.model.CheckEnvResult();
                check.setCode(code);
                check.setMsg(result.optString("msg"));
                if (data != null) {
                    check.setLevel(data.optInt("level"));
                    check.setAuthType(data.optInt("auth_type"));
                    check.setToken(data.optString("token"));
                }
                callback.onSuccess(check);
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * What the server asks before a phone's code is sent, as a ContentItem: the answer's code
     * (url), the keystore token of a level 2 check (icon) and the token of the others
     * (description), as PhoneVerifyHelper reads them.
     */
    public static void checkVerifyInfo(String phone, String areaCode, final ResultCallback<login.model.ContentItem> callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().checkVerifyInfo(phone, areaCode, account.UserSession.getAuthCookie(),
                UserInfoManager.getConfig().getFingerPrint());
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                login.model.ContentItem item = new login.model.ContentItem();
                item.setUrl(result.optString("code"));
                item.setTitle(result.optString("msg"));
                if (data != null) {
                    item.setIcon(data.optString("keystore_token"));
                    item.setDescription(data.optString("token"));
                }
                callback.onSuccess(item);
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * Sends a verification code to the email of the account (token: the check's token,
     * accountName: the phone or account it is for): onSuccess, onFailed with the server's code and message, or
     * onNetworkError.
     */
    public static void sendEmailCode(String token, String accountName, final passport.auth.PassportCallback2 callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().sendEmailCode(token, accountName, account.UserSession.getAuthCookie());
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("code");
                if (PassportClient.SUCCESS.equals(code)) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(code, result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * Checks the code the user got by email (after sendEmailCode): onSuccess, onFailed with the
     * server's code and message, or onNetworkError.
     */
    public static void verifyEmailCode(String authCode, final passport.auth.PassportCallback2 callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().verifyEmailCode(authCode, account.UserSession.getAuthCookie());
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("code");
                if (PassportClient.SUCCESS.equals(code)) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(code, result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * Mails the password reset link to the email: onSuccess, or onFailed with the server's message
     * (a String) or the network error.
     */
    public static void sendModifyPwdEmail(String email, final ResultCallback<Void> callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().sendModifyPwdEmail(email);
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (PassportClient.SUCCESS.equals(result.optString("code"))) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailed(result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * Quick login of an account kept in the switch history: the server swaps the account's opt
     * key for an auth cookie, which the callback gets; a refusal gives its code and message.
     */
    public static void loginWithToken(String optKey, final passport.auth.PassportCallback<String> callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().optKeyLogin(optKey);
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                if (PassportClient.SUCCESS.equals(result.optString("code")) && data != null) {
                    callback.onSuccess(data.optString("authcookie"));
                } else {
                    callback.onFailure(result.optString("code"), result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetError(error instanceof Throwable ? (Throwable) error : null);
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * The up-SMS of a phone verification (requestType: the verification's kind; switchUserEncd:
     * the encrypted account of a switch login, sent instead of the phone): the raw answer, whose
     * data holds serviceNum, content and upToken on A00000; a network failure as the error.
     */
    public static void requestVerifyUp(int requestType, String phone, String areaCode, String switchUserEncd,
                                       final ResultCallback<JSONObject> callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().upBizInfo(requestType, phone, areaCode, switchUserEncd,
                account.UserSession.getAuthCookie());
        call.setCallback(callback);
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * The up-SMS of the security inspection: a ContentItem with the number to text (tag), the
     * text (label) and its token (icon); a refusal or network failure goes to onFailed.
     */
    public static void requestUpBizInfo(String phone, String areaCode, final ResultCallback<login.model.ContentItem> callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().inspectUpBizInfo(phone, areaCode, account.UserSession.getAuthCookie());
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                if (!"A00000".equals(result.optString("code")) || data == null) {
                    callback.onFailed(result.optString("code"));
                    return;
                }
                login.model.ContentItem item = new login.model.ContentItem();
                item.setTag(data.optString("serviceNum"));
                item.setLabel(data.optString("content"));
                item.setIcon(data.optString("upToken"));
                callback.onSuccess(item);
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * Whether the inspection's up-SMS from the phone (encrypted) has arrived: onSuccess, onFailed
     * with the server's code and message, or onNetworkError.
     */
    public static void requestUpCheck(String encryptedPhone, final passport.auth.PassportCallback2 callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().inspectUpCheck(encryptedPhone, account.UserSession.getAuthCookie());
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("code");
                if ("A00000".equals(code)) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(code, result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * Whether the up-SMS with this token has arrived: onSuccess with the verification's token, or
     * onFailed with the server's code (or the network error) while it has not.
     */
    public static void checkMessageStatus(String requestType, String encryptedPhone, String areaCode, String serviceId,
                                          String upToken, final ResultCallback<String> callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().checkUpSms(requestType, encryptedPhone, areaCode, serviceId, upToken,
                account.UserSession.getAuthCookie());
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("code");
                if ("A00000".equals(code)) {
                    JSONObject data = result.optJSONObject("data");
                    callback.onSuccess(data == null ? "" : data.optString("token"));
                } else {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * Which third-party accounts the logged-in user has bound: the bind_type of the user's info
     * (its guid part); a refusal (its code) or network failure goes to onFailed.
     */
    public static void getUserBindInfo(final ResultCallback<com.iqiyi.passportsdk.model.UserBindInfo> callback) {
        ApiCall<com.iqiyi.passportsdk.model.UserInfo.LoginResponse> call = UserInfoManager.getApi().info(
                account.UserSession.getAuthCookie(), 0, 1, "guid", "", "1", "5.0");
        call.setParser(new parser.CodeFilter(0));
        call.setCallback(new ResultCallback<com.iqiyi.passportsdk.model.UserInfo.LoginResponse>() {
            @Override
            public void onSuccess(com.iqiyi.passportsdk.model.UserInfo.LoginResponse result) {
                if (!"A00000".equals(result.code)) {
                    callback.onFailed(result.code);
                    return;
                }
                com.iqiyi.passportsdk.model.UserBindInfo info = new com.iqiyi.passportsdk.model.UserBindInfo();
                info.bindType = result.bind_type;
                callback.onSuccess(info);
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }
}
