/*
 * A plain mutable holder whose package-visible fields are set one by one. Nothing here derives the
 * durations from the start and end times, so toString prints whatever duration values were stored,
 * and 0 for any that were not.
 */
package net.ixredor;

/**
 * The times of one image request's phases (elapsed-realtime ms: each phase's start, end and
 * duration), its URL, the server's address and the protocol, as MetricsListener logs them.
 */
class CallStats {
    String url;
    String remoteAddress;
    String protocol;

    long callStartTime;
    long callEndTime;
    long callDuration;
    long dnsStartTime;
    long dnsEndTime;
    long dnsDuration;
    long connectStartTime;
    long connectEndTime;
    long connectDuration;
    long secureConnectStartTime;
    long secureConnectEndTime;
    long secureConnectDuration;
    long requestHeadersStartTime;
    long requestHeadersEndTime;
    long requestHeadersDuration;
    long requestBodyStartTime;
    long requestBodyEndTime;
    long requestBodyDuration;
    long responseHeadersStartTime;
    long responseHeadersEndTime;
    long responseHeadersDuration;
    long responseBodyStartTime;
    long responseBodyEndTime;
    long responseBodyDuration;

    /**
     * Only the durations are printed, not the start and end times: dnsDuration 12 appears as
     * "dns=12ms", and an unset url appears as "url=null".
     */
    @Override
    public String toString() {
        return "url=" + url + ", address=" + remoteAddress + ", protocol=" + protocol
                + ", call=" + callDuration + "ms, dns=" + dnsDuration + "ms, connect=" + connectDuration
                + "ms, tls=" + secureConnectDuration + "ms, requestHeaders=" + requestHeadersDuration
                + "ms, requestBody=" + requestBodyDuration + "ms, responseHeaders=" + responseHeadersDuration
                + "ms, responseBody=" + responseBodyDuration + "ms";
    }
}
