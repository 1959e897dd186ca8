/*
 * Base class holding the HTTP send helpers and the shared JSON fields used by every sender in this
 * package. Each send helper wraps the payload as the form body "msg=" + payload and hands it to
 * the HttpClient2 singleton. The variants differ in their logging, in whether they pass a response
 * callback, and in calling request with POST instead of post. buildBaseJson builds the object that
 * each subclass extends with its own keys.
 */
package app.qos;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import app.apm.ApmBaseInfo;
import app.pelretec.PelreTec;
import app.log.Logger;
import net.HttpClient2;

public class Deliver {

    /**
     * The payload is appended without further encoding, so callers URL-encode individual field
     * values themselves. Exceptions are logged and swallowed, and the caller gets no signal of
     * failure.
     */
    protected static void doPost(String url, String msg) {
        try {
            Logger.logFatal("[Deliver]: send reporter: " + url + " : " + msg);
            PelreTec.logInfo("Deliver.DoPost()");

            HttpClient2.getInstance().post(url, "msg=" + msg, null);
        } catch (Exception e) {
            e.printStackTrace();
            PelreTec.logInfo("Deliver.DoPost() exception:"+ e.getMessage());
        }
    }

    /**
     * Sends the same body as doPost but with no logging at all, and exceptions are discarded.
     */
    protected static void doPostQuietly(String url, String msg) {
        try {
            HttpClient2.getInstance().post(url, "msg=" + msg, null);
        } catch (Exception e) {

        }
    }

    /**
     * Calls HttpClient2.request with method POST rather than post. Exceptions are discarded
     * without a stack trace.
     */
    protected static void doPostSync(String url, String msg) {
        try {
            Logger.logFatal("[Deliver]: send reporter: " + url + " : " + msg);
            PelreTec.logInfo("Deliver.DoPostSync()");
            HttpClient2.getInstance().request(url,"POST", "msg=" + msg, null);
        } catch (Exception e) {

        }
    }

    /**
     * The callback is handed to HttpClient2 and receives the status code. If the call itself
     * throws, the exception is logged here and this method never invokes the callback.
     */
    protected static void doPostWithCallback(String url, String msg, HttpClient2.ResponseCallback callback) {
        try {
            Logger.logFatal("[Deliver]: send reporter: " + url + " : " + msg);
            PelreTec.logInfo("Deliver.DoPost()");

            HttpClient2.getInstance().postWithCallback(url, "msg=" + msg, null, callback);
        } catch (Exception e) {
            e.printStackTrace();
            PelreTec.logInfo("Deliver.DoPost() exception:"+ e.getMessage());
        }
    }



    /**
     * URLEncoder.encode throws NullPointerException on null, so a null OS version, device id or
     * session id makes this method throw. The caller's catch then decides whether only the record
     * or the whole batch is lost. The other values are put in unencoded.
     */
    protected static JSONObject buildBaseJson(ApmBaseInfo baseInfo) throws JSONException, UnsupportedEncodingException {
        JSONObject json = new JSONObject();
        json.put("p1", baseInfo.getRuntimeId());

        json.put("u", baseInfo.getUserId());
        json.put("qyidv2", baseInfo.getVersionName());

        json.put("pu", baseInfo.getLogPath());

        json.put("os", URLEncoder.encode(baseInfo.getOsVersion(), "UTF-8"));
        json.put("v", baseInfo.getChannelId());
        json.put("pchv", baseInfo.getPid());
        json.put("mkey", baseInfo.getEndpoint());
        json.put("net_work", baseInfo.getModel());
        json.put("brand", URLEncoder.encode(baseInfo.getDeviceId(), "UTF-8"));

        json.put("ua_model", URLEncoder.encode(baseInfo.getSessionId(), "UTF-8"));
        return json;
    }
}
