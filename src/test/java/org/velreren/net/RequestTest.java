package org.velreren.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.AuthFailureException;
import org.velreren.net.exception.HttpException;
import org.velreren.net.exception.ServerErrorException;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import app.net.BackendRedirect;

/**
 * The error paths that the app's calls rest on (ContentBuyPresenter, the passport handler, the
 * AR report uploads): an HTTP error reaches the callback as the exception of its kind, a JSON
 * answer as the JSONObject asked for, and a network failure is retried under RetryController's
 * next send policy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // 8 is the length of "/status/": "/status/503" gives 503, and any other path gives
            // 200.
            int status = path.startsWith("/status/") ? Integer.parseInt(path.substring(8)) : 200;
            // The body echoes the raw query, so the test sees that the added param arrived as
            // "qpid=7"; a request with no query echoes the text "null", because Java concatenates
            // a null string that way.
            byte[] body = ("{\"code\":\"A00000\",\"q\":\"" + exchange.getRequestURI().getQuery() + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The property is set after start so the bound port is known; tearDown clears it so later
        // tests in the same JVM are not redirected.
        System.setProperty(BackendRedirect.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendRedirect.PROPERTY);
        server.stop(0);
    }

    private Object send(String path) throws InterruptedException {
        final AtomicReference<Object> answer = new AtomicReference<>();
        new Request.Builder<JSONObject>().url("https://live-api.example" + path).addParam("qpid", "7")
                .build(JSONObject.class).sendRequest(new IHttpCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        answer.set(response);
                    }

                    @Override
                    public void onErrorResponse(HttpException e) {
                        answer.set(e);
                    }
                });
        // Up to 200 polls of 25 ms, about 5 seconds, idling the main looper each time so the
        // callback posted there can run; a timeout returns null.
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void answersAndHttpErrorsReachTheCallbackAsTheirKind() throws Exception {
        JSONObject ok = (JSONObject) send("/v1/buy");
        assertEquals("A00000", ok.getString("code"));
        assertEquals("qpid=7", ok.getString("q"));

        Object serverError = send("/status/503");
        assertTrue(serverError instanceof ServerErrorException);
        assertEquals(503, ((HttpException) serverError).getStatusCode());
        assertTrue(send("/status/401") instanceof AuthFailureException);
        Object notFound = send("/status/404");
        // The exact-class check matters here: 404 maps to a plain HttpException, whereas 503 and
        // 401 map to the subclasses checked above.
        assertEquals(HttpException.class, notFound.getClass());

        // execute returns the failure inside a Response, with a null result, the status code and
        // the error set, rather than throwing it.
        Response<String> response = new Request.Builder<String>().url("https://live-api.example/status/500")
                .build(String.class).execute();
        assertNull(response.result);
        assertEquals(500, response.statusCode);
        assertTrue(response.error instanceof ServerErrorException);
    }

    @Test
    public void aNetworkFailureIsRetriedUnderTheNextSendPolicy() throws Exception {
        int closedPort;
        // The socket is opened on a free port and closed again, so nothing is listening there
        // afterwards and every connection attempt to it fails with an IOException.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // This overrides the redirect set in setUp for this test only; tearDown clears the
        // property either way.
        System.setProperty(BackendRedirect.PROPERTY, "http://127.0.0.1:" + closedPort);

        Request<String> once = new Request.Builder<String>().url("https://live-api.example/v1/buy")
                .build(String.class);
        assertTrue(once.execute().error.getCause() instanceof java.io.IOException);
        // With no retries configured, the request still holds its default send policy after the
        // failed attempt.
        assertEquals(sendpolicy.DefaultSendPolicy.class, once.getCurrentSendPolicy().getClass());

        Request<String> retried = new Request.Builder<String>().url("https://live-api.example/v1/buy")
                .maxRetry(1).build(String.class);
        Response<String> response = retried.execute();
        assertTrue(response.error.getCause() instanceof java.io.IOException);
        // ChangeTimeoutSendPolicy took the second attempt.
        assertEquals(sendpolicy.ChangeTimeoutSendPolicy.class, retried.getCurrentSendPolicy().getClass());
    }
}
