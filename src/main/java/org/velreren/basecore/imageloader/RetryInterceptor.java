/*
 * OkHttp interceptor that repeats a request, up to maxRetries times, while no successful response
 * has arrived. Before each retry it sleeps for a delay that grows linearly. RetryState carries the
 * attempt count, the request and the latest response across attempts. Socket errors are absorbed
 * between attempts, and a final plain proceed gives the caller either a response or the error.
 */
package org.velreren.basecore.imageloader;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    /**
     * Before retry n the thread sleeps 1000 + 3000*(n-1) ms, which gives 1 s, 4 s and 7 s; the
     * sleep blocks the calling thread.
     */
    private long retryDelayBase = 1000L;
    private long retryDelayStep = 3000L;

    private int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    private RetryState createState(Chain chain) throws IOException {
        Request request = chain.request();
        RetryState state = new RetryState(request, maxRetries);
        // The first attempt happens here and is not counted in attempts.
        proceedInto(chain, request, state);

        return state;
    }

    private void proceedInto(Chain chain, Request request, RetryState state) throws IOException {
        // SocketTimeoutException is not a SocketException, so both catches are needed. Either one
        // leaves the previous response in place, while any other IOException propagates.
        try {
            Response response = chain.proceed(request);
            state.setResponse(response);
        } catch (SocketException e) {

        } catch (SocketTimeoutException e) {

        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        RetryState state = createState(chain);

        // With maxRetries 0 or less, no retry is made.
        while (state.shouldRetry()) {
            state.attempts++;
            try {
                Thread.sleep(retryDelayBase + retryDelayStep * (state.attempts - 1));

            } catch (InterruptedException e) {
                // An interrupt only cuts the wait short; the retry still runs.
                e.printStackTrace();
            }

            proceedInto(chain, state.request, state);
        }

        // When every attempt ended in a socket error, one last unguarded proceed lets that failure
        // reach the caller as an exception.
        if (state.response == null) {
            return chain.proceed(chain.request());
        }

        // This may be an unsuccessful response once the retries are used up.
        return state.response;
    }

    static class RetryState {
        /**
         * Counts retries only, so the first attempt leaves it at 0.
         */
        volatile int attempts = 0;
        private int maxAttempts;
        Response response;
        Request request;

        public RetryState(Request request, int maxAttempts) {
            this.request = request;
            this.maxAttempts = maxAttempts;
        }

        public boolean shouldRetry() {
            return !hasSuccessfulResponse() && attempts < maxAttempts;
        }

        public boolean hasSuccessfulResponse() {
            Response resp = response;
            return resp != null && resp.isSuccessful();
        }

        public void setResponse(Response response) {
            this.response = response;
        }
    }
}
