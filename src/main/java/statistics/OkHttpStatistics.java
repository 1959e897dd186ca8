package statistics;

import java.net.InetSocketAddress;

import okhttp3.Protocol;

/**
 * The timings of one call, in milliseconds from its start (-1: the step did not happen), with the
 * address and protocol it went over; requestInfo holds what was sent when forwarding is on.
 */
public class OkHttpStatistics {
    public long dnsMs = -1;
    public long connectMs = -1;
    public long secureConnectMs = -1;
    /** From the request's headers going out to the answer's headers coming in. */
    public long serverMs = -1;
    public long totalMs = -1;
    public long responseBodyBytes;
    public boolean connectionReused = true;
    public InetSocketAddress remoteAddress;
    public Protocol protocol;
    public String error;
    public RequestInfo requestInfo;
}
