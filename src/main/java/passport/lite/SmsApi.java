/*
 * Builds and queues two signed JSON calls to the verification service, one sending an SMS code and
 * one checking it. Each call carries a JSON body with a JSON content type, is added to the shared
 * request queue, and reports its JSONObject reply to the given callback. The sign field is an MD5
 * digest of request content followed by a fixed key.
 */
package passport.lite;

import com.iqiyi.passportsdk.utils.JsonUtils;

import util.digest.Md5Utils;
import app.passport.switchlogin.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import account.UserInfoManager;
import apicall.ApiCall;
import apicall.ResultCallback;

public class SmsApi {

    /**
     * 发送短信验证码
     */
    public void sendSmsCode(String phone, ResultCallback<JSONObject> callback) {
        String key = "YOUR_SIGN_KEY";
        // For sendSmsCode the sign covers only the phone number, as MD5 of phone followed by key.
        String sign = Md5Utils.md5(phone + key);
        JSONObject sendJson = new JSONObject();
        JsonUtils.put(sendJson, "mobileno", phone);
        JsonUtils.put(sendJson, "sign", sign);

        String url = "https://cr-verify.example/ccrgt/app/mobileSendSMS";
        ApiCall<JSONObject> call = ApiCall.ofClass(JSONObject.class)
                .method(1)
                .url(url)
                .build()
                .setBody(sendJson.toString())
                .setContentType("application/json");
        call.callback(callback);
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * 校验短信验证码
     */
    public void verifyCode(String phone, String smsCode, ResultCallback<JSONObject> callback) {
        String guid = StringUtils2.getGuid();
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "guid", guid);
        JsonUtils.put(json, "mobileno", phone);
        JsonUtils.put(json, "code", smsCode);
        // The guid, phone and code are serialized once into sdata, and the sign is computed over
        // that exact string, so sdata is sent as a string field and must not be rebuilt after
        // signing.
        String sdata = json.toString();

        String key = "YOUR_SIGN_KEY";
        String sign = Md5Utils.md5(sdata + key);
        JSONObject params = new JSONObject();
        JsonUtils.put(params, "sdata", sdata);
        JsonUtils.put(params, "sign", sign);

        // The headers map is passed empty, so the call gets no extra headers from here.
        Map<String, String> headers = new HashMap<>();
        String url = "https://cr-verify.example/ccrgt/app/mobileAccessControl";
        ApiCall<JSONObject> call = ApiCall.ofClass(JSONObject.class)
                .method(1)
                .url(url)
                .build()
                .setBody(params.toString())
                .setContentType("application/json")
                .setHeaders(headers);
        call.callback(callback);
        UserInfoManager.getRequestQueue().add(call);
    }
}
