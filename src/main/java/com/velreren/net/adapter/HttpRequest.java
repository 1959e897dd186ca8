/*
 * Describes one configured HTTP call and hands it to the client held by NetAdapterManager.
 * RequestBuilder collects the URL, method, headers, params, body, timeouts, retry and parsing
 * options. build checks that the response can be typed or parsed, then copies the settings into an
 * HttpRequest. execute runs the request through the client and returns its response, while enqueue
 * passes it on with a callback. Both depend on NetAdapterManager.init having run: otherwise
 * execute returns null and enqueue reports an error to the callback.
 */
package com.velreren.net.adapter;

import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.velreren.net.adapter.entity.FollowUpInfo;

import httpclient.RequestListener;
import app.net2.HttpResponse2;
import app.net2.ResponseCallback;
import httpclient.ResponseConverter;
import app.net2.ResponseParser;

/**
 * Http请求实体
 *
 * @param <T> 请求响应实体数据类型
 */
public class HttpRequest<T> {
    String url = null;
    Map<String, String> headers = null;
    Method method = null;
    Map<String, String> params = null;
    PostBody body = null;

    /**
     * Stay 0 unless the builder sets them; how 0 is treated is left to the network handler.
     */
    int connectTimeout = 0;
    int readTimeout = 0;
    int writeTimeout = 0;
    int retryCount = 0;

    boolean cacheEnabled = false;
    @Deprecated
    boolean useLegacy = false;
    boolean ignoreErrors = false;

    /**
     * Set either explicitly or from the builder subclass's type argument; when null, build
     * guarantees a parser is present.
     */
    Class<T> responseType = null;
    ResponseCallback<T> callback = null;
    Map<String, Object> extras = null;
    ResponseParser<T> parser = null;
    boolean autoParse = false;
    Object tag = null;
    List<FollowUpInfo> followUpInfo = null;

    /**
     * Falls back to the main looper when the creating thread has none.
     */
    Looper looper; // looper of the thread that created the request

    boolean callbackOnMain = false;
    boolean retryOnFail = true;
    ResponseConverter converter = null;
    RequestListener listener = null;
    RequestPriority priority = RequestPriority.NORMAL;
    boolean shouldRetry = true;
    boolean gzipEnabled = false;

    /**
     * Http Method define
     */
    public static enum Method {
        GET,
        POST,
        PUT,
        DELETE,
        HEAD
    }

    /**
     * Copies builder values by assignment, so the headers and params maps are the builder's own
     * objects. Calling addHeader on the same builder afterwards changes this request too.
     */
    public HttpRequest(RequestBuilder<T> builder) {
        url = builder.url;
        headers = builder.headers;
        method = builder.method;
        params = builder.params;
        body = builder.body;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        retryCount = builder.retryCount;
        cacheEnabled = builder.cacheEnabled;
        useLegacy = builder.useLegacy;
        ignoreErrors = builder.ignoreErrors;
        responseType = builder.responseType;
        callback = builder.callback;
        extras = builder.extras;
        parser = builder.parser;
        // Looper.myLooper() is null on a thread without a looper. A request built on a plain
        // worker thread therefore records the main looper.
        looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        callbackOnMain = builder.callbackOnMain;
        retryOnFail = builder.retryOnFail;
        converter = builder.converter;
        listener = builder.listener;
        priority = builder.priority;
        shouldRetry = builder.shouldRetry;
        gzipEnabled = builder.gzipEnabled;
    }

    /**
     * Runs the request through the manager's client and returns its response. Returns null when
     * the manager has not been initialized.
     */
    public HttpResponse2<T> execute() {
        if (NetAdapterManager.getInstance().isInitialized()) {
            return NetAdapterManager.getInstance().networkHandler.execute(this);
        }

        return null;
    }

