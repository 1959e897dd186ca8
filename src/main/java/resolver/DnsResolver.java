package resolver;

import java.net.UnknownHostException;

import okhttp3.Dns;

/**
 * An OkHttp Dns that also tells where its answer came from.
 */
public interface DnsResolver extends Dns {

    DnsRecord resolve(String host) throws UnknownHostException;

    /** The full lookup; a resolver that also answers from a cache alone (resolve) overrides it. */
    default DnsRecord resolveHost(String host) throws UnknownHostException {
        return resolve(host);
    }
}
