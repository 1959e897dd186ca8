/*
 * A Request can only be made through its Builder and cannot change once built. The Builder starts
 * with GET and utf-8, and setBody sets the content type, charset and body together.
 */
package org.velreren.video.v2.net;

/** An HTTP request of the device-id client: url, method and an optional body. */
public class Request<T> {

    /**
     * HttpClientImpl sends a body only with POST.
     */
    public enum METHOD {
        GET, POST
    }

    private final String url;
    private final METHOD method;
    private final String contentType;
    private final String charset;
    private final String body;

    private Request(Builder<T> builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.contentType = builder.contentType;
        this.charset = builder.charset;
        this.body = builder.body;
    }

    public String getUrl() {
        return url;
    }

    public METHOD getMethod() {
        return method;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCharset() {
        return charset;
    }

    public String getBody() {
        return body;
    }

    public static class Builder<T> {
        private String url;
        private METHOD method = METHOD.GET;
        private String contentType;
        /**
         * setBody replaces this default with whatever charset it is given, null included.
         */
        private String charset = "utf-8";
        private String body;

        public Builder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> setMethod(METHOD method) {
            this.method = method;
            return this;
        }

        /**
         * This leaves the method unchanged, so the body is sent only when setMethod(POST) is
         * called as well.
         */
        public Builder<T> setBody(String contentType, String charset, String body) {
            this.contentType = contentType;
            this.charset = charset;
            this.body = body;
            return this;
        }

        /**
         * The values are copied at this point, so later changes to the builder do not reach a
         * request that is already built.
         */
        public Request<T> build() {
            return new Request<>(this);
        }
    }
}
