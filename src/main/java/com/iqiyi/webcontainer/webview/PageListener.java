package com.iqiyi.webcontainer.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Told of a panel's page: its start, title, progress, finish and errors, and asked about its
 * links and requests. The panel reports title, progress and load under the names
 * onReceivedTitle, onProgressChanged and onPageLoaded(panel, ...), which lead to the container's.
 */
public interface PageListener {
    void onPageTitleChanged(QYWebviewCorePanel panel, String title);

    void onPageProgressChanged(QYWebviewCorePanel panel, int progress);

    void onPageStarted(QYWebviewCorePanel panel, WebView webView, String url, Bitmap favicon);

    void onPageFinished(QYWebviewCorePanel panel, WebView webView, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    void onPageLoaded(WebView view, String url);

    boolean shouldOverrideUrl(QYWebviewCorePanel panel, WebView view, String url);

    default void onReceivedTitle(QYWebviewCorePanel panel, String title) {
        onPageTitleChanged(panel, title);
    }

    default void onProgressChanged(QYWebviewCorePanel panel, int progress) {
        onPageProgressChanged(panel, progress);
    }

    default void onPageLoaded(QYWebviewCorePanel panel, WebView view, String url) {
        onPageLoaded(view, url);
    }
}
