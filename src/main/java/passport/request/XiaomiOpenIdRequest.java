/*
 * Builds an unsigned URL that looks up an open id on an external account service from a client id
 * and a token, and parses the reply down to that id.
 */
package passport.request;

import com.iqiyi.passportsdk.utils.JsonUtils;

import org.json.JSONObject;

import passport.net.BaseRequest;

public class XiaomiOpenIdRequest extends BaseRequest<String> {


    public XiaomiOpenIdRequest() {
    }

    public String buildUrl(String clientId, String token) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://open.account.xiaomi.com/user/openidV2?");
        urlBuilder.append("agenttype=21");
        urlBuilder.append("&");
        urlBuilder.append("clientId=").append(clientId);
        urlBuilder.append("&");
        urlBuilder.append("token=").append(token);
        return urlBuilder.toString();
    }

    @Override
    public String parse(JSONObject jsonObject) {
        // A missing code reads as -1, so the openId is returned only for an explicit 0 together
        // with a data object. Anything else yields null.
        if (JsonUtils.getLong(jsonObject, "code", -1L) == 0L) {
            JSONObject data = optJsonObject(jsonObject, "data");
            if (data != null) {
                return getString(data, "openId", null);
            }
        }
        return null;
    }
}
