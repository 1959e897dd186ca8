/*
 * get builds the HttpApi on its first call with double-checked locking and returns the same
 * instance afterwards. OkHttpApi turns each call into an OkHttp request, with null-valued
 * parameters dropped, wrapped in an Observable that runs the request synchronously on whichever
 * thread subscribes.
 */
package net.api;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.json.NamedFile;
import app.net.BackendRedirect;
import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Gives the one HttpApi, sent with OkHttp (through the backend setting's redirect).
 */
public final class HttpApiFactory {

    /**
     * Volatile, so a thread that sees it non-null also sees the fully built client behind it.
     */
    private static volatile HttpApi api;

    private HttpApiFactory() {
    }

    public static HttpApi get() {
        if (api == null) {
            synchronized (HttpApiFactory.class) {
                if (api == null) {
                    api = new OkHttpApi(new OkHttpClient.Builder()
                            .addInterceptor(BackendRedirect.INSTANCE)
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build());
                }
            }
        }
        return api;
    }

    private static final class OkHttpApi implements HttpApi {
        private final OkHttpClient client;

        OkHttpApi(OkHttpClient client) {
            this.client = client;
        }

        /**
         * Each pair with a non-null key and value is appended as an encoded query parameter after
         * those the URL already has; HttpUrl.get throws IllegalArgumentException for a URL it
         * cannot parse.
         */
        private static HttpUrl withQuery(String url, Map<String, Object> params) {
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
            }
            return builder.build();
        }

        private Observable<ResponseBody> call(Request request) {
            // fromCallable defers the request until subscription, and each subscription runs a new
            // call, so subscribing twice sends the request twice.
            return Observable.fromCallable(() -> {
                Response response = client.newCall(request).execute();
                // A non-2xx answer is closed and becomes an IOException carrying the code and URL,
                // such as "HTTP 404" followed by the URL; on success the open body goes to the
                // subscriber, which must close it.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code() + " " + request.url());
                }
                return response.body();
            });
        }

        @Override
        public Observable<ResponseBody> get(String url, Map<String, Object> query, Map<String, Object> body) {
            // Body parameters are appended after the query ones, so a key present in both maps
            // appears twice in the URL.
            HttpUrl full = withQuery(withQuery(url, query).toString(), body);
            return call(new Request.Builder().url(full).get().build());
        }

        @Override
        public Observable<ResponseBody> doPostFile(String url, Map<String, Object> query, Map<String, Object> body,
                                                   Map<String, NamedFile> files) {
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (body != null) {
                for (Map.Entry<String, Object> e : body.entrySet()) {
                    if (e.getValue() != null) {
                        parts.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
            }
            if (files != null) {
                // Each file part is sent as application/octet-stream under its map key, with the
                // NamedFile's name as the filename.
                for (Map.Entry<String, NamedFile> e : files.entrySet()) {
                    NamedFile file = e.getValue();
                    parts.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file.getFile()));
                }
            }
            // Only query goes into the URL here; the body parameters travel as form parts.
            return call(new Request.Builder().url(withQuery(url, query)).post(parts.build()).build());
        }
    }
}
