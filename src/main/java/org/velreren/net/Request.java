package org.velreren.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Okio;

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
import app.net.body.ByteArrayBody;
import app.net.retry.RetryController;
import followup.FollowUpEntry;
import http.NetworkResponse;
import netcore.ExtraParamEntity;
import policy.DnsPolicy;
import sendpolicy.BaseSendPolicy;
import sendpolicy.SendPolicyManager;
import statistics.OkHttpStatistics;

/**
 * One HTTP request of the library, sent through HttpManager's HttpStack: synchronously with
 * execute, or on the library's pool with sendRequest (the callback runs on the main thread unless
 * the request was built with callBackOnWorkThread). Params go into the url's query; the body is
 * converted to the result type by the parser, or by the result class (String, byte[], JSONObject,
 * JSONArray, else Gson). Each attempt goes out under a send policy of app.net.retry.RetryController
 * (timeouts, url and headers); a failure is retried under the next policy that takes it, so a
 * network failure is retried up to maxRetry times with longer timeouts, and an SSL failure of an
 * https request with the local certificates (unless built with retryOnSslError(false)).
 */
public class Request<T> {

    public enum Method {
        GET,
        POST,
        PUT,
        DELETE,
        HEAD
    }

    /** POST and PUT without a body of their own send an empty one. */
    private static final BodyContent EMPTY_BODY = new ByteArrayBody(new byte[0], null, null) {
        @Override
        public RequestBody toRequestBody() {
            return RequestBody.create(null, getData());
        }
    };

    private final String url;
    private final Method method;
    private final Map<String, String> headers;
    private final BodyContent body;
    private final int connectTimeout;
    private final int readTimeout;
    private final int writeTimeout;
    private final int maxRetry;
    private final IResponseConvert<T> convert;
    private final Class<T> resultType;
    private final boolean callbackOnWorkThread;
    private final boolean retryOnSslError;
    private final boolean sendByGateway;
    private final DnsPolicy dnsPolicy;
    private final int sequence = SEQUENCE.incrementAndGet();
    private final PerformanceListener performanceListener = new PerformanceListener();
    private volatile boolean compressGet;
    private volatile int maxConcurrentStreams;
    private volatile List<FollowUpEntry> followUpInfo = Collections.emptyList();
    private volatile BaseSendPolicy currentSendPolicy;
    private volatile Uri okhttpUri;
    private volatile OkHttpStatistics statistics;
    private volatile Map<String, List<String>> responseHeaders = Collections.emptyMap();

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    @SuppressWarnings("unchecked")
    Request(Builder<?> builder, Class<T> resultType) {
        url = withParams(builder.url, builder.params);
        method = builder.method;
        headers = builder.headers;
        body = builder.body;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        maxRetry = builder.maxRetry;
        convert = (IResponseConvert<T>) builder.convert;
        this.resultType = resultType;
        callbackOnWorkThread = builder.callbackOnWorkThread;
        retryOnSslError = builder.retryOnSslError;
        sendByGateway = builder.sendByGateway;
        dnsPolicy = builder.dnsPolicy;
        compressGet = builder.compressGet;
    }

    /** url with the params in its query; an url that can't be parsed stays as given. */
    private static String withParams(String url, Map<String, String> params) {
        HttpUrl parsed = url == null || params.isEmpty() ? null : HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        return urlBuilder.build().toString();
    }

    /** The url with the params in its query. */
    public String getUrl() {
        return url;
    }

