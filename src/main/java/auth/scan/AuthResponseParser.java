/*
 * Turns a JSON reply into a ResponseData. The code and msg fields are always copied. The device
 * and agent fields are read from the nested data object only when code is "A00000" and that object
 * exists. Otherwise the int fields keep 0 and the String fields keep null, so callers check code
 * before trusting them.
 */
package auth.scan;

import com.iqiyi.passportsdk.utils.JsonUtils;

import org.json.JSONObject;

import passport.net.JsonParser;

public class AuthResponseParser extends JsonParser<AuthResponseParser.ResponseData> {

    public static class ResponseData {

        public int agentGroup;

        public String deviceName;
        String deviceId;
        int codeType;
        public int agentType;
        public String city;

        String msg;
        String code;
    }

    @Override
    public ResponseData parse(JSONObject jSONObject) {
        String code = optString(jSONObject, "code");
        String msg = optString(jSONObject, "msg");
        ResponseData result = new ResponseData();

        result.code = code;
        result.msg = msg;

        if ("A00000".equals(code)) {
            JSONObject jsObj = optJsonObject(jSONObject, "data");
            if (jsObj != null) {
                result.agentGroup = JsonUtils.readInt(jsObj,"agent_group");
                result.deviceName = optString(jsObj,"device_name");
                result.deviceId = optString(jsObj, "device_id");
                // The key here is "Code_type" with a capital C, unlike the other snake_case keys.
                result.codeType = JsonUtils.readInt(jsObj,"Code_type");
                result.agentType = JsonUtils.readInt(jsObj,"agent_type");
                result.city = optString(jsObj, "city");
            }
        }
        return result;
    }
}
