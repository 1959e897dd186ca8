/*
 * Maps page-facing ids to OkHttp sockets. connect adds one, close or the socket's own end or
 * failure removes it, and send looks it up. Socket events become script calls posted to the web
 * view.
 */
package org.velreren.basecore.widget.commonwebview.websocket;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.json.JSONObject;

/**
 * Put in a page as WebSocketFactory: gives the page web sockets through the app's OkHttp.
 * connect(url) returns the socket's id; its events reach the page as
 * window.WebSocketFactory_onEvent(id, type, data) with type open, message, closed or error.
 */
public class WebSocketFactory {
    private final WebView webView;
    private final OkHttpClient client;
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    /**
     * Ids start at 1 and rise by one per connect, and they are returned to the page as strings.
     */
    private final AtomicInteger nextId = new AtomicInteger();

    public WebSocketFactory(WebView webView, OkHttpClient client) {
        this.webView = webView;
        // Without a client, a new default OkHttpClient is made for this factory.
        this.client = client != null ? client : new OkHttpClient();
    }

    @JavascriptInterface
    public String connect(String url) {
        final String id = String.valueOf(nextId.incrementAndGet());
        sockets.put(id, client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                notifyPage(id, "open", "");
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                notifyPage(id, "message", text);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                // Dropping the id first makes later send calls for it return false.
                sockets.remove(id);
                notifyPage(id, "closed", reason);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                sockets.remove(id);
                notifyPage(id, "error", String.valueOf(t.getMessage()));
            }
        }));
        return id;
    }

    @JavascriptInterface
    public boolean send(String id, String text) {
        WebSocket socket = sockets.get(id);
        // Returns false for an unknown or closed id, or when OkHttp will not queue the message.
        return socket != null && socket.send(text);
    }

    @JavascriptInterface
    public void close(String id) {
        WebSocket socket = sockets.remove(id);
        if (socket != null) {
            // 1000 is the WebSocket code for a normal closure.
            socket.close(1000, null);
        }
    }

    private void notifyPage(String id, String type, String data) {
        // JSONObject.quote turns each value into a quoted, escaped JavaScript string. The leading
        // check skips the call when the page has not defined the handler.
        final String script = "window.WebSocketFactory_onEvent && window.WebSocketFactory_onEvent("
                + JSONObject.quote(id) + "," + JSONObject.quote(type) + "," + JSONObject.quote(data) + ")";
        if (webView != null) {
            // evaluateJavascript must run on the view's thread, so the script is posted there.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }
}
