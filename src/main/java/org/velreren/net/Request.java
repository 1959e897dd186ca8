package org.velreren.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.exception.AuthFailureException;
import org.velreren.net.exception.HttpException;
import org.velreren.net.exception.ServerErrorException;
import org.velreren.net.thread.ThreadPoolManager;
import org.velreren.net.toolbox.NetworkUtils;

import app.net.body.BodyContent;
import followup.FollowUpEntry;

/**
 * One HTTP request of the library, sent through HttpManager's OkHttp client: synchronously with
 * execute, or on the library's pool with sendRequest (the callback runs on the main thread unless
 * the request was built with callBackOnWorkThread). Params go into the url's query; the body is
 * converted to the result type by the parser, or by the result class (String, byte[], JSONObject,
 * JSONArray, else Gson). A network failure is retried up to maxRetry times.
 */
public class Request<T> {

    public enum Method {
        GET,
        POST,
        PUT,
        DELETE,
        HEAD
    }

    private final String url;
    private final Method method;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final BodyContent body;
    private final int connectTimeout;
    private final int readTimeout;
    private final int writeTimeout;
    private final int maxRetry;
    private final IResponseConvert<T> convert;
    private final Class<T> resultType;
    private final boolean callbackOnWorkThread;
    private volatile List<FollowUpEntry> followUpInfo = Collections.emptyList();

    @SuppressWarnings("unchecked")
    Request(Builder<?> builder, Class<T> resultType) {
        url = builder.url;
        method = builder.method;
        headers = builder.headers;
        params = builder.params;
        body = builder.body;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        maxRetry = builder.maxRetry;
        convert = (IResponseConvert<T>) builder.convert;
        this.resultType = resultType;
        callbackOnWorkThread = builder.callbackOnWorkThread;
    }

    public String getUrl() {
        return url;
    }

    public Method getMethod() {
        return method;
    }

    /** The redirects that the last execution followed, in order. */
    public List<FollowUpEntry> getFollowUpInfo() {
        return followUpInfo;
    }

    /** Sends the request and waits for it; failures come back in Response.error. */
    public Response<T> execute() {
        HttpException last = null;
        for (int attempt = 0; attempt <= Math.max(0, maxRetry); attempt++) {
            try {
                return perform();
            } catch (IOException e) {
                NetLog.log("request %s failed (attempt %d): %s", url, attempt + 1, e);
                last = new HttpException(e);
                if (!NetworkUtils.isNetworkError(e)) {
                    break;
                }
            } catch (IllegalArgumentException e) {
                last = new HttpException("bad request: " + url, e);
                break;
            }
        }
        return new Response<T>(null, 0, 0, last, url);
    }

