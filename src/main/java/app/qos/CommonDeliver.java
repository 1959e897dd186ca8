/*
 * Sends one generic record, described by a MapInfo, to the URL carried in the record's own tag.
 * buildJson wraps the base fields, three identity fields and every non-null extra into a
 * one-element JSON array. deliver posts it asynchronously and only logs the response code.
 */
package app.qos;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.apm.MapInfo;
import app.pelretec.PelreTec;
import net.HttpClient2;

public class CommonDeliver extends Deliver {

    protected static String buildJson(MapInfo mapInfo) {
        JSONArray array = new JSONArray();
        try {
            // A null mapInfo or a failing field throws here, and the catch leaves the array empty,
            // so "[]" is returned.
            JSONObject json = buildBaseJson(mapInfo);
            json.put("crpo", mapInfo.getTraceId());
            json.put("plg", mapInfo.getAppName());
            json.put("plgv", mapInfo.getAppTag());

            if (mapInfo.getExtras() != null) {
                for (Map.Entry<String, Object> entry : mapInfo.getExtras().entrySet()) {
                        // Extras are written after the fixed fields, so an extra named like crpo
                        // or os replaces that field. Each value is stringified and URL-encoded, so
                        // 42 becomes "42".
                        if(entry.getValue() != null){
                            json.put(entry.getKey(), URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                        }
                }
            }
            array.put(json);
        } catch (Exception e) {
            PelreTec.logDeliverError("CommonDeliver, request buildJsonHttp exception !!!");
            e.printStackTrace();
        }
        return array.toString();
    }

    public static void deliver(MapInfo recordList) {
        try {
            String json = buildJson(recordList);
            // buildJson has already run even when the tag is null; in that case nothing is posted
            // and only an error is logged.
            if (recordList != null && recordList.getTag() != null) {
                PelreTec.logDeliverError("CommonDeliver, request : " + json);
                doPostWithCallback(recordList.getTag(), json, new HttpClient2.ResponseCallback() {
                    @Override
                    public void onResponse(int responseCode) {
                        PelreTec.logDeliverError("CommonDeliver, request response code : " + responseCode);
                    }
                });
            } else {
                PelreTec.logDeliverError("CommonDeliver, url is null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
