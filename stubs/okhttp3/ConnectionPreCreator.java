/*
 * Stand-in for members of the maker's own build of OkHttp 3 that the served OkHttp lacks: the
 * pre-creator that opens connections ahead of the requests that will use them. The served OkHttp
 * opens connections only for calls, so a connection is opened by a HEAD call to the host's root
 * through the client: its connection stays in the client's pool for the requests that follow.
 * Only hosts on the pool's white list whose address the DNS cache holds are opened.
 */
package okhttp3;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import net.zalrorix.DnsCacheManager;

/** Opens connections ahead of the requests that will use them. */
public class ConnectionPreCreator {
    private OkHttpClient client;
    private final QYConnectionPool pool;
    private DnsCacheManager dnsCache;
    private final Executor executor;
    /** The hosts opened so far (host to {secure, port}), opened again by preCreateConnection(). */
    private final Map<String, Object[]> created = new LinkedHashMap<>();

    public ConnectionPreCreator(OkHttpClient client, QYConnectionPool pool, DnsCacheManager dnsCache,
            Executor executor) {
        this.client = client;
        this.pool = pool;
        this.dnsCache = dnsCache;
        this.executor = executor != null ? executor : Executors.newSingleThreadExecutor();
    }

    public void setDnsCache(DnsCacheManager dnsCache) {
        this.dnsCache = dnsCache;
    }

    public void setOkHttpClient(OkHttpClient client) {
        this.client = client;
    }

    /** Opens again the connections opened before (after the network changed). */
    public void preCreateConnection() {
        Map<String, Object[]> hosts;
        synchronized (created) {
            hosts = new LinkedHashMap<>(created);
        }
        for (Map.Entry<String, Object[]> host : hosts.entrySet()) {
            preCreateConnection(host.getKey(), (Boolean) host.getValue()[0], (Integer) host.getValue()[1]);
        }
    }

    public void preCreateConnection(String host, Boolean secure) {
        preCreateConnection(host, secure, Boolean.TRUE.equals(secure) ? 443 : 80);
    }

    public void preCreateConnection(String host, Boolean secure, int port) {
        final OkHttpClient http = client;
        if (http == null || host == null || (pool != null && !pool.isWhiteListed(host))
                || (dnsCache != null && dnsCache.resolve(host) == null)) {
            return;
        }
        final boolean https = Boolean.TRUE.equals(secure);
        synchronized (created) {
            created.put(host, new Object[]{https, port});
        }
        final HttpUrl url = new HttpUrl.Builder().scheme(https ? "https" : "http").host(host).port(port).build();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    http.newCall(new Request.Builder().url(url).head().build()).execute().close();
                } catch (IOException | RuntimeException e) {
                    // The host can't be reached now: its requests open their own connections.
                }
            }
        });
    }

    public void preCreateConnection(Map<String, Boolean> hosts) {
        for (Map.Entry<String, Boolean> host : hosts.entrySet()) {
            preCreateConnection(host.getKey(), host.getValue());
        }
    }

    /** Closes the idle connections, those opened ahead of time among them. */
    public void evictAllBackupConnections() {
        OkHttpClient http = client;
        if (http != null) {
            http.connectionPool().evictAll();
        }
    }
}
