/*
 * Wires WebView events to the panel. Links go first to the UrlListener, then to the page listener;
 * web schemes stay in the WebView, and any other scheme goes to the system as a view intent. Page
 * finish shows or hides the empty page according to the error flag, and resource requests try the
 * page listener before the file helper.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iqiyi.webcontainer.commonwebview.file.WebFileHelper;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.velreren.android.corejar.log.CoreLog;

/**
 * The panel's WebViewClient: hands the page's start, finish and errors to the panel (progress
 * bar, empty page, page listener), lets the listener and the page listener take links, opens
 * links that are not web pages with the app that handles them, and serves the files that the
 * file helper holds.
 */
public class CustomWebViewClient extends WebViewClient implements PromotionTips {
    private final QYWebviewCorePanel panel;
    private UrlListener listener;
    private WebFileHelper fileHelper;
    /**
     * Set by any received error and cleared only by reset, so after a failure every later page
     * finish shows the empty page until reset is called.
     */
    private boolean loadFailed;

    public CustomWebViewClient(QYWebviewCorePanel panel) {
        this.panel = panel;
    }

    /** Forgets the last load's failure before a new load. */
    public void reset() {
        loadFailed = false;
    }

    public void setFileHelper(WebFileHelper fileHelper) {
        this.fileHelper = fileHelper;
    }

    @Override
    public void setListener(UrlListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        if (listener != null && listener.onUrl(url)) {
            return true;
        }
        if (panel.pageListener != null && panel.pageListener.shouldOverrideUrl(panel, view, url)) {
            return true;
        }
        // These schemes return false, so the WebView loads them itself.
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")
                || url.startsWith("javascript:") || url.startsWith("about:")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the intent start from the view's context even when that context is not
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            CoreLog.warn("CustomWebViewClient", "no app opens ", url);
        }
        // Returns true even when no app opened the link, so the WebView never loads a link such as
        // tel:123 itself.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The old current url has to be read before it is overwritten; the panel sees both urls
        // before its own onPageStarted runs.
        panel.setLastPagerUrl(panel.getCurrentPagerUrl());
        panel.setCurrentPagerUrl(url);
        panel.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs before the panel's finish callbacks, so they see the empty page already shown
        // or hidden.
        panel.setEmptyLayout(loadFailed);
        panel.onPageFinished(view, url);
        panel.onPageLoaded(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadFailed = true;
        if (panel.pageListener != null) {
            panel.pageListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (panel.pageListener != null) {
            WebResourceResponse response = panel.pageListener.shouldInterceptRequest(view, request);
            if (response != null) {
                return response;
            }
        }
        // Reached only when the page listener gives no response; a null from here too lets the
        // WebView fetch the resource itself.
        if (fileHelper != null && request != null && request.getUrl() != null) {
            return fileHelper.intercept(request.getUrl());
        }
        return null;
    }
}
