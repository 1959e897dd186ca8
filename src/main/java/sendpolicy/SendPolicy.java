/*
 * Hooks each send policy supplies: edit the outgoing request, decide on a retry after an
 * HttpException, say whether it applies, and configure the client builder.
 */
package sendpolicy;

import okhttp3.OkHttpClient;

import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;

public interface SendPolicy {

    void applyToRequest(Request request, okhttp3.Request.Builder builder);

    boolean shouldRetry(Request request, HttpException e);

    boolean isApplicable(Request request);

    void configureClient(Request request, OkHttpClient.Builder builder);
}
