/*
 * Reports frame-rate samples for a named trace to the viewfps endpoint. deliver applies a sampling
 * gate and splits the trace id into a name and a type. It then wraps the values in a TimingInfo,
 * taking fallback app name and tag from QyApm. buildJson turns that into a one-element JSON array,
 * which is posted with doPost.
 */
package app.qos;

import com.velreren.qyapm.agent.android.QyApm;

import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.apm.TimingInfo;
import app.log.Logger;

public class FpsTraceDeliver extends Deliver {

    /**
     * Shared generator for the sampling draw in deliver.
     */
    private static Random random = new Random();

    /**
     * Exceptions propagate to deliver, which swallows them.
     */
    protected static String buildJson(TimingInfo timingInfo) throws JSONException, UnsupportedEncodingException {
        JSONObject json = buildBaseJson(timingInfo);

        json.put("crpo", timingInfo.getTraceId());
        json.put("plg", timingInfo.getAppName());
        json.put("plgv", timingInfo.getAppTag());

        json.put("apptt", 1);

        json.put("stype", timingInfo.getName());
        json.put("scene", timingInfo.getType());
        json.put("ftime", timingInfo.getStartTime());
        json.put("fnum", timingInfo.getEndTime());
        json.put("skfnum", timingInfo.getDuration());


        JSONArray array = new JSONArray();
        array.put(json);
        return array.toString();
    }

    public static void deliver(String traceId, long time, long duration, long skipped, int stype, String sessionId, String runtimeId) {
        try {
            // Sends every sample when the network check passes. Otherwise a sample goes out only
            // if QyApm is initialized and enabled, file logging is on, and a random draw below
            // getMaxCacheSize falls under getRetryCount; values of 5 and 100 give about a 5%
            // chance.
            if (QyApm.isNetworkAvailable() || (QyApm.isInitialized() && QyApm.isEnabled() && QyApm.isFileLogEnabled() && QyApm.getRetryCount() != 0 && random.nextInt(QyApm.getMaxCacheSize()) < QyApm.getRetryCount())) {
                String name = "fps";
                String type = traceId;
                // Splits at the first '#', so "home#scroll" gives name "home" and type "scroll".
                // Without a '#' the name is "fps" and the type is the whole id. A null traceId
                // throws and the sample is silently dropped.
                int spaceInd = traceId.indexOf("#");
                if (spaceInd >= 0) {
                    name = traceId.substring(0, spaceInd);
                    type = traceId.substring(spaceInd + 1);
                }

                double skippedFps = 0;
                // This value is used only in the log line. A zero duration leaves it at 0 instead
                // of dividing; 6 skipped over a duration of 60 gives 0.1.
                if (duration > 0) {
                    skippedFps = (double) skipped / duration;
                }

                Logger.logFatal(String.format("[fps_trace_deliver]: send %s(%s): %d fps (%d/%d), %f skip(%d)", name, type, stype, duration, time, skippedFps, skipped));
                TimingInfo timeInfo = new TimingInfo(name, type, time, duration, skipped);
                // A null sessionId falls back to QyApm.getTraceId, and a null runtimeId falls back
                // to QyApm.getSessionId.
                timeInfo.setAppName(sessionId == null ? QyApm.getTraceId() : sessionId);
                timeInfo.setAppTag(runtimeId == null ? QyApm.getSessionId(): runtimeId);

                String json = buildJson(timeInfo);
                doPost(QyApm.getProtocol() + "://reports.telemetry.example/v5/mbd/viewfps", json);
            }
        } catch (Exception e) {
        }
    }

}
