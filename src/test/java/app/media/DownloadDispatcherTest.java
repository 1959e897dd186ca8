package app.media;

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
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import downloader.DownloadInfo;
import downloader.DownloadRequest;
import downloadlistener.DownloadListener;

/**
 * The dispatcher is the one listener on the app's download manager: a request added with its own
 * listener is fetched into its file and that listener hears its events; a download found again
 * by its key is taken up by a new listener (a finished one is told complete without a second
 * fetch, a failed one goes on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadDispatcherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final byte[] body = new byte[30000];
    private final AtomicInteger fetches = new AtomicInteger();
    private final AtomicBoolean lateReady = new AtomicBoolean();

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 13);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pack.zip", exchange -> {
            fetches.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/late.zip", exchange -> {
            if (!lateReady.get()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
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

    private DownloadRequest request(String key, String path, String file) {
        DownloadRequest request = new DownloadRequest();
        request.setKey(key);
        request.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
        request.setFilePath(new File(folder.getRoot(), file).getPath());
        return request;
    }

    @Test
    public void fetchesARequestAndHandsAFinishedOneToANewListener() throws Exception {
        DownloadDispatcher dispatcher = DownloadDispatcher.getInstance();
        Recorder first = new Recorder();
        dispatcher.addRequest(request("emotion-pack", "/pack.zip", "pack.zip"), first);

        assertTrue(first.end.await(20, TimeUnit.SECONDS));
        DownloadInfo info = dispatcher.findTaskInfo("emotion-pack");
        assertSame(info, dispatcher.getTaskInfo(info.getId()));
        assertEquals("complete " + info.getId(), first.last());
        assertTrue(first.events.contains("progress " + info.getId() + " 100"));
        assertArrayEquals(body, Files.readAllBytes(new File(info.getFilePath()).toPath()));

        Recorder second = new Recorder();
        dispatcher.addListener(info, second);
        assertTrue(second.end.await(20, TimeUnit.SECONDS));
        assertEquals("complete " + info.getId(), second.last());
        assertEquals(1, fetches.get());
    }

    @Test
    public void aFailedDownloadGoesOnForTheNextListener() throws Exception {
        DownloadDispatcher dispatcher = DownloadDispatcher.getInstance();
        Recorder first = new Recorder();
        dispatcher.addRequest(request("danmaku-res", "/late.zip", "late.zip"), first);
        assertTrue(first.end.await(20, TimeUnit.SECONDS));
        DownloadInfo info = dispatcher.findTaskInfo("danmaku-res");
        assertTrue(first.last(), first.last().startsWith("error " + info.getId()));

        lateReady.set(true);
        Recorder second = new Recorder();
        dispatcher.addListener(info, second);
        assertTrue(second.end.await(20, TimeUnit.SECONDS));
        assertEquals("complete " + info.getId(), second.last());
        assertArrayEquals(body, Files.readAllBytes(new File(info.getFilePath()).toPath()));
    }

    private static class Recorder implements DownloadListener {
        final List<String> events = new CopyOnWriteArrayList<>();
        final CountDownLatch end = new CountDownLatch(1);

        String last() {
            return events.get(events.size() - 1);
        }

        @Override public void onAdd(DownloadInfo info) { events.add("add " + info.getId()); }
        @Override public void onWait(int id) { }
        @Override public void onStarting(int id) { }
        @Override public void onStart(int id) { }
        @Override public void onProgress(int id, int progress) { events.add("progress " + id + " " + progress); }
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
            events.add("error " + id + " " + reason);
            end.countDown();
        }
    }
}
