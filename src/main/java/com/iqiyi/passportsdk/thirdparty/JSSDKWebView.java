package com.iqiyi.passportsdk.thirdparty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WebView of passport H5 pages (verification, account manager) with the bridge the pages
 * call: {@code PassportJSBridge.invoke(action, json)}, where action is setTitle, closePage or
 * switchAccount. Calls are handed to the activity on the main thread: the activity that hosts the
 * view is told page titles (PageLifecycleListener) and account switches (JsBridgeCallback).
 */
public class JSSDKWebView extends EzWebView {

    public static final String BRIDGE_NAME = "PassportJSBridge";

    /** What the page asks of the screen: its title, or to close with a result. */
    public interface UiCallback {
        void setTitle(String title);

        void onClosePage(JSONObject request);
    }

    public interface JsBridgeCallback {
        void onSwitchAccount(JSONObject request);
    }

    public interface PageLifecycleListener {
        void onPageTitle(String title);
    }

    public UiCallback uiCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public JSSDKWebView(Context context) {
        super(context);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public JSSDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /** Shows the bridge page again, so that it reads the current account. */
    public void initPage(String pageName) {
        reload();
    }

    @Override
    protected void onPageTitle(String title) {
        if (getContext() instanceof PageLifecycleListener) {
            ((PageLifecycleListener) getContext()).onPageTitle(title);
        }
    }

    void dispatch(String action, JSONObject request) {
        if ("setTitle".equals(action)) {
            if (uiCallback != null) {
                uiCallback.setTitle(request.optString("title"));
            }
        } else if ("closePage".equals(action)) {
            if (uiCallback != null) {
                uiCallback.onClosePage(request);
            }
        } else if ("switchAccount".equals(action)) {
            if (getContext() instanceof JsBridgeCallback) {
                ((JsBridgeCallback) getContext()).onSwitchAccount(request);
            }
        }
    }

    private final class Bridge {
        @JavascriptInterface
        public void invoke(final String action, String json) {
            JSONObject parsed;
            try {
                parsed = json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
            } catch (JSONException e) {
                parsed = new JSONObject();
            }
            final JSONObject request = parsed;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(action, request);
                }
            });
        }
    }
}
