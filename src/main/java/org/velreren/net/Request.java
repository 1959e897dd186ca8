package org.velreren.net;

import android.net.Uri;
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
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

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
import app.okhttp.HttpDnsAdapter;
import app.net.retry.RetryController;
import followup.FollowUpEntry;
import net.zalrorix.SystemDnsLookup;
import policy.DnsPolicy;
import sendpolicy.BaseSendPolicy;
import sendpolicy.SendPolicyManager;

/**
 * One HTTP request of the library, sent through HttpManager's OkHttp client: synchronously with
 * execute, or on the library's pool with sendRequest (the callback runs on the main thread unless
 * the request was built with callBackOnWorkThread). Params go into the url's query; the body is
 * converted to the result type by the parser, or by the result class (String, byte[], JSONObject,
 * JSONArray, else Gson). Each attempt goes out under a send policy of app.net.retry.RetryController
 * (timeouts, url and headers); a failure is retried under the next policy that takes it, so a
 * network failure is retried up to maxRetry times with longer timeouts.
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
    private final boolean sendByGateway;
    private final DnsPolicy dnsPolicy;
    private final int sequence = SEQUENCE.incrementAndGet();
    private final PerformanceListener performanceListener = new PerformanceListener();
    private volatile boolean compressGet;
    private volatile int maxConcurrentStreams;
    private volatile List<FollowUpEntry> followUpInfo = Collections.emptyList();
    private volatile Map<String, List<String>> responseHeaders = Collections.emptyMap();

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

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
        sendByGateway = builder.sendByGateway;
        dnsPolicy = builder.dnsPolicy;
        compressGet = builder.compressGet;
    }

    public String getUrl() {
        return url;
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

    private okhttp3.Request toOkRequest(BaseSendPolicy policy) {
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
        policy.applyToRequest(this, builder);
        return builder.build();
    }

    private OkHttpClient client(BaseSendPolicy policy) {
        OkHttpClient.Builder builder = HttpManager.getInstance().getOkHttpClient().newBuilder();
        policy.applyTimeouts(builder);
        policy.configureClient(this, builder);
        if (dnsPolicy != null) {
            HttpDnsAdapter httpDns = new HttpDnsAdapter(new SystemDnsLookup());
            httpDns.setIpResolver(dnsPolicy);
            builder.dns(httpDns);
        }
        return builder.build();
    }

    private Response<T> perform(BaseSendPolicy policy) throws IOException {
        okhttp3.Request okRequest = toOkRequest(policy);
        try (okhttp3.Response response = client(policy).newCall(okRequest).execute()) {
            List<FollowUpEntry> followUps = new ArrayList<FollowUpEntry>();
            for (okhttp3.Response prior = response.priorResponse(); prior != null; prior = prior.priorResponse()) {
                followUps.add(0, new FollowUpEntry(prior.request().url().toString(),
                        prior.header("Location"), prior.code()));
            }
            followUpInfo = followUps;
            Map<String, List<String>> answerHeaders = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
            answerHeaders.putAll(response.headers().toMultimap());
            responseHeaders = answerHeaders;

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
     * What the request went out under: the type number of its last send policy.
     */
    public static class PerformanceListener {
        private volatile int sendPolicyType;

        public void setSendPolicyType(int sendPolicyType) {
            this.sendPolicyType = sendPolicyType;
        }

        public int getSendPolicyType() {
            return sendPolicyType;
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
        // Common params, security params, signing, request serial numbers and the retry with local
        // certificates on SSL errors are asked for with these flags; no part of this build supplies
        // them, so they are only kept.
        boolean autoAddParams = true;
        boolean autoAddNetSecurityParams;
        boolean sign;
        boolean reqSn;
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
