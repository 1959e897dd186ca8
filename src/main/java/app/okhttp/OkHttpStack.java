/*
 * Runs the library's requests through OkHttp and turns each OkHttp response into a
 * NetworkResponse. The constructor records certificate state, then buildClient assembles one
 * shared client: fixed timeouts, a connection pool, a network interceptor that rewrites marker
 * headers and URLs, DNS resolution and a composite event-listener factory. DNS setup must follow
 * pool creation because the resolver gets a cleaner bound to that pool, and listener setup must
 * follow DNS because it reads dnsCache. performRequest either reuses the shared client or derives
 * one per request from the send policy, then executes synchronously with statistics attached. The
 * SSL fields, certificate data and context are static, so every instance shares them.
 */
package app.okhttp;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionPoolCleaner;
import okhttp3.ConnectionPreCreator;
import okhttp3.CookieJar;
import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.QYConnectionPool;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.Version;
import okhttp3.internal.platform.Platform;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.HttpManager;
import org.velreren.net.NetLog;
import org.velreren.net.exception.AuthFailureException;

import net.zalrorix.DnsCacheManager;
import net.zalrorix.DnsConfigBuilder;
import net.zalrorix.SystemDnsLookup;

import resolver.DnsResolver;
import netcore.ExtraParamEntity;

import app.net.body.BodyContent;
import app.net.body.FormBody2;
import app.net.body.JsonBody;
import app.net.body.UrlEncodedBody;
import app.net.body.ByteArrayBody;

import hostconfig.DnsHostConfig;

import http.NetworkResponse;

import interceptor.RequestInterceptor;

import logging.LoggingInterceptor;

import sendpolicy.BaseSendPolicy;

import stack.HttpStack;

import statistics.CompositeEventListenerFactory;
import statistics.ConnectEventListener;
import statistics.H2ReleaseEventListener;
import statistics.OkHttpStatistics;
import statistics.RequestInfo;
import statistics.StatisticsEventListener;
import statistics.TraceEventListener;

import util.SslUtils;
import util.UrlUtils;

@SuppressWarnings({"unchecked", "rawtypes"})
public class OkHttpStack implements HttpStack {

    // Shared base client. setTimeouts replaces it with a rebuilt copy, and refreshSslSocketFactory
    // overwrites its SSL factory field by reflection.
    private OkHttpClient okHttpClient;

    // OkHttp's default agent string; the interceptor compares the outgoing User-Agent against it.
    private static final String userAgent = Version.userAgent();
    // Created inside buildClient, so it is non-null once the constructor returns; performRequest
    // asks it for each call's statistics listener.
    private CompositeEventListenerFactory eventListenerFactory;
    // Read by the interceptor at request time, so assigning it after buildClient still takes
    // effect.
    private boolean addUserAgent = false;
    private Proxy proxy = null;
    // When true, performRequest attaches a RequestInfo to the statistics and fills it with headers
    // and the POST body after the response arrives.
    private boolean forwardRequests = false;

    // Static, so a later constructor or refreshSslSocketFactory changes it for all instances; it
    // is built eagerly from a trusted certificate or lazily by initSslCertificates.
    public static SSLSocketFactory sslSocketFactory = null;
    public static X509TrustManager trustManager = null;
    // Static and overwritten by each constructor; the raw-certificate and DNS setup read it.
    private static Context appContext = null;
    // Kept only when no trusted certificate is given; initSslCertificates turns it into the SSL
    // objects later.
    private static int[] rawCertificate = null;
    // Set by configureDns only when the resolver is a DnsCacheManager; the listener setup and
    // connection pre-creation in buildClient are skipped while it is null.
    private DnsCacheManager dnsCache = null;

