/*
 * Send policy built with no backoff steps, so it keeps the controller's timeouts. It only adds a
 * marker with the connect timeout, asks for a retry on every failure, and is applicable on a first
 * attempt whose timeouts equal the defaults.
 */
package sendpolicy;

import okhttp3.OkHttpClient;

import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;

import app.net.retry.RetryController;

public class DefaultSendPolicy extends BaseSendPolicy {

    public DefaultSendPolicy(RetryController retryController) {
        super(retryController, 0);
    }

    @Override
    public void applyToRequest(Request request, okhttp3.Request.Builder builder) {
        request.addMarker("default send policy, timeout = " + getConnectTimeout());
    }

    @Override
    public boolean shouldRetry(Request request, HttpException e) {
        return true;
    }

    @Override
    public boolean isApplicable(Request request) {
        return isFirstAttempt() && hasDefaultTimeouts();
    }

    @Override
    public void configureClient(Request request, OkHttpClient.Builder builder) {

    }
}
