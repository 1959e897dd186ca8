package accountlogin;

import org.json.JSONObject;

import com.iqiyi.passportsdk.PassportClient;
import com.iqiyi.passportsdk.model.UserInfo;

import account.UserInfoManager;
import apicall.ApiCall;
import apicall.ResultCallback;
import passport.auth.PassportCallback2;

/**
 * Signs in to another account of the same phone once the phone is verified: checkAccount asks the
 * server to switch the verified session to the chosen account and hands on the login cookie it
 * answers; loginWithToken fetches that account's data with the cookie and makes it the logged-in
 * user.
 */
public class AccountLoginRequest {

    /**
     * The chosen account (uid) of the phone that the session (authCookie) verified: onSuccess with
     * the account's login cookie, onFailed with the server's message, or with null when the
     * network failed.
     */
    public void checkAccount(String uid, String authCookie, String areaCode, String phone, final ResultCallback callback) {
        ApiCall<JSONObject> call = UserInfoManager.getApi().switchAccount(authCookie, uid,
                UserInfoManager.getConfig().getFingerPrint());
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                String cookie = data == null ? "" : data.optString("authcookie");
                if (PassportClient.SUCCESS.equals(result.optString("code")) && !cookie.isEmpty()) {
                    callback.onSuccess(cookie);
                } else {
                    callback.onFailed(result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(null);
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * Logs in with the cookie that checkAccount gave: onSuccess once the account is the logged-in
     * user, onFailed with the server's code and message, or onNetworkError.
     */
    public void loginWithToken(final String token, final PassportCallback2 callback) {
        ApiCall<UserInfo.LoginResponse> call = UserInfoManager.getApi().info(token, 0, 1, "userinfo", "", "1", "5.0");
        call.setParser(new parser.CodeFilter(0));
        call.setCallback(new ResultCallback<UserInfo.LoginResponse>() {
            @Override
            public void onSuccess(UserInfo.LoginResponse response) {
                if (!PassportClient.SUCCESS.equals(response.code)) {
                    callback.onFailed(response.code, response.msg);
                    return;
                }
                response.cookie_qencry = token;
                UserInfo user = new UserInfo();
                user.setLoginResponse(response);
                user.setAuth(token);
                user.setAreaCode(response.area_code);
                user.setUserPhoneNum(response.phone);
                user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
                UserInfoManager.saveUserInfo(user);
                callback.onSuccess();
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }
}
