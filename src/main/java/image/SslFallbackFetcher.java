/*
 * Image network fetcher on the imagepipeline OkHttp backend that retries a request after SSL
 * failures. Each fetch is wrapped in a FallbackCallback. On an SSLException the request is fetched
 * again with retriedOnce set; on a second one it is fetched again with fallingBackToHttp set.
 * newCall reads those two flags to choose the client and the request, so the flags are the state
 * shared between the callback and the fetcher.
 */
package image;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SslFallbackFetcher extends OkHttpNetworkFetcher {
    private SSLSocketFactory sslSocketFactory;
    private OkHttpClient okHttpClient;
    /**
     * Built lazily by getFallbackClient; null until first needed.
     */
    private OkHttpClient fallbackClient;

    public SslFallbackFetcher(OkHttpClient backgroundOkHttpClient, SSLSocketFactory sslSocketFactory) {
        super(backgroundOkHttpClient, backgroundOkHttpClient.dispatcher().executorService());
        this.sslSocketFactory = sslSocketFactory;
        this.okHttpClient = backgroundOkHttpClient;
        this.fallbackClient = null;
    }

    /**
     * Cached after the first build. newBuilder keeps okHttpClient's configuration and changes only
     * the SSL socket factory.
     */
    private OkHttpClient getFallbackClient() {
        if(fallbackClient != null) return fallbackClient;

        synchronized (this) {
            this.fallbackClient = okHttpClient.newBuilder().sslSocketFactory(sslSocketFactory).build();
            return this.fallbackClient;
        }
    }

    @Override
    protected void fetchWithRequest(final OkHttpNetworkFetchState fetchState, final NetworkFetcher
            .Callback callback, Request request) {
        // A FallbackCallback is passed through as is, so retries it issues reuse the same wrapper
        // and its flags instead of being wrapped again.
        if(callback instanceof FallbackCallback) {
            super.fetchWithRequest(fetchState, callback, request);
        } else {
            super.fetchWithRequest(fetchState, new FallbackCallback(fetchState, callback, request), request);
        }
    }

    /**
     * Picks the call from the callback's state. After the first SSL failure it uses the fallback
     * client with the same request. After the second it uses the base client, with the URL's
     * scheme changed to http (host, path and query kept) and a fallbackToHttp: true header.
     * Otherwise it uses the base client with the request unchanged.
     */
    protected Call newCall(Callback callback, Request request) {
        if(callback instanceof FallbackCallback) {
            FallbackCallback fbCallback = (FallbackCallback)callback;
            if(fbCallback.retriedOnce) {
                return getFallbackClient().newCall(request);
            } else if(fbCallback.fallingBackToHttp) {
                HttpUrl url = request.url().newBuilder().scheme("http").build();
                Request req2 = request.newBuilder()
                        .url(url)
                        .addHeader("fallbackToHttp", "true").build();
                return okHttpClient.newCall(req2);
            }
        }

        return okHttpClient.newCall(request);
    }

    /**
     * SSL失败时的重试顺序:
     * 1 原始url, 使用指定的SSLSocketFactory重试
     * 2 仍失败则降级为http, 并添加fallbackToHttp请求头
     */
    private class FallbackCallback implements Callback {
        OkHttpNetworkFetchState state;
        NetworkFetcher.Callback delegate;
        Request request;
        /**
         * Volatile so a write made in onFailure is seen by whichever thread later reads the flags
         * in newCall.
         */
        volatile boolean retriedOnce;
        volatile boolean fallingBackToHttp;
        public FallbackCallback(OkHttpNetworkFetchState state, NetworkFetcher.Callback delegate, Request request) {
            this.state = state;
            this.delegate = delegate;
            this.request = request;
            this.retriedOnce = false;
            this.fallingBackToHttp = false;
        }

        @Override
        public void onCancellation() {
            // Cancellation is forwarded directly and never triggers a retry.
            if (delegate != null) delegate.onCancellation();
        }

        @Override
        public void onFailure(Throwable throwable) {
            // Trace: on the first SSLException both flags are false, so retriedOnce becomes true
            // and the fetch repeats. On the second, retriedOnce is true, so the flags swap to
            // fallingBackToHttp and the fetch repeats. On a third, or on any non-SSL error,
            // neither branch matches and the failure goes to the delegate.
            if(throwable != null && throwable instanceof SSLException) {
                if(!retriedOnce && !fallingBackToHttp) {
                    retriedOnce = true;
                    fetchWithRequest(state, this, request);
                    return;
                } else if(retriedOnce && !fallingBackToHttp) {
                    retriedOnce = false;
                    fallingBackToHttp = true;
                    fetchWithRequest(state, this, request);
                    return;
                }
            }
            if(delegate != null) delegate.onFailure(throwable);
        }

        @Override
        public void onResponse(InputStream inputStream, int i) throws IOException {
            // A response from any attempt, including the http one, goes straight to the wrapped
            // callback.
            if(delegate != null) delegate.onResponse(inputStream, i);
        }
    }
}
