package parser;

import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

import passport.net.JsonParser;

/**
 * Reads a passport login answer: the code and message, the user fields (under data.userinfo, or
 * on data itself), the login cookie and the new-device fields of the P008xx answers. Mode 0 is the
 * user-info refresh, whose answer carries no cookie, so the cookie is left unset there; modes 1
 * to 3 are the login answers (device check, phone/bind login, one-tap login).
 */
public class CodeFilter extends JsonParser<UserInfo.LoginResponse> {

    private final int mode;

    public CodeFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.code = optString(json, "code");
        response.msg = optString(json, "msg");
        JSONObject data = optJsonObject(json, "data");
        if (data == null) {
            return response;
        }
        JSONObject user = optJsonObject(data, "userinfo");
        if (user == null) {
            user = data;
        }
        response.setUserId(optString(user, "uid"));
        response.uname = optString(user, "uname");
        response.icon = optString(user, "icon");
        response.phone = optString(user, "phone");
        response.area_code = optString(user, "area_code");
        response.email = optString(user, "email");
        response.gender = optString(user, "gender");
        response.birthday = optString(user, "birthday");
        response.province = optString(user, "province");
        response.city = optString(user, "city");
        response.self_intro = optString(user, "self_intro");
        response.activated = optString(user, "activated");
        response.accountType = optString(user, "accountType");
        if (mode != 0) {
            String cookie = optString(data, "cookie_qencry");
            response.cookie_qencry = cookie.isEmpty() ? optString(data, "authcookie") : cookie;
        }
        response.loginState = optString(data, "login_state");
        response.newdevice_phone = optString(data, "phone");
        response.newdevice_area_code = optString(data, "area_code");
        response.need_up_msg = optString(data, "need_up_msg");
        response.master_device = optString(data, "master_device");
        response.token = optString(data, "token");
        response.insecure_account = optInt(data, "insecure_account");
        JSONObject guid = optJsonObject(data, "guid");
        if (guid != null) {
            response.bind_type = optString(guid, "bind_type");
            response.privilege_content = optString(guid, "privilege_content");
            response.accept_notice = optString(guid, "accept_notice");
            response.choose_content = optString(guid, "choose_content");
        }
        return response;
    }
}
