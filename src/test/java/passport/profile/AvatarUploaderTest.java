/*
 * Runs a JDK HttpServer on a free loopback port, points the app at it through the live.backend
 * system property, and drives AvatarUploader against it. The server's handler records the
 * Content-Type header and the full request body, then answers with a success code and a picture
 * url. The uploader reports to a main-looper Handler. The test polls the looper until a message
 * arrives, then checks both that message and what reached the server. tearDown clears the property
 * and stops the server.
 */
package passport.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import account.UserInfoManager;
import com.iqiyi.passportsdk.PassportInit;

/**
 * Job 18 (edit profile, modify icon): the avatar upload sends the picture file as a multipart
 * part through the passport's own transport, and the picture url of the answer reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AvatarUploaderTest {

    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("live.backend");
        // server is still null if the test failed before creating it.
        if (server != null) server.stop(0);
    }

    @Test
    public void thePictureGoesAsAFilePartAndItsUrlComesBack() throws Exception {
        // seen[0] holds the header and seen[1] the body text; an array lets the handler lambda,
        // which runs on a server thread, write them.
        final String[] seen = new String[2];
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[4096];
                // read returns -1 at end of stream, which ends the copy loop.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            seen[0] = ex.getRequestHeaders().getFirst("Content-Type");
            // Decoding the body as UTF-8 lets the assertions search it as text for the part
            // header, the file content and the cookie.
            seen[1] = body.toString("UTF-8");
            byte[] answer = "{\"code\":\"A00000\",\"data\":{\"picurl\":\"http://pic.example/a.jpg\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            // The exact content length is sent, so the client reads a fixed-length body.
            ex.sendResponseHeaders(200, answer.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The backend url is set after start, so getAddress reports the port that was actually
        // bound.
        System.setProperty("live.backend", "http://127.0.0.1:" + server.getAddress().getPort());
        Application app = RuntimeEnvironment.getApplication();
        UserInfoManager.init(app);
        PassportInit.init(app);
        File picture = new File(app.getCacheDir(), "head.jpg");
        // The picture holds the 10 bytes of "JPEG-BYTES", which the body check later looks for.
        Files.write(picture.toPath(), "JPEG-BYTES".getBytes(StandardCharsets.UTF_8));

        final List<Message> messages = new ArrayList<>();
        AvatarUploader uploader = new AvatarUploader();
        uploader.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, because the looper recycles the original
                // after handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        });
        uploader.uploadWithCallback(picture.getPath(), false, "cookie-18");
        // Polls up to 200 times at 25 ms each (about 5 seconds), idling the main looper so that a
        // message posted from the upload thread gets delivered. The loop stops early once one
        // arrives.
        for (int i = 0; i < 200 && messages.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, messages.size());
        // Exactly one message, with what 1 and the answer's picurl as obj, is the success outcome
        // this test requires.
        assertEquals(1, messages.get(0).what);
        assertEquals("http://pic.example/a.jpg", messages.get(0).obj);
        assertTrue(seen[0], seen[0].startsWith("multipart/form-data"));
        assertTrue(seen[1].contains("name=\"icon\"; filename=\"head.jpg\""));
        assertTrue(seen[1].contains("JPEG-BYTES"));
        assertTrue(seen[1].contains("cookie-18"));
    }
}
