/*
 * Holds the outcome of a request, built through the nested Builder, whose setters return the
 * builder so calls chain before build copies all six fields in.
 */
package app.net2;

import java.util.List;
import java.util.Map;

public class HttpResponse2<T> {

    int statusCode;
    T data;
    long costTime;
    Exception exception;
    String message;
    Map<String, List<String>> headers;

    /**
     * Reads the builder's fields once, so later setter calls on the builder do not change this
     * response.
     */
    public HttpResponse2(Builder<T> builder) {
        statusCode = builder.statusCode;
        data = builder.data;
        costTime = builder.costTime;
        exception = builder.exception;
        message = builder.message;
        headers = builder.headers;
    }

    public Exception getException() {
        return exception;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public T getData() {
        return data;
    }

    /**
     * Success depends only on the exception; a 500 status with no exception still counts as
     * success.
     */
    public boolean isSuccess() {
        return exception == null;
    }

    public static class Builder<T> {

        /**
         * With these defaults an untouched builder yields a successful response with no data,
         * status 0 and null headers.
         */
        int statusCode = 0;
        T data = null;
        long costTime = 0;
        Exception exception = null;
        String message = null;
        Map<String, List<String>> headers;

        public HttpResponse2<T> build() {
            return new HttpResponse2<T>(this);
        }

        public Builder<T> setCostTime(long costTime) {
            this.costTime = costTime;
            return this;
        }

        public Builder<T> setException(Exception exception) {
            this.exception = exception;
            return this;
        }

        public Builder<T> setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder<T> setHeaders(Map<String, List<String>> headers) {
            this.headers = headers;
            return this;
        }

        public Builder<T> setData(T data) {
            this.data = data;
            return this;
        }

        public Builder<T> setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }
    }
}
