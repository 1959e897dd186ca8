/*
 * Resolves host names by asking an optional DnsPolicy first and falling back to another
 * DnsResolver, which is the system lookup when none is given. A ListDnsPolicy may return several
 * addresses; any other policy yields one IP string that becomes a single address. When the policy
 * gives nothing, the fallback's answer is used and reported to the listener. A null answer from
 * the fallback becomes an UnknownHostException.
 */
package app.okhttp;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import resolver.DnsRecord;
import resolver.DnsResolver;
import listener.DnsCallback;
import policy.DnsPolicy;
import policy.ListDnsPolicy;
import net.zalrorix.SystemDnsLookup;

public class HttpDnsAdapter implements DnsResolver {

    private DnsResolver fallback;
    private DnsPolicy ipResolver;
    private DnsCallback listener;
    private static Object lock = new Object();


    /**
     * A null fallback is replaced here, so fallback is never null after construction.
     */
    public HttpDnsAdapter(DnsResolver fallback) {
        this.fallback = fallback;
        if(this.fallback == null)
            this.fallback = new SystemDnsLookup();
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // resolve either returns a record or throws, so a result is always present here.
        return resolve(hostname).getAddresses();
    }

    @Override
    public DnsRecord resolve(String hostname) throws UnknownHostException {
        DnsRecord result = null;
        if (ipResolver != null) {
            if (ipResolver instanceof ListDnsPolicy) {
                List<InetAddress> addrList = ((ListDnsPolicy) ipResolver).resolveAll(hostname);
                if (addrList != null && !addrList.isEmpty()) {
                    result = new DnsRecord(addrList, 3);
                }
            } else {
                String ip = ipResolver.resolveIp(hostname);
                if (!TextUtils.isEmpty(ip)) {
                    InetAddress address = null;
                    // For an IP literal, getByName only checks the format; a malformed value
                    // throws UnknownHostException out of resolve.
                    address = InetAddress.getByName(ip);
                    List<InetAddress> addrList = new ArrayList<>();
                    addrList.add(address);
                    result = new DnsRecord(addrList, 3);
                }
            }
        }
        // The listener is told only about fallback answers, never about addresses that came from
        // the policy.
        if (result == null && fallback != null) {
            result = fallback.resolve(hostname);
            if (result == null) {

                throw new UnknownHostException("OkhttpDns Failed for " + hostname);
            } else {
                if (listener != null) {
                    listener.onResolved(result.getAddresses(), hostname);
                }
            }
        }
        return result;
    }

    public void setListener(DnsCallback listener) {
        this.listener = listener;
    }

    /**
     * Can be changed at any time; null sends every lookup to the fallback.
     */
    public void setIpResolver(DnsPolicy ipResolver) {
        this.ipResolver = ipResolver;
    }

    public DnsResolver getFallback() {
        return fallback;
    }
}