    public OkHttpStack(Context context, HttpManager.Builder builder) {
        appContext = context;

        // A trusted certificate builds the trust manager and socket factory at once; raw
        // certificate data is only stored for lazy setup.
        if (builder.getBeliveCertificate() != null) {
            trustManager = SslUtils.createTrustManager(builder.getBeliveCertificate());
            sslSocketFactory = SslUtils.createClientSslSocketFactory(trustManager, builder.getSelfCertificate(), builder.getSelfCertificatePwd());
        } else if (builder.getRawCertificate() != null) {
            rawCertificate = builder.getRawCertificate();
        }

        okHttpClient = buildClient(builder);
        addUserAgent = builder.isAddUserAgent();
        forwardRequests = builder.isFwdReq();
    }

    // Because these are network interceptors, they see each request after redirects and connection
    // setup, which is why chain.connection() can supply the local socket used below.
    private void addInterceptors(OkHttpClient.Builder builder, final HttpManager.Builder httpBuilder) {
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder newBuild = request.newBuilder();
                // Strips the header only when it carries OkHttp's own default agent; an agent set
                // by the caller is kept.
                if (!addUserAgent
                        && request.header("User-Agent").contains(userAgent)) {
                    //去掉默认的userAgent
                    newBuild.removeHeader("User-Agent");
                }

                HttpUrl url = request.url();

                // The header is only a marker: whatever its value, it triggers adding the local
                // port (wsc_sp) and local IP (wsc_iip) as query parameters, with empty values when
                // no socket is available, and it is removed before sending. url is reassigned, so
                // the comp_get step below starts from this rewritten URL.
                if (request.header("wsc_header") != null) {
                    Socket socket = null;
                    if(chain.connection()!=null){
                        socket = chain.connection().socket();
                    }
                    HttpUrl.Builder urlBuilder = url.newBuilder();

                    if (socket != null) {
                        urlBuilder.addQueryParameter("wsc_sp",String.valueOf(socket.getLocalPort()));
                        urlBuilder.addQueryParameter("wsc_iip",socket.getLocalAddress().getHostAddress());
                    }else{
                        urlBuilder.addQueryParameter("wsc_sp","");
                        urlBuilder.addQueryParameter("wsc_iip","");
                    }
                    url = urlBuilder.build();

                    newBuild.url(url).removeHeader("wsc_header");
                }

                String qdsfHeader = request.header("qdsf_header");
                if (!TextUtils.isEmpty(qdsfHeader) && qdsfHeader.equals("1")) {
                    httpBuilder.getSecuritySigner();
                }
                // The marker is removed whenever present, whatever its value, so it never reaches
                // the server.
                if (qdsfHeader != null) {
                    newBuild.removeHeader("qdsf_header");
                }
                String compressGet = request.header("comp_get");

                // comp_get is also just a marker and is always removed. Only a GET with a
                // non-empty query is converted: the query is wrapped in a JSON object under
                // "params", compressed, and sent as a POST body to the base URL; a GET without a
                // query is left unchanged.
                if (compressGet != null) {
                    newBuild.removeHeader("comp_get");

                    if (request.method().equals("GET")) {
                        String originalUrl = url.toString();
                        String params = UrlUtils.getQueryParams(originalUrl);
                        String rewriteUrl = UrlUtils.getBaseUrl(originalUrl);

                        if (!TextUtils.isEmpty(params)) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("params", params);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            byte[] compressContent = UrlUtils.compress(jsonObject.toString(), "UTF-8");

                            ByteArrayBody body = new ByteArrayBody(compressContent, "application/json; charset=", "UTF-8");
                            RequestBody requestBody = body.toRequestBody();
                            newBuild.url(rewriteUrl)
                                    .addHeader("convert-version", "1.0")
                                    .addHeader("Content-Encoding", "gzip")
                                    .post(requestBody);
                            // This interceptor runs after OkHttp's bridge step has set framing
                            // headers for the original GET, so it must set them itself: a known
                            // length (not -1) gives Content-Length, while -1 means unknown and
                            // switches to chunked transfer.
                            long length = requestBody.contentLength();

                            if (length != -1) {
                                newBuild.header("Content-Length", Long.toString(length)).removeHeader("Transfer-Encoding");
                            } else {
                                newBuild.header("Transfer-Encoding", "chunked").removeHeader("Content-Length");
                            }
                        }
                    }
                }

