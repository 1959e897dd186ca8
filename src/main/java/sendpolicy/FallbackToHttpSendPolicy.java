/*
 * Retries an HTTPS request over plain HTTP after a network error and records send-policy type 2.
 * It is applicable only on a first attempt with default timeouts.
 */
package sendpolicy;

import okhttp3.OkHttpClient;

import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;
import org.velreren.net.toolbox.NetworkUtils;

import app.net.retry.RetryController;

public class FallbackToHttpSendPolicy extends BaseSendPolicy {

    public FallbackToHttpSendPolicy(RetryController retryController, int backoffSteps) {
        super(retryController, backoffSteps);
    }

    @Override
    public void applyToRequest(Request request, okhttp3.Request.Builder builder) {
        request.addMarker("fallback to http retry");
        builder.url("http" + request.getUrl().substring(5));
        request.getPerformanceListener().setSendPolicyType(2);
    }

    @Override
    public boolean shouldRetry(Request request, HttpException e) {
        return request.isHttpsRequest() && NetworkUtils.isNetworkError(e.getCause());
    }

    @Override
    public boolean isApplicable(Request request) {
        return isFirstAttempt() && hasDefaultTimeouts();
    }

    @Override
    public void configureClient(Request request, OkHttpClient.Builder builder) {

    }
}
