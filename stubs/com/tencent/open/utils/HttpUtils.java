package com.tencent.open.utils;

/**
 * Stand-in for the QQ open SDK's HttpUtils (com.tencent.open.utils), which no Maven registry
 * serves: the two failures that the SDK's requests report to the app's handlers.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /** The request was not sent: the device has no network. */
    public static class NetworkUnavailableException extends Exception {
        public NetworkUnavailableException(String message) {
            super(message);
        }
    }

    /** The server answered with an HTTP status other than 200. */
    public static class HttpStatusException extends Exception {
        public HttpStatusException(String message) {
            super(message);
        }
    }
}
