/*
 * Builds the signed URL for a phone login that uses a third-party token, and parses the reply into
 * its status code. On success, parse also fills a LoginResponse with user and guide fields and
 * stores it in the scan LoginSession, which is where the logged-in user is picked up. The returned
 * code is all the caller gets directly.
 */
package passport.request;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;

import app.passport.switchlogin.StringUtils2;

import org.json.JSONObject;

import auth.scan.LoginSession;
import passport.net.BaseRequest;
import passport.net.NetHelper;

public class MobileThirdPartyTokenLoginRequest extends BaseRequest<String> {

    public MobileThirdPartyTokenLoginRequest() {
    }

    public String buildUrl(String areaCode, String phoneNum, String tk) {
        StringBuilder url = new StringBuilder("https://passport.example/apis/phone/mobile_thirdparty_token_login.action");
        url.append("?");
        url.append("requestType=").append(18);
        url.append("&");
        // The area code, phone number and token are appended without URL encoding, so callers must
        // pass values that are already safe inside a query.
        url.append("area_code=").append(areaCode);
        url.append("&");
        url.append("cellphoneNumber=").append(phoneNum);
        url.append("&");
        url.append("authCode=").append(tk);
        url.append("&");
        url.append("serviceId=").append(1);
        url.append("&");
        url.append("new_device_login=").append(1);

        // The session cookie is added as token, URL-encoded, only when the secure flag is exactly
        // "1".
        if ("1".equals(LoginSession.getInstance().getSecureFlag())) {
            url.append("&");
            url.append("token=").append(StringUtils2.urlEncode(LoginSession.getInstance().getCookie()));
        }

        return NetHelper.signUrl(url.toString());
    }

    @Override
    public String parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();

        String code = getStringValue(jsonObject, "code");
        JSONObject data = optJsonObject(jsonObject, "data");
        // imgtype is read before the code check, but the response is only stored on success, so on
        // failure the value is discarded.
        loginResponse.imgtype = JsonUtils.getInt(data, "imgtype");
        if ("A00000".equals(code)) {
            JSONObject cookie_qencry = optJsonObject(data, "cookie_qencry");
            JSONObject userInfo = optJsonObject(data, "userinfo");
            JSONObject guidResult = optJsonObject(data, "guidResult");
            loginResponse.setUserId(getStringValue(userInfo, "uid"));
            loginResponse.cookie_qencry = getStringValue(cookie_qencry, "value");
            loginResponse.uname = getStringValue(userInfo, "nickname");
            loginResponse.phone = getStringValue(userInfo, "phoneno");
            if (guidResult != null) {
                loginResponse.privilege_content = getStringValue(guidResult, "privilege_content");
                loginResponse.choose_content = getStringValue(guidResult, "choose_content");
                loginResponse.accept_notice = getStringValue(guidResult, "accept_notice");
                loginResponse.bind_type = getStringValue(guidResult, "bind_type");
            }
            LoginSession.getInstance().setLoginResponse(loginResponse);
        }
        // A null reply returns null; otherwise the raw code is returned whether or not it is
        // A00000.
        return code;
    }
}
