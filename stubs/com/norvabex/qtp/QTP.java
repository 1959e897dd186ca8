/*
 * Stand-in for the QTP native transport (the library's .so and its JNI entry points), which no
 * registry serves: a request runs as a plain HTTP GET through HttpURLConnection, its outcome is
 * kept under the request's handle, and the get_info_* calls read it back by the transport's info
 * codes.
 */
package com.norvabex.qtp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class QTP {
    static final int INFO_RESULT_CODE = 2097153;
    static final int INFO_STATUS_CODE = 2097166;
    static final int INFO_BODY_SIZE = 2097161;
    static final int INFO_HEADER_SIZE = 2097163;
    static final int INFO_ERROR_MESSAGE = 1048578;
    static final int INFO_BODY = 1048584;
    static final int INFO_HEADER = 1048586;
    /** The result code of a request that could not be made or read. */
    static final long RESULT_FAILED = 7;

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, Outcome> OUTCOMES = new ConcurrentHashMap<>();

    private QTP() {
    }

    private static final class Outcome {
        long resultCode = -1;
        long statusCode = -1;
        String errorMessage = "";
        byte[] header = new byte[0];
        byte[] body = new byte[0];
    }

    public static long create_req() {
        long handle = NEXT_HANDLE.getAndIncrement();
        OUTCOMES.put(handle, new Outcome());
        return handle;
    }

    public static void execute(long handle, QtpRequest request, QtpCallback callback, Map<String, String> params,
                               boolean notifyCallbacks, boolean headersOnly) {
        Outcome outcome = OUTCOMES.get(handle);
        if (outcome == null) {
            outcome = new Outcome();
            OUTCOMES.put(handle, outcome);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            for (Map.Entry<String, String> param : params.entrySet()) {
                conn.setRequestProperty(param.getKey(), param.getValue());
            }
            outcome.statusCode = conn.getResponseCode();
            StringBuilder header = new StringBuilder();
            for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
                for (String value : field.getValue()) {
                    header.append(field.getKey() == null ? "" : field.getKey() + ": ").append(value).append("\r\n");
                }
            }
            outcome.header = header.toString().getBytes(StandardCharsets.UTF_8);
            callback.getHeaderBuffer().append(outcome.header, 0, outcome.header.length);
            InputStream in = outcome.statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            outcome.body = out.toByteArray();
            callback.getBodyBuffer().append(outcome.body, 0, outcome.body.length);
            outcome.resultCode = 0;
        } catch (Exception e) {
            outcome.resultCode = RESULT_FAILED;
            outcome.errorMessage = String.valueOf(e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // The request ran to its end here, so every stage that QtpRequest waits for is passed.
            callback.stageCounter.set(9);
        }
    }

    public static long get_info_long(long handle, long aux1, long aux2, int code) {
        Outcome outcome = OUTCOMES.get(handle);
        if (outcome == null) {
            return -1;
        }
        switch (code) {
            case INFO_RESULT_CODE:
                return outcome.resultCode;
            case INFO_STATUS_CODE:
                return outcome.statusCode;
            case INFO_BODY_SIZE:
                return outcome.body.length;
            case INFO_HEADER_SIZE:
                return outcome.header.length;
            default:
                return -1;
        }
    }

    public static String get_info_str(long handle, long aux1, long aux2, int code) {
        Outcome outcome = OUTCOMES.get(handle);
        return outcome != null && code == INFO_ERROR_MESSAGE ? outcome.errorMessage : null;
    }

    public static byte[] get_info_byte(long handle, long aux1, long aux2, int code, long size) {
        Outcome outcome = OUTCOMES.get(handle);
        if (outcome == null) {
            return null;
        }
        byte[] data = code == INFO_BODY ? outcome.body : code == INFO_HEADER ? outcome.header : null;
        return data == null ? null : java.util.Arrays.copyOf(data, (int) Math.min(data.length, Math.max(size, 0)));
    }
}
