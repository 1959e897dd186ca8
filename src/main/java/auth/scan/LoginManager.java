/*
 * Runs passport login, account-switch and multi-account requests and hands their outcomes to
 * caller callbacks. Each network method builds a call from PassportClient.getApi(), attaches a
 * parser or callback, then adds it to UserInfoManager's shared request queue, where the callbacks
 * fire later. loginByPassword is the main path. It records the response, then handleLoginCode
 * dispatches on the server code, writing flow state into this package's LoginSession singleton.
 * For success, verifyCookieLogin logs in a second time with the returned cookie. Several public
 * methods only delegate to the retry-package LoginManager singleton, and every callback invoked
 * here is null-checked first.
 */
package auth.scan;

import com.iqiyi.passportsdk.model.UserInfo;

import account.UserInfoManager;
import account.UserSession;

import org.json.JSONObject;

public final class LoginManager {

    /**
     * volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * object.
     */
    private static volatile LoginManager instance;

    private LoginManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the current auth cookie and device fingerprint and ignores both outcomes, so the
     * caller never learns whether the request took effect.
     */
    public void disableTipRequest() {
        apicall.ApiCall<JSONObject> apiCall = com.iqiyi.passportsdk.PassportClient.getApi()
                .disableTip(UserSession.getAuthCookie(), app.passport.switchlogin.FingerPrintHelper.getFingerPrint());
        apiCall.callback(new apicall.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // No-op
            }

            @Override
            public void onFailed(Object error) {
                // No-op
            }
        });
        // Every request method here attaches its callback first and only then hands the call to
        // the shared queue.
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * Shows nothing itself: it only reports the given code through PingbackStats as a failed
     * login.
     */
    private void showToast(String code) {
        app.passport.switchlogin.PingbackStats.reportPhotLoginFailed(code);
    }

    public String getUserAccount() {
        return UserInfoManager.getCurrentUser().getUserAccount();
    }

    public int getLoginCount() {
        return LoginSession.getInstance().getLoginCount();
    }

    /**
     * Pure delegation: both callback styles go unchanged to the retry LoginManager's
     * refreshVipInfo.
     */
    public void loginWithResponse(UserInfo.LoginResponse response, boolean saveAccount,
                                  ScanCallbacks callback, passport.auth.PassportCallback2 listener) {
        app.passport.retry.LoginManager.getInstance().refreshVipInfo(response, saveAccount, callback, listener);
    }

    /**
     * Second step of a successful password login. It logs in with response.cookie_qencry with
     * verification on, then maps the outcome. A network error becomes onLoginResponse(null), a
     * server failure becomes onLoginResponse with the response carrying the failure, and success
     * becomes onResponseDone with the original response.
     */
    private void verifyCookieLogin(UserInfo.LoginResponse response, String account,
                                   ScanCallbacks callback) {
        requestLogin(response.cookie_qencry, true, account, new passport.auth.PassportCallback2() {
            @Override
            public void onNetError() {
                if (callback != null) {
                    callback.onLoginResponse(null);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callback != null) {
                    // Overwrites the caller's response in place, so its earlier A00000 code is
                    // replaced by the cookie-login failure code. This happens only when a callback
                    // exists.
                    response.code = code;
                    response.msg = msg;
                    callback.onLoginResponse(response);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onResponseDone(response);
                }
            }
        });
    }

    /**
     * Every cookie login from this class funnels here, always with false as the fourth argument to
     * loginByCookie.
     */
    private void requestLogin(String cookie, boolean verify, String account,
                              passport.auth.PassportCallback2 listener) {
        app.passport.retry.LoginManager.getInstance().loginByCookie(cookie, verify, account, false, listener);
    }

    /**
     * The result is parsed by MultiAccountParser. A request failure reaches the callback as
     * onResult(null), so null signals failure rather than a parsed answer.
     */
    public void checkMultiAccount(multiaccount.MultiAccountCallback callback) {
        apicall.ApiCall<multiaccount.MultiAccountResult> apiCall = com.iqiyi.passportsdk.PassportClient.getApi()
                .isSatisfyMultiAccount(UserSession.getAuthCookie());
        apiCall.parser(new multiaccount.MultiAccountParser())
                .callback(new apicall.ResultCallback<multiaccount.MultiAccountResult>() {
                    @Override
                    public void onSuccess(multiaccount.MultiAccountResult result) {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * response.code must not be null, because a switch on a null String throws
     * NullPointerException. Codes not listed fall to default, which reports a failure and forwards
     * the response unchanged.
     */
    private void handleLoginCode(UserInfo.LoginResponse response, String account,
                                 String type, ScanCallbacks callback) {
        switch (response.code) {
            case "P00223":
                if (callback != null) {
                    callback.onAuthorization(LoginSession.getInstance().getUserInfoEntity());
                }
                break;
            // Success is not reported yet: verifyCookieLogin first logs in with the returned
            // cookie, and only its outcome reaches the callback.
            case "A00000":
                verifyCookieLogin(response, type, callback);
                break;
            case "P00182":
                if (callback != null) {
                    callback.onErrorText(response.code);
                }
                // The failure is reported even when no callback is present.
                showToast("");
                break;
            case "P00801":
                // Everything the following page reads is stored in LoginSession before
                // onAuthSuccess fires: the token with needUpFlag cleared, the new-device phone and
                // area, the message, the QR recommendation and the master device.
                LoginSession.getInstance().setTokenAndNeedUpFlag(response.token, false);
                LoginSession.getInstance().setNewDevicePhone(response.newdevice_phone);
                LoginSession.getInstance().setNewDeviceArea(response.newdevice_area_code);
                // need_up_msg counts as true only for "true" or "1". Any other value, null
                // included, gives false.
                LoginSession.getInstance().setNeedUpMessage("true".equals(response.need_up_msg) || "1".equals(response.need_up_msg),
                        response.msg);
                LoginSession.getInstance().setRecommendQrcode(response.recommend_qrcode);
                LoginSession.getInstance().setMsgText(response.msg);
                LoginSession.getInstance().setMasterDevice(response.master_device);
                if (callback != null) {
                    callback.onAuthSuccess();
                }
                break;
            case "P00803":
                LoginSession.getInstance().setTokenAndNeedUpFlag(response.token, false);
                // The account the user typed is kept as the pending phone, next to the token.
                LoginSession.getInstance().setPendingPhone(account);
                if (callback != null) {
                    callback.onAuthCancel();
                }
                break;
            case "P00807":
                // Only the token is stored here, without touching needUpFlag, unlike the P00801
                // and P00803 cases.
                LoginSession.getInstance().setToken(response.token);
                if (callback != null) {
                    callback.onNavigateBack();
                }
                break;
            case "P00908":
                if (callback != null) {
                    callback.onToast(response.msg);
                }
                break;
            case "P00108":
                if (callback != null) {
                    callback.onLoginResponse(response);
                }
                break;
            // Both codes share one path that forwards code and message to onLoginError.
            case "P00950":
            case "P00951":
                if (callback != null) {
                    callback.onLoginError(response.code, response.msg);
                }
                break;
            default:
                showToast("");
                if (callback != null) {
                    callback.onLoginResponse(response);
                }
                break;
        }
    }

    public void requestLoginByCookie(String cookie, passport.auth.PassportCallback2 listener) {
        // Cookie login without verification and with an empty account.
        requestLogin(cookie, false, "", listener);
    }

    public void loginByPassword(String areaCode, String account, String password,
                                String type, String extra, ScanCallbacks callback) {
        // isPhoneNumber decides whether the last login way is recorded as a password login by
        // phone or by email. The recording happens before the request is sent, so it stays even if
        // the request fails.
        String loginRecord = app.passport.switchlogin.StringUtils2.isPhoneNumber(account)
                ? "login_last_by_pwd" : "login_last_by_email";
        app.passport.switchlogin.LoginRecord.setLastLoginWay(loginRecord);
        // The password is passed through CryptoUtils.encrypt before it goes into the request, and
        // the remaining arguments are fixed constants.
        apicall.ApiCall<UserInfo.LoginResponse> apiCall = com.iqiyi.passportsdk.PassportClient.getApi()
                .pwdLogin(areaCode, account, crypto.CryptoUtils.encrypt(password),
                        1, "userinfo", 1, extra, 1);
        apiCall.parser(new parser.CodeFilter(1))
                .timeout(6000)
                .callback(new apicall.ResultCallback<UserInfo.LoginResponse>() {
                    @Override
                    public void onSuccess(UserInfo.LoginResponse result) {
                        // A non-null result is first recorded in switchlogin's LoginSession, a
                        // different class from this package's LoginSession. Next the insecure flag
                        // is set only when insecure_account == 1, and then the result is
                        // dispatched by code.
                        if (result != null) {
                            app.passport.switchlogin.LoginSession.getInstance()
                                    .recordResult(result.code, result.msg, "mobile_login");
                            LoginSession.getInstance()
                                    .setInsecureAccount(result.insecure_account == 1);
                            handleLoginCode(result, account, "ppwd", callback);
                        } else {
                            app.passport.switchlogin.LoginSession.getInstance()
                                    .recordResult("-1", "otherError", "mobile_login");
                            if (callback != null) {
                                callback.onLoginResponse(null);
                                showToast("");
                            }
                        }
                    }

                    // On request failure the callback only gets hideLoading, with no
                    // onLoginResponse. The error goes to ErrorReporter whether or not a callback
                    // exists.
                    @Override
                    public void onFailed(Object error) {
                        if (callback != null) {
                            callback.hideLoading();
                        }
                        app.passport.switchlogin.ErrorReporter.recordError("", error, "mobile_login");
                    }
                });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    public void saveLoginResponse(UserInfo.LoginResponse response, String account,
                                  String areaCode, boolean saveAccount) {
        app.passport.retry.LoginManager.getInstance().loginWithAreaPhone(response, areaCode, account, saveAccount);
    }

    public void clearAccount(passport.auth.PassportCallback2 listener) {
        app.passport.retry.LoginManager.getInstance().logoutWithCallbackAll(listener);
    }

    public void setCountryCode(String code) {
        // Passes the code to updateCookieQencry on the retry LoginManager.
        app.passport.retry.LoginManager.getInstance().updateCookieQencry(code);
    }

    public void setLoginMode(int mode) {
        LoginSession.getInstance().setLoginMode(mode);
    }

    /**
     * The arguments of onSwitchResult encode the outcome. (null, null, cookie) means success, and
     * (code, null, null) means P00606. (code, msg, null) means any other server code, and (null,
     * null, null) means the request failed. An A00000 reply with no data object invokes no
     * callback at all.
     */
    public void switchAccount2(String accountId, multiaccount.MultiAccountCallback callback) {
        apicall.ApiCall<JSONObject> apiCall = com.iqiyi.passportsdk.PassportClient.getApi()
                .switchAccount(UserSession.getAuthCookie(), accountId,
                        app.passport.switchlogin.FingerPrintHelper.getFingerPrint());
        apiCall.callback(new apicall.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String errorCode = result.optString("code");
                if ("A00000".equals(errorCode)) {
                    JSONObject data = result.optJSONObject("data");
                    if (data != null) {
                        // optString yields an empty string, not null, when the key is missing, so
                        // a successful switch can deliver an empty cookie.
                        String cookie = data.optString("authcookie");
                        if (callback != null) {
                            callback.onSwitchResult(null, null, cookie);
                        }
                    }
                } else if ("P00606".equals(errorCode)) {
                    if (callback != null) {
                        callback.onSwitchResult(errorCode, null, null);
                    }
                } else if (callback != null) {
                    callback.onSwitchResult(errorCode, result.optString("msg"), null);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onSwitchResult(null, null, null);
                }
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    public void verifyLogin2(String areaCode, String phone, String verifyCode,
                             String password,
                             apicall.ResultCallback callback) {
        // The password is encrypted with CryptoUtils, and the "1" and "30" arguments are fixed for
        // every call.
        apicall.ApiCall<JSONObject> apiCall = com.iqiyi.passportsdk.PassportClient.getApi()
                .verifyLogin(UserSession.getAuthCookie(), areaCode, phone, verifyCode,
                        crypto.CryptoUtils.encrypt(password),
                        "1", String.valueOf(30),
                        app.passport.switchlogin.FingerPrintHelper.getFingerPrint());
        apiCall.callback(new apicall.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String errorCode = result.optString("code");
                // An A00000 reply with no data object calls neither onSuccess nor onFailed.
                if ("A00000".equals(errorCode)) {
                    JSONObject data = result.optJSONObject("data");
                    if (data != null) {
                        String cookie = data.optString("authcookie");
                        if (callback != null) {
                            callback.onSuccess(cookie);
                        }
                    }
                } else if (callback != null) {
                    // The server message goes to onFailed, while a request failure passes null, so
                    // a null argument marks a network-level failure.
                    callback.onFailed(result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onFailed(null);
                }
            }
        });
        UserInfoManager.getRequestQueue().add(apiCall);
    }
}
