package com.qualafen.crashreporter.utils;

import android.content.Context;
import android.util.Log;

import com.qualafen.crashreporter.CrashReporter;

import org.json.JSONObject;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Addresses, bodies and sending of the crash reports. */
public final class ReportUtils {
    private static final String TAG = "xcrash.wrapper";

    private ReportUtils() {
    }

    /** A report's text as a form value (UTF-8, URL-encoded). */
    public static String encode(String data) {
        try {
            return URLEncoder.encode(data, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** The address that the statistics bean's ReportConfig names, with the bean's fields and the app version (v). */
    public static String buildUrl(Context context, Object statistics, String appVersion) {
        final String url = CrashReporter.buildUrl(statistics);
        if (url == null) {
            return null;
        }
        return url + (url.indexOf('?') < 0 ? '?' : '&') + "v=" + encode(appVersion == null ? "" : appVersion);
    }

    /** Puts each field of the statistics bean into the report, where the report has no such key. */
    public static void putStatistics(Context context, JSONObject report, Object statistics) {
        for (Field field : statistics.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                final Object value = field.get(statistics);
                if (value != null && !report.has(field.getName())) {
                    report.put(field.getName(), value);
                }
            } catch (Exception e) {
                Log.w(TAG, "field skipped: " + field.getName());
            }
        }
    }

    /** POSTs the report (JSON) to url; true only for HTTP 200. */
    public static boolean sendReport(String data, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            final byte[] body = data.getBytes(StandardCharsets.UTF_8);
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Log.w(TAG, "report not sent: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
