/*
 * getInstance hands out one client whose single daemon thread runs the queued posts one after
 * another, in the order they were queued. post and postWithCallback each queue a call to request,
 * which sets timeouts and headers, writes the UTF-8 body, reads the response code, drains the
 * response stream and disconnects.
 */
package net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small HTTP client of the QoS reporters: form-encoded bodies over HttpURLConnection. post and
 * postWithCallback send on a background thread; request sends on the calling thread and returns
 * the response code.
 */
public class HttpClient2 {
    private static final int TIMEOUT_MS = 15000;
    private static final HttpClient2 INSTANCE = new HttpClient2();

    /**
     * Daemon so a queued report does not keep the JVM alive; with one thread, a slow request
     * delays every later one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "HttpClient2");
        thread.setDaemon(true);
        return thread;
    });

    public interface ResponseCallback {
        void onResponse(int responseCode);
    }

    public static HttpClient2 getInstance() {
        return INSTANCE;
    }

    public void post(final String url, final String body, final Map<String, String> headers) {
        postWithCallback(url, body, headers, null);
    }

    public void postWithCallback(final String url, final String body, final Map<String, String> headers,
                                 final ResponseCallback callback) {
        executor.execute(() -> {
            int code;
            try {
                code = request(url, "POST", body, headers);
            } catch (IOException e) {
                // A failure to connect, write or read reaches the callback as code -1.
                code = -1;
            }
            if (callback != null) {
                callback.onResponse(code);
            }
        });
    }

    public int request(String url, String method, String body, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            // Set before the caller's headers, so a Content-Type in headers replaces this default.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // A GET never sends a body, even when one is given.
            if (body != null && !"GET".equals(method)) {
                connection.setDoOutput(true);
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // Content-Length is the byte count of the UTF-8 body, not the string length: "a=é"
                // is 3 characters but 4 bytes.
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = connection.getResponseCode();
            // Codes of 400 and up carry their body in the error stream, which may be null, hence
            // the check below.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[1024];
                    while (stream.read(buffer) != -1) {
                        // drain the response so that the connection can be reused
                    }
                }
            }
            return code;
        } finally {
            // Runs even when writing or reading throws, after the response stream has been closed.
            connection.disconnect();
        }
    }
}
