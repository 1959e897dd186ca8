/*
 * Base for chained DNS caches, holding the next cache and a do-nothing flush.
 */
package net.zalrorix;

public abstract class AbstractDnsCache implements DnsCache2 {
    DnsCache2 next;

    public DnsCache2 getNext() {
        return next;
    }

    public void setNext(DnsCache2 next2) {
        next = next2;
    }

    @Override
    public void flush() {}
}
