/*
 * Sends one memory QoS record built from a CrashInfo as a single-element JSON array to the qos
 * endpoint, over the protocol QyApm.getProtocol returns. reportMemory posts with doPostSync and
 * reportMemoryFallback with doPost. Both share buildPayload and drop any exception, so a failed
 * build or post sends nothing and reports nothing.
 */
package app.qos;

import app.apm.CrashInfo;

import com.velreren.qyapm.agent.android.QyApm;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemoryQosReporter extends Deliver {


    private static String buildPayload(CrashInfo crashInfo) throws UnsupportedEncodingException, JSONException {

        JSONObject json = new JSONObject();
        json.put("u", crashInfo.getUserId());
        json.put("pu", crashInfo.getLogPath());
        // rn and stime each call currentTimeMillis separately, so they can differ by a few
        // milliseconds.
        json.put("rn", System.currentTimeMillis());
        json.put("p1", crashInfo.getRuntimeId());
        json.put("v", crashInfo.getChannelId());
        json.put("stime", System.currentTimeMillis());
        json.put("ct", "qos_mem");
        json.put("t", "11");
        json.put("mkey", crashInfo.getEndpoint());
        json.put("pchv", crashInfo.getPid());
        // URLEncoder.encode throws NullPointerException for a null value, which the callers' catch
        // turns into no report.
        json.put("osv", URLEncoder.encode(crashInfo.getOsVersion(), "UTF-8"));
        json.put("brand", URLEncoder.encode(crashInfo.getDeviceId(), "UTF-8"));
        json.put("ua_model", URLEncoder.encode(crashInfo.getSessionId(), "UTF-8"));
        json.put("net_work", crashInfo.getModel());
        json.put("pname", crashInfo.getProcessName());
        json.put("tlog", crashInfo.getTag());
        json.put("ttm", crashInfo.getTotalTime());
        json.put("tstat", crashInfo.getSource());
        json.put("tcnt", crashInfo.getLevel());
        json.put("terror", crashInfo.getErrorType());

        json.put("hsize", crashInfo.getHeapSize());
        json.put("maxmem", crashInfo.getMaxMemory());
        json.put("tsize", crashInfo.getTime());
        json.put("dtm", crashInfo.getDuration());

        json.put("act_log", crashInfo.getLog());

        json.put("yclass", crashInfo.getDeviceLevel());
        JSONArray array = new JSONArray();
        // Wrapped in an array even for one record, so the body is always a JSON array.
        array.put(json);

        return array.toString();
    }

    public static void reportMemory(CrashInfo crashInfo) {

        try {
            String protocol = QyApm.getProtocol();
            String url = protocol + "://msg.qy.net/qos";
            String json = buildPayload(crashInfo);
            // Uses doPostSync where reportMemoryFallback uses doPost; the payload and URL are
            // identical.
            doPostSync(url, json);
        } catch (Exception e) {

        }
    }

    public static void reportMemoryFallback(CrashInfo crashInfo) {

        try {
            String protocol = QyApm.getProtocol();
            String url = protocol + "://msg.qy.net/qos";
            String json = buildPayload(crashInfo);
            doPost(url, json);
        } catch (Exception e) {

        }
    }
}
