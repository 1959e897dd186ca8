/*
 * Connects a QYWebviewCore to WebView chrome callbacks. Both console callbacks lead to one private
 * handler: when DebugToolsManager is enabled it receives every message; otherwise a message
 * containing the marker string is parsed as JSON to start the debug tools with its url and id.
 * Progress and title updates go to the webview's panel when both are present. The activity result,
 * permission and destroy hooks are empty.
 */
package com.iqiyi.webcontainer.webview;

import android.content.Intent;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import com.iqiyi.webcontainer.conf.DebugToolsManager;
import com.iqiyi.webcontainer.conf.DebugToolsSession;
import org.velreren.android.corejar.log.CoreLog;

/**
 * 封装的WebViewChromeClient 定制注册WebChromeClient，主要是控制H5中的一些行为，
 */
public class QYWebviewCoreChromeClient extends WebChromeClient {

    public QYWebviewCore mWebview = null;

    /**
     * H5 控制台输出中用于开启调试工具的标志
     */
    public static final String mobileContainerDebugTools = "IQIYIMobileContainerDebugTools";

    public static String TAG = QYWebviewCoreChromeClient.class.getName();

    public QYWebviewCoreChromeClient(QYWebviewCore core) {
        mWebview = core;
    }

    @Override
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        onConsoleMessage(message);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        // Returning false leaves the message to the default console handling.
        onConsoleMessage(cm.message());

        return false;
    }

    private void onConsoleMessage(String message){
        // Once enabled, every message goes to the manager and the marker is no longer checked.
        if(DebugToolsManager.getInstance().isEnabled()){
            DebugToolsManager.getInstance().handleConsoleMessage(message);
        }else{
            // The whole message must be a JSON object; marker text inside non-JSON text raises
            // JSONException and is only logged. A missing url or id reads as an empty string
            // through optString.
            if (message != null && message.contains(mobileContainerDebugTools)) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String url = jsonObject.optString("url");
                    String id = jsonObject.optString("id");

                    // The manager is initialized with this client's webview before the session is
                    // marked enabled.
                    DebugToolsManager.init(url, id, mWebview);

                    DebugToolsSession.markEnabled();

                } catch (JSONException e) {
                    CoreLog.error(TAG, "Init debug tools error", e);
                }
            }
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        CoreLog.info("onprogress", "" + newProgress);
        super.onProgressChanged(view, newProgress);
        // Forwarded only when both the webview and its panel are set.
        if (mWebview != null && mWebview.panel != null) {
            mWebview.panel.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mWebview != null && mWebview.panel != null) {
            mWebview.panel.onReceivedTitle(title);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onDestroy() {

    }
}
