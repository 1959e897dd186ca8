/*
 * Resolves host names in the background and stores each result in caches keyed by the current
 * network. prefetch hands every host in the list to resolveAsync, which queues one task per
 * non-empty host on the supplied executor. Each task resolves through the injected resolver, reads
 * the current network key, and writes the record into the primary cache and then the optional
 * secondary cache. It then reports the outcome to the optional callback. The resolver, caches and
 * key manager are shared by all queued tasks, which may run concurrently depending on the
 * executor.
 */
package net.zalrorix;

import android.os.Process;
import android.text.TextUtils;

import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.Executor;

import org.velreren.net.NetLog;

import resolver.DnsRecord;
import resolver.DnsResolver;

public class AsyncDnsResolver implements DnsPrefetcher {
    private Executor executor;
    private NetworkKeyManager idProvider;
    private DnsResolver dnsResolver;
    private DnsCache2 primaryCache;
    private DnsCache2 secondaryCache;

    public AsyncDnsResolver(DnsCache2 primaryCache2, DnsCache2 secondaryCache2, DnsResolver defaultDnsResolver, NetworkKeyManager idManager2, Executor executor2) {
        executor = executor2;
        primaryCache = primaryCache2;
        secondaryCache = secondaryCache2;
        dnsResolver = defaultDnsResolver;
        idProvider = idManager2;
    }

    @Override
    public void prefetch(List<String> hosts, PrefetchCallback callback) {
        // A null or empty list queues nothing and fires no callback.
        if (hosts != null && !hosts.isEmpty()) {
            for (String host : hosts) {
                resolveAsync(host, callback);
            }
        }
    }

    public void resolveAsync(String host, PrefetchCallback callback) {
        // Empty or null hosts are dropped silently, so the callback never hears about them.
        if (!TextUtils.isEmpty(host)) {
            final String str = host;
            final PrefetchCallback prefetchCallback = callback;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Lowers the worker thread to background priority so lookups do not compete
                    // with UI work.
                    Process.setThreadPriority(10);
                    NetLog.logf("start to get default dns for %s", str);
                    // With no resolver the task only logs and neither callback method is called.
                    if (AsyncDnsResolver.this.dnsResolver != null) {
                        try {
                            DnsRecord records = AsyncDnsResolver.this.dnsResolver.resolve(str);
                            // The key is read after the lookup finishes, so the record is filed
                            // under whatever network is current at that moment.
                            String currentProvider = AsyncDnsResolver.this.idProvider.getCurrentKey();
                            // A missing primary cache counts as failure even when records were
                            // found, and the secondary cache is then left untouched.
                            if (records == null || AsyncDnsResolver.this.primaryCache == null) {
                                if (prefetchCallback != null) {
                                    prefetchCallback.onFailure(str);
                                }
                            } else {
                                AsyncDnsResolver.this.primaryCache.put(currentProvider, str, records);
                                if (AsyncDnsResolver.this.secondaryCache != null) {
                                    AsyncDnsResolver.this.secondaryCache.put(currentProvider, str, records);
                                }
                                if (prefetchCallback != null) {
                                    prefetchCallback.onSuccess(str, records);
                                }
                            }
                        } catch (UnknownHostException e) {
                            // Only UnknownHostException is caught; any other exception from the
                            // resolver or caches escapes the task without a callback.
                            e.printStackTrace();
                            if (prefetchCallback != null) {
                                prefetchCallback.onFailure(str);
                            }
                        }
                    }
                    NetLog.logf("finished getting default dns for %s", str);
                }
            });
        }
    }
}
