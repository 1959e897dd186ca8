package com.iqiyi.webcontainer.webview;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The native handlers that a page reaches through the JS bridge, by action name. A container
 * takes the bundle named in its configuration (QYWebContainerConf.bridgerBundleKey or
 * bridgerBundleClassName); a subclass registers its handlers in its constructor.
 */
public class BridgerBundle {

    /** A native handler: gets the page's arguments and returns the result handed back to it. */
    public interface Bridger {
        Object handle(QYWebviewCore webView, JSONObject args);
    }

    private final Map<String, Bridger> bridgers = new HashMap<>();

    public static BridgerBundle obtain() {
        return new BridgerBundle();
    }

    public BridgerBundle register(String action, Bridger bridger) {
        bridgers.put(action, bridger);
        return this;
    }

    public Bridger get(String action) {
        return action == null ? null : bridgers.get(action);
    }
}
