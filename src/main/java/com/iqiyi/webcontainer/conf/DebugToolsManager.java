/*
 * Forwards console lines to a remote debug endpoint. The shared instance starts with no url and
 * sends nothing until init installs one with a url and id; handleConsoleMessage then queues each
 * line on a background thread that POSTs it as JSON. isEnabled also needs DebugToolsSession
 * marked.
 */
package com.iqiyi.webcontainer.conf;

import com.iqiyi.webcontainer.webview.QYWebviewCore;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.velreren.android.corejar.log.CoreLog;

/**
 * The page's remote debug tools: a page turns them on by logging
 * {"IQIYIMobileContainerDebugTools":..,"url":..,"id":..} to the console; from then on each console
 * line is posted to that url under that id.
 */
public class DebugToolsManager {
    /**
     * Volatile, so threads calling getInstance see the instance that init installs.
     */
    private static volatile DebugToolsManager instance = new DebugToolsManager(null, null);

    private final String url;
    private final String id;
    private final ExecutorService sender;

    private DebugToolsManager(String url, String id) {
        this.url = url;
        this.id = id;
        // No url means no executor, and the null executor is what turns the instance off.
        this.sender = url == null ? null : Executors.newSingleThreadExecutor();
    }

    public static DebugToolsManager getInstance() {
        return instance;
    }

    public static synchronized void init(String url, String id, QYWebviewCore webView) {
        // A null or empty url leaves the current instance in place.
        if (url == null || url.isEmpty()) {
            return;
        }
        instance = new DebugToolsManager(url, id);
        CoreLog.info("DebugToolsManager", "debug tools on for ", webView == null ? "" : webView.getUrl());
    }

    public boolean isEnabled() {
        return sender != null && DebugToolsSession.isEnabled();
    }

    /**
     * Sending depends only on the executor, not on DebugToolsSession.
     */
    public void handleConsoleMessage(final String message) {
        if (sender == null) {
            return;
        }
        // The single thread sends lines one at a time, in the order they were queued.
        sender.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    JSONObject body = new JSONObject();
                    body.put("id", id);
                    body.put("message", message);
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        // The body is {"id":id,"message":line}, encoded as UTF-8.
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    // Reading the response code makes the request complete; the code itself is
                    // ignored.
                    connection.getResponseCode();
                } catch (Exception e) {
                    // A failed post is logged and the line is dropped without a retry.
                    CoreLog.warn("DebugToolsManager", "console line not sent: ", e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
