package com.iqiyi.webcontainer.interactive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iqiyi.webcontainer.webview.BridgerBundle;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

/**
 * A container's plug-in: it may build the navigation bar (title bar style 5) or the menu (styles 3
 * and 4), and the container tells it of its layout, its pages and its results. Each hook does
 * nothing unless a plug-in overrides it.
 */
public abstract class WebContainerPlugin {
    public Activity activity;
    public QYWebContainer container;
    public QYWebContainer webContainer;

    /** Attaches the plug-in to its container and sets up the container's menu. */
    public void attach(QYWebContainer container) {
        webContainer = container;
        this.container = container;
        activity = container;
        initMenu(container);
    }

    public void initMenu(QYWebContainer container) {
    }

    public void setMenuBackground(Drawable drawable) {
    }

    public View createNavigationBar(LinearLayout parent) {
        return null;
    }

    public void onLayoutCreated(FrameLayout rootFrame, LinearLayout contentLayout) {
    }

    public void onContainerReady(QYWebContainer container, QYWebContainerConf conf, BridgerBundle bundle) {
    }

    public void onTitleChanged(QYWebContainer container, String title) {
    }

    public void onProgressChanged(QYWebContainer container, int progress) {
    }

    public void onPageStarted(QYWebviewCorePanel panel, WebView webView, String url, Bitmap favicon) {
    }

    public void onPageFinished(QYWebviewCorePanel panel, WebView webView, String url) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
