/*
 * Builds a signed URL for a sign-on that uses an open id and an access token, and parses the reply
 * into a LoginResponse carrying code and msg. Depending on the code, parse also writes the scan
 * LoginSession: an auth cookie on success, or the token and related values that the next
 * verification step needs.
 */
package passport.request;

import com.iqiyi.passportsdk.model.UserInfo;

import app.passport.switchlogin.StringUtils2;

import org.json.JSONObject;

import auth.scan.LoginSession;
import passport.error.ErrorCodes;
import passport.net.BaseRequest;
import passport.net.NetHelper;

public class ThirdPartyXmSsoRequest extends BaseRequest<UserInfo.LoginResponse> {

    public ThirdPartyXmSsoRequest() {
    }

    public String buildUrl(String openId, String accessToken) {
        StringBuffer urlBuffer = new StringBuffer("https://passport.example/apis/thirdparty/xm_sso.action?");
        // The open id and the access token are both URL-encoded, unlike the values in the phone
        // login URL builder.
        urlBuffer.append("openid=").append(StringUtils2.urlEncode(openId)).append("&");
        urlBuffer.append("access_token=").append(StringUtils2.urlEncode(accessToken)).append("&");
        urlBuffer.append("verifyPhone=").append("1").append("&");
        urlBuffer.append("&");
        return NetHelper.signUrl(urlBuffer.toString());
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject jsonObject) {
        UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
        // A null reply yields a LoginResponse whose code and msg stay unset, and the session is
        // left untouched.
        if (jsonObject != null) {
            String code = getString(jsonObject, "code", null);
            String msg = getString(jsonObject, "msg", null);
            loginResponse.code = code;
            loginResponse.msg = msg;

            JSONObject data = optJsonObject(jsonObject, "data");
            switch (code) {
                case "A00000":
                    // A success here carries only the auth cookie; no uid, name or phone is
                    // stored, unlike the other login parsers.
                    String authcookie = getString(data, "authcookie", null);
                    UserInfo.LoginResponse response = new UserInfo.LoginResponse();
                    response.cookie_qencry = authcookie;
                    LoginSession.getInstance().setLoginResponse(response);
                    break;
                case "P00801":
                    if (data != null) {
                        LoginSession.getInstance().setTokenAndNeedUpFlag(getString(data, "token", ""), true);
                        LoginSession.getInstance().setNewDevicePhone(getString(data, "phone", ""));
                        LoginSession.getInstance().setNewDeviceArea(getString(data, "area_code", ""));
                    }
                    break;
                // P00807 sets only the token, without the need-up flag that P00801 and P00803 set.
                case "P00807":
                    if (data != null) {
                        LoginSession.getInstance().setToken(getString(data, "token", ""));
                    }
                    break;
                case "P00803":
                    if (data != null) {
                        LoginSession.getInstance().setTokenAndNeedUpFlag(getString(data, "token", ""), true);
                        LoginSession.getInstance().setMsgText(getString(data, "email", ""));
                    }
                    break;
                case "P01118":
                    if (data != null) {
                        LoginSession.getInstance().setSessionTokenValue(getString(data, "token", ""));
                    }
                    break;
                // P00950 goes to the error checker. Any code not listed, including P02040, changes
                // nothing.
                case "P00950":
                    ErrorCodes.ErrorCodeChecker.checkError(code, data);
                    break;
                default:
                    break;
            }
        }
        return loginResponse;
    }
}
