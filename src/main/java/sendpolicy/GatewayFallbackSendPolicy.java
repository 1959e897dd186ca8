/*
 * Send policy for a gateway request that failed. It asks for a retry whenever the request went
 * through the gateway and the gateway is enabled, whatever the error, and it is never applicable
 * on its own. Configuring the client turns off compress-get for the request and sets retries to 1,
 * so isFirstAttempt is false afterwards for this instance. It records send-policy type 16 and adds
 * its marker only under debug logging.
 */
package sendpolicy;

import okhttp3.OkHttpClient;

import org.velreren.net.NetLog;
import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;

import app.net.retry.RetryController;
import app.okhttp.GatewayConfig;

public class GatewayFallbackSendPolicy extends BaseSendPolicy {


    public GatewayFallbackSendPolicy(RetryController retryController, int backoffSteps) {
        super(retryController, backoffSteps);

    }

    @Override
    public void applyToRequest(Request request, okhttp3.Request.Builder builder) {
        if (NetLog.isDebug)
            request.addMarker("Gateway fallback send policy. compget = "
                    + request.isCompressGet() + ", timeout = " + getConnectTimeout());
        request.getPerformanceListener().setSendPolicyType(16);
    }

    @Override
    public boolean shouldRetry(Request request, HttpException e) {
        return request.isSendByGateway() && GatewayConfig.enabled;
    }

    @Override
    public boolean isApplicable(Request request) {
        return false;
    }

    @Override
    public void configureClient(Request request, OkHttpClient.Builder builder) {
        // fall back to not using comp_get
        request.setCompressGet(false);
        setRetries(1);
    }

}
