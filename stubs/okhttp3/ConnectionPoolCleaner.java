/*
 * Stand-in for members of the maker's own build of OkHttp 3 that the served OkHttp lacks: the
 * connection pool's hook that the DNS cache calls when the network changes. It hands on to the
 * served ConnectionPool, which closes its idle connections.
 */
package okhttp3;

/** Drops the pooled connections that the old network made. */
public class ConnectionPoolCleaner {
    private final ConnectionPool pool;

    public ConnectionPoolCleaner(ConnectionPool pool) {
        this.pool = pool;
    }

    public void onNetworkChanged() {
        if (pool != null) {
            pool.evictAll();
        }
    }
}
