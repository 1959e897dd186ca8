/*
 * Binds the WebView field of a WebActivity from a source view at construction and clears it again
 * in unbind.
 */
package com.velreren.game.live.ui.web;

import android.view.View;
import android.webkit.WebView;

import com.velreren.game.live.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        // Each binding may be unbound once; target is nulled next, so any repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
    }
}
