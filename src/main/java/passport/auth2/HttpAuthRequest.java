/*
 * Wraps two passport network calls built on the HttpAuthApi service: one fetches an opt key, the
 * other exchanges such a key for a login. Each method builds an ApiCall, attaches a result
 * callback with enqueue, then adds the call to the shared request queue from UserInfoManager.
 * requestOptKey reports only the key string or a bare failure. optLogin records the login way
 * first; on the success code it hands the returned encrypted cookie to LoginManager.loginByPhone,
 * which then receives the caller's callback.
 */
package passport.auth2;

import android.text.TextUtils;

import app.callback2.StringCallback;
import app.passport.retry.LoginManager;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.LoginSession;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.StringUtils2;

import com.iqiyi.passportsdk.interflow.api.HttpAuthApi;
import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

import passport.auth.PassportCallback2;
import parser.CodeFilter;
import apicall.ApiCall;
import apicall.ResultCallback;
import account.UserInfoManager;
import account.UserSession;
public class HttpAuthRequest {

    private static final String TAG = "HttpAuthRequest: ";
    /**
     * Response code both requests compare against; any other code is treated as a failure.
     */
    private static final String CODE_SUCCESS = "A00000";

    /**
     * Sends the user id when logged in, or an empty string otherwise, with the given type. The
     * callback gets onSuccess only when the code matches, data is present and opt_key is
     * non-empty; every other response and any transport failure ends in onFail.
     */
    public static void requestOptKey(int type, final StringCallback callback) {
        String uid = UserInfoManager.isLogin() ? UserSession.getUserId() : "";
        ApiCall<JSONObject> call = UserInfoManager.getService(HttpAuthApi.class).generate_opt(uid, type);
        call.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                PassportLogger.logInfo(TAG, "generate_opt result is : " + json);
                if (CODE_SUCCESS.equals(json.optString("code"))) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        String key = data.optString("opt_key");
                        data.optString("expire");
                        if (!TextUtils.isEmpty(key)) {
                            callback.onSuccess(key);
                            return;
                        }
                    }
                }
                callback.onFail();
            }

            @Override
            public void onFailed(Object result) {
                callback.onFail();
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * Uses type 0 when the caller has no specific type.
     */
    public static void requestOptKeyDefault(StringCallback callback) {
        requestOptKey(0, callback);
    }

    public static void loginByAuth(String optKey, PassportCallback2 callback) {
        loginWithAuthType(optKey, "login_last_by_auth", callback);
    }

    /**
     * Always a normal, not fast, login; the auth type is also stored as the last login way.
     */
    public static void loginWithAuthType(String optKey, String authType, PassportCallback2 callback) {
        optLogin(false, optKey, authType, callback);
    }

    /**
     * The guid is the auth cookie, or an empty string when there is none. A null callback is
     * allowed: every branch checks it before use, and on success it is passed on to loginByPhone
     * unchanged.
     */
    public static void optLogin(final boolean isFastLogin, String optKey, final String authType, final PassportCallback2 callback) {
        // Recorded before the request is sent, so the login way is set even when the login later
        // fails.
        LoginRecord.setLastLoginWay(authType);
        String guid = com.velreren.baselib.utils.StringUtils2.nullToEmpty(UserSession.getAuthCookie());
        guid = StringUtils2.isEmpty(guid) ? "" : guid;

        String userInfo = "userinfo";
        String isEncry = "1";

        ApiCall<UserInfo.LoginResponse> call = UserInfoManager
                .getService(HttpAuthApi.class).opt_login(optKey, userInfo, guid, isEncry);
        call.setFilter(new CodeFilter(3)).enqueue(new ResultCallback<UserInfo.LoginResponse>() {
            @Override
            public void onSuccess(UserInfo.LoginResponse result) {
                if (result != null) {
                    // Every non-null response, successful or not, is recorded in the login session
                    // under the opt_login.action name.
                    LoginSession.getInstance().recordResult(result.code, result.msg, "opt_login.action");
                    if (CODE_SUCCESS.equals(result.code)) {
                        LoginManager.getInstance().loginByPhone(isFastLogin, result.cookie_qencry, false, "", callback);
                    } else {
                        if (callback != null) {
                            // Non-success codes pass the server code and message through; a null
                            // response below gives onFailure(null, null).
                            callback.onFailure(result.code, result.msg);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(null, null);
                    }
                }
            }

            @Override
            public void onFailed(Object result) {
                PassportLogger.logInfo(TAG, "optLogin onFailed");
                if (callback != null) {
                    callback.onNetError();
                }
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }
}
