/*
 * Reports each host's prefetch result: failure, or success with record.
 */
package net.zalrorix;

import resolver.DnsRecord;

public interface PrefetchCallback {
    void onFailure(String str);

    void onSuccess(String str, DnsRecord dnsRecord);
}
