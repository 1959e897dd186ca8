/*
 * Builds the signed form parameters for a third-party callback login from an authorization code,
 * and parses the reply. parse returns a LoginResponse with just code and msg. A success writes a
 * second, fuller LoginResponse into the scan LoginSession, with user fields, VIP data and guide
 * text. Other codes store the tokens or contact values that follow-up verification reads, or hand
 * the data to the account merge helper.
 */
package passport.request;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.AccountMergeHelper;

import app.passport.switchlogin.FingerPrintHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import auth.scan.LoginSession;
import passport.net.BaseRequest;
import passport.net.NetHelper;
import account.UserInfoManager;

public class WeixinCallbackRequest extends BaseRequest<UserInfo.LoginResponse> {

    public WeixinCallbackRequest() {
    }

    /**
     * The code is put as given, without encoding, and signParams runs last so that it sees every
     * entry.
     */
    public Map<String, String> buildParams(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "29");/*微信登录*/
        params.put("isapp", "1");
        params.put("verifyPhone", "1");
        params.put("code", code);
        params.put("envinfo", FingerPrintHelper.getEmptyFingerPrint());
        params.put("union_app", UserInfoManager.getInstance().getUnionApp());
        params.put("sports_account_merge", "1");
        NetHelper.signParams(params);
        return params;
    }

    public String getUrl() {
        return "https://passport.example/apis/thirdparty/weixin_callback.action";
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject jsonObject) {
        UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
        if (jsonObject != null) {
            String code = getStringValue(jsonObject, "code");
            String msg = getStringValue(jsonObject, "msg");
            loginResponse.code = code;
            loginResponse.msg = msg;

            JSONObject data = optJsonObject(jsonObject, "data");
            switch (code) {
                case "A00000":
                    UserInfo.LoginResponse response = new UserInfo.LoginResponse();
                    // User fields are read straight from data, not from a nested userinfo object
                    // as in the other parsers.
                    response.setUserId(getStringValue(data, "uid"));
                    response.uname = getStringValue(data, "uname");

                    response.cookie_qencry = getStringValue(data, "cookie_qencry");
                    response.loginState = getStringValue(data, "login_state");
                    response.icon = getStringValue(data, "icon");
                    response.accountType = getStringValue(data, "accountType");
                    // email is set only when the key exists, so a missing key leaves the field at
                    // its default instead of whatever getStringValue returns for absence.
                    if (data != null && data.has("email")) {
                        response.email = getStringValue(data, "email");
                    }

                    // A Vip object is attached on every success, even without VIP info, so
                    // response.vip is never null on this path. Its fields are filled only when the
                    // VIP object is present.
                    UserInfo.Vip vip = new UserInfo.Vip();
                    JSONObject vipInfo = optJsonObject(data, "qiyi_vip_info");
                    if (vipInfo != null) {
                        vip.c = getStringValue(vipInfo, "level");
                        vip.d = getStringValue(vipInfo, "status");
                        vip.e = getStringValue(vipInfo, "pay_type");
                        // name, deadline, surplus, channel and autoRenew default to an empty
                        // string when missing.
                        vip.f = getString(vipInfo, "name", "");
                        vip.g = getStringValue(vipInfo, "v_type");
                        vip.h = getStringValue(vipInfo, "type");
                        vip.i = getString(vipInfo, "deadline", "");
                        vip.j = getString(vipInfo, "surplus", "");
                        vip.l = getString(vipInfo, "channel", "");
                        vip.k = getString(vipInfo, "autoRenew", "");
                    }
                    response.vip = vip;

                    // Guide text comes from the guid key, as in the token-saving parser.
                    JSONObject guidResult = optJsonObject(data, "guid");
                    response.bind_type = getStringValue(guidResult, "bind_type");
                    response.privilege_content = getStringValue(guidResult, "privilege_content");
                    response.accept_notice = getStringValue(guidResult, "accept_notice");
                    response.choose_content = getStringValue(guidResult, "choose_content");
                    LoginSession.getInstance().setLoginResponse(response);
                    break;
                // The follow-up codes mirror the token-saving parser. P00801 and P00803 set the
                // token with the need-up flag, P00807 sets the token alone and P01118 sets the
                // session token, each only when data is present.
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
                // Merge data goes to the helper with an empty phone and area code.
                case "P02040":
                    AccountMergeHelper.handleMerge(data, "", "");
                    break;
                case "P01118":
                    if (data != null) {
                        LoginSession.getInstance().setSessionTokenValue(getString(data, "token", ""));
                    }
                    break;
                default:
                    break;
            }
        }
        return loginResponse;
    }
}
