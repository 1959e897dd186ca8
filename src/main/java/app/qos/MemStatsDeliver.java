/*
 * Reports one memory statistics upload record to the memstats endpoint. deliver copies the
 * record's name, path, timestamp and size into an EventInfo. buildJson turns it into a one-element
 * JSON array of base and event fields, and doPost sends it. Any exception, including one from a
 * null record, drops the report silently.
 */
package app.qos;

import com.velreren.qyapm.agent.android.QyApm;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.apm.EventInfo;
import app.log.Logger;
import app.upload.report.UploadRecord;

public class MemStatsDeliver extends Deliver {

    protected static String buildJson(EventInfo event) throws JSONException, UnsupportedEncodingException {
        JSONObject json = buildBaseJson(event);

        json.put("crpo", event.getTraceId());
        json.put("plg", event.getAppName());
        json.put("plgv", event.getAppTag());

        json.put("stats", event.getStartTime());
        json.put("tmpt", event.getDuration());
        // mname and pname are URL-encoded and left out when null, since URLEncoder.encode throws
        // on null.
        if (event.getType() != null) {
            json.put("mname", URLEncoder.encode(event.getType(), "UTF-8"));
        }
        if (event.getName() != null) {
            json.put("pname", URLEncoder.encode(event.getName(), "UTF-8"));
        }

        JSONArray array = new JSONArray();
        array.put(json);
        return array.toString();
    }

    public static void deliver(UploadRecord record) {
        try {
            Logger.logFatal(String.format("[memstats_deliver]: send %s", record.getTimestamp()));
            EventInfo event = new EventInfo(record.getName(), record.getPath(), record.getTimestamp(), record.getSize());
            String json = buildJson(event);
            doPost(QyApm.getProtocol() + "://reports.telemetry.example/v5/mbd/memstats", json);
        } catch (Exception e) {
        }
    }

}
