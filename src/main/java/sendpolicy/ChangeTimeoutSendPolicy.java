/*
 * Send policy that changes nothing in the request or client beyond a marker and recording
 * send-policy type 3; the timeouts it carries come from BaseSendPolicy and its backoffSteps. It
 * retries only when the failure's cause is a network error, and it is applicable only on a first
 * attempt with default timeouts.
 */
package sendpolicy;

import okhttp3.OkHttpClient;

import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;
import org.velreren.net.toolbox.NetworkUtils;

import app.net.retry.RetryController;

public class ChangeTimeoutSendPolicy extends BaseSendPolicy {


    public ChangeTimeoutSendPolicy(RetryController retryController, int backoffSteps) {
        super(retryController, backoffSteps);
    }

    @Override
    public void applyToRequest(Request request, okhttp3.Request.Builder builder) {
        request.addMarker("change timeout send policy, timeout = " + getConnectTimeout());
        request.getPerformanceListener().setSendPolicyType(3);
    }

    @Override
    public boolean shouldRetry(Request request, HttpException e) {
        return NetworkUtils.isNetworkError(e.getCause());
    }

    @Override
    public boolean isApplicable(Request request) {
        return hasDefaultTimeouts() && isFirstAttempt();
    }

    @Override
    public void configureClient(Request request, OkHttpClient.Builder builder) {

    }
}
