/*
 * Records per-phase timings of an OkHttp call (DNS, connect, TLS, request and response headers and
 * bodies) into one CallStats object and logs them when the call ends or fails. Each start callback
 * stamps SystemClock.elapsedRealtime, and the matching end callback stores its own stamp and the
 * difference, so each duration relies on the start event arriving first. Every callback returns at
 * once when ImageLoaderLog.enabled is off, except callFailed, which may first trigger a server
 * probe. All callbacks write into the single stats field, so its values reflect the latest events
 * this instance received.
 */
package net.ixredor;

import android.os.SystemClock;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.Internal;

import org.velreren.basecore.imageloader.ImageHttpClientFactory;
import org.velreren.basecore.imageloader.ImageLoaderLog;

public class MetricsListener extends EventListener {
    /**
     * Filled in piece by piece by the callbacks; phases a call never reaches, such as TLS on plain
     * HTTP, leave their fields with whatever value they already held.
     */
    private CallStats stats = new CallStats();

    /**
     * Returns null for a null protocol, which requestHeadersEnd takes as "unknown" and then reads
     * the protocol from the connection instead.
     */
    private String protocolName(Protocol p) {
        if (p != null) {
            String res = p.toString();
            if (res != null) {
                return res;
            }
        }
        return null;
    }

    /**
     * Walks call, then request, then URL, returning null at the first missing link.
     */
    private String callUrl(Call call) {
        if (call!=null) {
            Request req = call.request();
            if (req!=null) {
                HttpUrl u = req.url();
                if (u!=null) {
                    return u.toString();
                }
            }
        }
        return null;
    }

    @Override
    public void callEnd(Call call) {
        if (!ImageLoaderLog.enabled) {
            return;
        }
        // elapsedRealtime is monotonic, so this difference from callStart's stamp is not skewed by
        // wall-clock changes.
        stats.callEndTime = SystemClock.elapsedRealtime();
        stats.callDuration = stats.callEndTime - stats.callStartTime;

        ImageLoaderLog.debug("callEnd statistics: " + stats.toString());
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // A cancelled call is recognised only by an exception message of exactly "Canceled"; a
        // null exception or message counts as not cancelled.
        boolean isCancelled = ioe != null && ioe.getMessage() != null && ioe.getMessage().equals("Canceled");
        // Failures other than cancellation trigger a server probe when probing is active
        if (!isCancelled && ImageHttpClientFactory.getFpProbeResult() == 1 && ImageHttpClientFactory.isProbeEnabled()) {
            ImageHttpClientFactory.probeFpServer();
        }
        // The probe check sits before this guard, so it runs even when logging is off.
        if (!ImageLoaderLog.enabled) {
            return;
        }
        stats.callEndTime = SystemClock.elapsedRealtime();
        stats.callDuration = stats.callEndTime - stats.callStartTime;
        ImageLoaderLog.debug("callFailed statistics: " + stats.toString());
        ImageLoaderLog.debug("callfailed: " + ioe);
    }

    @Override
    public void callStart(Call call) {
        if (!ImageLoaderLog.enabled) {
            return;
        }
        stats.url = callUrl(call);
        stats.callStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (!ImageLoaderLog.enabled) {
            return;
        }
        // Keeps the protocol from the connect step; requestHeadersEnd only fills it later when it
        // is still null.
        stats.protocol = protocolName(protocol);
        stats.connectEndTime = SystemClock.elapsedRealtime();
        stats.connectDuration = stats.connectEndTime - stats.connectStartTime;
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        if (!ImageLoaderLog.enabled) {
            return;
        }
        // A failed attempt still closes the connect timing; a later connectStart and connectEnd
        // pair overwrites these values.
        stats.protocol = protocolName(protocol);
        stats.connectEndTime = SystemClock.elapsedRealtime();
        stats.connectDuration = stats.connectEndTime - stats.connectStartTime;
        ImageLoaderLog.debug("connectFailed: " + ioe);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (!ImageLoaderLog.enabled) {
            return;
        }
        stats.connectStartTime = SystemClock.elapsedRealtime();
        // Only the numeric host address is stored; a missing socket address or unresolved address
        // leaves remoteAddress as it was.
        if (inetSocketAddress!=null) {
            InetAddress inetAddress = inetSocketAddress.getAddress();
            if (inetAddress!=null) {
                stats.remoteAddress = inetAddress.getHostAddress();
            }
        }
    }

