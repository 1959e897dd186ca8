/*
 * Turns a list of business trace records into a JSON array and posts it to the qos endpoint,
 * keeping failed payloads so they can be sent again. buildJson starts from the shared base fields
 * of Deliver.buildBaseJson and merges each trace's own JSON fields over them, shortening and
 * URL-encoding free-text fields. deliver posts asynchronously. On a non-2xx response it saves the
 * raw JSON in NetRecoveryStorage under a random id ending in "_biztrace". recover later posts such
 * a saved message through doPostSync when QyApm.isAnrEnabled is true.
 */
package app.qos;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.model.BizTraceModel;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import app.apm.BizTraceList;
import app.apm2.NetRecoveryStorage;
import app.pelretec.PelreTec;
import net.HttpClient2;

public class BizTraceDeliver extends Deliver {

    /**
     * Returns "[]" for a null list or a null or empty trace collection. Any exception inside the
     * loop ends it, including one thrown by buildBaseJson before the null check below. The outer
     * catch then returns the traces added so far.
     */
    protected static String buildJson(BizTraceList recordList) {
        JSONArray array = new JSONArray();
        try {
            if (recordList == null) {
                return array.toString();
            }
            if (recordList.getTraces() == null || recordList.getTraces().size() <= 0) {
                return array.toString();
            }
            Iterator<BizTraceModel> iterator = recordList.getTraces().iterator();

            while (iterator.hasNext()) {
                BizTraceModel e = iterator.next();

                JSONObject json = buildBaseJson(e);
                JSONObject jsonObject = e.toJsonObject();

                // traces without biz data are not reported
                if (jsonObject == null) {
                    continue;
                }
                Iterator<String> arrIt = jsonObject.keys();
                // ct and t are written before the biz keys are copied, so a biz key with either
                // name replaces them, as it would any base field.
                json.put("ct", "bizlink");
                json.put("t", 11);
                while (arrIt.hasNext()) {
                    String bizKey = arrIt.next();
                    Object entyr = jsonObject.get(bizKey);
                    if (entyr == null) {
                        continue;
                    }

                    switch (bizKey) {
                        // These free-text fields are cut to their first 1024 characters before URL
                        // encoding, so the encoded value can still be longer than 1024 characters.
                        case "errmsg":
                        case "query":
                        case "tberrmsg":
                            String errmsg = String.valueOf(entyr);
                            if (errmsg.length() >  1024) {
                                errmsg = errmsg.substring(0, 1024);
                            }
                            json.put(bizKey, URLEncoder.encode(errmsg, "UTF-8"));
                            break;
                        case "tbiztp":
                            json.put(bizKey, URLEncoder.encode(String.valueOf(entyr), "UTF-8"));
                            break;
                        // Every other value keeps its original JSON type.
                        default:
                            json.put(bizKey, entyr);
                            break;
                    }

                }
                // A missing or unreadable berrno counts as 0 here, unlike HttpDeliver where it
                // defaults to -1.
                long berrno = 0;
                try {
                    if (json.has("berrno")) {
                        berrno = json.getLong("berrno");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                String code = "";
                try {
                    if (json.has("code")) {
                        code = json.getString("code");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }


                // Query text is dropped only for successful traces, meaning code "200" with berrno
                // 0 or absent; a trace with code "500" keeps its query.
                if (code.equals("200") && berrno == 0) {
                    json.put("query","");
                }

                PelreTec.logBizError("BizTraceDeliver, add json : " +json.toString());
                array.put(json);
            }

        } catch (Exception e) {
            PelreTec.logBizError("BizTraceDeliver, request buildJsonHttp exception !!!");
            e.printStackTrace();
        }
        return array.toString();
    }

    public static void deliver(BizTraceList recordList) {
        try {
            String json = buildJson(recordList);
            if (json != null) {
                PelreTec.logBizError("BizTraceDeliver, request : " + json);
                doPostWithCallback(QyApm.getProtocol() + "://reports.telemetry.example/qos", json, new HttpClient2.ResponseCallback() {
                    @Override
                    public void onResponse(int responseCode) {
                        PelreTec.logBizError("BizTraceDeliver, request response code : " + responseCode);
                        // Any status outside 200–299, such as 304 or 500, stores the unencoded
                        // JSON array for recover to resend.
                        if (responseCode < 200 || responseCode > 299) {
                            String uuid = UUID.randomUUID().toString() + "_biztrace";
                            NetRecoveryStorage.getInstance().saveRecovery(uuid, json);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty messages are ignored. The stored message is posted as it is, without
     * rebuilding, and it is not saved again if this post fails.
     */
    public void recover(String msg) {
        if((msg == null || msg.equals(""))){
            return;
        }
        try {
            if(QyApm.isAnrEnabled()){
                PelreTec.logBizError("BizTraceDeliver, recovery reports.telemetry.example/qos " + msg);
                doPostSync(QyApm.getProtocol() + "://reports.telemetry.example/qos", msg);
            } else {
                PelreTec.logBizError("BizTraceDeliver, reports.telemetry.example/qos recovery switch false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
