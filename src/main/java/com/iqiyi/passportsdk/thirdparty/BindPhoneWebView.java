/*
 * Loads the bind page with the session's auth cookie attached and watches every link the page
 * follows. A link into the result path is consumed: its success flag goes to the listener and
 * nothing loads. Any other link goes to the parent view, which loads it in place.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import account.UserSession;

/**
 * The passport's phone-binding page in a web view. The page ends by going to its result address,
 * whose "success" parameter says whether the phone was bound; the listener hears that answer.
 */
public class BindPhoneWebView extends EzWebView {

    static final String BIND_PAGE = "https://passport.example/pages/secure/phone/bind.html";
    static final String RESULT_PATH = "/pages/secure/phone/bind_result";

    public interface BindResultListener {
        void onBindResult(boolean bindSuccess);
    }

    private BindResultListener bindResultListener;

    public BindPhoneWebView(Context context) {
        super(context);
    }

    public BindPhoneWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBindResultListener(BindResultListener listener) {
        this.bindResultListener = listener;
    }

    public void loadBindPage() {
        // A missing cookie is sent as an empty value, so the query always carries the authcookie
        // key.
        String cookie = UserSession.getAuthcookie();
        loadUrl(Uri.parse(BIND_PAGE).buildUpon()
                .appendQueryParameter("authcookie", cookie == null ? "" : cookie)
                .build().toString());
    }

    @Override
    protected void handleInnerUrl(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // The path alone is matched, and only as a prefix, so the query string and any trailing
        // segments don't affect the match.
        if (path != null && path.startsWith(RESULT_PATH)) {
            if (bindResultListener != null) {
                // Only the exact text "1" counts as bound; a missing, empty or other value reports
                // false. With no listener set, the answer is dropped.
                bindResultListener.onBindResult("1".equals(uri.getQueryParameter("success")));
            }
            // Returning here keeps the result address from being loaded in the view.
            return;
        }
        super.handleInnerUrl(view, url);
    }
}
