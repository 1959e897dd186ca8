/*
 * Stand-in for members of the maker's own build of OkHttp 3 that the served OkHttp lacks: the
 * connection pool's hooks that the DNS cache calls when the network changes.
 */
package okhttp3;

import java.util.Map;

/** Opens connections ahead of the requests that will use them. */
public interface ConnectionPreCreator {
    void preCreateConnection();

    void preCreateConnection(String host, Boolean secure);

    void preCreateConnection(String host, Boolean secure, int port);

    void preCreateConnection(Map<String, Boolean> hosts);

    void evictAllBackupConnections();
}
