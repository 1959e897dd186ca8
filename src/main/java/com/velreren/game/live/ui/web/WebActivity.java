/*
 * Screen that loads one URL from its intent in a WebView with JavaScript and DOM storage on. The
 * static openers build that intent. onCreate reads the title, URL and follow flag and sets up the
 * view, and the chrome client swaps in each page's title when the flag is set. Back walks the page
 * history, and onDestroy stops and destroys the WebView before unbinding.
 */
package com.velreren.game.live.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActionbarActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Shows one web page (policies, protocols, help) under the action bar. The title is the one
 * given, or, with followPageTitle, the page's own title once it is loaded. Back goes back in the
 * page's history before it closes the screen.
 */
public class WebActivity extends BaseActionbarActivity {

    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_FOLLOW_PAGE_TITLE = "extra_follow_page_title";

    WebView mWebView;
    private Unbinder unbinder;

    /**
     * Opens the page with the given title kept, never following the page's own title.
     */
    public static void open(Context context, String url, String title) {
        openPage(context, url, title, false);
    }

    /**
     * Behaves exactly like open.
     */
    public static void start(Context context, String url, String title) {
        openPage(context, url, title, false);
    }

    public static void openPage(Context context, String url, String title, boolean followPageTitle) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_FOLLOW_PAGE_TITLE, followPageTitle);
        // Starting an activity from a context that is not an activity needs a new task, so the
        // flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        final boolean followPageTitle = intent.getBooleanExtra(EXTRA_FOLLOW_PAGE_TITLE, false);
        // A missing title shows as empty rather than as null.
        setTitle(title == null ? "" : title);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode makes the page fit the screen's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // With a plain WebViewClient, links open inside this WebView instead of being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Empty titles are ignored, so the last title shown stays while a page loads.
                if (followPageTitle && !TextUtils.isEmpty(pageTitle)) {
                    setTitle(pageTitle);
                }
            }
        });
        String url = intent.getStringExtra(EXTRA_URL);
        // With no URL the screen still opens, with an empty page.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // canGoBack is false on the first page, so back then closes the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loading is stopped and the WebView destroyed before unbinding and super.onDestroy,
            // while the activity still holds it.
            mWebView.stopLoading();
            mWebView.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
