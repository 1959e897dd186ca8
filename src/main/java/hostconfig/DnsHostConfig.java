package hostconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A host whose address the DNS cache looks after: whether it is fetched again when the network
 * changes, and whether a connection (to port, secure or not) is opened once its address is known.
 */
public class DnsHostConfig {
    private final String host;
    private final int port;
    private final boolean secure;
    private final boolean prefetchEnabled;
    private final boolean preCreateEnabled;

    public DnsHostConfig(String host, int port, boolean secure, boolean prefetchEnabled, boolean preCreateEnabled) {
        this.host = host;
        this.port = port;
        this.secure = secure;
        this.prefetchEnabled = prefetchEnabled;
        this.preCreateEnabled = preCreateEnabled;
    }

    /** The entry for host in records, or null. */
    public static DnsHostConfig find(List<DnsHostConfig> records, String host) {
        if (records == null || host == null) {
            return null;
        }
        for (DnsHostConfig config : records) {
            if (host.equals(config.host)) {
                return config;
            }
        }
        return null;
    }

    /** The hosts of records whose connections may be opened ahead of time (a pool's white list). */
    public static List<String> toHostWhiteList(List<DnsHostConfig> records) {
        List<String> hosts = new ArrayList<String>();
        if (records != null) {
            for (DnsHostConfig config : records) {
                if (config.preCreateEnabled && config.host != null) {
                    hosts.add(config.host);
                }
            }
        }
        return hosts;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isPrefetchEnabled() {
        return prefetchEnabled;
    }

    public boolean isPreCreateEnabled() {
        return preCreateEnabled;
    }
}
