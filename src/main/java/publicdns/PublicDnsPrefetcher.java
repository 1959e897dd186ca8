/*
 * An HttpDnsManager whose lookups go to a JSON DNS endpoint. The constructor hands the base class
 * a JsonDnsPolicy. Its resolveAll fetches and parses one answer per host, and its resolveIp takes
 * the first address from that list. Any failure ends in the addresses gathered so far, often none,
 * so callers never see an exception from a lookup.
 */
package publicdns;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import httpdns.HttpDnsManager;
import net.zalrorix.DnsCache2;
import net.zalrorix.NetworkKeyManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.net.NetLog;

import policy.ListDnsPolicy;

/**
 * Fetches hosts' addresses from a public DNS service's JSON API (its A answers), on the executor,
 * into the public DNS caches.
 */
public class PublicDnsPrefetcher extends HttpDnsManager {
    static final String SERVICE_URL = "https://public-dns.example/resolve?type=A&name=";

    public PublicDnsPrefetcher(DnsCache2 cache, DnsCache2 layer, NetworkKeyManager keyManager, Executor executor) {
        super(cache, layer, keyManager, new JsonDnsPolicy(), executor);
    }

    /** Reads the service's answer: {"Answer":[{"type":1,"data":"ip"},...]}. */
    static class JsonDnsPolicy implements ListDnsPolicy {
        @Override
        public String resolveIp(String host) {
            List<InetAddress> all = resolveAll(host);
            // An empty list, from a failed request or from an answer without A records, gives
            // null; otherwise the first A record in answer order is returned.
            return all.isEmpty() ? null : all.get(0).getHostAddress();
        }

        @Override
        public List<InetAddress> resolveAll(String host) {
            List<InetAddress> addresses = new ArrayList<>();
            HttpURLConnection conn = null;
            try {
                // The host is URL-encoded before it is appended; a null host throws here and ends
                // in the catch.
                conn = (HttpURLConnection) new URL(SERVICE_URL + URLEncoder.encode(host, "UTF-8")).openConnection();
                // Six seconds to connect and six for each read, so a whole lookup can take longer
                // than six seconds.
                conn.setConnectTimeout(6000);
                conn.setReadTimeout(6000);
                conn.setRequestProperty("Accept", "application/dns-json");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    int n;
                    // The loop ends when read returns no bytes, which is -1 at the end of the
                    // stream.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                JSONArray answers = new JSONObject(out.toString("UTF-8")).optJSONArray("Answer");
                for (int i = 0; answers != null && i < answers.length(); i++) {
                    JSONObject answer = answers.getJSONObject(i);
                    // Type 1 is an A record; answers of other types are skipped. getByName on an
                    // IP literal parses it without a lookup.
                    if (answer.optInt("type") == 1) {
                        addresses.add(InetAddress.getByName(answer.getString("data")));
                    }
                }
            } catch (Exception e) {
                // Any failure (an HTTP error status, bad JSON, an unparsable address) is logged,
                // and the addresses collected before it are still returned.
                NetLog.log("public dns failed for %s: %s", host, e.getMessage());
            } finally {
                if (conn != null) {
                    // Runs on every path, including after an exception.
                    conn.disconnect();
                }
            }
            return addresses;
        }
    }
}
