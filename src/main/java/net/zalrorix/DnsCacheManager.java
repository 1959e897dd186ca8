/*
 * Resolves host names through DNS caches keyed by the current network, and keeps those caches
 * filled by prefetching. The integer dnsType picks which cache is primary and which prefetcher
 * refreshes it: local, HTTP or public. setupCaches builds the cache objects and links the
 * AbstractDnsCache layer chain that resolveWithCache reads last. Every cache read and write goes
 * through NetworkKeyManager's current key. As an OkHttp EventListener the class prefetches hosts
 * whose calls failed with network errors. As a NetworkChangeListener it re-prefetches known hosts
 * and refreshes connections when a usable network appears. Instances come only from Builder, whose
 * build calls init once.
 */
package net.zalrorix;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.ConnectionPoolCleaner;
import okhttp3.ConnectionPreCreator;
import okhttp3.EventListener;

import org.velreren.net.NetLog;
import org.velreren.net.NetworkMonitor;
import org.velreren.net.toolbox.NetworkUtils;

import resolver.DnsRecord;
import hostconfig.DnsHostConfig;
import httpdns.DefaultDnsPolicy;
import policy.DnsPolicy;
import httpdns.HttpDnsManager;
import publicdns.PublicDnsPrefetcher;

public class DnsCacheManager extends EventListener
        implements resolver.DnsResolver, NetworkChangeListener, DnsResolver {
    /**
     * Local-DNS prefetcher built in setupPrefetchers from localDnsCache, localLayer and resolver.
     * It serves prefetches for dnsType 0, 1 and any value that is not 2 or 3.
     */
    private AsyncDnsResolver localRefresher;
    private HttpDnsManager httpPrefetcher;
    private PublicDnsPrefetcher publicPrefetcher;
    private NetworkKeyManager keyManager;
    /**
     * Type-specific caches created by setupCaches. httpDnsCache and publicDnsCache keep their
     * previous value (null on first setup) when the chosen branch does not create them.
     */
    private DnsCache localDnsCache;
    private DnsCache httpDnsCache;
    private DnsCache publicDnsCache;
    /**
     * Optional layers handed in by the builder. setupCaches links them with setNext and makes the
     * head of the chain activeLayer.
     */
    private AbstractDnsCache httpLayer;
    private AbstractDnsCache localLayer;
    private AbstractDnsCache publicLayer;
    /**
     * The cache of the preferred source for the current dnsType. resolve, resolveWithCache and
     * callFailed read it first.
     */
    private DnsCache primaryCache;
    /**
     * Head of the layer chain. resolveWithCache reads it with ignoreExpire true as its last
     * resort, and it may be null.
     */
    private AbstractDnsCache activeLayer;
    /**
     * Elapsed-realtime stamps of the latest list prefetch per source. lastLocalPrefetch also
     * throttles onNetworkStatusChanged.
     */
    private AtomicLong lastHttpPrefetch = new AtomicLong(0);
    private AtomicLong lastPublicPrefetch = new AtomicLong(0);
    private AtomicLong lastLocalPrefetch = new AtomicLong(0);
    private ConnectionPreCreator connectionPreCreator;
    private ConnectionPoolCleaner connectionPoolCleaner;
    /**
     * 2 is HTTP DNS first. 3 is public DNS first. 1 is local first with HTTP behind it. Any other
     * value is local only. prefetchByType and refreshDns take their own parameter with a different
     * numbering.
     */
    private int dnsType;
    private resolver.DnsResolver resolver;
    private List<DnsHostConfig> httpDnsRecords;
    /**
     * Holds up to 10 host names recorded by resolveHost. It is read only as a key set for
     * re-prefetching.
     */
    private LruCache<String, String> hostCache;
    private NetworkMonitor networkMonitor;

    private DnsCacheManager() {
    }

    /**
     * Stores a system-lookup result under the current network key. It does nothing when the key is
     * null or empty, which happens on networks NetworkKeyManager has no key for.
     */
    private void updateLocalDnsCache(String host, DnsRecord record) {
        String key = this.keyManager.getCurrentKey();
        if (!TextUtils.isEmpty(key)) {
            NetLog.log("update local dns cache for %s : %s", key, host);
            this.localDnsCache.put(key, host, record);
        }
    }

    /**
     * Bypasses every cache and asks the configured resolver directly. Its UnknownHostException is
     * handled by resolveWithCache.
     */
    private DnsRecord lookupBySystem(String host) throws UnknownHostException {
        NetLog.log("get dns by system lookup for %s", host);
        DnsRecord result = this.resolver.resolveHost(host);
        return result;
    }

    /**
     * Null-tolerant read that returns null when the cache itself is null or holds nothing for the
     * key and host. A hit is logged with its record type, and ignoreExpire is passed through
     * unchanged.
     */
    private DnsRecord getCachedDns(AbstractDnsCache cache, String key, String host, boolean ignoreExpire, int dnsType) {
        DnsRecord record = null;
        if (cache != null) {
            DnsRecord record2 = cache.get(key, host, ignoreExpire);
            if (record2 != null) {
                NetLog.log("get dns from cache for %s : %s, type: %s", key, host, record2.getType());
                record = record2;
            }
        }
        return record;
    }

    /**
     * Wires the manager in dependency order. The resolver, key manager and ttl must be settled
     * before setupCaches. The caches and the executor must exist before setupPrefetchers, which
     * hands them to the three prefetchers.
     */
    private void init(Builder builder) {
        // At most 10 entries, with the least recently used evicted first.
        this.hostCache = new LruCache(10);
        Context ctx = builder.context;
        this.resolver = builder.resolver;
        this.dnsType = builder.dnsType;
        this.httpLayer = builder.firstLayer;
        this.localLayer = builder.secondLayer;
        this.connectionPreCreator = builder.preCreator;
        this.connectionPoolCleaner = builder.connectionPoolCleaner;
        this.httpDnsRecords = builder.records;
        long ttl = builder.ttl;
        // A null resolver falls back to SystemDnsLookup, so lookupBySystem and the local
        // prefetcher always get a resolver.
        if (this.resolver == null) {
            this.resolver = new SystemDnsLookup();
        }
        this.keyManager = new NetworkKeyManager(ctx);
        this.networkMonitor = new NetworkMonitor(builder.context);
        // Registers this manager so NetworkMonitor can call onNetworkStatusChanged.
        this.networkMonitor.addListener(this);
        // A non-positive ttl, including the builder's default 0, becomes 600000.
        if (ttl <= 0) {
            ttl = 600000;
        }
        setupCaches(this.dnsType, ttl);
        // Without a supplied executor, prefetches share a private pool from newExecutor with 8
        // core and 8 max threads.
        if (builder.executor == null) {
            builder.executor = newExecutor(8, 8);
        }
        setupPrefetchers(builder);
    }

    // Chains the preferred cache layer in front of the fallback one for the given DNS type.
    private void setupCaches(int dnsType, long ttl) {
        DnsCache localDnsCache2;
        // Type 2 puts the HTTP layer at the head with the local layer behind it. The HTTP cache
        // becomes primary and is built with the local cache as its second argument.
        if (dnsType == 2) {
            if (this.httpLayer != null) {
                this.httpLayer.setNext(this.localLayer);
                this.activeLayer = this.httpLayer;
            } else {
                this.activeLayer = this.localLayer;
            }
            this.localDnsCache = new DnsCache(ttl);
            localDnsCache2 = this.localDnsCache;
            this.httpDnsCache = new DnsCache(ttl, localDnsCache2);
            this.primaryCache = this.httpDnsCache;
        } else if (dnsType == 3) {
            if (this.publicLayer != null) {
                this.publicLayer.setNext(this.localLayer);
                this.activeLayer = this.publicLayer;
            } else {
                this.activeLayer = this.localLayer;
            }
            this.localDnsCache = new DnsCache(ttl);
            localDnsCache2 = this.localDnsCache;
            this.publicDnsCache = new DnsCache(ttl, localDnsCache2);
            this.primaryCache = this.publicDnsCache;
        } else if (dnsType == 1) {
            if (this.localLayer != null) {
                this.localLayer.setNext(this.httpLayer);
                this.activeLayer = this.localLayer;
            } else {
                this.activeLayer = this.httpLayer;
            }
            this.httpDnsCache = new DnsCache(ttl);
            localDnsCache2 = this.httpDnsCache;
            this.localDnsCache = new DnsCache(ttl, localDnsCache2);
            this.primaryCache = this.localDnsCache;
        } else {
            this.localDnsCache = new DnsCache(ttl);
            this.primaryCache = this.localDnsCache;
            this.activeLayer = this.localLayer;
        }
    }

    /**
     * All three prefetchers are created whatever dnsType is, so a prefetcher may be given a null
     * cache or layer. A null policy falls back to DefaultDnsPolicy for the HTTP prefetcher.
     */
    private void setupPrefetchers(Builder builder) {
        this.localRefresher = new AsyncDnsResolver(this.localDnsCache, this.localLayer, this.resolver, this.keyManager, builder.executor);
        DnsPolicy dnsPolicy = builder.policy;
        if (dnsPolicy == null) {
            dnsPolicy = new DefaultDnsPolicy();
        }
        this.httpPrefetcher = new HttpDnsManager(this.httpDnsCache, this.httpLayer, this.keyManager, dnsPolicy, builder.executor);
        this.publicPrefetcher = new PublicDnsPrefetcher(this.publicDnsCache, this.publicLayer, this.keyManager, builder.executor);
    }

    /**
     * Builds a bounded pool whose queue holds maxSize*10 tasks, which is 80 for the 8/8 call in
     * init. When the queue is full, DiscardOldestPolicy drops the oldest queued task to admit the
     * new one instead of throwing. allowCoreThreadTimeOut lets even core threads exit after 30
     * idle seconds.
     */
    private Executor newExecutor(int coreSize, int maxSize) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(coreSize, maxSize, 30, TimeUnit.SECONDS, new ArrayBlockingQueue(maxSize * 10), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "DnsCacheManager");
            }
        }, new java.util.concurrent.ThreadPoolExecutor.DiscardOldestPolicy());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    @Override
    public DnsRecord resolve(String host) {
        // Cache-only lookup on the primary cache for the current key, with ignoreExpire false.
        // There is no system query, and it returns null on a miss.
        return getCachedDns(this.primaryCache, this.keyManager.getCurrentKey(), host, false, this.dnsType);
    }

    @Override
    public DnsRecord resolveHost(String host) throws UnknownHostException {
        // Hosts containing the fixed domain substring are remembered so onNetworkStatusChanged and
        // refreshDns re-prefetch them. The full cache, system and layer chain then runs.
        if (host.contains("streamco.example")) {
            this.hostCache.put(host, host);
        }
        return resolveWithCache(host, this.dnsType, true);
    }

    /**
     * Single-host prefetches. Unlike the list variants below, they do not update the last*Prefetch
     * stamps, so they do not affect the network-change throttle.
     */
    public void prefetchLocalDnsHost(final String host, final PrefetchCallback callback) {
        this.localRefresher.resolveAsync(host, callback);
    }

    public void prefetchHttpDnsHost(final String host, final PrefetchCallback callback) {
        this.httpPrefetcher.prefetchHost(host, callback);
    }

    public void prefetchPublicDnsHost(final String host, final PrefetchCallback callback) {
        this.publicPrefetcher.prefetchHost(host, callback);
    }

    /**
     * OkHttp hook. After a call fails with a network error, it prefetches the call's host by the
     * current source unless the cache already holds a usable, non-stale entry. It can also
     * pre-create a connection once that prefetch succeeds.
     */
    @Override
    public void callFailed(Call call, final IOException ioe) {
        if (NetworkUtils.isNetworkError(ioe)) {
            final String key = this.keyManager.getCurrentKey();
            final String host = call.request().url().host();
            // Skips networks without a key, empty hosts, and hosts ending with the fixed domain
            // suffix.
            if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(host) || host.endsWith("streamco.domain.example"))) {
                PrefetchCallback callback = null;
                final DnsHostConfig config = DnsHostConfig.find(this.httpDnsRecords, host);
                // A callback exists only when the host's DnsHostConfig enables pre-creation and a
                // pre-creator is installed. Otherwise the prefetch runs with a null callback.
                if (!(config == null || !config.isPreCreateEnabled() || this.connectionPreCreator == null)) {
                    callback = new PrefetchCallback() {
                        @Override
                        public void onSuccess(String host, DnsRecord record) {
                            NetLog.log("success to fetch dns for %s ", host);
                            DnsCacheManager.this.connectionPreCreator.preCreateConnection(host, Boolean.valueOf(config.isSecure()), config.getPort());
                        }

                        @Override
                        public void onFailure(String host) {
                            NetLog.log("failed to fetch dns for %s ", host);
                        }
                    };
                }
                // Continues only when the primary cache has no record for this key and host, or
                // reports the entry stale.
                boolean cacheEmpty = getCachedDns(this.primaryCache, key, host, false, this.dnsType) == null;
                if (cacheEmpty || this.primaryCache.isStale(key, host)) {
                    // An unresolvable host always triggers a prefetch by the current source,
                    // without checking the type-specific cache.
                    if (ioe instanceof UnknownHostException) {
                        NetLog.log("callFailed, UnknownHostException, prefetch for %s : %s", key, host);
                        if (this.dnsType == 2) {
                            prefetchHttpDnsHost(host, callback);
                        } else if (this.dnsType == 3) {
                            prefetchPublicDnsHost(host, callback);
                        } else {
                            prefetchLocalDnsHost(host, callback);
                        }
                    } else if (this.dnsType == 3 && this.publicDnsCache.isStale(key, host)) {
                        NetLog.log("callFailed, public dns cache expired, prefetch for %s : %s", key, host);
                        prefetchPublicDnsHost(host, callback);
                    } else if (this.dnsType == 2 && this.httpDnsCache.isStale(key, host)) {
                        NetLog.log("callFailed, http dns cache expired, prefetch for %s : %s", key, host);
                        prefetchHttpDnsHost(host, callback);
                    } else if ((this.dnsType == 0 || this.dnsType == 1) && this.localDnsCache.isStale(key, host)) {
                        NetLog.log("callFailed, local dns cache expired, prefetch for %s : %s", key, host);
                        prefetchLocalDnsHost(host, callback);
                    } else {
                        NetLog.log("callFailed, but dns cache is new for %s : %s", key, host);
                    }
                }
            }
        }
    }

    /**
     * Acts only when 3G, 4G, 5G or WiFi is reported. It refreshes the network key, re-prefetches
     * known hosts by the current source, and uses PrefetchCounter to refresh connections once all
     * results are in.
     */
    @Override
    public void onNetworkStatusChanged(NetworkUtils.NetworkStatus status) {
        if (status == NetworkUtils.NetworkStatus.MOBILE_4G || status == NetworkUtils.NetworkStatus.MOBILE_5G || status == NetworkUtils.NetworkStatus.MOBILE_3G || status == NetworkUtils.NetworkStatus.WIFI) {
            long now = SystemClock.elapsedRealtime();
            // Posted before the throttle check, so the key refresh happens even when the prefetch
            // is skipped.
            this.keyManager.scheduleUpdate(now);
            // Throttle in elapsed-realtime milliseconds. A local prefetch stamped 10000 and an
            // event at 10200 differ by 200, which is under 300, so the event is dropped. Any
            // prefetchLocalDnsWithCallback call also resets this stamp.
            if (now - this.lastLocalPrefetch.get() < 300) {
                NetLog.log("prefetch dns too frequently, ignore it.");
                return;
            }
            NetLog.log("prefetch dns");
            this.lastLocalPrefetch.set(now);
            // Hosts recorded by resolveHost, plus configured prefetch-enabled hosts not already
            // among them.
            Set<String> cached = this.hostCache.snapshot().keySet();
            List<String> names = new ArrayList(cached);
            if (this.httpDnsRecords != null) {
                for (DnsHostConfig dc : this.httpDnsRecords) {
                    if (dc.isPrefetchEnabled() && !cached.contains(dc.getHost())) {
                        names.add(dc.getHost());
                    }
                }
            }
            // The total is the full host count, so connection refresh waits for a result from
            // every host.
            PrefetchCallback callback = new PrefetchCounter(names.size(), this.connectionPoolCleaner, this.connectionPreCreator);
            if (this.dnsType == 2) {
                prefetchHttpDnsWithCallback(names, callback);
            } else if (this.dnsType == 3) {
                prefetchPublicDnsWithCallback(names, callback);
            } else {
                prefetchLocalDnsWithCallback(names, callback);
            }
        }
    }

    public void setConnectionPreCreator(ConnectionPreCreator preCreator) {
        this.connectionPreCreator = preCreator;
    }

    /**
     * Switches the preferred source at runtime. It re-runs setupCaches with a fixed ttl of 600000,
     * not the builder's ttl, which also re-links the layer chain for the new type.
     */
    public void setDnsType(int type) {
        this.dnsType = type;
        setupCaches(this.dnsType, 600000);
    }

    // Tries the primary cache, then a system lookup, then the fallback cache layer.
    public DnsRecord resolveWithCache(String host, int dnsType, boolean lookupDns) throws UnknownHostException {
        String key = this.keyManager.getCurrentKey();
        // A record with null or empty addresses counts the same as a miss.
        DnsRecord record = getCachedDns(this.primaryCache, key, host, false, dnsType);
        boolean cacheIsEmpty = record == null || record.getAddresses() == null || record.getAddresses().size() <= 0;
        UnknownHostException exception = null;
        // When lookupDns is false, the system query is skipped and the method goes straight to the
        // layer fallback.
        if (cacheIsEmpty && lookupDns) {
            boolean ignoreError = false;
            try {
                record = lookupBySystem(host);
            } catch (UnknownHostException e) {
                ignoreError = true;
                exception = e;
                record = getCachedDns(this.primaryCache, key, host, true, dnsType);
            }
            // Only a successful system result is written back, and only to the local cache, even
            // when HTTP or public DNS is primary.
            if (!ignoreError && record != null && record.getAddresses() != null && record.getAddresses().size() > 0 && key != null) {
                updateLocalDnsCache(host, record);
            }
        }
        cacheIsEmpty = record == null || record.getAddresses() == null || record.getAddresses().size() <= 0;
        DnsRecord targetRecord = record;
        // Last resort is the layer chain headed by activeLayer, read with ignoreExpire true.
        if (cacheIsEmpty) {
            record = getCachedDns(this.activeLayer, key, host, true, dnsType);
            cacheIsEmpty = record == null || record.getAddresses() == null || record.getAddresses().size() <= 0;
            targetRecord = record;
            if (cacheIsEmpty) {
                // The saved system-lookup exception takes precedence. Otherwise a new
                // UnknownHostException is thrown when no record was found at all.
                if (exception != null) {
                    throw exception;
                }
                if (targetRecord == null) {
                    throw new UnknownHostException("Dns failed for " + host);
                }
            }
        }
        return targetRecord;
    }

    /**
     * Here 2 means public DNS and 1 means HTTP DNS, not the 2 and 3 of the dnsType field. Any
     * other value uses local DNS.
     */
    public void prefetchByType(int type, List<String> hosts) {
        if (type == 2) {
            prefetchPublicDns(hosts);
        } else if (type == 1) {
            prefetchHttpDns(hosts);
        } else {
            prefetchLocalDns(hosts);
        }
    }

    public HttpDnsManager getHttpPrefetcher() {
        return this.httpPrefetcher;
    }

    /**
     * Refreshes the names the chosen source's cache already holds for the current key. It also
     * refreshes the hosts from hostCache and from every DnsHostConfig, whether or not prefetch is
     * enabled. It uses the prefetchByType numbering, and the LinkedHashSet drops duplicates while
     * keeping insertion order.
     */
    public void refreshDns(int dnsType) {
        Set<String> cachedHosts = new LinkedHashSet<>(this.hostCache.snapshot().keySet());
        if (this.httpDnsRecords != null) {
            for (DnsHostConfig dc : this.httpDnsRecords) {
                cachedHosts.add(dc.getHost());
            }
        }
        List<String> names = new ArrayList(cachedHosts);
        Set<String> cached = null;
        String key = this.keyManager.getCurrentKey();
        if (dnsType == 1) {
            cached = this.httpDnsCache.getCachedNames(key);
        } else if (dnsType == 2) {
            cached = this.publicDnsCache.getCachedNames(key);
        } else {
            cached = this.localDnsCache.getCachedNames(key);
        }
        List<String> cachedList = new ArrayList(cached);
        // For HTTP or public, only names already in that cache go through that source. The
        // recorded and configured hosts are refreshed by local DNS.
        if (dnsType == 1) {
            NetLog.log("refresh dns by HttpDns...");
            prefetchHttpDns(cachedList);
            prefetchLocalDns(names);
            return;
        } else if (dnsType == 2) {
            NetLog.log("refresh dns by PublicDns...");
            prefetchPublicDns(cachedList);
            prefetchLocalDns(names);
            return;
        } else {
            NetLog.log("refresh dns by LocalDns...");
            // In the local case both lists merge into one prefetch, so a host present in both
            // appears twice.
            names.addAll(cachedList);
            prefetchLocalDns(names);
            return;
        }
    }

    /**
     * The list prefetch variants stamp the matching last*Prefetch time before delegating.
     */
    public void prefetchPublicDns(List<String> names) {
        this.lastPublicPrefetch.set(SystemClock.elapsedRealtime());
        this.publicPrefetcher.prefetchList(names);
    }

    public void prefetchPublicDnsWithCallback(List<String> names, PrefetchCallback callback) {
        this.lastPublicPrefetch.set(SystemClock.elapsedRealtime());
        this.publicPrefetcher.prefetch(names, callback);
    }

    public void prefetchHttpDns(List<String> names) {
        this.lastHttpPrefetch.set(SystemClock.elapsedRealtime());
        this.httpPrefetcher.prefetchList(names);
    }

    public void prefetchHttpDnsWithCallback(List<String> names, PrefetchCallback callback) {
        this.lastHttpPrefetch.set(SystemClock.elapsedRealtime());
        this.httpPrefetcher.prefetch(names, callback);
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        // Returns the addresses of resolveHost's record, so the full fallback runs and
        // UnknownHostException propagates when it fails.
        return resolveHost(host).getAddresses();
    }

    public void prefetchLocalDns(List<String> names) {
        prefetchLocalDnsWithCallback(names, null);
    }

    public void prefetchLocalDnsWithCallback(List<String> names, PrefetchCallback callback) {
        // This is the stamp that onNetworkStatusChanged throttles on.
        this.lastLocalPrefetch.set(SystemClock.elapsedRealtime());
        this.localRefresher.prefetch(names, callback);
    }

    /**
     * Uses the dnsType-field numbering: 2 is HTTP, 3 is public, anything else is local. When a
     * pre-creator exists, each successfully resolved host listed in flags gets a connection, with
     * the map value as its secure flag. Hosts missing from flags are only resolved.
     */
    public void prefetchDnsAndCreateConn(List<String> names, final Map<String, Boolean> flags, int dnsType) {
        AtomicLong markTime;
        DnsPrefetcher prefetcher;
        if (dnsType == 2) {
            NetLog.log("prefetchDnsAndCreateConn by http dns.");
            markTime = this.lastHttpPrefetch;
            prefetcher = this.httpPrefetcher;
        } else if (dnsType == 3) {
            NetLog.log("prefetchDnsAndCreateConn by public dns.");
            markTime = this.lastPublicPrefetch;
            prefetcher = this.publicPrefetcher;
        } else {
            NetLog.log("prefetchDnsAndCreateConn by local dns.");
            markTime = this.lastLocalPrefetch;
            prefetcher = this.localRefresher;
        }
        markTime.set(SystemClock.elapsedRealtime());
        PrefetchCallback cb = null;
        if (this.connectionPreCreator != null) {
            cb = new PrefetchCallback() {
                @Override
                public void onSuccess(String host, DnsRecord record) {
                    if (flags != null && !flags.isEmpty()) {
                        Boolean isSecure = (Boolean) flags.get(host);
                        if (isSecure != null) {
                            NetLog.log("create connection for %s", host);
                            // connectionPreCreator is read when the callback fires, so a later
                            // setConnectionPreCreator call takes effect here.
                            DnsCacheManager.this.connectionPreCreator.preCreateConnection(host, isSecure);
                        }
                    }
                }

                @Override
                public void onFailure(String host) {
                }
            };
        }
        prefetcher.prefetch(names, cb);
    }

    /**
     * Hands the whole host-to-secure map to the pre-creator. Without one it only logs an error.
     */
    public void preCreateConnections(Map<String, Boolean> hostsList) {
        NetLog.log("preCreateConnection");
        if (this.connectionPreCreator == null) {
            NetLog.error("connectionPreCreator is null, can't create connection.");
        } else {
            this.connectionPreCreator.preCreateConnection(hostsList);
        }
    }

    /**
     * Passes an address and port for a host to updateAddressPriority. For types 2 and 3 the source
     * cache is tried first, and the local cache is updated only if that call returns false. For
     * other types the local cache is always updated. Nothing happens without a network key.
     */
    public void saveResolvedAddress(String host, InetAddress address, int port) {
        String key = this.keyManager.getCurrentKey();
        if (!TextUtils.isEmpty(key)) {
            boolean updateLocal = true;
            if (this.dnsType == 2) {
                updateLocal = !this.httpDnsCache.updateAddressPriority(key, host, address, port);
            } else if (this.dnsType == 3) {
                updateLocal = !this.publicDnsCache.updateAddressPriority(key, host, address, port);
            }
            if (updateLocal) {
                this.localDnsCache.updateAddressPriority(key, host, address, port);
            }
        }
    }

    /**
     * init reads these package-private fields directly. An unset ttl (0) becomes 600000 and an
     * unset dnsType (0) means local only. A null resolver, policy or executor gets a default.
     */
    public static class Builder {
        ConnectionPreCreator preCreator;
        long ttl;
        resolver.DnsResolver resolver;
        int dnsType;
        DnsPolicy policy;
        AbstractDnsCache firstLayer;
        AbstractDnsCache secondLayer;
        AbstractDnsCache thirdLayer;
        ConnectionPoolCleaner connectionPoolCleaner;
        List<DnsHostConfig> records = null;
        Context context = null;
        Executor executor = null;

        /**
         * Each call creates a separate manager with its own key manager, network monitor
         * registration and, if needed, its own executor.
         */
        public DnsCacheManager build() {
            DnsCacheManager manager = new DnsCacheManager();
            manager.init(this);
            return manager;
        }

        public Builder setConnectionPoolCleaner(ConnectionPoolCleaner connectionPoolCleaner) {
            this.connectionPoolCleaner = connectionPoolCleaner;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTtl(long ttl) {
            this.ttl = ttl;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setResolver(resolver.DnsResolver resolver) {
            this.resolver = resolver;
            return this;
        }

        public Builder setRecords(List<DnsHostConfig> records) {
            this.records = records;
            return this;
        }

        public Builder setPolicy(DnsPolicy policy) {
            this.policy = policy;
            return this;
        }

        public Builder setFirstLayer(AbstractDnsCache firstLayer) {
            this.firstLayer = firstLayer;
            return this;
        }

        public Builder setDnsType(int dnsType) {
            this.dnsType = dnsType;
            return this;
        }

        public Builder setSecondLayer(AbstractDnsCache secondLayer) {
            this.secondLayer = secondLayer;
            return this;
        }

        public Builder setThirdLayer(AbstractDnsCache thirdLayer) {
            this.thirdLayer = thirdLayer;
            return this;
        }
    }

    // Refreshes pooled connections once every prefetch has reported back.
    public static class PrefetchCounter implements PrefetchCallback {
        /**
         * Atomic, so concurrent onSuccess and onFailure calls each count exactly once.
         */
        private AtomicInteger finished = new AtomicInteger(0);
        private int total;
        private ConnectionPoolCleaner cleaner;
        private ConnectionPreCreator preCreator;

        public PrefetchCounter(int total, ConnectionPoolCleaner cleaner, ConnectionPreCreator preCreator) {
            this.total = total;
            this.cleaner = cleaner;
            this.preCreator = preCreator;
        }

        @Override
        public void onFailure(String host) {
            this.finished.incrementAndGet();
            checkFinished();
        }

        @Override
        public void onSuccess(String host, DnsRecord record) {
            this.finished.incrementAndGet();
            checkFinished();
        }

        /**
         * Fires when the count reaches total. For example, with total 3 the third result evicts
         * backup connections, pre-creates fresh ones and notifies the pool cleaner. Either helper
         * may be null and is then skipped.
         */
        public void checkFinished() {
            if (this.finished.get() >= this.total) {
                ConnectionPreCreator creator = this.preCreator;
                if (creator != null) {
                    creator.evictAllBackupConnections();
                    this.preCreator.preCreateConnection();
                }
                ConnectionPoolCleaner poolCleaner = this.cleaner;
                if (poolCleaner != null) {
                    poolCleaner.onNetworkChanged();
                }
            }
        }
    }
}
