/*
 * Sends requests through the library's Request builder to a local HttpServer that echoes back, as
 * JSON, what actually arrived: method, path, query, the body after undoing gzip, whether a marker
 * header survived, and the User-Agent. BackendRedirect's system property points the requests at
 * that server instead of the hosts named in their URLs. The second test drives RetryController
 * directly. Before each retryRequest it calls buildPolicies, then reads getCurrentPolicy to see
 * which send policy the failure picked.
 */
package app.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velreren.net.Request;
import org.velreren.net.Response;
import org.velreren.net.exception.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import app.net.BackendRedirect;
import app.net.retry.RetryController;
import sendpolicy.ChangeTimeoutSendPolicy;
import sendpolicy.LocalCertificateSendPolicy;

/**
 * The library's requests go through HttpManager's OkHttpStack: its network interceptor turns the
 * marker headers that send policies add into what the servers read (a compressed GET goes out as
 * a gzipped POST of its query, wsc_header as the socket's port and address), and an https request
 * that failed on SSL is retried under LocalCertificateSendPolicy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpStackTest {
    /**
     * One server per test, started in setUp and stopped in tearDown.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the chosen one is read back below for the
        // redirect.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] sent;
            // A gzip Content-Encoding means the body must be inflated before it is echoed;
            // otherwise the raw body is read as it is.
            try (InputStream in = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                    ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // read returns -1 at the end of the stream, which ends the loop; the loop would
                // also stop on 0, which a blocking stream returns only for an empty buffer.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                sent = bytes.toByteArray();
            }
            JSONObject seen = new JSONObject();
            try {
                seen.put("method", exchange.getRequestMethod())
                        .put("path", exchange.getRequestURI().getPath())
                        .put("query", String.valueOf(exchange.getRequestURI().getQuery()))
                        .put("body", new String(sent, StandardCharsets.UTF_8))
                        .put("markers", exchange.getRequestHeaders().containsKey("comp_get")
                                || exchange.getRequestHeaders().containsKey("wsc_header"))
                        .put("userAgent", String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent")));
            } catch (org.json.JSONException e) {
                // The handler may throw only IOException, so the checked JSON exception is
                // wrapped.
                throw new java.io.IOException(e);
            }
            byte[] body = seen.toString().getBytes(StandardCharsets.UTF_8);
            // The length is fixed from the byte array, so the client reads one complete body
            // without chunking.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set after start so the real port is known; tearDown clears it so it does not leak into
        // other tests.
        System.setProperty(BackendRedirect.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendRedirect.PROPERTY);
        server.stop(0);
    }

    @Test
    public void markedRequestsGoOutAsTheServersReadThem() throws Exception {
        // comp_get turns this GET into a POST whose gzipped JSON body carries the query under
        // params, so qpid=7 leaves the URL and arrives as params qpid=7.
        Response<JSONObject> compressed = new Request.Builder<JSONObject>()
                .url("https://live-api.example/v1/live/info").addParam("qpid", "7")
                .addHeader("comp_get", "1").build(JSONObject.class).execute();
        assertNull(compressed.error);
        assertEquals("POST", compressed.result.getString("method"));
        assertEquals("/v1/live/info", compressed.result.getString("path"));
        // This is the text null, not an empty string: the request reached the server with no query
        // at all.
        assertEquals("null", compressed.result.getString("query"));
        assertEquals("qpid=7", new JSONObject(compressed.result.getString("body")).getString("params"));
        assertFalse(compressed.result.getBoolean("markers"));
        // OkHttp's own User-Agent is not sent.
        assertEquals("null", compressed.result.getString("userAgent"));

        Response<JSONObject> socket = new Request.Builder<JSONObject>()
                .url("https://live-api.example/v1/live/info").addHeader("wsc_header", "1")
                .build(JSONObject.class).execute();
        assertEquals("GET", socket.result.getString("method"));
        // wsc_header is replaced by query parameters carrying the client socket's port and
        // address, as the server sees them on the local connection.
        assertTrue(socket.result.getString("query").matches("wsc_sp=\\d+&wsc_iip=127\\.0\\.0\\.1"));
        assertFalse(socket.result.getBoolean("markers"));
    }

    @Test
    public void onlyAnSslFailureOfAnHttpsRequestIsRetriedWithTheLocalCertificates() throws Exception {
        // maxRetry 1 allows a single retry, matching setRetryCount(1) below.
        Request<String> https = new Request.Builder<String>().url("https://live-api.example/v1/buy")
                .maxRetry(1).build(String.class);
        RetryController retry = new RetryController();
        retry.setRetryCount(1);
        retry.setHttpsRetry(true);
        // Each case calls buildPolicies before retryRequest, and setHttpsRetry(true) is what makes
        // the SSL branch reachable here.
        retry.buildPolicies(https);
        // An SSLException wrapped in HttpException on an https URL selects the local-certificate
        // policy.
        retry.retryRequest(https, new HttpException(new SSLException("handshake")));
        assertTrue(retry.getCurrentPolicy() instanceof LocalCertificateSendPolicy);

        retry.buildPolicies(https);
        // A connection failure on the same https request takes the timeout-changing policy
        // instead.
        retry.retryRequest(https, new HttpException(new ConnectException("refused")));
        assertTrue(retry.getCurrentPolicy() instanceof ChangeTimeoutSendPolicy);

        Request<String> http = new Request.Builder<String>().url("http://live-api.example/v1/buy")
                .maxRetry(1).build(String.class);
        retry.buildPolicies(http);
        // The local-certificate policy is picked only for https, so the same SSL failure on a
        // plain http URL falls to the timeout policy.
        retry.retryRequest(http, new HttpException(new SSLException("handshake")));
        assertTrue(retry.getCurrentPolicy() instanceof ChangeTimeoutSendPolicy);
    }
}
