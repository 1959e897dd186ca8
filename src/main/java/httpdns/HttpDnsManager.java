/*
 * Resolves hosts through the configured DnsPolicy off the caller's thread and stores each resolved
 * record in the main cache and, when one is given, the second cache, both under the network key
 * current at that moment. prefetch and prefetchList only fan a host list out to prefetchHost.
 * prefetchHost queues one task per host; that task calls lookup, writes the caches and reports to
 * the optional callback.
 */
package httpdns;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import net.zalrorix.DnsCache2;
import net.zalrorix.DnsPrefetcher;
import net.zalrorix.NetworkKeyManager;
import net.zalrorix.PrefetchCallback;

import org.velreren.net.NetLog;

import policy.DnsPolicy;
import policy.ListDnsPolicy;
import resolver.DnsRecord;

/**
 * Fetches hosts' addresses through a DNS policy on the executor, and keeps each answer (type 2) in
 * both caches under the current network's key.
 */
public class HttpDnsManager implements DnsPrefetcher {
    private final DnsCache2 cache;
    private final DnsCache2 layer;
    private final NetworkKeyManager keyManager;
    private final DnsPolicy policy;
    private final Executor executor;

    public HttpDnsManager(DnsCache2 cache, DnsCache2 layer, NetworkKeyManager keyManager, DnsPolicy policy,
                          Executor executor) {
        this.cache = cache;
        this.layer = layer;
        this.keyManager = keyManager;
        this.policy = policy;
        this.executor = executor;
    }

    public void prefetchList(List<String> hosts) {
        prefetch(hosts, null);
    }

    @Override
    public void prefetch(List<String> hosts, PrefetchCallback callback) {
        if (hosts != null) {
            for (String host : hosts) {
                prefetchHost(host, callback);
            }
        }
    }

    public void prefetchHost(final String host, final PrefetchCallback callback) {
        // An empty or null host is dropped with no callback; every other host gets its own task on
        // the executor, so hosts resolve independently of each other.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DnsRecord record = lookup(host);
                // The key is read when the task runs, not when it is queued, so after a network
                // change in between the answer is filed under the new network.
                String key = keyManager.getCurrentKey();
                if (record == null || cache == null || TextUtils.isEmpty(key)) {
                    NetLog.log("failed to fetch dns by policy for %s", host);
                    if (callback != null) {
                        callback.onFailure(host);
                    }
                    return;
                }
                // The main cache is written before the optional layer, and the callback fires only
                // after both hold the record.
                cache.put(key, host, record);
                if (layer != null) {
                    layer.put(key, host, record);
                }
                if (callback != null) {
                    callback.onSuccess(host, record);
                }
            }
        });
    }

    /** The policy's addresses for host, or null when it names none. */
    DnsRecord lookup(String host) {
        List<InetAddress> addresses = new ArrayList<>();
        try {
            // A list policy gets the first say with all its addresses; resolveIp is asked only
            // when that yields nothing. DefaultDnsPolicy returns null there, so with it every host
            // ends in onFailure.
            if (policy instanceof ListDnsPolicy) {
                List<InetAddress> all = ((ListDnsPolicy) policy).resolveAll(host);
                if (all != null) {
                    addresses.addAll(all);
                }
            }
            if (addresses.isEmpty()) {
                String ip = policy.resolveIp(host);
                if (!TextUtils.isEmpty(ip)) {
                    addresses.add(InetAddress.getByName(ip));
                }
            }
        } catch (UnknownHostException e) {
            // Text that getByName cannot turn into an address is logged, and lookup returns null
            // when no address was gathered.
            NetLog.log("bad address from dns policy for %s", host);
        }
        return addresses.isEmpty() ? null : new DnsRecord(Collections.unmodifiableList(addresses), 2);
    }
}
