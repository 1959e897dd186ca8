/*
 * Resolves host names through OkHttp's Dns.SYSTEM lookup. resolve wraps the returned list in a
 * DnsRecord tagged with type 1, and both methods pass UnknownHostException through.
 */
package net.zalrorix;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

import resolver.DnsRecord;
import resolver.DnsResolver;

public class SystemDnsLookup implements DnsResolver {
    @Override
    public DnsRecord resolve(String host) throws UnknownHostException {
        List<InetAddress> addressList = lookup(host);
        return new DnsRecord(addressList, 1);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
