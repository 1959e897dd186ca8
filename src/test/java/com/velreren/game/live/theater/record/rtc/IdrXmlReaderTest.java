/*
 * Serves two paths from a JDK HttpServer on a free localhost port: one returns an XML body and the
 * other answers 404. The test calls IdrXmlReader.parseIdrs on each path and also on a string that
 * is not a URL. The server is stopped in finally, which frees the port even when an assert fails.
 */
package com.velreren.game.live.theater.record.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Job 35 (theatre): the key-frame times of a recording come as seconds in an XML file's
 * times/value entries; they are read as whole milliseconds, values that are not above zero are
 * dropped, and a failed download gives an empty list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdrXmlReaderTest {

    @Test
    public void keyFrameSecondsBecomeMillisAndAFailedDownloadGivesNone() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/idr.xml", exchange -> {
            // Of the values 1.5, 0, -2, 0.0015 and 12, the two that are not above zero are
            // dropped. Multiplying the rest by 1000 gives 1500, 1.5 and 12000, and the 1.5 ms is
            // cut down to 1. The other element is ignored.
            byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><idr><name>r1</name><times>"
                    + "<value>1.5</value><value>0</value><value>-2</value><other>7</other>"
                    + "<value>0.0015</value><value>12</value></times></idr>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing.xml", exchange -> {
            // A length of -1 sends the 404 status with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            IdrXmlReader reader = new IdrXmlReader();
            assertEquals(Arrays.asList(1500L, 1L, 12000L), reader.parseIdrs(base + "/idr.xml"));
            assertTrue(reader.parseIdrs(base + "/missing.xml").isEmpty());
            assertTrue(reader.parseIdrs("not a url").isEmpty());
        } finally {
            server.stop(0);
        }
    }
}
