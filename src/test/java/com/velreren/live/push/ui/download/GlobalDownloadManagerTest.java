/*
 * Robolectric test that runs a local HTTP server on a free port serving one 40000-byte file, then
 * drives the download manager singleton through one successful and one failing download. A
 * Recorder listener turns the completion and error callbacks into strings and opens a latch, so
 * the test thread waits for the manager's background work without polling. The success case checks
 * that the info is found both by id and by URL, that the description is kept, and that the saved
 * bytes equal the served ones. The failure case asks for a path the server has no context for.
 */
package com.velreren.live.push.ui.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import downloader.DownloadInfo;
import downloader.DownloadRequest;
import downloadlistener.DownloadListener;

/**
 * Job 7 (camera live) fetches its beauty model and filters before the camera opens: a resource
 * request goes to the download manager, the file lands in the resource folder, and the listener
 * learns the outcome under the request's id, with its description (type and version) kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalDownloadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * Filled with a repeating pattern in startServer, so the byte-for-byte comparison catches a
     * truncated or reordered file.
     */
    private final byte[] body = new byte[40000];

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 7);
        }
        // Port 0 lets the system pick a free port; url() reads the chosen port back, so no fixed
        // port is needed.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/res/filter.zip", exchange -> {
            // The declared length equals the body length, so the client receives a fixed-length
            // response of exactly the 40000 bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void downloadsIntoTheSaveFolderOrTellsTheError() throws Exception {
        Recorder done = new Recorder();
        DownloadRequest request = new DownloadRequest();
        request.setUrl(url("/res/filter.zip"));
        // Only a save folder is given here. The filePath check below expects the file to be named
        // after the URL's last segment, giving filter/filter.zip inside that folder.
        request.setSavePath(folder.getRoot().getPath() + "/filter");
        request.setDescription("filter_1.2");
        int id = GlobalDownloadManager.getInstance().enqueue(request, done);

        // The wait is bounded: if neither callback fires within 20 seconds, await returns false
        // and the test fails instead of hanging.
        assertTrue(done.end.await(20, TimeUnit.SECONDS));
        assertEquals("complete " + id, done.last());
        DownloadInfo info = GlobalDownloadManager.getInstance().getDownloadInfo(id);
        // assertSame requires the URL lookup to return the very object the id lookup returns.
        assertSame(info, GlobalDownloadManager.getInstance().getDownloadInfoByUrl(request.getUrl()));
        assertEquals("filter_1.2", info.getDescription());
        assertEquals(new File(folder.getRoot(), "filter/filter.zip").getPath(), info.getFilePath());
        assertArrayEquals(body, Files.readAllBytes(new File(info.getFilePath()).toPath()));

        Recorder failed = new Recorder();
        DownloadRequest missing = new DownloadRequest();
        missing.setUrl(url("/res/none.zip"));
        // This request sets a full file path instead of a save folder. The server has no context
        // for /res/none.zip, so HttpServer answers it with 404.
        missing.setFilePath(folder.getRoot().getPath() + "/none.zip");
        int missingId = GlobalDownloadManager.getInstance().enqueue(missing, failed);
        assertTrue(failed.end.await(60, TimeUnit.SECONDS));
        // Only the prefix with the id is checked, since the code and reason come from the manager;
        // the whole line serves as the failure message.
        assertTrue(failed.last(), failed.last().startsWith("error " + missingId));
    }

    /**
     * Listener that keeps only add, complete and error events and ignores the rest. The latch
     * counts down once, so the first completion or error releases the waiting test.
     */
    private static class Recorder implements DownloadListener {
        /**
         * A copy-on-write list, because events are added on the manager's threads and read on the
         * test thread.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        final CountDownLatch end = new CountDownLatch(1);

        /**
         * Throws if no event arrived; the test reads it only after the latch has opened.
         */
        String last() {
            return events.get(events.size() - 1);
        }

        @Override public void onAdd(DownloadInfo info) { events.add("add " + info.getId()); }
        @Override public void onWait(int id) { }
        @Override public void onStarting(int id) { }
        @Override public void onStart(int id) { }
        @Override public void onProgress(int id, int progress) { }
        @Override public void onSpeedUpdated(int id, long speedBytePerSec) { }
        @Override public void onPauseing(int id) { }
        @Override public void onPaused(int id) { }
        @Override public void onStop(int id) { }
        @Override public void onRemove(int id) { }

        @Override
        public void onComplete(int id) {
            events.add("complete " + id);
            end.countDown();
        }

        @Override
        public void onError(int id, int errorCode, String reason) {
            events.add("error " + id + " " + errorCode + " " + reason);
            end.countDown();
        }
    }
}
