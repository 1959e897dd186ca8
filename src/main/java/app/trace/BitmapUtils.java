package app.trace;

import android.content.Context;

import com.qualafen.crashreporter.bean.FrozenFrameStatistics;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The frozen-frame reports: each is kept in a file of the monitors' folder until the QoS address
 * (the crash reporter's) has taken it as a JSON POST.
 */
public final class BitmapUtils {
    static final String REPORT_URL = "http://msg.reports.example/qos";

    private BitmapUtils() {
    }

    /** The file that holds the report until it is sent. */
    public static String buildReportKey(Context context, FrozenFrameStatistics statistics) {
        return CollectionUtils.getStorageDir(context) + File.separator + "frozen_frame_"
                + statistics.processName + ".json";
    }

    /** Puts who the report comes from into it. */
    public static void fillStatistics(Context context, JSONObject json, FrozenFrameStatistics statistics) {
        try {
            json.put("appkey", statistics.appKey);
            json.put("appv", statistics.appVersion);
            json.put("pchv", statistics.pchv);
            json.put("proc", statistics.processName);
            json.put("pkg", context.getPackageName());
            json.put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
            // put only fails on a non-finite number, and none is put here.
        }
    }

    /** Keeps the report in its file, posts it, and drops the file once it was taken. */
    public static boolean sendReport(JSONObject json, String reportFilePath) {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        CountdownHandler.writeFile(reportFilePath, json.toString());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(REPORT_URL).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            boolean sent = conn.getResponseCode() / 100 == 2;
            if (sent) {
                new File(reportFilePath).delete();
            }
            return sent;
        } catch (IOException e) {
            TraceLog.error("BitmapUtils", "report failed: ", e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
