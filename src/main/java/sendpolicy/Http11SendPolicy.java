/*
 * Send policy whose protocol mode of 1 asks for HTTP/1.1; it asks for a retry after network errors
 * and is never applicable on its own. Applying it to a request sets retries to 1, so
 * isFirstAttempt turns false for this instance, and records send-policy type 17. The client step
 * only adds a marker.
 */
package sendpolicy;

import okhttp3.OkHttpClient;

import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;
import org.velreren.net.toolbox.NetworkUtils;

import app.net.retry.RetryController;

public class Http11SendPolicy extends BaseSendPolicy {

    public Http11SendPolicy(RetryController retryController, int backoffSteps) {
        super(retryController, backoffSteps);
    }

    @Override
    public void applyToRequest(Request request, okhttp3.Request.Builder builder) {
        setRetries(1);
        request.getPerformanceListener().setSendPolicyType(17);
    }

    @Override
    public boolean shouldRetry(Request request, HttpException e) {
        return NetworkUtils.isNetworkError(e.getCause());
    }

    @Override
    public boolean isApplicable(Request request) {
        return false;
    }

    @Override
    public int getProtocolMode() {
        return 1;
    }

    @Override
    public void configureClient(Request request, OkHttpClient.Builder builder) {
        request.addMarker("http1.1 send policy");
    }
}
