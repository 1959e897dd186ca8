package org.velreren.net;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

import org.velreren.net.thread.ThreadPoolManager;

import app.net.BackendRedirect;

/**
 * The HTTP library's environment: the one OkHttp client that every Request goes through (with
 * app.net.BackendRedirect, so that the live.backend setting applies), set up once from a Builder.
 */
public class HttpManager {
    static final int DEFAULT_TIMEOUT = 10000;

    private static volatile HttpManager instance;

    private Context context;
    private Builder builder;
    private OkHttpClient client;

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /** Sets the library up; the builder's thread pool size applies to asynchronous requests. */
    public synchronized void initHttpEnvironment(Context context, Builder builder) {
        if (context == null && builder != null) {
            context = builder.context;
        }
        this.context = context == null ? null : context.getApplicationContext();
        this.builder = builder == null ? new Builder() : builder;
        if (this.builder.netCorePoolSize > 0) {
            ThreadPoolManager.getInstance().setPoolSize(this.builder.netCorePoolSize,
                    this.builder.netMaxPoolSize);
        }
        client = null;
    }

    /** Retries through the schedule system (SuperPipeSendPolicy); this build has none. */
    public boolean isRetryWithScheduleSystem() {
        return false;
    }

    /** Orders the send policies by their fail rates (with the gateway on); off in this build. */
    public boolean isDynamicRetryPolicy() {
        return false;
    }

    /** The multi-link (dual network) accelerator; this build has none. */
    public static Object getMultiLinkTurbo() {
        return null;
    }

    public Context getContext() {
        return context;
    }

    public synchronized boolean isInitialized() {
        return builder != null;
    }

    /** The client, built on first use (with the defaults when initHttpEnvironment never ran). */
    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .cookieJar(CookieJar.NO_COOKIES)
                    .addInterceptor(BackendRedirect.INSTANCE)
                    .build();
        }
        return client;
    }

    /**
     * Settings of the HTTP environment, handed to initHttpEnvironment.
     */
    public static class Builder {
        Context context;
        int netCorePoolSize;
        int netMaxPoolSize;
        int pingbackCorePoolSize;
        int pingbackMaxPoolSize;
        int ipv6ConnectTimeout;
        boolean v6FallbackV4;

        /** The context that initHttpEnvironment uses when it is given none. */
        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder netThreadPoolSize(int core, int max) {
            netCorePoolSize = core;
            netMaxPoolSize = max;
            return this;
        }

        public Builder pingbackThreadPoolSize(int core, int max) {
            pingbackCorePoolSize = core;
            pingbackMaxPoolSize = max;
            return this;
        }

        public Builder ipv6ConnectTimeout(int timeout) {
            ipv6ConnectTimeout = timeout;
            return this;
        }

        public Builder v6FallbackV4(boolean fallback) {
            v6FallbackV4 = fallback;
            return this;
        }
    }
}
