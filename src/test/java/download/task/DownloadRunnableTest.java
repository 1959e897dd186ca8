/*
 * Runs single download tasks to their end against a local HttpServer and checks how each one ends.
 * setUp serves a fixed body at one path and a bare 404 at another. run builds a task aimed at a
 * nested path in a new temp directory, runs DownloadRunnable on the calling thread and records the
 * listener's verdict. The tests then read that verdict, the task status and, for the success case,
 * the written file.
 */
package download.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.velreren.game.live.downloader.runnable.DownloadException;
import com.velreren.game.live.downloader.runnable.DownloadStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 13 (watch-together effects and stickers are downloaded): a task runs through
 * DownloadRunnable and HttpDownloader, writes the served file and reports its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadRunnableTest {
    private static final byte[] BODY = "sticker-bytes".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the OS choose a free port, and base is built from the port actually bound,
        // so runs never depend on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/res.zip", exchange -> {
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.createContext("/missing.zip", exchange -> {
            // A length of -1 sends the 404 with no body at all, so the downloader sees only the
            // status.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownloadTask run(String path, AtomicReference<String> end) throws Exception {
        // The fresh temp directory has no "sub" folder, so the success test's read of
        // task.filePath only passes if the download wrote its file below a directory that did not
        // exist beforehand.
        File target = new File(Files.createTempDirectory("dl").toFile(), "sub/res.zip");
        DownloadTask task = new DownloadTask(base + path, target.getPath());
        task.setStatus(DownloadStatus.READY);
        new DownloadRunnable(new DownloadListenerAdapter() {
            @Override
            public void onFinish(DownloadTask t) {
                end.set("finish");
            }

            @Override
            public void onException(DownloadTask t, DownloadException e) {
                end.set("error:" + e.getType());
            }
        }, task).run();
        return task;
    }

    @Test
    public void servedFileIsWrittenAndTaskFinishes() throws Exception {
        AtomicReference<String> end = new AtomicReference<>();
        DownloadTask task = run("/res.zip", end);

        assertEquals("finish", end.get());
        assertEquals(DownloadStatus.FINISH, task.status);
        assertArrayEquals(BODY, Files.readAllBytes(new File(task.filePath).toPath()));
    }

    @Test
    public void httpErrorEndsTaskWithHttpErrorType() throws Exception {
        AtomicReference<String> end = new AtomicReference<>();
        DownloadTask task = run("/missing.zip", end);

        // 8 is the value getType returns for the exception this 404 answer produces; a change to
        // the downloader's error types must keep this number in step.
        assertEquals("error:8", end.get());
        assertEquals(DownloadStatus.ERROR, task.status);
    }
}
