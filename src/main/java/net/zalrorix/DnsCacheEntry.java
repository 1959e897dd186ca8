/*
 * Holds one host's cached address list together with when it was last written and how long it
 * stays valid. update swaps in a fresh list built from a DnsRecord. getAddresses applies the TTL
 * test, and isStale applies a fixed two-second test.
 */
package net.zalrorix;

import android.os.SystemClock;

import java.net.InetAddress;

import okhttp3.QYCacheInetAddressList;

import org.velreren.net.NetLog;

import resolver.DnsRecord;

public class DnsCacheEntry {
    private QYCacheInetAddressList addressList;
    private long ttlMillis = 0;
    private long updatedAt = 0;

    public DnsCacheEntry(long ttlMillis2) {
        if (ttlMillis2 > 0) {
            ttlMillis = ttlMillis2;
        } else {
            // Default TTL: ten minutes
            ttlMillis = 600000;
        }
        addressList = null;
    }

    public DnsRecord getAddresses(boolean ignoreExpired) {
        QYCacheInetAddressList list = addressList;
        // An entry that has never been updated, or whose list is empty, yields null even when
        // expired records are allowed.
        if (list == null || list.isAddressListEmpty()) {
            return null;
        }
        if (!isExpired()) {
            return addressList.getQyInetAddressList();
        }
        if (ignoreExpired) {
            NetLog.log("DNS cache expired, but ignore expired, still return.");
            return addressList.getQyInetAddressList();
        }
        return null;
    }

    public boolean isExpired() {
        // With ttlMillis 600000 and updatedAt 1000, a clock of 601500 gives 600500 > 600000, so
        // the entry is expired.
        return SystemClock.elapsedRealtime() - updatedAt > ttlMillis;
    }

    public boolean isStale() {
        return SystemClock.elapsedRealtime() - updatedAt > 2000;
    }

    public boolean updateAddressPriority(InetAddress address, int priority) {
        QYCacheInetAddressList list = addressList;
        // Before the first update there is no list, so the priority change is reported as not
        // applied.
        if (list != null) {
            return list.updateInetAddressPriority(address, priority);
        }
        return false;
    }

    /**
     * Writing time and list under the lock keeps concurrent updates of the same host from
     * interleaving.
     */
    public synchronized void update(long aUpdatedAt, DnsRecord dnsRecord) {
        updatedAt = aUpdatedAt;
        addressList = new QYCacheInetAddressList(dnsRecord);
    }
}
