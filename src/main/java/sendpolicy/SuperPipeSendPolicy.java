/*
 * Sends the request to an address resolved by SuperPipeResolver. The scheme comes from the url
 * field when it is exactly "https" or "http", and otherwise from the request's own URL. It asks
 * for a retry after network errors or server errors, whether thrown directly or as the cause, and
 * is applicable on a first attempt with default timeouts.
 */
package sendpolicy;

import okhttp3.OkHttpClient;

import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;
import org.velreren.net.exception.ServerErrorException;
import org.velreren.net.toolbox.NetworkUtils;

import app.net.retry.RetryController;
import app.net.retry.SuperPipeResolver;

public class SuperPipeSendPolicy extends BaseSendPolicy {

    private String url;

    public SuperPipeSendPolicy(RetryController retryController, String url) {
        super(retryController, 0);
        this.url = url;
    }

    @Override
    public void applyToRequest(Request request, okhttp3.Request.Builder builder) {
        request.addMarker("schedule system send policy");

        final String orgUrl = request.getUrl();
        boolean isHttps = false;
        if ("https".equals(this.url)) {
            isHttps = true;
        } else if ("http".equals(this.url)) {
            isHttps = false;
        } else if (orgUrl.startsWith("https://")) {
            isHttps = true;
        } else if (orgUrl.startsWith("http://")) {
            isHttps = false;
        }

        SuperPipeResolver.ResolvedUrl resolvedUrl = SuperPipeResolver.resolveUrl(orgUrl, isHttps);
        // A null resolution leaves the builder's URL alone and records no send-policy type.
        // Otherwise the type is 9 plus the resolved IP index, so index 2 records 11.
        if (resolvedUrl != null) {
            builder.url(resolvedUrl.getUrl());
            request.getPerformanceListener().setSendPolicyType(9 + resolvedUrl.getIpIndex());
        }
    }

    @Override
    public boolean shouldRetry(Request request, HttpException e) {
        return NetworkUtils.isNetworkError(e.getCause()) || e instanceof ServerErrorException || e.getCause() instanceof ServerErrorException;
    }

    @Override
    public boolean isApplicable(Request request) {
        return isFirstAttempt() && hasDefaultTimeouts();
    }

    @Override
    public void configureClient(Request request, OkHttpClient.Builder builder) {

    }

}
