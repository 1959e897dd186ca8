/*
 * Reports a list of items together with a digest of a value list to the cks endpoint, subject to a
 * sampling gate. deliver joins the values, hashes them with Md5Util.md5 and builds a ListInfo from
 * the items and the hash. buildJson turns that into a one-element JSON array of base fields, pkey
 * and mfs. The result is sent with doPostQuietly, so failures are not logged.
 */
package app.qos;

import com.velreren.qyapm.agent.android.QyApm;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.apm.ListInfo;
import com.iqiyi.iig.shai.util.Md5Util;

public class MbdCksDeliver extends Deliver {

    /**
     * Shared generator for the sampling draw in deliver.
     */
    private static Random random = new Random();

    protected static String buildJson(ListInfo mapInfo) throws JSONException, UnsupportedEncodingException {
        JSONObject json = buildBaseJson(mapInfo);

        json.put("crpo", mapInfo.getTraceId());
        json.put("plg", mapInfo.getAppName());
        json.put("plgv", mapInfo.getAppTag());

        json.put("pkey", mapInfo.getLabel());
        // The whole item list is stringified with toString and URL-encoded as a single value.
        json.put("mfs", URLEncoder.encode(mapInfo.getItems().toString(), "UTF-8"));

        JSONArray array = new JSONArray();
        array.put(json);
        return array.toString();
    }

    public static void deliver(ArrayList<String> mapInfo, ArrayList<String> values) {
        try {
            // Sends every report when the network check passes. Otherwise it needs QyApm
            // initialized and enabled, reporting on, and a draw below getMemorySampleRate that
            // falls under getCpuSampleRate.
            if (QyApm.isNetworkAvailable() || (QyApm.isInitialized() && QyApm.isEnabled() && QyApm.isReportEnabled() && QyApm.getCpuSampleRate() != 0 && random.nextInt(QyApm.getMemorySampleRate()) < QyApm.getCpuSampleRate())) {
                StringBuilder vauleBuilder = new StringBuilder();
                // Each value is followed by "-", so ["a","b"] gives "a-b-", and only the hash of
                // that string is sent. A null list throws and the report is dropped.
                for (String str : values) {
                    vauleBuilder.append(str + "-");
                }
                String readableValue = vauleBuilder.toString();
                String encodedKey = Md5Util.md5(readableValue);
                ListInfo obj = new ListInfo(mapInfo, encodedKey);

                String json = buildJson(obj);
                // Because of doPostQuietly and the empty catch, a failure here leaves no log
                // entry.
                doPostQuietly(QyApm.getProtocol() + "://reports.telemetry.example/v5/mbd/cks", json);
            }
        } catch (Exception e) {
        }
    }

}