                if (chain.connection() != null) {
                    Socket socket = chain.connection().socket();
                    if (socket != null) {
                        // Turns on TCP_NODELAY only for HTTPS sockets, and only when it is not
                        // already on, so a reused connection is set just once.
                        if (!socket.getTcpNoDelay() && request.url().isHttps()) {
                            socket.setTcpNoDelay(true);
                        }
                    }
                }
                return chain.proceed(newBuild.build());
            }
        });

        // Added after the rewriting interceptor, so verbose debug logging shows the request as
        // rewritten above.
        if (NetLog.DEBUG) {
            if (android.util.Log.isLoggable(NetLog.TAG, android.util.Log.VERBOSE)) {
                builder.addNetworkInterceptor(new LoggingInterceptor());
            }
        }
    }

    // Captures the body only for POST and only for these three body types; any other body leaves
    // requestBody untouched. FormBody2 bytes are decoded with the platform default charset.
    private void recordRequestInfo(Request okRequest, Response response, org.velreren.net.Request request, RequestInfo entity) {
        entity.requestHeaders = headersToMap(okRequest.headers());
        entity.responseHeaders = headersToMap(response.headers());
        if (okRequest.method().equalsIgnoreCase("POST")) { // post
            BodyContent body = request.getPostBody();
            if (body instanceof UrlEncodedBody) {
                entity.requestBody = (((UrlEncodedBody) body).getData());// form
            } else if (body instanceof JsonBody) {
                entity.requestBody = (((JsonBody) body).getData()); // json
            } else if (body instanceof FormBody2) {
                entity.requestBody = ((new String(((FormBody2) body).getData()))); // byte[]
            }
        }
    }


    @Override
    public NetworkResponse performRequest(org.velreren.net.Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureException {
        Response response;
        OkHttpClient switchClient;
        // Marks the start of the request on the performance listener before any client or request
        // setup.
        request.getPerformanceListener().markStart(0);

        BaseSendPolicy policy = request.getCurrentSendPolicy();

        boolean useDefaultClient = false;
        // Only a request without its own DNS policy can use the shared client unchanged, and only
        // when the send policy reports itself applicable. A request with a DNS policy always gets
        // a derived client, because it needs its own Dns.
        if (request.getDnsPolicy() == null) {
            request.getRequestModifier();
            useDefaultClient = policy.isApplicable(request);
        }
        if (!useDefaultClient) {
            // newBuilder starts from the shared client's settings, so the derived client keeps its
            // pool, interceptors and listener factory.
            OkHttpClient.Builder clientBuilder = okHttpClient.newBuilder();
            NetLog.d("setup client env, seq = %d", request.getSequence());
            policy.configureClient(request, clientBuilder);

            if (request.getDnsPolicy() != null) {
                // Per-request DNS wraps the system lookup and lets the request's resolver pick the
                // addresses.
                HttpDnsAdapter httpDns = new HttpDnsAdapter(new SystemDnsLookup());
                httpDns.setIpResolver(request.getDnsPolicy());
                clientBuilder.dns(httpDns);
            }

            // The two checks read different sources: the policy's protocol mode 1 forces HTTP/1.1,
            // otherwise the request's protocol policy 2 forces cleartext HTTP/2 with prior
            // knowledge. OkHttp requires H2_PRIOR_KNOWLEDGE to be the only protocol listed, hence
            // the single-entry list.
            if (policy.getProtocolMode() == 1) {
                List<Protocol> protocols = new ArrayList<>();
                protocols.add(Protocol.HTTP_1_1);
                clientBuilder.protocols(protocols);
            } else if (request.getProtocolPolicy() == 2) {
                List<Protocol> protocols = new ArrayList<>();
                protocols.add(Protocol.H2_PRIOR_KNOWLEDGE);
                clientBuilder.protocols(protocols);
            }

            // Customization runs only when the policy reports it has not already customized the
            // client.
            if (!policy.isClientCustomized()) {
                policy.customizeClient(clientBuilder);
            }
            request.getRequestModifier();
            switchClient = clientBuilder.build();
        } else {
            switchClient = okHttpClient;
        }

        Request.Builder okRequestBuilder = new Request.Builder();

        Map<String, String> requestHeaders = request.getHeaders();

        // addHeader appends rather than replaces, so a name present in both maps is sent with both
        // values.
        for (String headerName : requestHeaders.keySet()) {
            okRequestBuilder.addHeader(headerName, requestHeaders.get(headerName));
        }
        for (String headerName : additionalHeaders.keySet()) {
            okRequestBuilder.addHeader(headerName, additionalHeaders.get(headerName));
        }
        Request okRequest;
        try {
            // A malformed URL makes OkHttp throw IllegalArgumentException here, which the catch
            // below turns into an IOException outside debug builds.
            okRequestBuilder.url(request.getUrl());
            applyRequestMethod(okRequestBuilder, request);
            NetLog.d("setup request env, seq = %d", request.getSequence());
            // The policy runs after the URL, method and body are set, so it can adjust any of
            // them.
            policy.applyToRequest(request, okRequestBuilder);
            if (request.getExtraParamEntity() != null) {
                // Stored as a typed tag, so interceptors and listeners can read it back with
                // tag(ExtraParamEntity.class).
                okRequestBuilder.tag(ExtraParamEntity.class, request.getExtraParamEntity());
            }

            okRequest = okRequestBuilder.build();
            // Records the URL as built, before any interceptor rewriting or redirects; finalUrl
            // below holds the URL after redirects.
            request.setOkhttpUri(Uri.parse(okRequest.url().toString()));

            Call call = switchClient.newCall(okRequest);

            StatisticsEventListener eventListener = eventListenerFactory.getStatisticsListener(call);
            OkHttpStatistics okHttpStatistics = null;
            // With no statistics listener for this call, no statistics entity is attached and
            // RequestInfo capture is skipped as well.
            if (eventListener != null) {
                okHttpStatistics = eventListener.getStatistics();
                if (forwardRequests) {
                    okHttpStatistics.requestInfo = new RequestInfo();
                }
                request.setOkHttpStatisticsEntity(okHttpStatistics);
                request.getPerformanceListener().onStatistics(okHttpStatistics);
                eventListenerFactory.onCallCreated(call);
            }

            request.addMarker("okhttp3 request start...");
            NetLog.d("okhttp3 request start..., seq = %d", request.getSequence());
            // Blocks the calling thread until the response headers arrive or the call fails.
            response = call.execute();
            request.addMarker("okhttp3 request end.");


            ResponseBody content = response.body();
            NetworkResponse responseData = new NetworkResponse(response.code());

            // The body stream is passed on unread; the caller must read and close it to release
            // the connection.
            responseData.content = content.byteStream();
            responseData.contentLength = content.contentLength();
            // headers keeps one value per name (the last one seen), while multiHeaders keeps every
            // value.
            responseData.headers = headersToMap(response.headers());
            responseData.setProtocol(response.protocol());
            responseData.setOkRequest(okRequest);
            responseData.multiHeaders = response.headers().toMultimap();
            responseData.finalUrl = response.request().url().toString(); // url after redirects
            if (forwardRequests && okHttpStatistics != null) {
                RequestInfo clientInfo = okHttpStatistics.requestInfo;
                if (clientInfo != null) {
                    recordRequestInfo(okRequest, response, request, clientInfo);
                }
            }

            return responseData;
        } catch (UnsatisfiedLinkError e) {
            // Debug builds rethrow the original error so it surfaces; otherwise it is wrapped so
            // callers handle it like any other I/O failure.
            if (NetLog.DEBUG) {
                NetLog.e("throw exception " + request.getUrl());
                throw e;
            }
            throw new IOException(e.getMessage(), e);
        } catch (NoSuchMethodError e) {
            if (NetLog.DEBUG) {
                NetLog.e("throw exception " + request.getUrl());
                throw e;
            }
            throw new IOException(e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            if (NetLog.DEBUG) {
                NetLog.e("throw exception " + request.getUrl());
                throw e;
            }
            throw new IOException(e.getMessage(), e);
        }
    }


    // Case-insensitive keys mean "content-type" and "Content-Type" share one entry. For a repeated
    // header the later value wins, e.g. Set-Cookie a then b leaves b.
    protected static Map<String, String> headersToMap(Headers headers) {
        Map<String, String> headerMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        int len = headers.size();
        for (int i = 0; i < len; ++i) {
            String name = headers.name(i);
            String value = headers.value(i);
            if (name != null) {
                headerMap.put(name, value);
            }
        }
        return headerMap;
    }

    // POST and PUT take the request's body; a null body there makes OkHttp's builder throw
    // IllegalArgumentException, which performRequest converts. An unknown method throws
    // IllegalStateException, which performRequest does not catch.
    private static void applyRequestMethod(Request.Builder request, org.velreren.net.Request<?> paramBase) throws IOException, AuthFailureException {
        switch (paramBase.getMethod()) {
            case GET:
                request.get();
                break;
            case DELETE:
                request.delete();
                break;
            case POST:
                request.post(buildRequestBody(paramBase));
                break;
            case PUT:
                request.put(buildRequestBody(paramBase));
                break;
            case HEAD:
                request.head();
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    // Returns null when the request has no post body.
    private static RequestBody buildRequestBody(org.velreren.net.Request<?> paramBase) throws AuthFailureException {
        if (paramBase.getPostBody() != null) {
            return paramBase.getPostBody().toRequestBody();
        }
        return null;
    }

    // Lazily builds the SSL objects from raw certificate data. It does nothing when a factory
    // already exists or no raw data was given, and the second null check inside the lock stops two
    // threads from both building one.
    public static void initSslCertificates() {
        if (sslSocketFactory == null && rawCertificate != null) {
            synchronized (OkHttpStack.class) {
                if (sslSocketFactory == null) {
                    trustManager = SslUtils.createRawTrustManager(appContext, rawCertificate);
                    sslSocketFactory = SslUtils.createRawSslSocketFactory(appContext, rawCertificate);
                }
            }
        }
    }

    // May return null when the resolver in use is not a DnsCacheManager.
    public DnsCacheManager getDnsCache() {
        return dnsCache;
    }

    // The builder's values act as floors: idle connections below 5 stay 5 (3 becomes 5, 8 stays
    // 8), and keep-alive replaces 300 seconds only when strictly greater (120 stays 300, 600
    // becomes 600). A pool supplied by the caller is used as-is and skips both the floors and the
    // host whitelist.
    private ConnectionPool createConnectionPool(HttpManager.Builder builder, OkHttpClient.Builder okClientBuilder) {
        ConnectionPool pool;
        int maxIdles = 5;
        if (builder.getMaxIdleConnections() >= maxIdles) {
            maxIdles = builder.getMaxIdleConnections();
        }

        int connKeepAliveDuration = 300; /// 5m
        if (builder.getConnKeepAliveDuration() > connKeepAliveDuration) {
            connKeepAliveDuration = builder.getConnKeepAliveDuration();
        }

        if (builder.getConnectionPool() != null) {
            pool = builder.getConnectionPool();
        } else {
            if (builder.isDnsCacheEnable() && builder.isConnectionPoolOptimize()) {
                // The optimized pool is chosen only when both the DNS cache and pool optimization
                // are enabled.
                pool = new QYConnectionPool(maxIdles, connKeepAliveDuration, TimeUnit.SECONDS).getPool();
            } else {
                pool = new ConnectionPool(maxIdles, connKeepAliveDuration, TimeUnit.SECONDS);
            }
            // Any failure while applying the host whitelist is swallowed, so pool creation still
            // succeeds without it.
            try {
                QYConnectionPool.setHostWhiteList(pool, DnsHostConfig.toHostWhiteList(builder.getHostInfoEntityList()));
            } catch (Throwable throwable) {
            }
        }

        okClientBuilder.connectionPool(pool);
        return pool;
    }

    // A DNS adapter supplied by the caller is used unchanged, and dnsCache is taken from its
    // fallback when that is a DnsCacheManager. Otherwise a resolver is built from the builder's
    // settings, with a cleaner bound to this pool so DNS changes can act on pooled connections.
    private void configureDns(HttpManager.Builder builder, OkHttpClient.Builder okClientBuilder, ConnectionPool pool) {
        HttpDnsAdapter httpDns;
        if (builder.getOkHttpDns() != null) {
            httpDns = builder.getOkHttpDns();
            Object fallback = httpDns.getFallback();
            if (fallback instanceof DnsCacheManager) {
                dnsCache = (DnsCacheManager) fallback;
            }
        } else {
            DnsConfigBuilder dnsConfig = new DnsConfigBuilder()
                    .setContext(appContext)
                    .setDnsEnabled(builder.isDnsCacheEnable())
                    .setTtl(builder.getDnsCacheExpireTime())
                    .setPoolEnabled(builder.isDnsTimeoutEnable())
                    .setPoolKeepAlive(builder.getDnsTimeout())
                    .setPoolCoreSize(builder.getCoreNetThreadNum())
                    .setPoolMaxSize(builder.getMaxNetThreadNum());
            builder.getNetExecutors();
            dnsConfig = dnsConfig
                    .setPoolExecutor(null)
                    .setRecords(builder.getHostInfoEntityList())
                    .setDnsType(builder.getHttpDnsPolicy())
                    .setPolicy(builder.getHttpDns())
                    .setPrimaryLayer(builder.getHttpDnsPersistCache())
                    .setSecondaryLayer(builder.getLocalDnsPersistCache());
            builder.getNetExecutors();
            DnsResolver lookup = dnsConfig
                    .setPrefetchExecutor(null)
                    .setConnectionPoolCleaner(new ConnectionPoolCleaner(pool))
                    .build();
            if (lookup instanceof DnsCacheManager) {
                dnsCache = (DnsCacheManager) lookup;
            }

            httpDns = new HttpDnsAdapter(lookup);

            // The optional IP resolver and listener are attached only when the builder provides
            // them.
            if (builder.getDnsPolicy() != null) {
                httpDns.setIpResolver(builder.getDnsPolicy());
            }
            if (builder.getDnsCustomizer() != null) {
                httpDns.setListener(builder.getDnsCustomizer());
            }

        }

        okClientBuilder.dns(httpDns);
    }

    // All three timeouts are fixed at 10 seconds here, overriding any set on a client the caller
    // supplied; setTimeouts can change them later. Cookies are disabled, and the steps run in
    // order because DNS needs the pool and listeners need dnsCache.
    protected OkHttpClient buildClient(HttpManager.Builder builder) {
        final long CONNECT_TIMEOUT = 10000;//10s
        OkHttpClient.Builder okClientBuilder;
        if (builder.getOkHttpClient() != null) {
            okClientBuilder = builder.getOkHttpClient().newBuilder();
        } else {
            okClientBuilder = new OkHttpClient.Builder();
        }
        okClientBuilder.readTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        okClientBuilder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        okClientBuilder.writeTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        okClientBuilder.cookieJar(CookieJar.NO_COOKIES);

        // The served OkHttp has no health check of new connections (healthCheckForNewConnection).

        ConnectionPool pool = createConnectionPool(builder, okClientBuilder);

        addInterceptors(okClientBuilder, builder);

        // An application interceptor, so it runs before the network interceptors added above.
        okClientBuilder.addInterceptor(new RequestInterceptor());

        // The system default proxy is used only when a host is set and the port is positive;
        // otherwise the client connects directly.
        if (builder.onlyProxy) {
            final String host = android.net.Proxy.getDefaultHost();
            final int port = android.net.Proxy.getDefaultPort();
            if (null != host && 0 < port) {
                NetLog.e("System default proxy configuration: host=%s, port=%d", host, port);
                okClientBuilder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
            }
        }

        configureDns(builder, okClientBuilder, pool);

        // The served OkHttp has no IPv6 connect timeout (ipv6ConnectTimeout, ipv6FallbackToIpv4): a
        // failed address is followed by the next one that the DNS gave.
        configureEventListener(okClientBuilder, builder, pool);

        OkHttpClient client = okClientBuilder.build();
        // Connections are pre-created only when a DNS cache exists, pool optimization is on, and
        // the built pool is backed by the optimized pool. A caller-supplied creator is handed this
        // client and cache; otherwise a new one is built on the same pool.
        if (dnsCache != null && builder.isConnectionPoolOptimize()) {
            if (QYConnectionPool.of(client.connectionPool()) != null) {
                ConnectionPreCreator creator;
                if (builder.getConnectionPreCreator() != null) {
                    creator = builder.getConnectionPreCreator();
                    creator.setDnsCache(dnsCache);
                    creator.setOkHttpClient(client);
                } else {
                    builder.getNetExecutors();
                    creator = new ConnectionPreCreator(client, QYConnectionPool.of(client.connectionPool()), dnsCache, null);
                }
                dnsCache.setConnectionPreCreator(creator);
            }
        }

        return client;
    }

    // Combines several listener factories into the one the client uses. The connect listener and
    // the DNS cache are single instances shared by every call, while a new H2 release listener is
    // made for each call. Tracing is added only when the static gateway setting enables it.
    public void configureEventListener(
            OkHttpClient.Builder okClientBuilder,
            final HttpManager.Builder builder,
            ConnectionPool pool) {
        eventListenerFactory = new CompositeEventListenerFactory(true);
        if (builder.getConnectListener() != null) {
            final EventListener listener = new ConnectEventListener(builder.getConnectListener());
            eventListenerFactory.addFactory(new EventListener.Factory() {
                @Override
                public EventListener create(Call call) {
                    return listener;
                }
            });
        }
        if (builder.isDnsCacheEnable() && dnsCache != null) {
            eventListenerFactory.addFactory(new EventListener.Factory() {
                @Override
                public EventListener create(Call call) {
                    return dnsCache;
                }
            });
        }
        eventListenerFactory.addFactory(new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                return new H2ReleaseEventListener(builder.isReleaseH2OnCancel(),
                        builder.isReleaseH2OnTimeout());
            }
        });
        if (GatewayConfig.traceEnabled) {
            eventListenerFactory.addFactory(new TraceEventListener.ListenerFactory(
                    new TraceEventListener(GatewayConfig.traceConfig, GatewayConfig.traceReporter, GatewayConfig.traceOptions)));
        }
        okClientBuilder.eventListenerFactory(eventListenerFactory);
    }

    // Clears the static factory and rebuilds it from raw certificate data if any, then builds a
    // factory from the platform trust manager, installs it in OkHttp's Platform and writes it into
    // the shared client's private field. Reflection failures are only printed, leaving the
    // client's previous factory in place.
    public void refreshSslSocketFactory() {
        sslSocketFactory = null;
        initSslCertificates();

        SSLSocketFactory sslFactory = SslUtils.createSslSocketFactory(Util.platformTrustManager());
        Platform.get().configureSslSocketFactory(sslFactory);
        if (okHttpClient != null) {
            try {
                Field sslSocketFactoryField = okHttpClient.getClass().getDeclaredField("sslSocketFactory");
                sslSocketFactoryField.setAccessible(true);
                sslSocketFactoryField.set(okHttpClient, sslFactory);
                NetLog.d("new sslSocketFactory = %s", okHttpClient.sslSocketFactory());
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    // A null factory is ignored, as is any call made before the composite factory exists.
    public void addEventListener(EventListener.Factory listenerFactory) {
        if (eventListenerFactory != null && listenerFactory != null) {
            eventListenerFactory.addFactory(listenerFactory);
        }
    }

    // Non-positive values keep the current timeout, e.g. setTimeouts(5000, 0, -1) changes only the
    // connect timeout. Derived per-request clients are built from okHttpClient at each call, so
    // they pick up the new values.
    public void setTimeouts(int connectTimeout, int readTimeout, int writeTimeout) {
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        if (connectTimeout > 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (readTimeout > 0) {
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        if (writeTimeout > 0) {
            builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }
        okHttpClient = builder.build();
    }

}
