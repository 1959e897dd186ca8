/*
 * Sends form-encoded POSTs to the IM API base url through one shared OkHttp client with ten-second
 * connect and read timeouts, and turns the JSON answers into HttpResult objects. Every call uses
 * execute, so it blocks the calling thread until the answer or a timeout. getOnlineDevices and
 * kickOffDevice pass HTTP and JSON failures to the caller as exceptions. revokeMessage swallows
 * every failure and returns null. HttpSender reuses client() and baseUrl(), so both classes share
 * one connection pool and the same host choice.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.OnlineDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM server's HTTP APIs for the account's devices and for revoking messages, on the IM API
 * host (EnvironmentHelper's AT host; the system property "live.im.http", a base url, points them
 * at another server such as the local stand-in). Answers are {"code":..., "data":...}.
 */
public final class HttpActions {
    private static final HttpActions INSTANCE = new HttpActions();
    /**
     * This single client is also handed to HttpSender through client(), so these timeouts apply to
     * every IM HTTP call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    private HttpActions() {
    }

    public static HttpActions getInstance() {
        return INSTANCE;
    }

    static OkHttpClient client() {
        return CLIENT;
    }

    /** The base url of the IM APIs, ending in '/'. */
    public static String baseUrl() {
        // The property is read on every call, so setting it at runtime redirects the next request.
        String redirect = System.getProperty("live.im.http");
        if (redirect != null && !redirect.isEmpty()) {
            return redirect.endsWith("/") ? redirect : redirect + "/";
        }
        return "https://" + EnvironmentHelper.getAtHost() + "/";
    }

    private static JSONObject post(String path, FormBody form) throws IOException, JSONException {
        Request request = new Request.Builder().url(baseUrl() + path).post(form).build();
        // Try-with-resources closes the response on every path, including a throw, so the
        // connection is released.
        try (Response response = CLIENT.newCall(request).execute()) {
            // A non-2xx status or a missing body becomes an IOException such as "HTTP 500 on
            // apis/device/online". A 2xx body that is not a JSON object raises JSONException from
            // the constructor below.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " on " + path);
            }
            return new JSONObject(response.body().string());
        }
    }

    public HttpResult getOnlineDevices(String deviceId, String userId, int timestamp, String auth, String appId)
            throws IOException, JSONException {
        JSONObject json = post("apis/device/online", new FormBody.Builder().add("deviceId", deviceId)
                .add("userId", userId).add("ts", String.valueOf(timestamp)).add("auth", auth)
                .add("appId", appId).build());
        List<OnlineDevice> devices = new ArrayList<>();
        // optJSONArray returns null when data is absent or is not an array, so the result then
        // holds an empty list rather than null. Missing keys in an item become "" or 0 through
        // optString and optLong.
        JSONArray data = json.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            devices.add(new OnlineDevice(item.optString("deviceId"), item.optString("platform"),
                    item.optLong("loginTime")));
        }
        return new HttpResult<List<OnlineDevice>>(json.optString("code"), null).setDevices(devices);
    }

    public HttpResult kickOffDevice(String deviceId, String userId, int timestamp, String auth, String appId,
                                    String buildId, String devices) throws IOException, JSONException {
        JSONObject json = post("apis/device/kickoff", new FormBody.Builder().add("deviceId", deviceId)
                .add("userId", userId).add("ts", String.valueOf(timestamp)).add("auth", auth)
                .add("appId", appId).add("buildId", buildId).add("devices", devices).build());
        String code = json.optString("code");
        // The result is true only when the code is exactly "A00000". Any other code gives false,
        // including "" when the key is absent. HTTP-level failures throw before this point
        // instead.
        return new HttpResult<Boolean>(code, null).setResult("A00000".equals(code));
    }

    /** Revokes a message; the answer's data is "0" once it is revoked, null when it can't be reached. */
    public HttpResult<Long> revokeMessage(String userId, String to, String sessionType, String messageId,
                                         String privacyCode, String deviceId, String timestamp, String auth,
                                         String privacyType, String clientId) {
        try {
            // clientId is the only argument that may be null: it is sent as an empty value.
            JSONObject json = post("apis/msg/revoke", new FormBody.Builder().add("userId", userId)
                    .add("to", to).add("stype", sessionType).add("messageId", messageId)
                    .add("content", privacyCode).add("deviceId", deviceId).add("ts", timestamp)
                    .add("auth", auth).add("privacy", privacyType).add("clientId", clientId == null ? "" : clientId)
                    .build());
            // The null fallback keeps an absent data field as null, so a caller can tell it apart
            // from the "0" that marks a completed revoke.
            return new HttpResult<>(json.optString("code"), json.optString("data", null));
        } catch (Exception e) {
            // Network errors, bad statuses and bad JSON all end here as null, so a caller cannot
            // tell which one happened.
            return null;
        }
    }
}
