package resolver;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

/**
 * The addresses found for a host, and where they came from (type: 1 the system resolver, 2 the
 * HTTP DNS service, 3 a request's own DNS policy).
 */
public class DnsRecord {
    private final List<InetAddress> addresses;
    private final int type;

    public DnsRecord(List<InetAddress> addresses, int type) {
        this.addresses = addresses == null ? Collections.<InetAddress>emptyList() : addresses;
        this.type = type;
    }

    public List<InetAddress> getAddresses() {
        return addresses;
    }

    public int getType() {
        return type;
    }
}