    /** Sends the request on the library's pool and hands the outcome to the callback. */
    public void sendRequest(final IHttpCallback<T> callback) {
        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = execute();
                if (callback == null) {
                    return;
                }
                Runnable deliver = new Runnable() {
                    @Override
                    public void run() {
                        if (response.error != null) {
                            callback.onErrorResponse(response.error);
                        } else {
                            callback.onResponse(response.result);
                        }
                    }
                };
                if (callbackOnWorkThread) {
                    deliver.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(deliver);
                }
            }
        });
    }

    private okhttp3.Request toOkRequest() {
        HttpUrl parsed = HttpUrl.parse(url == null ? "" : url);
        if (parsed == null) {
            throw new IllegalArgumentException("invalid url: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        RequestBody requestBody = body != null ? body.toRequestBody() : null;
        switch (method) {
            case POST:
                builder.post(requestBody != null ? requestBody : RequestBody.create(null, new byte[0]));
                break;
            case PUT:
                builder.put(requestBody != null ? requestBody : RequestBody.create(null, new byte[0]));
                break;
            case DELETE:
                if (requestBody != null) {
                    builder.delete(requestBody);
                } else {
                    builder.delete();
                }
                break;
            case HEAD:
                builder.head();
                break;
            default:
                builder.get();
                break;
        }
        return builder.build();
    }

    private OkHttpClient client() {
        OkHttpClient client = HttpManager.getInstance().getOkHttpClient();
        if (connectTimeout <= 0 && readTimeout <= 0 && writeTimeout <= 0) {
            return client;
        }
        OkHttpClient.Builder builder = client.newBuilder();
        if (connectTimeout > 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (readTimeout > 0) {
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        if (writeTimeout > 0) {
            builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }
        return builder.build();
    }

    private Response<T> perform() throws IOException {
        okhttp3.Request okRequest = toOkRequest();
        try (okhttp3.Response response = client().newCall(okRequest).execute()) {
            List<FollowUpEntry> followUps = new ArrayList<FollowUpEntry>();
            for (okhttp3.Response prior = response.priorResponse(); prior != null; prior = prior.priorResponse()) {
                followUps.add(0, new FollowUpEntry(prior.request().url().toString(),
                        prior.header("Location"), prior.code()));
            }
            followUpInfo = followUps;

            ResponseBody responseBody = response.body();
            byte[] bytes = responseBody == null ? new byte[0] : responseBody.bytes();
            MediaType type = responseBody == null ? null : responseBody.contentType();
            Charset charset = type == null ? null : type.charset();
            String charsetName = charset == null ? "UTF-8" : charset.name();
            int code = response.code();
            String finalUrl = response.request().url().toString();

            if (!response.isSuccessful()) {
                String message = code + " " + response.message() + " " + finalUrl;
                HttpException error;
                if (code == 401 || code == 403) {
                    error = new AuthFailureException(code, message);
                } else if (code >= 500) {
                    error = new ServerErrorException(code, message);
                } else {
                    error = new HttpException(code, message);
                }
                return new Response<T>(null, code, bytes.length, error, finalUrl);
            }

            T result;
            try {
                result = convert(bytes, charsetName);
            } catch (Exception e) {
                return new Response<T>(null, code, bytes.length,
                        new HttpException("cannot convert the answer of " + finalUrl, e), finalUrl);
            }
            if (convert != null && !convert.isSuccessData(result)) {
                return new Response<T>(result, code, bytes.length,
                        new HttpException(code, "unusable answer of " + finalUrl), finalUrl);
            }
            return new Response<T>(result, code, bytes.length, null, finalUrl);
        }
    }

    @SuppressWarnings("unchecked")
    private T convert(byte[] bytes, String charset) throws Exception {
        if (convert != null) {
            return convert.convert(bytes, charset);
        }
        if (resultType == byte[].class) {
            return (T) bytes;
        }
        String text = new String(bytes, charset);
        if (resultType == null || resultType == String.class || resultType == Object.class) {
            return (T) text;
        }
        if (resultType == JSONObject.class) {
            return (T) new JSONObject(text);
        }
        if (resultType == JSONArray.class) {
            return (T) new JSONArray(text);
        }
        return new Gson().fromJson(text, resultType);
    }

    /**
     * Collects a request's settings; build(resultClass) makes the request.
     */
    public static class Builder<T> {
        String url;
        Method method = Method.GET;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        final Map<String, String> params = new LinkedHashMap<String, String>();
        BodyContent body;
        int connectTimeout;
        int readTimeout;
        int writeTimeout;
        int maxRetry;
        IResponseConvert<T> convert;
        boolean callbackOnWorkThread;
        // Common params, security params, signing and request serial numbers are asked for with
        // these flags; no part of this build supplies them, so they are only kept.
        boolean autoAddParams = true;
        boolean autoAddNetSecurityParams;
        boolean sign;
        boolean reqSn;

        public Builder<T> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> method(Method method) {
            this.method = method == null ? Method.GET : method;
            return this;
        }

        /** Timeouts in milliseconds; 0 keeps the library's default. */
        public Builder<T> timeOut(int connectTimeout, int readTimeout, int writeTimeout) {
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            this.writeTimeout = writeTimeout;
            return this;
        }

        public Builder<T> maxRetry(int maxRetry) {
            this.maxRetry = maxRetry;
            return this;
        }

        public Builder<T> setBody(BodyContent body) {
            this.body = body;
            return this;
        }

        public Builder<T> setParams(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder<T> addParam(String key, String value) {
            if (key != null) {
                params.put(key, value == null ? "" : value);
            }
            return this;
        }

        public Builder<T> setHeaders(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public Builder<T> addHeader(String name, String value) {
            if (name != null && value != null) {
                headers.put(name, value);
            }
            return this;
        }

        public Builder<T> parser(IResponseConvert<T> convert) {
            this.convert = convert;
            return this;
        }

        public Builder<T> callBackOnWorkThread() {
            this.callbackOnWorkThread = true;
            return this;
        }

        public Builder<T> disableAutoAddParams() {
            this.autoAddParams = false;
            return this;
        }

        public Builder<T> autoAddNetSecurityParams() {
            this.autoAddNetSecurityParams = true;
            return this;
        }

        public Builder<T> sign(boolean sign) {
            this.sign = sign;
            return this;
        }

        public Builder<T> reqSn(boolean reqSn) {
            this.reqSn = reqSn;
            return this;
        }

        public <R> Request<R> build(Class<R> resultType) {
            return new Request<R>(this, resultType);
        }
    }
}
