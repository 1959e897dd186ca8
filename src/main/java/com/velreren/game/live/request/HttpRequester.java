/*
 * Sends a GET for a Flutter page through the app's shared OkHttp client and reports the outcome
 * through the callback. Callers pass a non-null callback. The request is queued, so results come
 * back later on OkHttp's thread, not the caller's.
 */
package com.velreren.game.live.request;

import java.io.IOException;
import java.util.Map;

import app.live.network.LiveHttpClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a Flutter page's request (a GET of the url with its params as query parameters) through
 * the app's live HTTP client and answers with the response's body, or the reason it failed.
 */
public final class HttpRequester {
    private HttpRequester() {
    }

    public interface RequestCallback {
        void onSuccess(String response);

        void onFailure(String errorMsg);
    }

    public static void request(String url, Map<String, Object> params, final RequestCallback callback) {
        // A null url, or one OkHttp cannot parse (such as a missing scheme), fails at once on the
        // caller's thread, before any network call.
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            callback.onFailure("bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        LiveHttpClient.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException's message may be null, and it then reaches the callback as the
                // text "null".
                callback.onFailure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Try-with-resources closes the body on every path, which frees the connection.
                // The body is read even for a failed status, but only the code and reason phrase
                // are passed on then, such as "404 Not Found".
                try (ResponseBody body = response.body()) {
                    String text = body == null ? "" : body.string();
                    if (response.isSuccessful()) {
                        callback.onSuccess(text);
                    } else {
                        callback.onFailure(response.code() + " " + response.message());
                    }
                }
            }
        });
    }
}
