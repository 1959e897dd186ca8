package com.iqiyi.webcontainer.pwa;

import android.webkit.JavascriptInterface;

/** The object that the page's web-app script talks to: it reports the page's web-app manifest. */
public class PwaJsInject {
    private volatile String manifest;

    @JavascriptInterface
    public void setManifest(String manifest) {
        this.manifest = manifest;
    }

    public String getManifest() {
        return manifest;
    }
}
