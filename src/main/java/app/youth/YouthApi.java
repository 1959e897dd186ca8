/*
 * Static wrappers around requests for the youth-mode password and real-name checks. Each method
 * reads the auth cookie from UserSession and fails at once with callback.onFailed(null) when the
 * cookie is empty; some methods also fail when the secret or cipher is empty. Otherwise it builds
 * an ApiCall through PassportClient.getApi(), attaches a ResultCallback and adds the call to
 * UserInfoManager's request queue. Every response is logged. All methods except queryAppealStatus2
 * check for code "A00000": a match sends a method-specific payload to onSuccess, and any other
 * code goes to onError with the code and msg. Transport failures pass straight to onFailed, and a
 * null callback means results are dropped.
 */
package app.youth;

import passport.auth.JsonApiCallback;

import com.iqiyi.passportsdk.PassportClient;
import com.iqiyi.passportsdk.utils.JsonUtils;

import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.StringUtils2;

import apicall.ApiCall;
import apicall.ResultCallback;
import org.json.JSONObject;

import account.UserInfoManager;
import account.UserSession;

public class YouthApi {
    /**
     * Requires both the cipher and the auth cookie. On success the "data" object of the response
     * is delivered.
     */
    public static void verifyYouthPassword(String cipher, final JsonApiCallback<JSONObject> callback) {
        String cookie = UserSession.getAuthCookie();
        if (StringUtils2.isEmpty(cipher) || StringUtils2.isEmpty(cookie)) {
            if (callback != null) {
                callback.onFailed(null);
            }
            PassportLogger.logInfo("PsdkYouthApi----->", "authcookie or secret is null ,so return");
            return;
        }
        ApiCall<JSONObject> call = PassportClient.getApi().verifyYouthPwd(cookie, cipher);
        // The callback is attached before the call is added to the request queue.
        call.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = JsonUtils.getString(result, "code");
                String msg = JsonUtils.getString(result, "msg");
                PassportLogger.logInfo("PsdkYouthApi----->", String.valueOf(result));
                // When the code matches but the callback is null, control falls through to the
                // error branch. That branch also checks for null, so nothing is delivered.
                if ("A00000".equals(code)) {
                    JSONObject data = JsonUtils.getJSONObject(result, "data");
                    if (callback != null) {
                        callback.onSuccess(data);
                        return;
                    }
                }
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * Only the cookie is checked; realName, id and cipher are sent as given. The current time in
     * milliseconds is sent with the request.
     */
    public static void verifyRealName2(String realName, String id, String cipher, final JsonApiCallback<JSONObject> callback) {
        String cookies = UserSession.getAuthCookie();
        if (StringUtils2.isEmpty(cookies)) {
            if (callback != null) {
                callback.onFailed(null);
            }
            PassportLogger.logInfo("PsdkYouthApi----->", "authcookie or secret is null ,so return");
            return;
        }
        long time = System.currentTimeMillis();
        ApiCall<JSONObject> call = PassportClient.getApi().verifyRealName(cookies, realName, id, cipher, time);
        call.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                PassportLogger.logInfo("PsdkYouthApi----->", String.valueOf(result));
                String code = JsonUtils.getString(result, "code");
                String msg = JsonUtils.getString(result, "msg");
                if ("A00000".equals(code)) {
                    JSONObject data = JsonUtils.getJSONObject(result, "data");
                    if (callback != null) {
                        callback.onSuccess(data);
                        return;
                    }
                }
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * Unlike the object-returning methods, "data" is read as a string here, and only the cookie is
     * checked before sending.
     */
    public static void verifyIdentityTailNum2(String tailNum, String key, final JsonApiCallback<String> callback) {
        String cookies = UserSession.getAuthCookie();
        if (StringUtils2.isEmpty(cookies)) {
            if (callback != null) {
                callback.onFailed(null);
            }
            PassportLogger.logInfo("PsdkYouthApi----->", "authcookie or secret is null ,so return");
            return;
        }
        long time = System.currentTimeMillis();
        ApiCall<JSONObject> call = PassportClient.getApi()
                .verifyIdentityTailNum(cookies, tailNum, key, time);
        call.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = JsonUtils.getString(result, "code");
                String msg = JsonUtils.getString(result, "msg");
                PassportLogger.logInfo("PsdkYouthApi----->", String.valueOf(result));
                if ("A00000".equals(code)) {
                    String data = JsonUtils.getString(result, "data");
                    if (callback != null) {
                        callback.onSuccess(data);
                        return;
                    }
                }
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * On success the "msg" field is delivered rather than any "data". The name, id, imageId and
     * secret are not checked before sending.
     */
    public static void checkRealName2(String name, String id, String imageId, String secret, final JsonApiCallback<String> callback) {
        String authcookie = UserSession.getAuthCookie();
        if (StringUtils2.isEmpty(authcookie)) {
            if (callback != null) {
                callback.onFailed(null);
            }
            PassportLogger.logInfo("PsdkYouthApi----->", "authcookie or secret is null ,so return");
            return;
        }
        long time = System.currentTimeMillis();
        ApiCall<JSONObject> call = PassportClient.getApi()
                .checkRealName(authcookie, name, id, imageId, secret, time);
        call.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = JsonUtils.getString(result, "code");
                String msg = JsonUtils.getString(result, "msg");
                PassportLogger.logInfo("PsdkYouthApi----->", String.valueOf(result));
                if ("A00000".equals(code)) {
                    if (callback != null) {
                        callback.onSuccess(msg);
                        return;
                    }
                }
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * No code check is made: any parsed response, including an error code, reaches onSuccess as
     * the full JSON object, and the caller must read "code" itself.
     */
    public static void queryAppealStatus2(final JsonApiCallback<JSONObject> callback) {
        String authcookie = UserSession.getAuthCookie();
        if (StringUtils2.isEmpty(authcookie)) {
            if (callback != null) {
                callback.onFailed(null);
            }
            PassportLogger.logInfo("PsdkYouthApi----->", "authcookie or secret is null ,so return");
            return;
        }
        long time = System.currentTimeMillis();
        ApiCall<JSONObject> call = PassportClient.getApi().queryAppealStatus(authcookie, time);
        call.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                PassportLogger.logInfo("PsdkYouthApi----->", String.valueOf(result));
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * The secret and cookie are required, but the token is sent even if empty. Success delivers an
     * empty string.
     */
    public static void modifyYouthPassword(String secret, String token, final JsonApiCallback<String> callback) {
        String cookie = UserSession.getAuthCookie();
        if (StringUtils2.isEmpty(secret) || StringUtils2.isEmpty(cookie)) {
            if (callback != null) {
                callback.onFailed(null);
            }
            PassportLogger.logInfo("PsdkYouthApi----->", "authcookie or secret is null ,so return");
            return;
        }
        ApiCall<JSONObject> call = PassportClient.getApi().modifyYouthPwd(cookie, secret, token);
        call.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = JsonUtils.getString(result, "code");
                String msg = JsonUtils.getString(result, "msg");
                PassportLogger.logInfo("PsdkYouthApi----->", String.valueOf(result));
                if ("A00000".equals(code)) {
                    if (callback != null) {
                        callback.onSuccess("");
                        return;
                    }
                }
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * Same flow as modifyYouthPassword without a token; success delivers an empty string.
     */
    public static void setYouthPassword(String cipher, final JsonApiCallback<String> callback) {
        String cookie = UserSession.getAuthCookie();
        if (StringUtils2.isEmpty(cipher) || StringUtils2.isEmpty(cookie)) {
            if (callback != null) {
                callback.onFailed(null);
            }
            PassportLogger.logInfo("PsdkYouthApi----->", "authcookie or secret is null ,so return");
            return;
        }
        ApiCall<JSONObject> call = PassportClient.getApi().setYouthPwd(cookie, cipher);
        call.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = JsonUtils.getString(result, "code");
                String msg = JsonUtils.getString(result, "msg");
                PassportLogger.logInfo("PsdkYouthApi----->", String.valueOf(result));
                if ("A00000".equals(code)) {
                    if (callback != null) {
                        callback.onSuccess("");
                        return;
                    }
                }
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * Only the cookie is checked before the query is sent.
     */
    public static void queryHasYouthPassword(final JsonApiCallback<Boolean> callback) {
        String authcookie = UserSession.getAuthCookie();
        if (StringUtils2.isEmpty(authcookie)) {
            if (callback != null) {
                callback.onFailed(null);
            }
            PassportLogger.logInfo("PsdkYouthApi----->", "authcookie is null ,so return");
            return;
        }
        ApiCall<JSONObject> call = PassportClient.getApi().queryIfSetYouthPwd(authcookie);
        call.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = JsonUtils.getString(result, "code");
                String msg = JsonUtils.getString(result, "msg");
                PassportLogger.logInfo("PsdkYouthApi----->", String.valueOf(result));
                if ("A00000".equals(code)) {
                    JSONObject data = JsonUtils.getJSONObject(result, "data");
                    // Reads "has_ym_secret" from "data" with a default of false. For example, a
                    // code "A00000" whose data lacks the key reports false.
                    boolean has = JsonUtils.getBoolean(data, "has_ym_secret", false);
                    if (callback != null) {
                        callback.onSuccess(has);
                        return;
                    }
                }
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }
}
