/*
 * Send policy that records send-policy type 13 and is never applicable on its own.
 * isMultiLinkEnabled returns false after querying HttpManager, so shouldRetry's condition stays
 * false and it returns false whenever that query returns normally.
 */
package sendpolicy;

import okhttp3.OkHttpClient;

import org.velreren.net.HttpManager;
import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;
import org.velreren.net.toolbox.NetworkUtils;

public class MultiLinkTurboSendPolicy extends BaseSendPolicy {


    protected MultiLinkTurboSendPolicy() {
        super(null, 0);
    }

    @Override
    public void applyToRequest(Request request, okhttp3.Request.Builder builder) {
        request.getPerformanceListener().setSendPolicyType(13);
    }

    @Override
    public boolean shouldRetry(Request request, HttpException e) {
        boolean result = NetworkUtils.isNetworkError(e.getCause()) && isMultiLinkEnabled();
        if (result) {
            HttpManager.getMultiLinkTurbo();
            // always fails with a NullPointerException
            throw null;
        }
        return result;
    }

    @Override
    public boolean isApplicable(Request request) {
        return false;
    }

    @Override
    public void configureClient(Request request, OkHttpClient.Builder builder) {
        HttpManager.getMultiLinkTurbo();
        // always fails with a NullPointerException
        throw null;
    }

    private boolean isMultiLinkEnabled() {
        HttpManager.getMultiLinkTurbo();
        return false;
    }
}
