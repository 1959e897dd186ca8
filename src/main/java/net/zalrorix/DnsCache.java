/*
 * Caches DNS records in memory per network key and then per host name, passing lookups it cannot
 * answer to the next cache in the chain. put creates the per-network map and the per-host entry on
 * first use and stamps the entry with the elapsed-realtime clock. It uses putIfAbsent so
 * concurrent writers end up sharing one map and one entry. get, getCachedNames, isStale and
 * updateAddressPriority read those same entries. Every entry created here receives this cache's
 * TTL.
 */
package net.zalrorix;

import android.os.SystemClock;
import android.text.TextUtils;

import java.net.InetAddress;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.net.NetLog;

import resolver.DnsRecord;

public class DnsCache extends AbstractDnsCache {
    /**
     * Outer key is the network key, inner key the host name.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, DnsCacheEntry>> hostCaches = new ConcurrentHashMap<>(2);
    private long ttlMillis;

    @Override
    public DnsRecord get(String networkKey, String hostname, boolean ignoreExpired) {
        ConcurrentHashMap<String, DnsCacheEntry> networkHostDnsMap;
        DnsCacheEntry dnsCacheEntry;
        if (!TextUtils.isEmpty(networkKey)) {
            // A host found here answers even when its entry returns null for being expired or
            // empty; the next cache is asked only when no entry exists.
            if ((networkHostDnsMap = hostCaches.get(networkKey)) != null && (dnsCacheEntry = networkHostDnsMap.get(hostname)) != null) {
                return dnsCacheEntry.getAddresses(ignoreExpired);
            }
            // Not cached here: ask the next cache in the chain
            if (getNext() != null) {
                return getNext().get(networkKey, hostname, ignoreExpired);
            }
        }
        // An empty network key returns null without consulting the next cache.
        return null;
    }

    @Override
    public void put(String networkId, String host, DnsRecord dnsRecord) {
        if (!TextUtils.isEmpty(networkId) && !TextUtils.isEmpty(host)) {
            NetLog.logf("update dnscache for %s, type = %s", host, dnsRecord.getType());
            ConcurrentHashMap<String, DnsCacheEntry> netIdMap = hostCaches.get(networkId);
            if (netIdMap == null) {
                netIdMap = new ConcurrentHashMap<>();
                // If another thread inserted a map first, its map wins and ours is discarded, so
                // both writers fill the same map.
                ConcurrentHashMap<String, DnsCacheEntry> concurrentHashMap = hostCaches.putIfAbsent(networkId, netIdMap);
                if (concurrentHashMap != null) {
                    netIdMap = concurrentHashMap;
                }
            }
            DnsCacheEntry dns = netIdMap.get(host);
            if (dns == null) {
                dns = new DnsCacheEntry(ttlMillis);
                // Same race rule as for the network map: the entry already stored is the one
                // updated.
                DnsCacheEntry d2 = netIdMap.putIfAbsent(host, dns);
                if (d2 != null) {
                    dns = d2;
                }
            }
            // Replaces the entry's address list, so priorities set earlier through
            // updateAddressPriority do not carry over.
            dns.update(SystemClock.elapsedRealtime(), dnsRecord);
        }
    }

    public Set<String> getCachedNames(String networkKey) {
        ConcurrentHashMap<String, DnsCacheEntry> dnsCacheEntryMap;
        if (TextUtils.isEmpty(networkKey) || (dnsCacheEntryMap = hostCaches.get(networkKey)) == null) {
            return null;
        }
        // Returns the map's live key view, which changes as hosts are added later.
        return dnsCacheEntryMap.keySet();
    }

    public boolean isStale(String networkKey, String host) {
        ConcurrentHashMap<String, DnsCacheEntry> networkHostDnsMap;
        DnsCacheEntry dnsCacheEntry;
        // True only when an entry exists and its last update is more than 2000 ms old; unknown
        // hosts are never stale.
        return ((networkHostDnsMap = hostCaches.get(networkKey)) == null || (dnsCacheEntry = networkHostDnsMap.get(host)) == null || !dnsCacheEntry.isStale()) ? false : true;
    }

    public boolean updateAddressPriority(String networkKey, String host, InetAddress destAddr, int priority) {
        if (TextUtils.isEmpty(networkKey)) {
            return false;
        }
        ConcurrentHashMap<String, DnsCacheEntry> networkHostDnsMap = hostCaches.get(networkKey);
        if (networkHostDnsMap == null) {
            return false;
        }
        DnsCacheEntry dnsCacheEntry = networkHostDnsMap.get(host);
        if (dnsCacheEntry != null) {
            return dnsCacheEntry.updateAddressPriority(destAddr, priority);
        }
        return false;
    }

    /**
     * A non-positive value makes each entry fall back to a ten-minute TTL.
     */
    public DnsCache(long expirationMilis) {
        ttlMillis = expirationMilis;
    }

    public DnsCache(long expirationMilis, DnsCache2 aDnsCache2) {
        ttlMillis = expirationMilis;
        next = aDnsCache2;
    }
}
