package com.velreren.game.live.bet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velreren.game.live.R;

import app.ui2.TitleBarHolder;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A web page under a title bar, for screens that show one page of the live site (ban history,
 * feedback, anchor authentication, the bet and draw pages). The title bar shows the page's title;
 * its back button goes back in the page's history, and on the first page it tells the back
 * listener, or else the finish listener, that the user wants to leave.
 */
public class CommonWebFragment extends Fragment {

    private static final String KEY_URL = "key_url";

    /** Told when the page is left for good (the host closes itself). */
    public interface OnFinishListener {
        void onFinish();
    }

    LinearLayout mRltMainContainer;
    View mLayoutActionBar;
    FrameLayout mFLContainer;

    private WebView webView;
    private TitleBarHolder titleBar;
    private Unbinder unbinder;
    private OnFinishListener finishListener;
    private WebBackListener backListener;

    public static CommonWebFragment newInstance(String url) {
        CommonWebFragment fragment = new CommonWebFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_URL, url);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        finishListener = listener;
    }

    public void setBackListener(WebBackListener listener) {
        backListener = listener;
    }

    /** Null until the fragment's view is created. */
    public WebView getWebView() {
        return webView;
    }

    /** Null until the fragment's view is created. */
    public TitleBarHolder getTitleBar() {
        return titleBar;
    }

    /** One page back; on the first page the user leaves the web page. */
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (backListener != null) {
            backListener.onBack();
        } else if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_web, container, false);
        unbinder = ButterKnife.bind(this, view);
        titleBar = new TitleBarHolder(mLayoutActionBar);
        titleBar.showLeftButton();
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        webView = new WebView(inflater.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleBar != null && !TextUtils.isEmpty(title)) {
                    titleBar.setTitle(title);
                }
            }
        });
        mFLContainer.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            mFLContainer.removeView(webView);
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        titleBar = null;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
