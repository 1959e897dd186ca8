package api;

import android.os.Bundle;

import com.tencent.open.utils.HttpUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.HttpErrorHandler;
import app.callback.UiError;
import app.callback.UiListener;
import auth.RequestConfig;

/**
 * Stand-in for the base of the QQ open SDK's open-API requests, which no Maven registry serves:
 * the authorized user's token, the parameters that every request carries, and the handler that
 * hands a request's outcome to the caller's UiListener.
 */
public abstract class BaseApiRequest {
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_NETWORK = -2;
    public static final int ERROR_HTTP_STATUS = -3;
    public static final int ERROR_JSON = -4;

    protected final RequestConfig config;

    public BaseApiRequest(RequestConfig config) {
        this.config = config;
    }

    /** Who asks (the app id), for whom (the openid) and with which access token; answers in JSON. */
    protected Bundle buildParams() {
        Bundle params = new Bundle();
        params.putString("format", "json");
        params.putString("oauth_consumer_key", config.appId);
        params.putString("openid", config.openId);
        params.putString("access_token", config.accessToken);
        return params;
    }

    /** The answer goes to onSuccess; each failure to onError, with a code for its kind. */
    protected class ApiListener implements HttpErrorHandler {
        private final UiListener listener;

        public ApiListener(UiListener listener) {
            this.listener = listener;
        }

        private void fail(int code, Exception e) {
            if (listener != null) {
                listener.onError(new UiError(code, e.getMessage(), e.toString()));
            }
        }

        @Override
        public void handleResponse(JSONObject response) {
            if (listener != null) {
                listener.onSuccess(response);
            }
        }

        @Override
        public void handleError(Exception e) {
            fail(ERROR_UNKNOWN, e);
        }

        @Override
        public void handleJsonError(JSONException e) {
            fail(ERROR_JSON, e);
        }

        @Override
        public void handleHttpStatus(HttpUtils.HttpStatusException e) {
            fail(ERROR_HTTP_STATUS, e);
        }

        @Override
        public void handleConnectTimeout(ConnectTimeoutException e) {
            fail(ERROR_NETWORK, e);
        }

        @Override
        public void handleNetworkUnavailable(HttpUtils.NetworkUnavailableException e) {
            fail(ERROR_NETWORK, e);
        }

        @Override
        public void handleMalformedUrl(MalformedURLException e) {
            fail(ERROR_NETWORK, e);
        }

        @Override
        public void handleSocketTimeout(SocketTimeoutException e) {
            fail(ERROR_NETWORK, e);
        }

        @Override
        public void handleIoError(IOException e) {
            fail(ERROR_NETWORK, e);
        }
    }
}
