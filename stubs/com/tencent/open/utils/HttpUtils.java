package com.tencent.open.utils;

/**
 * Stand-in for the QQ open SDK's HttpUtils (com.tencent.open.utils), which no Maven registry
 * serves: the open-API request, and the two failures that the SDK's requests report to the app's
 * handlers.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /**
     * Sends a request of the QQ open API (graphPath, such as user/get_simple_userinfo) for the
     * token's user. No QQ open-API server stands behind this stand-in, so the handler hears at once
     * that the request could not be sent.
     */
    public static void request(auth.RequestConfig token, android.content.Context context, String graphPath,
                               android.os.Bundle params, String httpMethod, app.callback.HttpErrorHandler handler) {
        handler.handleIoError(new java.io.IOException("QQ open API not available: " + httpMethod + " " + graphPath));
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
