/*
 * Declares a keyed DNS record cache with get, put and flush.
 */
package net.zalrorix;

import resolver.DnsRecord;

public interface DnsCache2 {
    DnsRecord get(String key, String host, boolean ignoreExpire);

    void flush();

    void put(String key, String host, DnsRecord dnsRecord);
}
