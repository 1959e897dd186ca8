/*
 * performRequest turns a Request into an OkHttp call, runs it on the shared CLIENT and fills a
 * PluginConfigReader with the status code, the body text (also copied into data) and any error.
 * The result then goes through deliverResult with the caller's callback.
 */
package org.velreren.video.v2.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.net.BackendRedirect;
import dj.PluginConfigReader;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The device-id client's HTTP (IqidNetworkProcessor): sends the request with OkHttp, blocking the
 * calling thread, and gives back the status, the body or the error; the backend setting
 * (BackendRedirect) applies as to the app's other requests.
 */
public class HttpClientImpl extends BaseHttpClient {
    /**
     * One client serves every call, with 10-second connect and read timeouts, and every request
     * passes through the BackendRedirect interceptor.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(BackendRedirect.INSTANCE)
            .build();

    @Override
    protected PluginConfigReader<?> performRequest(Request<?> request, ResultCallback<?> resultCallback) {
        PluginConfigReader<String> result = new PluginConfigReader<>();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // Only POST attaches a body; any other method stays a GET. A null content type becomes
        // text/plain and a null body is sent as "", so "application/json" with "utf-8" gives
        // "application/json; charset=utf-8".
        if (request.getMethod() == Request.METHOD.POST) {
            String type = request.getContentType() == null ? "text/plain" : request.getContentType();
            MediaType mediaType = MediaType.parse(type + "; charset=" + request.getCharset());
            builder.post(RequestBody.create(mediaType, request.getBody() == null ? "" : request.getBody()));
        }
        // The response is closed on leaving the try block. A non-2xx answer keeps its code and
        // body and also sets an error, for example "HTTP 404".
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            result.code = response.code();
            result.body = response.body() == null ? null : readStream(response.body().byteStream());
            result.data = result.body;
            if (!response.isSuccessful()) {
                result.error = new IOException("HTTP " + result.code);
            }
        } catch (Exception e) {
            // Any failure, including one while reading the body, lands here; code and body keep
            // whatever was set before the throw.
            result.error = e;
        }
        return deliverResult(result, resultCallback);
    }
}
