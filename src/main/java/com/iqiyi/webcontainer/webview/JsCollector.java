package com.iqiyi.webcontainer.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import org.velreren.android.corejar.log.CoreLog;

/** Put in the page as qyJsCollector: the page reports its script errors to the app's log. */
public class JsCollector {
    private final String host;

    public JsCollector(Activity activity) {
        host = activity == null ? "" : activity.getClass().getSimpleName();
    }

    @JavascriptInterface
    public void collect(String message) {
        CoreLog.warn("JsCollector", host, ": ", message);
    }
}
