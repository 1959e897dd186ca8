/*
 * Sends aggregated business-trace summaries to the qos endpoint as one JSON array, with one object
 * per summary tagged ct "bizlinksum". buildJson adds a send timestamp and device fields from QyApm
 * on top of the base fields. deliver posts the result and only logs the response code, with no
 * recovery storage on failure.
 */
package app.qos;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.model.BizTraceSummaryModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.apm.BizTraceSummaryList;
import app.pelretec.PelreTec;
import net.HttpClient2;

public class BizTraceSumDeliver extends Deliver {

    /**
     * Returns "[]" for a null or empty list. Exceptions are not caught here, so one summary that
     * fails to encode discards the whole batch; deliver catches the exception and sends nothing.
     */
    protected static String buildJson(List<BizTraceSummaryModel> recordList) throws JSONException, UnsupportedEncodingException, RuntimeException {
        JSONArray array = new JSONArray();
        if (null != recordList && recordList.size() > 0) {
            for (BizTraceSummaryModel e : recordList) {
                JSONObject json = buildBaseJson(e);
                // rn holds the current time in milliseconds, read again as each object is built.
                json.put("rn", URLEncoder.encode("" + System.currentTimeMillis(), "UTF-8"));
                json.put("ct", "bizlinksum");
                json.put("t", URLEncoder.encode("11", "UTF-8"));
                //"ct":"bizlinksum","t":"11"
                json.put("pu", URLEncoder.encode(QyApm.getDeviceModel(), "UTF-8"));
                json.put("iqid", URLEncoder.encode(QyApm.getCarrier(), "UTF-8"));
                json.put("model", URLEncoder.encode(e.getSessionId(), "UTF-8"));
                json.put("ntwk", e.getModel());
                json.put("osv", URLEncoder.encode(e.getOsVersion(), "UTF-8"));
                json.put("bizid", e.getName());
                json.put("ttct", e.getCount());
                json.put("susct", e.getTotalTime());
                json.put("failct", e.getMaxTime());
                json.put("ttsumtv", e.getMinTime());
                json.put("avgtv", e.getMinTime() / e.getCount());
                json.put("maxtv", e.getAvgTime());
                array.put(json);
            }
        }
        return array.toString();
    }

    public static void deliver(BizTraceSummaryList bts) {
        try {
            // A null wrapper or a null summary list skips the send entirely, while an empty list
            // still posts "[]".
            if (null != bts && null != bts.getSummaries()) {
                String json = buildJson(bts.getSummaries());
                PelreTec.logBizError("BizTraceSumDeliver, request : " + json);
                doPostWithCallback(QyApm.getProtocol() + "://reports.telemetry.example/qos", json, new HttpClient2.ResponseCallback() {
                    @Override
                    public void onResponse(int responseCode) {
                        PelreTec.logBizError("BizTraceSumDeliver, request response code : " + responseCode);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
