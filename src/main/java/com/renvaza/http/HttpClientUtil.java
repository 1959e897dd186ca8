package com.renvaza.http;

import com.renvaza.api.RTCConfig;
import com.renvaza.common.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Blocking requests of the RTC SDK to its conference (MCU) server. */
public class HttpClientUtil {
    private static final int TIMEOUT_MS = 10000;

    /** GET; the body, or null when the request fails. */
    public static String get(String url) {
        return HttpUtils.getSync(url);
    }

    /**
     * Reserves a conference room on the MCU server (POST "room" with {"name", "options"});
     * returns the room's id from the answer's "id" (or "_id"), or null when the request fails.
     */
    public static String requestRoom(String subject, Map<String, Object> options) {
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            body.put("name", subject);
            body.put("options", options == null ? new JSONObject() : new JSONObject(options));
            conn = (HttpURLConnection) new URL(RTCConfig.getInstance().getMcuServerUrl() + "room").openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            JSONObject answer = new JSONObject(read(conn.getInputStream()));
            String id = answer.optString("id", answer.optString("_id", ""));
            return id.isEmpty() ? null : id;
        } catch (java.io.IOException | JSONException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toString("UTF-8");
        }
    }
}
