package policy;

/**
 * Chooses the address a request's host is reached at: resolveIp returns an IP for the host, or
 * null (or empty) to leave the host to the system's DNS.
 */
public interface DnsPolicy {

    String resolveIp(String host);
}