    @Override
    public void dnsEnd(Call call, String hostname, List<InetAddress> addresses) {
        if (!ImageLoaderLog.enabled) {
            return;
        }
        stats.dnsEndTime = SystemClock.elapsedRealtime();
        stats.dnsDuration = stats.dnsEndTime - stats.dnsStartTime;
    }

    @Override
    public void dnsStart(Call call, String hostname) {
        if (!ImageLoaderLog.enabled) {
            return;
        }
        stats.dnsStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void requestBodyEnd(Call call, long bytesRequested) {
        if (!ImageLoaderLog.enabled) {
            return;
        }
        stats.requestBodyEndTime = SystemClock.elapsedRealtime();
        stats.requestBodyDuration = stats.requestBodyEndTime - stats.requestBodyStartTime;
    }

    @Override
    public void requestBodyStart(Call call) {
        if (!ImageLoaderLog.enabled) {
            return;
        }
        stats.requestBodyStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        if (!ImageLoaderLog.enabled) {
            return;
        }
        stats.requestHeadersEndTime = SystemClock.elapsedRealtime();
        stats.requestHeadersDuration = stats.requestHeadersEndTime - stats.requestHeadersStartTime;
        // Address and protocol stay unset when no connect events were reported
        if (stats.remoteAddress == null) {
            // When no connect events filled the address, it is read from the route of the
            // connection the call is using, through OkHttp's Internal bridge to the call's stream
            // allocation.
            Connection conn = Internal.instance.streamAllocation(call).connection();
            Route route = conn.route();
            InetSocketAddress socketAddress = route.socketAddress();
            if (socketAddress!=null) {
                InetAddress inetAddress = socketAddress.getAddress();
                if (inetAddress!=null) {
                    stats.remoteAddress = inetAddress.getHostAddress();
                }
            }
        }
        // The connection reports the negotiated protocol, whose string form is for example "h2" or
        // "http/1.1".
        if (stats.protocol == null) {
            Connection conn = Internal.instance.streamAllocation(call).connection();
            Protocol protocol = conn.protocol();
            stats.protocol = protocolName(protocol);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        if (!ImageLoaderLog.enabled) {
            return;
        }
        stats.requestHeadersStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void responseBodyEnd(Call call, long bytesRead) {
        if (!ImageLoaderLog.enabled) {
            return;
        }
        stats.responseBodyEndTime = SystemClock.elapsedRealtime();
        stats.responseBodyDuration = stats.responseBodyEndTime - stats.responseBodyStartTime;
    }

    @Override
    public void responseBodyStart(Call call) {
        if (!ImageLoaderLog.enabled) {
            return;
        }
        stats.responseBodyStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (!ImageLoaderLog.enabled) {
            return;
        }
        // Measured from responseHeadersStart, so it covers only reading the response headers, not
        // waiting before them.
        stats.responseHeadersEndTime = SystemClock.elapsedRealtime();
        stats.responseHeadersDuration = stats.responseHeadersEndTime - stats.responseHeadersStartTime;
    }

    @Override
    public void responseHeadersStart(Call call) {
        if (!ImageLoaderLog.enabled) {
            return;
        }
        stats.responseHeadersStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * OkHttp reports secure-connect events only for TLS connections.
     */
    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        if (!ImageLoaderLog.enabled) {
            return;
        }
        stats.secureConnectEndTime = SystemClock.elapsedRealtime();
        stats.secureConnectDuration = stats.secureConnectEndTime - stats.secureConnectStartTime;
    }

    @Override
    public void secureConnectStart(Call call) {
        if (!ImageLoaderLog.enabled) {
            return;
        }
        stats.secureConnectStartTime = SystemClock.elapsedRealtime();
    }
}
