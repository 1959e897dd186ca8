/*
 * Host lookup returning a DnsRecord; DnsCacheManager returns null on miss.
 */
package net.zalrorix;

import resolver.DnsRecord;

public interface DnsResolver {
    DnsRecord resolve(String host);
}
