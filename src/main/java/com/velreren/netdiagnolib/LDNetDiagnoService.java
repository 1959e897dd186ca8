/*
 * Runs a network diagnosis on one worker thread and streams its text to a listener on the main
 * thread. execute() copies the host list and starts the thread; diagnose() writes a header, then
 * resolves, connects to, pings and optionally traces each host in turn. Every piece of text goes
 * through output(), which appends it to the shared log and posts it to the listener.
 * stopNetDialogsis() sets a volatile flag that mutes output() and ends the loops, destroys any
 * running ping process and interrupts the worker. One instance runs at most once.
 */
package com.velreren.netdiagnolib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Diagnoses the network path to a few servers on a background thread: for each host it resolves
 * the name, times TCP connections, pings it and, when tracing is on, follows the route hop by hop
 * (ping with a growing TTL). Each step's output goes to the listener as it comes; the whole log
 * at the end.
 *
 * The system property "live.backend" (the setting that points the app's server hosts at another
 * server, such as http://127.0.0.1:8080) points the diagnosed hosts there too.
 */
public class LDNetDiagnoService {
    /**
     * Each host gets three TCP attempts, each allowed up to 3000 ms.
     */
    private static final int CONNECT_TIMES = 3;
    private static final int CONNECT_TIMEOUT_MS = 3000;
    /**
     * Upper bound on the TTL the route trace tries before giving up.
     */
    private static final int MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]+)");

    private final Context context;
    private final String appCode;
    private final String appName;
    private final String appVersion;
    private final String uid;
    private final String deviceId;
    private final String[] hosts;
    private final String carrierName;
    private final String isoCountryCode;
    private final String mobileCountryCode;
    private final String mobileNetCode;
    private final LDNetDiagnoListener listener;
    /**
     * All listener calls are posted here, so they run on the main thread whatever thread produced
     * the text.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Appended only from the worker thread through output().
     */
    private final StringBuilder log = new StringBuilder();

    private boolean traceEnabled;
    /**
     * Written by the stopping thread and read by the worker and by posted runnables, hence
     * volatile.
     */
    private volatile boolean stopped;
    /**
     * The ping process now running, so stopping can destroy it and end a blocked read.
     */
    private volatile Process process;
    private Thread worker;

    public LDNetDiagnoService(Context context, String appCode, String appName, String appVersion,
                              String uid, String deviceId, String[] hosts, String carrierName,
                              String isoCountryCode, String mobileCountryCode, String mobileNetCode,
                              LDNetDiagnoListener listener) {
        // Keeps the application context, so the service holds no Activity.
        this.context = context.getApplicationContext();
        this.appCode = appCode;
        this.appName = appName;
        this.appVersion = appVersion;
        this.uid = uid;
        this.deviceId = deviceId;
        // A null host list counts as empty.
        this.hosts = hosts == null ? new String[0] : hosts;
        this.carrierName = carrierName;
        this.isoCountryCode = isoCountryCode;
        this.mobileCountryCode = mobileCountryCode;
        this.mobileNetCode = mobileNetCode;
        this.listener = listener;
    }

    /** Whether each host's route is traced hop by hop after its ping. */
    public void setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
    }

    /** Starts the diagnosis of the hosts given to the constructor, then of [extraHosts]. */
    public synchronized void execute(String... extraHosts) {
        // worker is never cleared, so any later call, even after a finish or a stop, does nothing.
        if (worker != null) {
            return;
        }
        // A new list, so the extra hosts never alter the constructor's array.
        final List<String> all = new ArrayList<>(Arrays.asList(hosts));
        if (extraHosts != null) {
            all.addAll(Arrays.asList(extraHosts));
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                diagnose(all);
            }
        }, "NetDiagnosis");
        worker.start();
    }

    /** Stops the diagnosis; the listener hears nothing more. */
    public synchronized void stopNetDialogsis() {
        // The flag is set first so that output muted before the process dies. Destroying the
        // process makes the blocked read end, and the interrupt breaks a waitFor().
        stopped = true;
        Process running = process;
        if (running != null) {
            running.destroy();
        }
        if (worker != null) {
            worker.interrupt();
        }
    }

    private void diagnose(List<String> targets) {
        output("Diagnosis of " + appName + " (" + nonNull(appCode) + ") version " + nonNull(appVersion)
                + "\nUser: " + nonNull(uid) + "  device: " + nonNull(deviceId)
                + "\nSystem: Android " + Build.VERSION.RELEASE + ", " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nCarrier: " + nonNull(carrierName) + " " + nonNull(isoCountryCode) + " "
                + nonNull(mobileCountryCode) + "/" + nonNull(mobileNetCode)
                + "\nNetwork: " + networkType() + "\n");
        String backend = System.getProperty("live.backend");
        // An unset or empty property leaves every host diagnosed as named.
        URI redirect = backend == null || backend.isEmpty() ? null : URI.create(backend);
        for (String host : targets) {
            if (stopped) {
                return;
            }
            String target = redirect == null ? host : redirect.getHost();
            int port = redirect == null || redirect.getPort() < 0 ? 80 : redirect.getPort();
            output("\n== " + host + (redirect == null ? "" : " (at " + target + ":" + port + ")") + "\n");
            InetAddress address = resolve(target);
            // An unresolvable host skips its connect, ping and trace steps; the loop moves on to
            // the next host.
            if (address == null) {
                continue;
            }
            connect(address, port);
            ping(address);
            if (traceEnabled) {
                trace(address);
            }
        }
        // The runnable checks the flag again, since a stop can come after posting but before it
        // runs.
        if (!stopped) {
            output("\nDiagnosis finished.\n");
            final String whole = log.toString();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!stopped) {
                        listener.onNetDiagnoFinished(whole);
                    }
                }
            });
        }
    }

    private InetAddress resolve(String host) {
        long start = System.currentTimeMillis();
        try {
            InetAddress[] all = InetAddress.getAllByName(host);
            StringBuilder line = new StringBuilder("DNS: ");
            for (InetAddress a : all) {
                line.append(a.getHostAddress()).append(' ');
            }
            output(line.append("(").append(System.currentTimeMillis() - start).append(" ms)\n").toString());
            // All addresses are logged, but only the first is tested.
            return all[0];
        } catch (IOException e) {
            output("DNS: failed to resolve " + host + " (" + e.getMessage() + ")\n");
            return null;
        }
    }

    private void connect(InetAddress address, int port) {
        // A failed attempt is logged and the next still runs; the flag is checked between
        // attempts.
        for (int i = 1; i <= CONNECT_TIMES && !stopped; i++) {
            long start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT_MS);
                output("TCP connect " + i + " to port " + port + ": " + (System.currentTimeMillis() - start) + " ms\n");
            } catch (IOException e) {
                output("TCP connect " + i + " to port " + port + ": failed (" + e.getMessage() + ")\n");
            }
        }
    }

    private void ping(InetAddress address) {
        output("Ping:\n");
        // Three echo requests, waiting at most 2 s for each reply.
        List<String> lines = run("ping", "-c", "3", "-W", "2", address.getHostAddress());
        if (lines == null) {
            output("ping is not available here\n");
            return;
        }
        for (String line : lines) {
            output(line + "\n");
        }
    }

    private void trace(InetAddress address) {
        output("Route:\n");
        String ip = address.getHostAddress();
        for (int ttl = 1; ttl <= MAX_HOPS && !stopped; ttl++) {
            // Each probe's TTL runs out one hop further. The router where it expires answers with
            // a "From" line naming itself, and a "bytes from" line means the target itself
            // replied.
            List<String> lines = run("ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), ip);
            if (lines == null) {
                output("ping is not available here\n");
                return;
            }
            // "*" stays when no line names a hop, as when nothing answered within the 1 s wait.
            String hop = "*";
            boolean reached = false;
            for (String line : lines) {
                if (line.contains("bytes from")) {
                    hop = ip;
                    reached = true;
                    break;
                }
                Matcher m = FROM.matcher(line);
                // A later matching line overwrites an earlier one, so the last "From" address
                // wins.
                if (m.find()) {
                    hop = m.group(1);
                }
            }
            output(ttl + "  " + hop + "\n");
            // Ends at the target; otherwise the trace keeps going until MAX_HOPS or a stop.
            if (reached) {
                return;
            }
        }
    }

    /** The command's output lines, null when it can't be run. */
    private List<String> run(String... command) {
        try {
            // Error output is merged into the lines read below, and blank lines are dropped.
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Published so that stopNetDialogsis() can destroy it.
            process = p;
            List<String> lines = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        lines.add(line);
                    }
                }
            }
            p.waitFor();
            return lines;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns no lines, so the caller moves on; the loops
            // then see the stop flag.
            Thread.currentThread().interrupt();
            return new ArrayList<>();
        } finally {
            // Cleared so that a later stop does not destroy a process that has already ended.
            process = null;
        }
    }

    private String networkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, is reported as "not connected".
        if (info == null || !info.isConnected()) {
            return "not connected";
        }
        return info.getTypeName();
    }

    private void output(final String text) {
        // Text produced after a stop is neither logged nor posted; the check in the runnable
        // covers posts already queued.
        if (stopped) {
            return;
        }
        log.append(text);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    listener.onNetDiagnoUpdated(text);
                }
            }
        });
    }

    private static String nonNull(String s) {
        // Lets missing app, user and carrier details print as empty text in the header.
        return s == null ? "" : s;
    }
}
