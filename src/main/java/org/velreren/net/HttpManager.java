package org.velreren.net;

import android.content.Context;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.ConnectionPreCreator;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

import org.velreren.net.thread.ThreadPoolManager;

import app.net.BackendRedirect;
import app.okhttp.HttpDnsAdapter;
import app.okhttp.OkHttpStackFactory;
import hostconfig.DnsHostConfig;
import listener.DnsCallback;
import net.zalrorix.AbstractDnsCache;
import policy.DnsPolicy;
import stack.HttpStack;
import statistics.ConnectEventListener;

/**
 * The HTTP library's environment: the one OkHttp client that every Request goes through (with
 * app.net.BackendRedirect, so that the live.backend setting applies), set up once from a Builder,
 * and the HttpStack (OkHttpStackFactory's) that sends each request over a client derived from it.
 */
public class HttpManager {
    static final int DEFAULT_TIMEOUT = 10000;

    private static volatile HttpManager instance;

    private Context context;
    private Builder builder;
    private OkHttpClient client;
    private HttpStack httpStack;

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
        httpStack = null;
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

    /** The stack that Requests go through, made on first use from the builder's settings. */
    public synchronized HttpStack getHttpStack() {
        if (httpStack == null) {
            Builder settings = builder == null ? new Builder() : builder;
            settings.okHttpClient = getOkHttpClient();
            httpStack = new OkHttpStackFactory().createStack(context, settings);
        }
        return httpStack;
    }

    /**
     * Settings of the HTTP environment, handed to initHttpEnvironment. The stack's settings that
     * no part of the app sets keep their defaults here: no own certificates, no DNS cache, the
     * stack's pool sizes.
     */
    public static class Builder {
        Context context;
        int netCorePoolSize;
        int netMaxPoolSize;
        int pingbackCorePoolSize;
        int pingbackMaxPoolSize;
        int ipv6ConnectTimeout;
        boolean v6FallbackV4;
        /** The client that the stack's client is derived from (HttpManager's). */
        OkHttpClient okHttpClient;
        /** Whether requests go through the system's default proxy. */
        public boolean onlyProxy;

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

        public OkHttpClient getOkHttpClient() {
            return okHttpClient;
        }

        public int getCoreNetThreadNum() {
            return netCorePoolSize;
        }

        public int getMaxNetThreadNum() {
            return netMaxPoolSize;
        }

        /** The executors of the DNS pool and prefetches: none, the DNS code makes its own. */
        public Executor getNetExecutors() {
            return null;
        }

        /** A trusted CA certificate (X.509) for all requests. */
        public InputStream getBeliveCertificate() {
            return null;
        }

        /** The client's own key (PKCS#12) and its password. */
        public InputStream getSelfCertificate() {
            return null;
        }

        public String getSelfCertificatePwd() {
            return null;
        }

        /** Raw resources of certificates for the retry with local certificates. */
        public int[] getRawCertificate() {
            return null;
        }

        public boolean isAddUserAgent() {
            return false;
        }

        /** Whether each request's headers and body are kept with its statistics. */
        public boolean isFwdReq() {
            return false;
        }

        /** Signs requests marked qdsf_header; none in this app. */
        public Object getSecuritySigner() {
            return null;
        }

        public int getMaxIdleConnections() {
            return 0;
        }

        /** In seconds. */
        public int getConnKeepAliveDuration() {
            return 0;
        }

        public ConnectionPool getConnectionPool() {
            return null;
        }

        public boolean isDnsCacheEnable() {
            return false;
        }

        public boolean isConnectionPoolOptimize() {
            return false;
        }

        public List<DnsHostConfig> getHostInfoEntityList() {
            return null;
        }

        public HttpDnsAdapter getOkHttpDns() {
            return null;
        }

        public long getDnsCacheExpireTime() {
            return 0;
        }

        public boolean isDnsTimeoutEnable() {
            return false;
        }

        public long getDnsTimeout() {
            return 0;
        }

        public int getHttpDnsPolicy() {
            return 0;
        }

        public DnsPolicy getHttpDns() {
            return null;
        }

        public AbstractDnsCache getHttpDnsPersistCache() {
            return null;
        }

        public AbstractDnsCache getLocalDnsPersistCache() {
            return null;
        }

        public DnsPolicy getDnsPolicy() {
            return null;
        }

        public DnsCallback getDnsCustomizer() {
            return null;
        }

        public ConnectionPreCreator getConnectionPreCreator() {
            return null;
        }

        public ConnectEventListener.Callback getConnectListener() {
            return null;
        }

        public boolean isReleaseH2OnCancel() {
            return false;
        }

        public boolean isReleaseH2OnTimeout() {
            return false;
        }
    }
}
