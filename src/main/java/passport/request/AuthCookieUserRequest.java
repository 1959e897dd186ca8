/*
 * Builds a signed URL that carries the current session auth cookie, and parses the reply down to
 * its data object.
 */
package passport.request;

import org.json.JSONObject;

import passport.net.BaseRequest;
import passport.net.NetHelper;

import account.UserSession;
public class AuthCookieUserRequest extends BaseRequest<JSONObject> {
    public AuthCookieUserRequest() {
    }

    public String buildUrl() {
        StringBuffer urlBuffer = new StringBuffer("https://passport.example/apis/user/get_pa_by_authcookie.action?");
        urlBuffer.append("authcookie").append("=").append(UserSession.getAuthCookie()).append("&");
        return NetHelper.signUrl(urlBuffer.toString());
    }

    @Override
    public JSONObject parse(JSONObject jsonObject) {
        // Code and msg are dropped; only the data object is handed back.
        JSONObject result = optJsonObject(jsonObject, "data");
        return result;
    }
}
