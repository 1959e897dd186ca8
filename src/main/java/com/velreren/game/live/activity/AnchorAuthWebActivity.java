/*
 * Hosts a CommonWebFragment for the URL and title passed in the intent, and makes back walk the
 * page's web history before leaving. Back steps over earlier entries whose URLs are in
 * internalUrls, a set that starts empty. One root URL skips history entirely. The WebView
 * reference comes from the fragment once its view exists.
 */
package com.velreren.game.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActivity;
import com.velreren.game.live.bet.CommonWebFragment;

import app.live.ui.FragmentUtils;

import java.util.HashSet;
import java.util.Set;

public class AnchorAuthWebActivity extends BaseActivity {
    private String pageTitle;
    private String pageUrl;
    private Set<String> internalUrls;
    private WebView webView;
    private boolean isRootPage = false;

    /**
     * An empty title is left out, and onCreate then falls back to the default title.
     */
    public static Intent createAuthWebIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, AnchorAuthWebActivity.class);
        intent.putExtra("url", url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        return intent;
    }

    private boolean goBackInWebHistory() {
        // Returning false lets onBackPressed close the activity.
        if (isRootPage || webView == null || !webView.canGoBack()) {
            return false;
        }

        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        if (webBackForwardList == null) {
            return false;
        }

        // Treats the last list entry as the current page and counts back past earlier entries in
        // internalUrls. For example, with size 4, index 2 internal and index 1 not, backCount ends
        // at 2 and the view goes back 2 steps. If every earlier entry is internal, backCount
        // reaches size and the method returns false.
        int size = webBackForwardList.getSize();
        int backCount = 1;
        while (backCount < size) {
            WebHistoryItem item = webBackForwardList.getItemAtIndex(size - 1 - backCount);
            if (internalUrls.contains(item.getUrl())) {
                backCount++;
            } else {
                break;
            }
        }
        if (backCount < size) {
            webView.goBackOrForward(-backCount);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        boolean backAction = goBackInWebHistory();
        if (!backAction) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_anchor_auth_web);

        isRootPage = false;
        internalUrls = new HashSet<>();
        pageUrl = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = getString(R.string.auth_title);
        }
        setTitle(pageTitle);
        // Only this exact URL, query string included, is treated as the root page.
        if ("https://live.example/press/zt/zhu_bo_ren_zheng.html?p1=2_22_240".equals(pageUrl)) {
            // 该页面点击返回直接退出，不回退网页历史
            isRootPage = true;
        }
        CommonWebFragment webFragment = CommonWebFragment.newInstance(pageUrl);
        // The fragment can close this activity through the finish listener.
        webFragment.setOnFinishListener(this::finish);
        FragmentUtils.addFragment(getSupportFragmentManager(), webFragment, R.id.fragment_container);
        // The WebView is taken once the fragment has made its view (and dropped with it).
        webFragment.getViewLifecycleOwnerLiveData().observe(this, owner -> {
            webView = webFragment.getWebView();
        });
    }
}