    /** The headers to send: those with a name and a value. */
    public Map<String, String> getHeaders() {
        Map<String, String> sent = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                sent.put(header.getKey(), header.getValue());
            }
        }
        return sent;
    }

    /** The body that a POST or PUT sends; null for the other methods when none was set. */
    public BodyContent getPostBody() {
        if (body == null && (method == Method.POST || method == Method.PUT)) {
            return EMPTY_BODY;
        }
        return body;
    }

    public DnsPolicy getDnsPolicy() {
        return dnsPolicy;
    }

    /** 2: HTTP/2 without negotiation; no request of this app asks for it (0). */
    public int getProtocolPolicy() {
        return 0;
    }

    /** The per-request settings that ride on the OkHttp request; no request of this app has any. */
    public ExtraParamEntity getExtraParamEntity() {
        return null;
    }

    /** A hook that changes the request before it goes out; no request of this app has one. */
    public Object getRequestModifier() {
        return null;
    }

    /** The send policy of the attempt under way. */
    public BaseSendPolicy getCurrentSendPolicy() {
        return currentSendPolicy;
    }

    /** The url that the last attempt went to, after its send policy. */
    public void setOkhttpUri(Uri okhttpUri) {
        this.okhttpUri = okhttpUri;
    }

    public void setOkHttpStatisticsEntity(OkHttpStatistics statistics) {
        this.statistics = statistics;
    }

    public Method getMethod() {
        return method;
    }

    public Uri getUri() {
        return Uri.parse(url == null ? "" : url);
    }

    /** The host of the url the request was built with. */
    public String getOriginalHost() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? "" : parsed.host();
    }

    public String getHost() {
        return getOriginalHost();
    }

    /** No request of this build names its own gateway host; the gateway's is used. */
    public String getForceGatewayHost() {
        return null;
    }

    public boolean isHttpsRequest() {
        return url != null && url.regionMatches(true, 0, "https://", 0, 8);
    }

    public boolean isSendByGateway() {
        return sendByGateway;
    }

    public boolean isCompressGet() {
        return compressGet;
    }

    public void setCompressGet(boolean compressGet) {
        this.compressGet = compressGet;
    }

    public void setMaxConcurrentStreams(int maxConcurrentStreams) {
        this.maxConcurrentStreams = maxConcurrentStreams;
    }

    /** A request built without retries goes out under the default send policy only. */
    public boolean isForbiddenRetry() {
        return maxRetry <= 0;
    }

    public int getSequence() {
        return sequence;
    }

    public void addMarker(String marker) {
        NetLog.log("seq = %d: %s", sequence, marker);
    }

    public PerformanceListener getPerformanceListener() {
        return performanceListener;
    }

    /** The redirects that the last execution followed, in order. */
    public List<FollowUpEntry> getFollowUpInfo() {
        return followUpInfo;
    }

    /** The headers of the last answer, by name in any case. */
    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    /** Sends the request and waits for it; failures come back in Response.error. */
    public Response<T> execute() {
        RetryController retry = new RetryController();
        if (connectTimeout > 0) {
            retry.setConnectTimeout(connectTimeout);
        }
        if (readTimeout > 0) {
            retry.setReadTimeout(readTimeout);
        }
        if (writeTimeout > 0) {
            retry.setTotalTimeout(writeTimeout);
        }
        retry.setRetryCount(Math.max(0, maxRetry));
        retry.setHttpsRetry(retryOnSslError);
        retry.buildPolicies(this);
        while (true) {
            BaseSendPolicy policy = retry.getCurrentPolicy();
            Response<T> response;
            try {
                response = perform(policy);
            } catch (IOException e) {
                NetLog.log("request %s failed under %s: %s", url, policy.getClass().getSimpleName(), e);
                response = new Response<T>(null, 0, 0, new HttpException(e), url);
            } catch (IllegalArgumentException e) {
                return new Response<T>(null, 0, 0, new HttpException("bad request: " + url, e), url);
            }
            SendPolicyManager.getInstance().recordResult(policy.getClass(),
                    (byte) (response.error != null && NetworkUtils.isNetworkError(response.error.getCause()) ? 1 : 0));
            if (response.error == null) {
                return response;
            }
            try {
                retry.retryRequest(this, response.error);
            } catch (HttpException e) {
                return response;
            }
        }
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

    private Response<T> perform(BaseSendPolicy policy) throws IOException {
        if (url == null || HttpUrl.parse(url) == null) {
            throw new IllegalArgumentException("invalid url: " + url);
        }
        currentSendPolicy = policy;
        NetworkResponse response;
        try {
            response = HttpManager.getInstance().getHttpStack()
                    .performRequest(this, Collections.<String, String>emptyMap());
        } catch (AuthFailureException e) {
            return new Response<T>(null, e.getStatusCode(), 0, e, url);
        }
        Map<String, List<String>> answerHeaders = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
        if (response.multiHeaders != null) {
            answerHeaders.putAll(response.multiHeaders);
        }
        responseHeaders = answerHeaders;
        try (InputStream content = response.content) {
            byte[] bytes = content == null ? new byte[0] : Okio.buffer(Okio.source(content)).readByteArray();
            String contentType = response.headers == null ? null : response.headers.get("Content-Type");
            MediaType type = contentType == null ? null : MediaType.parse(contentType);
            Charset charset = type == null ? null : type.charset();
            String charsetName = charset == null ? "UTF-8" : charset.name();
            int code = response.statusCode;
            String finalUrl = response.finalUrl;

            if (code < 200 || code >= 300) {
                String message = code + " " + finalUrl;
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
     * What the request went out under: the type number of its last send policy.
     */
    public static class PerformanceListener {
        private volatile int sendPolicyType;
        private volatile long startTime;
        private volatile OkHttpStatistics statistics;

        /** An attempt starts (stage 0: the stack takes it). */
        public void markStart(int stage) {
            startTime = System.currentTimeMillis();
        }

        /** The timings of the attempt's call. */
        public void onStatistics(OkHttpStatistics statistics) {
            this.statistics = statistics;
        }

        public void setSendPolicyType(int sendPolicyType) {
            this.sendPolicyType = sendPolicyType;
        }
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
        // An https request that fails on SSL is retried with the local certificates.
        boolean retryOnSslError = true;
        boolean sendByGateway;
        boolean compressGet;
        DnsPolicy dnsPolicy;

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

        public Builder<T> sendByGateway(boolean sendByGateway) {
            this.sendByGateway = sendByGateway;
            return this;
        }

        public Builder<T> compressGet(boolean compressGet) {
            this.compressGet = compressGet;
            return this;
        }

        public Builder<T> retryOnSslError(boolean retryOnSslError) {
            this.retryOnSslError = retryOnSslError;
            return this;
        }

        public Builder<T> setDnsPolicy(DnsPolicy dnsPolicy) {
            this.dnsPolicy = dnsPolicy;
            return this;
        }

        public <R> Request<R> build(Class<R> resultType) {
            return new Request<R>(this, resultType);
        }
    }
}