    public PostBody getBody() {
        return body;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public Class<T> getResponseType() {
        return responseType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Looper getLooper() {
        return looper;
    }

    public Method getMethod() {
        return method;
    }

    public ResponseCallback<T> getCallback() {
        return callback;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public ResponseParser<T> getParser() {
        return parser;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getUrl() {
        return url;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    @Deprecated
    public boolean isUseLegacy() {
        return useLegacy;
    }

    public boolean isCallbackOnMain() {
        return callbackOnMain;
    }

    /**
     * Replaces any callback set through the builder, but only when initialized. Otherwise onError
     * receives a "Not Initialized." exception, and with a null callback the call does nothing.
     */
    public void enqueue(ResponseCallback<T> callback) {
        if (NetAdapterManager.getInstance().isInitialized()) {
            this.callback = callback;
            NetAdapterManager.getInstance().networkHandler.enqueue(this);
        } else {
            if (callback != null) {
                callback.onError(new Exception("Not Initialized."));
            }
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * The redirects that the request followed, set by the network handler once it has run.
     */
    public void setFollowUpInfo(List<FollowUpInfo> followUpInfo) {
        this.followUpInfo = followUpInfo;
    }

    /**
     * Collects request settings through chainable setters; every setter returns this.
     */
    public static class RequestBuilder<T> {

        String url = null;
        Map<String, String> headers = null;
        Method method = null;
        Map<String, String> params = null;
        PostBody body = null;

        int connectTimeout = 0;
        int readTimeout = 0;
        int writeTimeout = 0;
        int retryCount = 0;

        boolean cacheEnabled = false;
        boolean useLegacy = false;
        boolean ignoreErrors = false;

        Class<T> responseType = null;

        ResponseCallback<T> callback = null;
        Map<String, Object> extras = null;
        ResponseParser<T> parser = null;
        boolean autoParse = false;
        Type parsedType = null;
        boolean callbackOnMain = false;
        boolean retryOnFail = true;

        ResponseConverter converter = null;
        RequestListener listener;
        RequestPriority priority = RequestPriority.NORMAL;
        boolean shouldRetry = true;

        boolean gzipEnabled = false;

        /**
         * Defaults to GET with an empty headers map; params stays null until addParam is first
         * called.
         */
        public RequestBuilder() {
            this.method = Method.GET;
            this.headers = new HashMap<String, String>(3);
        }

        /**
         * Reads the type argument from the runtime class's generic superclass. Only a subclass
         * such as new RequestBuilder<Foo>(){} carries one; a plain new RequestBuilder<Foo>() has
         * Object as its superclass, so nothing is found. A Class argument also fills responseType.
         * A parameterized argument such as List<Foo> sets only parsedType.
         */
        private Type parseTypeArgument() {
            Type superClass = getClass().getGenericSuperclass();
            if (superClass instanceof ParameterizedType) {
                Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
                if (types != null && types.length > 0) {
                    parsedType = types[0];
                    if (parsedType instanceof Class<?>) {
                        try {
                            responseType = (Class<T>) parsedType;
                        } catch (Exception e) {
                            responseType = null;
                        }
                    }
                }
            }

            return parsedType;
        }

        /**
         * Skips the pair when either the key or the value is null or empty. A repeated key
         * overwrites the earlier value.
         */
        public RequestBuilder<T> addHeader(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                headers.put(key, value);
            }

            return this;
        }

        /**
         * An empty or null value becomes "", so the key is still sent. A null or empty key is
         * dropped.
         */
        public RequestBuilder<T> addParam(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }

                if (params == null) {
                    params = new HashMap<String, String>();
                }
                params.put(key, value);
            }

            return this;
        }

        public RequestBuilder<T> setGzipEnabled(boolean gzipEnabled) {
            this.gzipEnabled = gzipEnabled;
            return this;
        }

        public RequestBuilder<T> setShouldRetry(boolean shouldRetry) {
            this.shouldRetry = shouldRetry;
            return this;
        }

        public RequestBuilder<T> setCacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
            return this;
        }

        @Deprecated
        public RequestBuilder<T> setUseLegacy(boolean useLegacy) {
            this.useLegacy = useLegacy;
            return this;
        }

        /**
         * Resolves the type argument whatever needParse is, so even setAutoParse(false) can fill
         * responseType.
         */
        public RequestBuilder<T> setAutoParse(boolean needParse) {
            this.autoParse = needParse;
            parseTypeArgument();

            return this;
        }

        /**
         * One-way switch; the builder has no way to turn it back off.
         */
        public RequestBuilder<T> setCallbackOnMain() {
            this.callbackOnMain = true;
            return this;
        }

        public RequestBuilder<T> setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public RequestBuilder<T> setConverter(ResponseConverter converter) {
            this.converter = converter;
            return this;
        }

        public RequestBuilder<T> setResponseType(Class<T> responseType) {
            this.responseType = responseType;
            return this;
        }

        public RequestBuilder<T> setMethod(Method method) {
            this.method = method;
            return this;
        }

        public RequestBuilder<T> setParser(ResponseParser<T> parser) {
            this.parser = parser;
            return this;
        }

        public RequestBuilder<T> setListener(RequestListener listener) {
            this.listener = listener;
            return this;
        }

        public RequestBuilder<T> setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public RequestBuilder<T> setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public RequestBuilder<T> setBody(PostBody body) {
            this.body = body;
            return this;
        }

        public RequestBuilder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder<T> setWriteTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        /**
         * Needs responseType or a parsed type, and needs a parser when responseType is null. A
         * builder with neither setResponseType nor setAutoParse hits the first exception. new
         * RequestBuilder<List<Foo>>(){}.setAutoParse(true) gets only parsedType, so it hits the
         * second exception unless setParser was called.
         */
        public HttpRequest<T> build() {
            if (this.responseType == null && this.parsedType == null) {
                throw new IllegalArgumentException("genericType can't be null");
            }

            if (this.responseType == null && this.parser == null) {
                throw new IllegalArgumentException("Response parser can't be null when genericType is null.");
            }

            return new HttpRequest<T>(this);
        }
    }
}
