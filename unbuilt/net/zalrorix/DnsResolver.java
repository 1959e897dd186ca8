package net.zalrorix;

import dnsapi.DnsRecord;

/**
 * Answers without blocking on network resolution.
 */
public interface DnsResolver {
    DnsRecord resolve(String host);
}
