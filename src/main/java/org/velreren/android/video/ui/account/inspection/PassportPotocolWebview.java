/*
 * A protocol web view that restyles its inherited progress bar from both constructors and hands
 * inner URLs to the login client as a state bundle.
 */
package org.velreren.android.video.ui.account.inspection;

import org.velreren.android.video.ui.account.R;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.iqiyi.passportsdk.thirdparty.EzWebView;


import account.UserInfoManager;

/**
 * 协议界面的webView
 */
public class PassportPotocolWebview extends EzWebView {

    public PassportPotocolWebview(Context context) {
        super(context);
        initProgressBar();
    }

    public PassportPotocolWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressBar();
    }

    private void initProgressBar() {
        // progressBar is inherited from EzWebView and must already exist when the constructors
        // call this.
        progressBar.setBackgroundResource(R.drawable.psdk_logout_progress_bg);
    }

    @Override
    protected void handleInnerUrl(WebView view, String url) {
        // The bundle carries the action webview, a null title and the URL, and is passed to the
        // client's restoreState.
        Bundle bundle = new Bundle();
        bundle.putString("action", "webview");
        bundle.putString("title", null);
        bundle.putString("url", url);
        UserInfoManager.getClient().restoreState(bundle);
    }
}
