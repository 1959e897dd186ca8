/*
 * Routes a request through the gateway. It swaps the URL for one built by GatewayConfig, adds the
 * test IP header, and sets the maximum concurrent streams when GatewayConfig.flags is positive.
 * For GET requests with compress-get on, it adds a comp_get header. It asks for a retry whenever
 * the gateway is enabled and the request was sent through it, regardless of the error, and records
 * send-policy type 15.
 */
package sendpolicy;

import okhttp3.OkHttpClient;

import org.velreren.net.NetLog;
import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;

import app.net.retry.RetryController;
import app.okhttp.GatewayConfig;

public class GatewaySendPolicy extends BaseSendPolicy {


    public GatewaySendPolicy(RetryController retryController, int backoffSteps) {
        super(retryController, backoffSteps);
    }

    @Override
    public void applyToRequest(Request request, okhttp3.Request.Builder builder) {

        String gatewayUrl = GatewayConfig.buildGatewayUrl(request);
        GatewayConfig.addTestIpHeader(request, builder);

        builder.url(gatewayUrl);

        if (GatewayConfig.flags > 0)
            request.setMaxConcurrentStreams(GatewayConfig.flags);

        if (NetLog.isDebug)
            request.addMarker("Gateway send policy"
                    + ", compget = " + request.isCompressGet() + ", timeout = " + getConnectTimeout());

        // Once GatewayFallbackSendPolicy.configureClient has cleared the request's compress-get
        // flag, this header is no longer added for that request.
        if (request.getMethod().equals(Request.Method.GET) && request.isCompressGet())
            builder.addHeader("comp_get", "1");

        request.getPerformanceListener().setSendPolicyType(15);
    }

    @Override
    public boolean shouldRetry(Request request, HttpException e) {
        return GatewayConfig.enabled && request.isSendByGateway();
    }

    @Override
    public boolean isApplicable(Request request) {
        return isFirstAttempt() && hasDefaultTimeouts();
    }

    @Override
    public void configureClient(Request request, OkHttpClient.Builder builder) {

    }
}
