/*
 * Fetches a list of gateway IPs from fixed hosts and rewrites request URLs so they go through one
 * of those IPs. refresh starts two fetches in parallel and blocks until a list arrives, both
 * fetches finish, or the wait is interrupted. If the list is still empty, it then tries a third
 * host on the calling thread. Only the first successful list is stored in the shared volatile
 * array, so a later refresh keeps the existing one. resolveUrl calls refresh when no list exists
 * and builds the gateway URL from the result.
 */
package app.net.retry;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.velreren.net.NetLog;

public class SuperPipeResolver {
    /**
     * Values stored in ResolvedUrl.ipIndex to tell which entry was used: 0 the first IP, 1 the
     * second, 3 the fixed fallback host.
     */
    public static int backupIpIndex = 1;
    private static OkHttpClient httpClient = null;
    private static final Object lock = new Object();
    public static int primaryIpIndex = 0;
    public static int fallbackIpIndex = 3;
    /**
     * Read by resolveUrl to decide whether a host should move off the first IP.
     */
    private static ConcurrentHashMap<String, Integer> hostIpIndex = new ConcurrentHashMap<>();
    private static volatile String[] superPipeIps = null;
    private static ThreadPoolExecutor executor = ((ThreadPoolExecutor) Executors.newCachedThreadPool());

    private static class IpFetcher implements Runnable {
        private AtomicInteger countDown;
        private String host;

        public IpFetcher(String host, AtomicInteger countDown) {
            this.host = host;
            this.countDown = countDown;
        }

        public void run() {
            String[] ips = fetchIps();
            // The unsynchronized null check is repeated under the class monitor so that only the
            // first successful list is stored.
            if (ips != null && SuperPipeResolver.superPipeIps == null) {
                synchronized (SuperPipeResolver.class) {
                    if (SuperPipeResolver.superPipeIps == null) {
                        SuperPipeResolver.superPipeIps = ips;
                    }
                }
            }
            // Wakes refresh even on failure; fetchIps has already decremented the countdown in its
            // finally block, so the waiter sees the updated count.
            synchronized (SuperPipeResolver.lock) {
                SuperPipeResolver.lock.notifyAll();
            }
        }

        public String[] fetchIps() {
            String url = "http://" + this.host + "/3f1";
            Call call = SuperPipeResolver.httpClient.newCall(new Request.Builder().url(url).build());
            BufferedReader reader = null;
            try {
                StringBuilder body = new StringBuilder();
                // Lines are concatenated without separators before the body is split on ';'.
                reader = new BufferedReader(new InputStreamReader(call.execute().body().byteStream()));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    body.append(line);
                }
                reader.close();
                String[] response = body.toString().split(";");
                if (response.length > 0) {
                    // Each entry must resolve as an address, otherwise the whole list is rejected
                    for (int i = 0; i < response.length; i++) {
                        InetAddress.getByName(response[i].trim());
                    }
                    NetLog.debug("fetch schedule system ip by %s successfully", this.host);
                    return response;
                }
                return null;
            } catch (IOException e) {
                NetLog.error("fetch schedule system ip by %s failed.", this.host);
                e.printStackTrace();
                return null;
            } finally {
                // Decremented on every outcome so refresh's wait loop can end once both fetchers
                // are done; the fallback fetcher passes null because nothing waits on it.
                if (this.countDown != null) {
                    this.countDown.decrementAndGet();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    public static class ResolvedUrl {
        String host;
        int ipIndex;
        String url;

        public ResolvedUrl(String url, int ipIndex, String host) {
            this.url = url;
            this.ipIndex = ipIndex;
            this.host = host;
        }

        public int getIpIndex() {
            return this.ipIndex;
        }

        public String getUrl() {
            return this.url;
        }
    }

    static {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Bounds each fetch at 6 s for each of the connect, read and write phases and at 10 s for
        // the whole call.
        httpClient = new OkHttpClient.Builder().connectTimeout(6, timeUnit).readTimeout(6, timeUnit).writeTimeout(6, timeUnit).callTimeout(10, timeUnit).build();
    }

    public static ResolvedUrl resolveUrl(String url, boolean isHttps) {
        String path = null;
        if (url == null) {
            return null;
        }
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            NetLog.debug("unsupported scheme: %s", url);
            return null;
        }
        // Blocks the caller for the whole refresh when no list has been fetched yet.
        if (superPipeIps == null) {
            refresh();
        }
        String host = Uri.parse(url).getHost();
        Integer hostIpIdx = hostIpIndex.get(host);
        if (url.startsWith("https://")) {
            path = url.substring(8);
        } else if (url.startsWith("http://")) {
            path = url.substring(7);
        }
        String ip;
        int ipIndex;
        if (superPipeIps != null && superPipeIps.length > 0) {
            // A host recorded as using the first IP is moved to the second when one exists; every
            // other host gets the first.
            if (hostIpIdx != null && hostIpIdx.intValue() == primaryIpIndex && superPipeIps.length > 1) {
                ip = superPipeIps[1];
                ipIndex = backupIpIndex;
            } else {
                ip = superPipeIps[0];
                ipIndex = primaryIpIndex;
            }
        } else {
            // With no fetched list, the fixed gateway host is used and tagged with index 3.
            ipIndex = fallbackIpIndex;
            ip = "pipe-gateway.example";
        }

        // The original host and path are carried behind the gateway's "/3f1/" prefix
        StringBuilder builder = new StringBuilder();
        // The output scheme follows isHttps, not the incoming URL, so an http URL can go out as
        // https and the reverse.
        if (isHttps) {
            builder.append("https://");
        } else {
            builder.append("http://");
        }
        builder.append(ip).append("/3f1/").append(path);
        return new ResolvedUrl(builder.toString(), ipIndex, host);
    }

    public static void refresh() {
        NetLog.debug("refreshSuperPipeIP");
        // Each of the two parallel fetchers decrements this once when it finishes.
        AtomicInteger countDown = new AtomicInteger(2);
        executor.execute(new IpFetcher("203.0.113.1", countDown));
        executor.execute(new IpFetcher("203.0.113.2", countDown));
        synchronized (lock) {
            // Each wait lasts at most 6000 ms, but the loop checks again afterwards, so waiting
            // continues until a list is stored or both fetchers are done; an interrupt ends it
            // early.
            while (countDown.get() > 0 && superPipeIps == null) {
                try {
                    NetLog.debug("start to wait...");
                    lock.wait(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        if (superPipeIps != null) {
            NetLog.debug("wait finished, get system ip.");
        } else {
            // This last attempt runs on the calling thread, without a countdown, only when both
            // parallel fetches produced nothing.
            IpFetcher fallbackFetcher = new IpFetcher("203.0.113.3", null);
            String[] ips = fallbackFetcher.fetchIps();
            if (ips != null && superPipeIps == null) {
                synchronized (SuperPipeResolver.class) {
                    if (superPipeIps == null) {
                        superPipeIps = ips;
                    }
                }
            }
        }
    }
}
