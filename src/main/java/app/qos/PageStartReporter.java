/*
 * Reports page start times as single-element JSON arrays to the qos_pagestart endpoint. Three
 * entry points share the same send condition and the base fields from buildBaseJson, and they
 * differ in pagetype. reportPageStart sends 0 via buildPageStartPayload, pages with a URL send 1
 * with the URL's host in pageinfo, and pages without one send 2. Every failure, including a bad
 * URL or sampling bound, is swallowed, so callers get no signal when nothing is sent.
 */
package app.qos;

import app.apm.ApmExtendedInfo;
import app.apm.NamedTimeInfo;
import app.log.Logger;

import com.velreren.qyapm.agent.android.QyApm;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageStartReporter extends Deliver {

    /**
     * Shared by all three methods for the sampling draw.
     */
    private static Random random = new Random();

    protected static String buildPageStartPayload(NamedTimeInfo timeInfo) throws JSONException, UnsupportedEncodingException {
        JSONObject json = buildBaseJson(timeInfo);
        json.put("crpo", timeInfo.getTraceId());
        json.put("plg", timeInfo.getAppName());
        json.put("plgv", timeInfo.getAppTag());
        json.put("pagename", timeInfo.getName());
        // total_tm comes from the NamedTimeInfo's getTime, while the other two methods put
        // pageStartTimeMS directly.
        json.put("total_tm", timeInfo.getTime());
        json.put("start_tp", 0);
        json.put("pagetype", 0);
        JSONArray array = new JSONArray();
        array.put(json);
        return array.toString();
    }

    public static void reportPageStart(String pageName, long pageStartTimeMS) {
        try {
            // Because && binds tighter than ||, a true isNetworkAvailable alone is enough to send.
            // Otherwise the SDK must be initialized, enabled and in debug mode, getMaxRecords must
            // be nonzero, and nextInt(getMaxSamples) must fall below getMaxRecords: with 100 and
            // 10 that is 10 of 100 draws. A getMaxSamples of zero or less makes nextInt throw,
            // which the catch absorbs.
            if (QyApm.isNetworkAvailable() || QyApm.isInitialized() && QyApm.isEnabled() && QyApm.isDebugMode() && QyApm.getMaxRecords() != 0 && random.nextInt(QyApm.getMaxSamples()) < QyApm.getMaxRecords()) {
                Logger.logFatal(String.format("[trace_deliver]: send %s: %d ms", pageName, pageStartTimeMS));
                String json = buildPageStartPayload(new NamedTimeInfo(pageName, pageStartTimeMS));
                String url = QyApm.getProtocol() + "://msg.qy.net/v5/mbd/qos_pagestart";
                doPost(url, json);
            }
        } catch (Exception e) {
        }
    }

    public static void reportPageStartWithUrl(String pageName, String pageUrl, long pageStartTimeMS) {
        try {
            // Same condition as in reportPageStart.
            if (QyApm.isNetworkAvailable() || QyApm.isInitialized() && QyApm.isEnabled() && QyApm.isDebugMode() && QyApm.getMaxRecords() != 0 && random.nextInt(QyApm.getMaxSamples()) < QyApm.getMaxRecords()) {
                ApmExtendedInfo timeInfo = new NamedTimeInfo(pageName, pageStartTimeMS);

                JSONObject json = buildBaseJson(timeInfo);
                json.put("crpo", timeInfo.getTraceId());
                json.put("plg", timeInfo.getAppName());
                json.put("plgv", timeInfo.getAppTag());
                json.put("pagetype", 1);
                json.put("pagename", pageName);
                // Only the host of pageUrl is sent; a malformed URL throws MalformedURLException
                // and the record is dropped.
                json.put("pageinfo", new URL(pageUrl).getHost());
                json.put("total_tm", pageStartTimeMS);
                json.put("start_tp", 0);
                JSONArray array = new JSONArray();
                array.put(json);
                String jsonStr = array.toString();
                String url = QyApm.getProtocol() + "://msg.qy.net/v5/mbd/qos_pagestart";
                doPost(url, jsonStr);
            }
        } catch (Exception e) {

        }
    }

    public static void reportPageStartNoUrl(String pageName, long pageStartTimeMS) {
        try {
            // Same condition as in reportPageStart; unlike reportPageStartWithUrl, this path logs
            // the send.
            if (QyApm.isNetworkAvailable() || QyApm.isInitialized() && QyApm.isEnabled() && QyApm.isDebugMode() && QyApm.getMaxRecords() != 0 && random.nextInt(QyApm.getMaxSamples()) < QyApm.getMaxRecords()) {
                Logger.logFatal(String.format("[trace_deliver]: send %s: %d ms", pageName, pageStartTimeMS));
                ApmExtendedInfo timeInfo = new NamedTimeInfo(pageName, pageStartTimeMS);
                JSONObject json = buildBaseJson(timeInfo);
                json.put("crpo", timeInfo.getTraceId());
                json.put("plg", timeInfo.getAppName());
                json.put("plgv", timeInfo.getAppTag());
                json.put("pagetype", 2);
                json.put("total_tm", pageStartTimeMS);
                json.put("start_tp", 0);
                json.put("pagename", pageName);

                JSONArray array = new JSONArray();
                array.put(json);
                String jsonStr = array.toString();
                String url = QyApm.getProtocol() + "://msg.qy.net/v5/mbd/qos_pagestart";
                doPost(url, jsonStr);
            }
        } catch (Exception e) {

        }
    }
}
