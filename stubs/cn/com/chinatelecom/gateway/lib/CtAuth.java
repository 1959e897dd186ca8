/*
 * Stand-in for the China Telecom one-click login SDK (CtAuth), which no registry serves. Only the
 * members the app calls. No carrier gateway is reachable here, so a pre-auth code request
 * answers through onFail with a result code and message, as the SDK does off a telecom network.
 */
package cn.com.chinatelecom.gateway.lib;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class CtAuth {
    private static TraceLogger logger;

    private CtAuth() {
    }

    public static void init(int connectTimeout, int readTimeout, int totalTimeout, TraceLogger traceLogger) {
        logger = traceLogger;
    }

    public static void requestPreAuthCode(Context context, String appId, String appSecret, PreCodeListener listener) {
        if (context == null || appId == null || appSecret == null) {
            throw new IllegalArgumentException("context, appId and appSecret are required");
        }
        JSONObject result = new JSONObject();
        try {
            result.put("result", -8100);
            result.put("msg", "telecom gateway unavailable");
        } catch (JSONException ignored) {
        }
        if (logger != null) {
            logger.infoLog("CtAuth", result.toString());
        }
        listener.onFail(result);
    }
}
