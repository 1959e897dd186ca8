/*
 * Stand-in for the connection pool of the maker's own build of OkHttp 3 (okhttp3.QYConnectionPool,
 * not served by any registry). The served OkHttp's ConnectionPool is final and is the pool that
 * does the work: this class makes one, keeps it (getPool) and keeps beside it the pool's host
 * white list, the hosts whose connections may be opened ahead of time (ConnectionPreCreator).
 */
package okhttp3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public final class QYConnectionPool {
    private static final Map<ConnectionPool, QYConnectionPool> POOLS =
            Collections.synchronizedMap(new WeakHashMap<ConnectionPool, QYConnectionPool>());
    private static final Map<ConnectionPool, List<String>> WHITE_LISTS =
            Collections.synchronizedMap(new WeakHashMap<ConnectionPool, List<String>>());

    private final ConnectionPool pool;

    public QYConnectionPool(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        pool = new ConnectionPool(maxIdleConnections, keepAliveDuration, timeUnit);
        POOLS.put(pool, this);
    }

    /** The OkHttp pool that holds this pool's connections. */
    public ConnectionPool getPool() {
        return pool;
    }

    /** The QYConnectionPool that made pool, or null when pool is a plain one. */
    public static QYConnectionPool of(ConnectionPool pool) {
        return pool == null ? null : POOLS.get(pool);
    }

    /** Sets the hosts of pool whose connections may be opened ahead of time (null: none). */
    public static void setHostWhiteList(ConnectionPool pool, List<String> hosts) {
        WHITE_LISTS.put(pool, hosts == null ? Collections.<String>emptyList() : new ArrayList<>(hosts));
    }

    /** Whether a connection to host may be opened ahead of time. */
    public boolean isWhiteListed(String host) {
        List<String> hosts = WHITE_LISTS.get(pool);
        return hosts != null && hosts.contains(host);
    }
}
