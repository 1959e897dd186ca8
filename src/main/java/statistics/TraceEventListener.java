package statistics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Response;

/**
 * Traces a call for the gateway: each step with its time from the call's start, handed to the
 * reporter when the call ends. The config names the trace; the options choose the steps
 * (OPTION_CONNECTION: DNS and connection, OPTION_EXCHANGE: request and answer; 0: both).
 */
public class TraceEventListener extends EventListener {
    public static final int OPTION_CONNECTION = 1;
    public static final int OPTION_EXCHANGE = 2;

    /** Receives the finished traces. */
    public interface Reporter {
        void report(String config, String url, List<String> steps);
    }

    private final String config;
    private final Reporter reporter;
    private final int options;
    private final List<String> steps = new ArrayList<>();
    private long start;

    public TraceEventListener(String config, Reporter reporter, int options) {
        this.config = config;
        this.reporter = reporter;
        this.options = options == 0 ? OPTION_CONNECTION | OPTION_EXCHANGE : options;
    }

    private void step(int option, String name) {
        if ((options & option) != 0) {
            steps.add(name + "@" + (System.nanoTime() / 1000000L - start));
        }
    }

    @Override
    public void callStart(Call call) {
        start = System.nanoTime() / 1000000L;
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<java.net.InetAddress> inetAddressList) {
        step(OPTION_CONNECTION, "dns");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        step(OPTION_CONNECTION, "connection " + connection.protocol());
    }

    @Override
    public void requestHeadersEnd(Call call, okhttp3.Request request) {
        step(OPTION_EXCHANGE, "request");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        step(OPTION_EXCHANGE, "response " + response.code());
    }

    @Override
    public void callEnd(Call call) {
        finish(call, "end");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        finish(call, "failed " + ioe);
    }

    private void finish(Call call, String outcome) {
        steps.add(outcome + "@" + (System.nanoTime() / 1000000L - start));
        if (reporter != null) {
            reporter.report(config, call.request().url().toString(), new ArrayList<>(steps));
        }
    }

    /** Gives each call a listener of its own, with the settings of the one given. */
    public static class ListenerFactory implements EventListener.Factory {
        private final TraceEventListener settings;

        public ListenerFactory(TraceEventListener settings) {
            this.settings = settings;
        }

        @Override
        public EventListener create(Call call) {
            return new TraceEventListener(settings.config, settings.reporter, settings.options);
        }
    }
}
