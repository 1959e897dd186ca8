/*
 * Stand-in for members of the maker's own build of OkHttp 3 that the served OkHttp lacks: the
 * connection pool's hooks that the DNS cache calls when the network changes.
 */
package okhttp3;

/** Drops the pooled connections that the old network made. */
public interface ConnectionPoolCleaner {
    void onNetworkChanged();
}
