/*
 * Retries after an SSL failure with the client switched to OkHttpStack's socket factory and trust
 * manager. It is never applicable on its own and records send-policy type 1.
 */
package sendpolicy;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;

import app.net.retry.RetryController;
import app.okhttp.OkHttpStack;

public class LocalCertificateSendPolicy extends BaseSendPolicy {

    public LocalCertificateSendPolicy(RetryController retryController, int backoffSteps) {
        super(retryController, backoffSteps);
    }

    @Override
    public void applyToRequest(Request request, okhttp3.Request.Builder builder) {
        request.addMarker("local certificate send policy");
        request.getPerformanceListener().setSendPolicyType(1);
    }

    @Override
    public boolean shouldRetry(Request request, HttpException e) {
        return e.getCause() instanceof SSLException;
    }

    @Override
    public boolean isApplicable(Request request) {
        return false;
    }

    @Override
    public void configureClient(Request request, OkHttpClient.Builder builder) {
        OkHttpClient.Builder bd = builder;
        // The factory is built lazily on first use; if initialization still leaves it null, the
        // builder keeps its existing SSL setup.
        if (OkHttpStack.sslSocketFactory == null) {
            OkHttpStack.initSslCertificates();
        }
        SSLSocketFactory ssf = OkHttpStack.sslSocketFactory;
        if (ssf != null) {
            bd.sslSocketFactory(ssf, OkHttpStack.trustManager);
        }
    }
}
