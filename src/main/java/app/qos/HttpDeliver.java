/*
 * Reports individual HTTP request measurements to the qos_http endpoint, with a retry path for
 * failed posts. buildJson turns each HttpModel into a flat JSON object of base fields, timings,
 * sizes and codes, merging in any extra JSON the model carries. deliver encodes the whole array
 * with StringUtils2.encode and posts it between the BEGIN and END tags. A non-2xx response stores
 * the encoded text, without tags, in NetRecoveryStorage under an id ending in "_http". recover
 * adds the tags back and posts the text through doPostSync when QyApm.isAnrEnabled is true, so the
 * stored form must stay untagged.
 */
package app.qos;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.model.HttpModel;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.apm.HttpModelList;
import app.apm2.NetRecoveryStorage;
import app.pelretec.PelreTec;
import net.HttpClient2;
import com.velreren.baselib.utils.StringUtils2;

public class HttpDeliver extends Deliver {

    /**
     * A null list, or any exception while building, ends in the catch. Objects added before the
     * failure are kept and the rest are lost, so a failure on the third model returns a
     * two-element array.
     */
    protected static String buildJson(HttpModelList recordList) {
        JSONArray array = new JSONArray();
        try {
            if (null != recordList.getModels() && recordList.getModels().size() > 0) {
                for (HttpModel e : recordList.getModels()) {
                    JSONObject json = buildBaseJson(e);
                    json.put("crpo", e.getTraceId());
                    json.put("plg", e.getAppName());
                    json.put("plgv", e.getAppTag());
                    json.put("proto", e.getProtocol());
                    json.put("protov", e.getProtocolVersion());
                    json.put("host", e.getHost());
                    json.put("port", e.getPort());
                    json.put("path", e.getPath());

                    // Query and error message are cut to 1024 characters before URL encoding, and
                    // a null value leaves its key out.
                    if(e.getQuery() != null){
                        if(e.getQuery().length() > 1024 ){
                            json.put("query", URLEncoder.encode(e.getQuery().substring(0,1024), "UTF-8"));
                        }else{
                            json.put("query", URLEncoder.encode(e.getQuery(), "UTF-8"));
                        }
                    }

                    // errno is sent as a string, so 0 becomes "0".
                    json.put("errno", Integer.toString(e.getErrorCode()));

                    if(e.getErrorMessage() != null){
                        if(e.getErrorMessage().length() > 1024 ){
                            json.put("errmsg", URLEncoder.encode(e.getErrorMessage().substring(0,1024), "UTF-8"));
                        }else{
                            json.put("errmsg", URLEncoder.encode(e.getErrorMessage(), "UTF-8"));
                        }
                    }
                    json.put("server_ip", e.getServerIp());
                    json.put("method", e.getMethod());
                    json.put("comp", e.getComponent());
                    json.put("queue_tm", e.getQueueTime());
                    json.put("dns_tm", e.getDnsTime());
                    json.put("tcpconn_tm", e.getTcpConnectTime());
                    json.put("ssl_tm", e.getSslTime());
                    json.put("req_tm", e.getRequestTime());
                    json.put("wait_tm", e.getWaitTime());
                    json.put("resp_tm", e.getResponseTime());
                    json.put("conn", e.getConnection());
                    json.put("http_code", e.getHttpCode());
                    json.put("req_len", e.getRequestLength());
                    json.put("resp_len", e.getResponseLength());
                    json.put("start_tp", e.getStartTimestamp());
                    json.put("total_tm", e.getTotalTime());
                    json.put("fixed_sr", e.getFixedSr());

                    if (e.getAppTimeType() != null) {
                        json.put("apptt", e.getAppTimeType());
                    }

                    // extra fields are copied one by one into the top-level object
                    if (e.getExtra() != null && !e.getExtra().equals("")) {
                        try {
                            // Extra keys overwrite any field set above, including base and timing
                            // fields. Malformed extra JSON is only logged, and the record is still
                            // sent without it.
                            JSONObject extraJson = new JSONObject(e.getExtra());
                            Iterator<String> arrIt = extraJson.keys();
                            while (arrIt.hasNext()) {
                                String bizKey = arrIt.next();

                                json.put(bizKey, extraJson.get(bizKey));
                            }
                        } catch (JSONException e1) {
                            PelreTec.logHttpError("HttpDeliver parse extra json error : " + e1.toString());
                        }

                    }

                    try {
                        // Defaults to -1, so a record without berrno keeps its query.
                        long berrno = -1;
                        if (json.has("berrno")) {
                            berrno = json.getLong("berrno");
                        }
                        // The query is blanked only when all three success signals hold: errorCode
                        // 0, httpCode "200" and berrno 0. A record with errorCode 0, "200" and
                        // berrno 3 keeps its query.
                        if (e.getErrorCode() == 0 && null != e.getHttpCode() && e.getHttpCode().equals("200") && berrno == 0) {
                            json.put("query","");
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    // The full object is turned into a string for logging only when PelreTec is
                    // enabled.
                    if (PelreTec.isEnabled()) {
                        PelreTec.logHttpError("HttpDeliver, add http json to arrary  : " +json.toString());
                    }

                    array.put(json);
                }
            }
        } catch (Exception e) {
            PelreTec.logHttpError("HttpDeliver, buildJsonHttp exception !!!");
            e.printStackTrace();
        }
        return array.toString();
    }

    public static void deliver(HttpModelList recordList) {
        try {
            final String json = buildJson(recordList);
            // A null encoded result skips the send, and nothing is stored for retry in that case.
            String encodedMsg = StringUtils2.encode(json);
           if (null != encodedMsg) {
               PelreTec.logHttpError("HttpDeliver, reports.telemetry.example/v5/mbd/qos_http  : " + encodedMsg);
                final String finalEncodedMsg = encodedMsg;
                // The tags surround only the encoded payload, which becomes the text after "msg=".
                doPostWithCallback(QyApm.getProtocol() + "://reports.telemetry.example/v5/mbd/qos_http",  "---HTTP-BEGIN-TAG---" + encodedMsg + "---HTTP-END-TAG---",
                        new HttpClient2.ResponseCallback() {
                    @Override
                    public void onResponse(int responseCode) {
                        // Codes outside 200–299 store the encoded payload without tags, which is
                        // the form recover expects.
                        if (responseCode < 200 || responseCode > 299) {
                            PelreTec.logHttpError("HttpDeliver, reports.telemetry.example/v5/mbd/qos_http requst response code : " + responseCode);
                            String uuid = UUID.randomUUID().toString() + "_http";
                            NetRecoveryStorage.getInstance().saveRecovery(uuid, finalEncodedMsg);
                        } else {
                            PelreTec.logHttpError("HttpDeliver, reports.telemetry.example/v5/mbd/qos_http requst response code : " + responseCode);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message must be the untagged encoded text saved by deliver, and the tags are added here
     * exactly once. Null or empty input is ignored, and a failed retry is not stored again.
     */
    public void recover(String msg) {
        if(msg == null || msg.equals("")){
            return;
        }

        try {
            if(QyApm.isAnrEnabled()){
                PelreTec.logHttpError("HttpDeliver, recovery reports.telemetry.example/v5/mbd/qos_http " + msg);
                doPostSync(QyApm.getProtocol() + "://reports.telemetry.example/v5/mbd/qos_http", "---HTTP-BEGIN-TAG---" + msg + "---HTTP-END-TAG---");
            } else {
                PelreTec.logHttpError("HttpDeliver, recovery reports.telemetry.example/v5/mbd/qos_http recovery switch false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
