/*
 * A shared OkHttpClient is copied for each call with the request's timeout, and the request's
 * headers are added to a GET. The same request is sent until a successful response with a body
 * arrives, for at most maxRetry + 1 attempts. A non-2xx status, a missing body or an IOException
 * or IllegalArgumentException moves on to the next attempt, and after the last one null is
 * returned.
 */
package org.teldetix.video.playernetwork.client;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.teldetix.video.playernetwork.http.request.NetRequest;

/**
 * Runs a player request on the calling thread. The response comes back as the request's response
 * class: an InputStream of the body (the caller closes it) or the body's text; null on failure.
 */
public final class NetClient {

    private static final OkHttpClient sClient = new OkHttpClient();

    private NetClient() {
    }

    public static Object execute(Context context, NetRequest<?> request) {
        if (request == null || request.getUrl() == null) {
            return null;
        }
        // newBuilder keeps sClient's connection pool and dispatcher and changes the connect and
        // read timeouts for this call alone; in OkHttp a timeout of 0 means none.
        OkHttpClient client = sClient.newBuilder()
                .connectTimeout(request.getTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(request.getTimeout(), TimeUnit.MILLISECONDS)
                .build();
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // Attempts run from 0 to maxRetry inclusive: maxRetry 2 gives three tries, and a negative
        // value gives none, so null comes back.
        for (int attempt = 0; attempt <= request.getMaxRetry(); attempt++) {
            Response response = null;
            try {
                response = client.newCall(builder.build()).execute();
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    continue;
                }
                // The response stays open here because the stream reads from it, and closing it
                // falls to the caller.
                if (InputStream.class.equals(request.getResponseClass())) {
                    return body.byteStream();
                }
                // string() reads the whole body into memory before the response is closed.
                String text = body.string();
                response.close();
                return text;
            } catch (IOException | IllegalArgumentException e) {
                if (response != null) {
                    response.close();
                }
            }
        }
        return null;
    }
}
