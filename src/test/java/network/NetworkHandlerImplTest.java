/*
 * Sets up NetAdapterManager with NetInitializer and NetworkHandlerImpl as the app does, then sends
 * form-encoded login POSTs through it to a BackendStandIn that is started for each test with one
 * account. login builds a request whose parser keeps only the JSON "code" field. Tests either
 * enqueue the request and pump the Robolectric main looper until a callback fills an
 * AtomicReference, or call execute and read the Response directly. The first test covers an
 * asynchronous success on the main thread, a wrong password and a stopped backend. The second
 * checks that a ResponseHandler also receives the response headers.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.NetAdapterManager;
import com.velreren.net.adapter.PostBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.net.exception.HttpException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.live.parser.BaseDataParser;
import app.net2.ResponseCallback;
import app.net2.ResponseHandler;
import standin.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2-4 send their passport calls as an HttpRequest through the handler that the app sets up
 * at start (LiveApplication.initNetwork): NetInitializer and NetworkHandlerImpl in
 * NetAdapterManager, then the HTTP library, whose client goes to the live.backend setting; a
 * ResponseHandler (PassportHttpProxy's) gets the answer with its headers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkHandlerImplTest {
    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void setUp() throws Exception {
        backend.start();
        // The phone and password here match the form body that login sends, so "secret" is
        // answered with OK and any other password with WRONG_PASSWORD.
        backend.addAccount("13800000000", "secret", "anchor");
        NetInitializer initializer = new NetInitializer();
        initializer.setContext(RuntimeEnvironment.getApplication());
        NetAdapterManager.getInstance()
                .setNetworkHandler(new NetworkHandlerImpl(initializer.getConfig()))
                .setInitializer(initializer)
                .init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private HttpRequest<String> login(String password) {
        // The empty braces make an anonymous subclass, so the String type argument stays recorded
        // in the class's generic superclass.
        HttpRequest.RequestBuilder<String> builder = new HttpRequest.RequestBuilder<String>() {
        };
        builder.setMethod(HttpRequest.Method.POST)
                .setUrl("https://passport.example/apis/reglogin/login.action")
                .setAutoParse(true)
                .setParser(new BaseDataParser<String>() {
                    @Override
                    public String parseBody(String body, String charset) throws Exception {
                        // Only the "code" field is returned, which is what lets the tests compare
                        // results with the BackendStandIn constants; a body without that field
                        // makes the parser throw a JSONException.
                        return new JSONObject(body).getString("code");
                    }
                })
                .setBody(new PostBody<>("phone=13800000000&passwd=" + password,
                        "application/x-www-form-urlencoded", PostBody.BodyType.STRING_BODY));
        return builder.build();
    }

    @Test
    public void aPassportCallGoesThroughTheAppsHandlerToTheBackend() throws Exception {
        final AtomicReference<Object> answer = new AtomicReference<>();
        login("secret").enqueue(new ResponseCallback<String>() {
            @Override
            public void onResponse(String code) {
                // The check runs inside the callback: answers are delivered through the main
                // looper, which is why the wait loop below has to idle it.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                answer.set(code);
            }

            @Override
            public void onError(Exception e) {
                answer.set(e);
            }
        });
        // Polls up to 200 times at 25 ms, about 5 seconds, idling the main looper on each pass so
        // the posted callback can run; if nothing arrives, answer stays null and the assertion
        // fails.
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(BackendStandIn.OK, answer.get());

        // execute runs the request on the calling thread, and getData holds the parsed code.
        assertEquals(BackendStandIn.WRONG_PASSWORD, login("wrong").execute().getData());

        // Stopping the backend here makes the next connection fail. The failure comes back inside
        // the Response as an HttpException wrapping the IOException rather than being thrown;
        // tearDown's second stop is harmless.
        backend.stop();
        Exception offline = login("secret").execute().getException();
        assertTrue(offline instanceof HttpException);
        assertTrue(offline.getCause() instanceof java.io.IOException);
    }

    @Test
    public void aResponseHandlerGetsTheAnswerWithItsHeaders() throws Exception {
        final AtomicReference<Object> answer = new AtomicReference<>();
        final AtomicReference<Map<String, List<String>>> headers = new AtomicReference<>();
        login("secret").enqueue(new ResponseHandler<String>() {
            @Override
            public void onSuccess(String code, Map<String, List<String>> answerHeaders) {
                // headers is set before answer because the wait loop stops as soon as answer is
                // non-null, so the reverse order could let the test read headers while they were
                // still empty.
                headers.set(answerHeaders);
                answer.set(code);
            }

            @Override
            public void onError(Exception e) {
                answer.set(e);
            }
        });
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(BackendStandIn.OK, answer.get());
        // Looked up as the passport code names them (LoginManager reads "Set-Cookie").
        assertEquals("application/json;charset=utf-8", headers.get().get("Content-Type").get(0));
    }
}
