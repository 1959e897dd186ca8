/*
 * Each start callback stores a millisecond clock reading, and the matching end callback writes the
 * difference into the statistics. A value stays -1 when OkHttp skips that step, as with DNS and
 * connect on a reused pooled connection.
 */
package statistics;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Times the steps of one call into its OkHttpStatistics.
 */
public class StatisticsEventListener extends EventListener {
    private final OkHttpStatistics statistics = new OkHttpStatistics();
    private long callStart;
    private long dnsStart;
    private long connectStart;
    private long secureConnectStart;
    private long requestStart;

    public OkHttpStatistics getStatistics() {
        return statistics;
    }

    private static long now() {
        // nanoTime is monotonic, so wall-clock changes do not skew durations; only differences
        // between readings mean anything.
        return System.nanoTime() / 1000000L;
    }

    @Override
    public void callStart(Call call) {
        callStart = now();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStart = now();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        statistics.dnsMs = now() - dnsStart;
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStart = now();
        // Any connect attempt marks the connection as new; with several attempts, the address and
        // connect time are those of the last one.
        statistics.connectionReused = false;
        statistics.remoteAddress = inetSocketAddress;
    }

    @Override
    public void secureConnectStart(Call call) {
        secureConnectStart = now();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        statistics.secureConnectMs = now() - secureConnectStart;
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        statistics.connectMs = now() - connectStart;
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        statistics.protocol = connection.protocol();
        // A reused connection fires no connectStart, so its address is taken from the pooled
        // connection's route.
        if (statistics.remoteAddress == null) {
            statistics.remoteAddress = connection.route().socketAddress();
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        requestStart = now();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        // This spans writing the request, sending any body and waiting for the server.
        statistics.serverMs = now() - requestStart;
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        statistics.responseBodyBytes = byteCount;
    }

    @Override
    public void callEnd(Call call) {
        statistics.totalMs = now() - callStart;
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // A failed call still gets its total time; error holds the exception's toString.
        statistics.totalMs = now() - callStart;
        statistics.error = String.valueOf(ioe);
    }
}
