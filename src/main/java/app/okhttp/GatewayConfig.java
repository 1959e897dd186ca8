/*
 * Holds process-wide static settings for sending requests through a gateway, and builds gateway
 * URLs and the keep-alive request from them. buildGatewayUrl puts the gateway host first, followed
 * by the request's original host and path. addTestIpHeader and buildGatewayUrl both read
 * testIpOverrides, which is keyed by the request's original host. sendKeepAlive sends only when
 * enabled is true, and isKeepAlive recognises that request by its path. The fields are plain
 * statics, so a value the app sets is seen by every later call.
 */
package app.okhttp;

import android.text.TextUtils;

import java.util.Map;

import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;

import policy.DnsPolicy;
import statistics.TraceEventListener;

public class GatewayConfig {

    /**
     * A per-host override: ip is sent as the test-ip header, and enabled gates that header and
     * also makes buildGatewayUrl use testHost.
     */
    public static class TestIpEntry {
        public String ip;
        public boolean enabled;

        public TestIpEntry(String ip, boolean enabled) {
            this.ip = ip;
            this.enabled = enabled;
        }

        @Override
        public String toString() {
            return "ip = " + this.ip + ", status = " + this.enabled;
        }
    }

    public static String host = "api.gateway.example";
    public static String testHost = "test-api.gateway.example";
    public static String scheme = "https";
    public static int mode;
    public static boolean enabled;
    public static int retryCount;
    public static int timeout;
    public static int port;
    public static int flags;
    /**
     * Keyed by a request's original host; both readers treat null as having no overrides.
     */
    public static Map<String, TestIpEntry> testIpOverrides;
    // Tracing of the stack's calls (statistics.TraceEventListener): off unless the app turns it on.
    public static boolean traceEnabled;
    public static String traceConfig;
    public static TraceEventListener.Reporter traceReporter;
    public static int traceOptions;


    public static void addTestIpHeader(Request request, okhttp3.Request.Builder builder) {
        // A null or empty map adds nothing; otherwise the header is added only when the entry is
        // enabled and has a non-empty ip.
        if (testIpOverrides != null && testIpOverrides.size() > 0 && testIpOverrides.containsKey(request.getOriginalHost())) {
            TestIpEntry entry = testIpOverrides.get(request.getOriginalHost());
            if (entry.enabled && !TextUtils.isEmpty(entry.ip)) {
                builder.addHeader("test-ip", entry.ip);
            }
        }
    }

    public static String getHost() {
        return host;
    }

    public static String getKeepAliveUrl() {
        return scheme + "://" + host + "/keepalive";
    }

    public static String buildGatewayUrl(Request request) {
        String originalUrl = request.getUrl();

        // Only lower-case scheme prefixes are stripped; any other URL is appended whole after the
        // gateway prefix.
        if (originalUrl.startsWith("http://")) {
            originalUrl = originalUrl.substring(7);
        } else if (originalUrl.startsWith("https://")) {
            originalUrl = originalUrl.substring(8);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(scheme).append("://");
        // Host choice order: an enabled test override first, then the request's forced gateway
        // host, then the configured host.
        if (testIpOverrides != null && testIpOverrides.containsKey(request.getOriginalHost())
                && testIpOverrides.get(request.getOriginalHost()) != null
                && testIpOverrides.get(request.getOriginalHost()).enabled) {
            sb.append(testHost);
        } else if (!TextUtils.isEmpty(request.getForceGatewayHost())) {
            sb.append(request.getForceGatewayHost());
        } else {
            sb.append(host);
        }
        sb.append("/").append("3f4").append("/");
        sb.append(originalUrl);

        return sb.toString();
    }

    public static boolean isKeepAlive(Request request) {
        // Matches a request that went via the gateway or targets the configured host directly, and
        // whose path is exactly /keepalive, which is what getKeepAliveUrl produces.
        return (request.isSendByGateway() || request.getHost().equals(host)) && request.getUri().getPath().equals("/keepalive");
    }

    public static void sendKeepAlive(IHttpCallback callback, DnsPolicy dnsPolicy) {
        // When the gateway is disabled nothing is sent and the callback is never invoked.
        if (enabled) {
            Request<String> request = (new Request.Builder<String>())
                    .url(getKeepAliveUrl())
                    .sendByGateway(true)
                    .setDnsPolicy(dnsPolicy)
                    .retryOnSslError(false)
                    .compressGet(false)
                    .disableAutoAddParams()
                    .build(String.class);
            request.sendRequest(callback);
        }
    }

    public static void setHost(String host) {
        // Null or empty values are ignored, so the previous host stays in use.
        if (!TextUtils.isEmpty(host)) {
            GatewayConfig.host = host;
        }
    }
}
