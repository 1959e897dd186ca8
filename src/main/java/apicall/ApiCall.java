package apicall;

import java.util.HashMap;
import java.util.Map;

import passport.net.JsonParser;

/**
 * One request to a passport endpoint, as made by UserInfoManager.createApi from an API
 * interface: url, method (0 GET, 1 POST), the named parameters, and how the JSON answer is
 * parsed and handed back. The HTTP client of the passport core sends it.
 */
public class ApiCall<T> {
    public static final int GET = 0;
    public static final int POST = 1;

    private String url;
    private int method;
    private Map<String, String> params;
    private Map<String, String> headers;
    private Map<String, ?> files;
    private String body;
    private String contentType;
    private JsonParser<T> parser;
    private ResultCallback<T> callback;
    private int retryCount;
    private int timeout;
    private boolean noCache;
    private boolean callbackOnMain = true;

    public ApiCall(String url, int method, Map<String, String> params) {
        this.url = url;
        this.method = method;
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    /** An empty call to be filled with setUrl, setMethod and setParams (GET until set). */
    public static <R> ApiCall<R> create(Class<R> resultClass) {
        return new ApiCall<>(null, GET, null);
    }

    public ApiCall<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public ApiCall<T> setMethod(int method) {
        this.method = method;
        return this;
    }

    public ApiCall<T> setParams(Map<String, String> params) {
        this.params = params == null ? new HashMap<String, String>() : params;
        return this;
    }

    /** The parser that checks the answer's code and reads its result: the same as setParser. */
    public ApiCall<T> setFilter(JsonParser<T> filter) {
        return setParser(filter);
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public ApiCall<T> setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public Map<String, ?> getFiles() {
        return files;
    }

    public ApiCall<T> setFiles(Map<String, ?> files) {
        this.files = files;
        return this;
    }

    public String getBody() {
        return body;
    }

    public ApiCall<T> setBody(String body) {
        this.body = body;
        return this;
    }

    public String getContentType() {
        return contentType;
    }

    public ApiCall<T> setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public JsonParser<T> getParser() {
        return parser;
    }

    public ApiCall<T> setParser(JsonParser<T> parser) {
        this.parser = parser;
        return this;
    }

    public ApiCall<T> callback(ResultCallback<T> callback) {
        return setCallback(callback);
    }

    /** Sets the callback; the call goes out when it is added to the request queue. */
    public ApiCall<T> enqueue(ResultCallback<T> callback) {
        return setCallback(callback);
    }

    public ApiCall<T> parser(JsonParser<T> parser) {
        return setParser(parser);
    }

    public ApiCall<T> timeout(int timeout) {
        return setTimeout(timeout);
    }

    public ApiCall<T> disableCache() {
        return setNoCache();
    }

    public ResultCallback<T> getCallback() {
        return callback;
    }

    public ApiCall<T> setCallback(ResultCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public ApiCall<T> setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public ApiCall<T> setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public boolean isNoCache() {
        return noCache;
    }

    public ApiCall<T> setNoCache() {
        this.noCache = true;
        return this;
    }

    public boolean isCallbackOnMain() {
        return callbackOnMain;
    }

    /**
     * Starts a GET call whose JSON answer is handed back as the given class (a JSONObject or
     * String answer needs no parser of its own).
     */
    public static <R> Builder<R> ofClass(Class<R> resultClass) {
        return new Builder<>(resultClass);
    }

    public static class Builder<R> {
        private final Class<R> resultClass;
        private String url;
        private int method = GET;
        private int retry;
        private Map<String, String> params;
        private JsonParser<R> parser;

        Builder(Class<R> resultClass) {
            this.resultClass = resultClass;
        }

        public Builder<R> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<R> method(int method) {
            this.method = method;
            return this;
        }

        public Builder<R> retry(int retry) {
            this.retry = retry;
            return this;
        }

        /** Form parameters of a POST call. */
        public Builder<R> params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /** The request that parses the answer (a passport request is its own parser). */
        public Builder<R> request(JsonParser<R> parser) {
            this.parser = parser;
            return this;
        }

        @SuppressWarnings("unchecked")
        public ApiCall<R> build() {
            ApiCall<R> call = new ApiCall<>(url, method, params);
            call.setRetryCount(retry);
            if (parser != null) {
                call.setParser(parser);
            } else if (resultClass == org.json.JSONObject.class) {
                call.setParser((JsonParser<R>) (JsonParser<?>) new JsonParser<org.json.JSONObject>() {
                    @Override
                    public org.json.JSONObject parse(org.json.JSONObject json) {
                        return json;
                    }
                });
            } else if (resultClass == String.class) {
                call.setParser((JsonParser<R>) (JsonParser<?>) new JsonParser<String>() {
                    @Override
                    public String parse(org.json.JSONObject json) {
                        return json == null ? null : json.toString();
                    }
                });
            }
            return call;
        }
    }

    @Override
    public String toString() {
        return "ApiCall{" + (method == POST ? "POST " : "GET ") + url + "}";
    }
}
