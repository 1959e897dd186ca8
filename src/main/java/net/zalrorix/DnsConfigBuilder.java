/*
 * Turns a flat set of options into a resolver.DnsResolver. The base is a system lookup, optionally
 * wrapped in PooledDnsResolver, and when caching is enabled it becomes the system resolver inside
 * a DnsCacheManager. Setters return this for chaining. The numeric setters ignore non-positive
 * values and keep their defaults.
 */
package net.zalrorix;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.ConnectionPoolCleaner;

import hostconfig.DnsHostConfig;
import policy.DnsPolicy;

public class DnsConfigBuilder {
    /**
     * Off by default, so build returns the bare resolver until setDnsEnabled(true) is called.
     */
    private boolean dnsEnabled = false;
    private long ttl = 600000;

    private boolean poolEnabled = false;
    private Executor poolExecutor = null;
    /**
     * Pool defaults, passed to PooledDnsResolver as-is: keep-alive 6000, 8 core threads and 16 max
     * threads.
     */
    private long poolKeepAlive = 6000;
    private List<DnsHostConfig> records = null;
    private Context context = null;

    /**
     * Given to DnsCacheManager for prefetching. When it is null, the manager creates its own
     * 8-thread pool.
     */
    private Executor prefetchExecutor = null;
    private int poolCoreSize = 8;
    private int poolMaxSize = 16;
    private ConnectionPoolCleaner connectionPoolCleaner;

    /**
     * 0 selects local-only caching in DnsCacheManager.
     */
    private int dnsType = 0;
    private DnsPolicy policy = null;
    private AbstractDnsCache primaryLayer;
    private AbstractDnsCache secondaryLayer;
    private AbstractDnsCache tertiaryLayer;

    /**
     * The pooled or plain resolver becomes the manager's system resolver, so cache misses still go
     * through the pool. primaryLayer, secondaryLayer and tertiaryLayer map to the manager's first,
     * second and third layers.
     */
    public resolver.DnsResolver build() {
        resolver.DnsResolver resolver;
        if (this.poolEnabled && this.poolKeepAlive > 0) {
            resolver = new PooledDnsResolver(this.poolCoreSize, this.poolMaxSize, this.poolKeepAlive, new SystemDnsLookup(), this.poolExecutor);
        } else {
            resolver = new SystemDnsLookup();
        }
        if (!this.dnsEnabled || this.ttl <= 0) {
            return resolver;
        }
        return new DnsCacheManager.Builder()
                .setExecutor(this.prefetchExecutor)
                .setContext(this.context)
                .setTtl(this.ttl)
                .setDnsType(this.dnsType)
                .setPolicy(this.policy)
                .setFirstLayer(this.primaryLayer)
                .setThirdLayer(this.tertiaryLayer)
                .setSecondLayer(this.secondaryLayer)
                .setRecords(this.records)
                .setConnectionPoolCleaner(this.connectionPoolCleaner)
                .setResolver(resolver)
                .build();
    }

    public DnsConfigBuilder setConnectionPoolCleaner(ConnectionPoolCleaner connectionPoolCleaner) {
        this.connectionPoolCleaner = connectionPoolCleaner;
        return this;
    }

    public DnsConfigBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public DnsConfigBuilder setPoolCoreSize(int size) {
        if (size > 0) {
            this.poolCoreSize = size;
        }
        return this;
    }

    public DnsConfigBuilder setDnsEnabled(boolean enabled) {
        this.dnsEnabled = enabled;
        return this;
    }

    public DnsConfigBuilder setTtl(long ttl) {
        if (ttl > 0) {
            this.ttl = ttl;
        }
        return this;
    }

    public DnsConfigBuilder setPrefetchExecutor(Executor executor) {
        this.prefetchExecutor = executor;
        return this;
    }

    public DnsConfigBuilder setPoolEnabled(boolean enabled) {
        this.poolEnabled = enabled;
        return this;
    }

    public DnsConfigBuilder setPoolExecutor(Executor executor) {
        this.poolExecutor = executor;
        return this;
    }

    public DnsConfigBuilder setPoolKeepAlive(long keepAlive) {
        if (keepAlive > 0) {
            this.poolKeepAlive = keepAlive;
        }
        return this;
    }

    public DnsConfigBuilder setRecords(List<DnsHostConfig> records) {
        this.records = records;
        return this;
    }

    public DnsConfigBuilder setPolicy(DnsPolicy policy) {
        this.policy = policy;
        return this;
    }

    public DnsConfigBuilder setPrimaryLayer(AbstractDnsCache primaryLayer) {
        this.primaryLayer = primaryLayer;
        return this;
    }

    public DnsConfigBuilder setDnsType(int dnsType) {
        this.dnsType = dnsType;
        return this;
    }

    public DnsConfigBuilder setSecondaryLayer(AbstractDnsCache secondaryLayer) {
        this.secondaryLayer = secondaryLayer;
        return this;
    }

    public DnsConfigBuilder setPoolMaxSize(int poolMaxSize) {
        if (poolMaxSize > 0) {
            this.poolMaxSize = poolMaxSize;
        }
        return this;
    }
}
