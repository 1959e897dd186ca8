/*
 * Sends one aggregated HTTP summary to the qos endpoint as a one-element JSON array tagged ct
 * "reqnwk". A summary with a host IP carries only that address. A summary without one carries
 * request, error and timeout totals plus the top error and timeout hosts and paths. deliver posts
 * with doPost and keeps nothing on failure.
 */
package app.qos;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.model.HttpSummaryModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpSummaryDeliver extends Deliver {

    protected static String buildJson(HttpSummaryModel e) throws JSONException, UnsupportedEncodingException {
        JSONArray array = new JSONArray();
        JSONObject json = buildBaseJson(e);
        // rn holds the build time in milliseconds. stime is URL-encoded, so a null start time
        // throws and nothing is sent.
        json.put("rn", URLEncoder.encode("" + System.currentTimeMillis(), "UTF-8"));
        json.put("stime", URLEncoder.encode(e.getStartTime(), "UTF-8"));
        json.put("ct", "reqnwk");
        json.put("t", URLEncoder.encode("11", "UTF-8"));

        // Replaces the pu value set by buildBaseJson with the device model.
        json.put("pu", URLEncoder.encode(QyApm.getDeviceModel(), "UTF-8"));
        json.put("iqid", URLEncoder.encode(QyApm.getCarrier(), "UTF-8"));
        json.put("model", URLEncoder.encode(e.getSessionId(), "UTF-8"));
        json.put("ntwk", e.getModel());
        json.put("osv", URLEncoder.encode(e.getOsVersion(), "UTF-8"));

        // The two branches are exclusive: a per-host summary never includes the totals, and a
        // totals summary never has host_ip.
        if (e.getHostIp() != null) {
            json.put("host_ip", e.getHostIp());
        }else{
            // Each count is turned into a string and URL-encoded, so 12 becomes "12".
            json.put("req_t", URLEncoder.encode("" + e.getRequestTotal(), "UTF-8"));
            json.put("req_er_t", URLEncoder.encode("" + e.getRequestErrorTotal(), "UTF-8"));
            json.put("req_ot_t", URLEncoder.encode("" + e.getRequestTimeoutTotal(), "UTF-8"));
            json.put("c_e_t_t3", URLEncoder.encode("" + e.getErrorTopCounts(), "UTF-8"));
            json.put("er_host3", e.getErrorTopHosts());
            json.put("er_path3", e.getErrorTopPaths());
            json.put("c_o_t_t3", URLEncoder.encode("" + e.getTimeoutTopCounts(), "UTF-8"));
            json.put("ot_host3", e.getTimeoutTopHosts());
            json.put("ot_path3", e.getTimeoutTopPaths());

        }
        // type_su is set in both cases.
        json.put("type_su", e.getSummaryType());


        array.put(json);
        return array.toString();
    }

    public static void deliver(HttpSummaryModel summaryModel) {
        try {
            String json = buildJson(summaryModel);
            doPost(QyApm.getProtocol()+"://reports.telemetry.example/qos", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
