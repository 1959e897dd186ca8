/*
 * Builds the signed form parameters for saving a third-party auth token and parses the server
 * reply. parse returns a LoginResponse holding only code and msg. Depending on the code, the
 * richer state goes into the scan LoginSession: either a full login response on success, or the
 * token, phone, area code or email that a follow-up verification step reads. The result is also
 * recorded in the switch-login session.
 */
package passport.request;

import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.AccountMergeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.passport.switchlogin.FingerPrintHelper;
import auth.scan.LoginSession;
import passport.error.ErrorCodes;
import passport.net.BaseRequest;
import passport.net.NetHelper;
import account.UserInfoManager;

public class SaveAuthTokenRequest extends BaseRequest<UserInfo.LoginResponse> {

    public Map<String, String> buildParams(int source, String ouid, String ouname, String atoken, String expire, String icon) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source + "");
        params.put("ouid", ouid);
        params.put("atoken", atoken);
        params.put("ouname", ouname);
        params.put("expire", expire);
        params.put("verifyPhone", "1");
        params.put("union_app", UserInfoManager.getInstance().getUnionApp());
        // icon is sent only when it is non-empty; every other value is put as given.
        if (!TextUtils.isEmpty(icon)) {
            params.put("icon", icon);
        }
        params.put("envinfo", FingerPrintHelper.getEmptyFingerPrint());
        params.put("sports_account_merge", "1");
        // signParams runs after every entry is in place, so an entry added after this call would
        // not have been seen by it.
        NetHelper.signParams(params);
        return params;
    }

    public String getUrl() {
        return "https://passport.example/apis/thirdparty/save_auth_token.action";
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject jsonObject) {
        UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();

        String code = getStringValue(jsonObject, "code");
        String msg = getStringValue(jsonObject, "msg");
        // The returned object keeps only code and msg. User data from a success goes into a second
        // object, which is stored in LoginSession.
        loginResponse.code = code;

        loginResponse.msg = msg;
        app.passport.switchlogin.LoginSession.getInstance().recordResult(code, msg, "save_auth_token");

        JSONObject data = optJsonObject(jsonObject, "data");
        switch (code) {
            case "A00000":
                JSONObject userInfo = optJsonObject(data, "userinfo");
                JSONObject guidResult = optJsonObject(data, "guid");
                UserInfo.LoginResponse response = new UserInfo.LoginResponse();
                response.setUserId(getStringValue(userInfo, "uid"));
                response.cookie_qencry = getStringValue(data, "authcookie");
                response.uname = getStringValue(userInfo, "uname");
                response.phone = getStringValue(userInfo, "phone");

                if (guidResult != null) {
                    response.privilege_content = getStringValue(guidResult, "privilege_content");
                    response.choose_content = getStringValue(guidResult, "choose_content");
                    response.accept_notice = getStringValue(guidResult, "accept_notice");
                    response.bind_type = getStringValue(guidResult, "bind_type");
                }
                LoginSession.getInstance().setLoginResponse(response);
                break;
            // P00801 and P00803 both store the token with the need-up flag set. P00801 adds the
            // new-device phone and area code, and P00803 puts the email into the message text.
            // P00807 stores the token alone. Each case leaves the session untouched when data is
            // absent.
            case "P00801":
                if (data != null) {
                    LoginSession.getInstance().setTokenAndNeedUpFlag(getString(data, "token", ""), true);
                    LoginSession.getInstance().setNewDevicePhone(getString(data, "phone", ""));
                    LoginSession.getInstance().setNewDeviceArea(getString(data, "area_code", ""));
                }
                break;
            case "P00803":
                if (data != null) {
                    LoginSession.getInstance().setTokenAndNeedUpFlag(getString(data, "token", ""), true);
                    LoginSession.getInstance().setMsgText(getString(data, "email", ""));
                }
                break;
            case "P00807":
                if (data != null) {
                    LoginSession.getInstance().setToken(getString(data, "token", ""));
                }
                break;
            case "P02040":
                // No phone or area code is available here, so the merge helper receives empty
                // strings.
                AccountMergeHelper.handleMerge(data, "", "");
                break;
            case "P00950":
            case "P00951":
                // P00950 and P00951 both go to the error checker with data, which may be null.
                ErrorCodes.ErrorCodeChecker.checkError(code, data);
                break;
            case "P01118":
                if (data != null) {
                    LoginSession.getInstance().setSessionTokenValue(getString(data, "token", ""));
                }
                break;
            default:
                break;
        }
        return loginResponse;
    }
}
