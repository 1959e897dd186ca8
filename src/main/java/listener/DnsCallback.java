package listener;

import java.net.InetAddress;
import java.util.List;

/**
 * Hears the addresses that a host was resolved to.
 */
public interface DnsCallback {

    void onResolved(List<InetAddress> addresses, String host);
}
