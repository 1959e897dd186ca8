package policy;

import java.net.InetAddress;
import java.util.List;

/**
 * A DNS policy that answers with every address of the host (null or empty: the system's DNS).
 */
public interface ListDnsPolicy extends DnsPolicy {

    List<InetAddress> resolveAll(String host);
}
