package httpdns;

import policy.DnsPolicy;

/**
 * The policy used when none is set: it names no address, so each host is left to the system's DNS.
 */
public class DefaultDnsPolicy implements DnsPolicy {
    @Override
    public String resolveIp(String host) {
        return null;
    }
}
