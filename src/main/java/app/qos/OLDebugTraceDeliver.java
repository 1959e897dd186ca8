/*
 * Sends one online debug event to the qos_dbg endpoint, carrying an operation id, error number,
 * error message and response text. deliver packs them into a StringEventInfo, taking fallback app
 * name and tag from QyApm. buildJson flattens it with the base fields into a one-element JSON
 * array, and doPost sends it; exceptions are swallowed.
 */
package app.qos;

import com.velreren.qyapm.agent.android.QyApm;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.apm.StringEventInfo;
import app.log.Logger;

public class OLDebugTraceDeliver extends Deliver {

    protected static String buildJson(StringEventInfo timingInfo) throws JSONException, UnsupportedEncodingException {
        JSONObject json = buildBaseJson(timingInfo);
        json.put("crpo", timingInfo.getTraceId());
        json.put("plg", timingInfo.getAppName());
        json.put("plgv", timingInfo.getAppTag());
        // apptt is fixed at 1. The four event strings go in without URL encoding, unlike the
        // free-text fields in the other senders.
        json.put("apptt", 1);
        json.put("opid", timingInfo.getName());
        json.put("errno", timingInfo.getType());
        json.put("errmsg", timingInfo.getValue());
        json.put("resp", timingInfo.getUnit());

        JSONArray array = new JSONArray();
        array.put(json);
        return array.toString();
    }

    public static void deliver(String opid, String errno, String errmsg, String resp,String appName, String appTag) {
        try {
            Logger.logFatal(String.format("[OLDebug_trace_deliver]: send opid: %s ,errno: %s ,errmsg: %s ,resp: %s",opid,errno,errmsg,resp));
            StringEventInfo info = new StringEventInfo(opid, errno, errmsg, resp);


            // A null appName falls back to QyApm.getTraceId, and a null appTag falls back to
            // QyApm.getSessionId.
            info.setAppName(appName == null ? QyApm.getTraceId() :appName);
            info.setAppTag(appTag == null ? QyApm.getSessionId() : appTag);

            String json = buildJson(info);
            doPost(QyApm.getProtocol() + "://reports.telemetry.example/v5/mbd/qos_dbg", json);
        } catch (Exception e) {
        }
    }

}
